package com.mivenia.app

import android.app.Activity
import com.google.gson.JsonParser
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.mine.CollectActivity
import com.mivenia.app.ui.mine.HistoryActivity
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.standin.StandInServer
import com.mivenia.standin.film
import com.mivenia.standin.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * History and favourites, opened from the mine tab by a user who signed in before (the app keeps the token): each list
 * shows the server's records, a record opens the player, and clearing the list clears it at the server.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    private fun clear(list: Activity) {
        AppDriver.tap(list, "id:right_text")
        AppDriver.tap(list, "id:tvDeleteAll")
        AppDriver.tap(list, "id:btnB")
    }

    private fun opensThePlayer() =
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(AppDriver.app).nextStartedActivity.component!!.className)

    /** What the player's reports leave at the server, on two days: the history screen showing it, and its films. */
    private fun historyOfTwoDays(server: StandInServer): Pair<Activity, List<String>> {
        server.state.add("history", JsonParser.parseString("""[{"film":"103","episode":"10302","position":600,"duration":1800,
            "time":1767355200},{"film":"101","episode":"10101","position":1200,"duration":1600,"time":1767268800}]"""))
        AppDriver.tap(AppDriver.mineTab(server), "Watch history")
        val history = AppDriver.follow(HistoryActivity::class.java)
        val films = server.state.getAsJsonArray("history").map { server.film(it.asJsonObject.str("film"))!!.str("name") }
        AppDriver.waitUntil(what = "the history") { films.all { it in AppDriver.texts(history) } }
        return history to films
    }

    @Test
    fun historyShowsTheServersRecordsByDayNewestFirst() {
        val server = AppDriver.startServer()
        val (history, films) = historyOfTwoDays(server)
        // the later day first
        val shown = AppDriver.texts(history)
        assertTrue(shown.toString(), shown.indexOf("2026-01-02") < shown.indexOf(films[0]) &&
            shown.indexOf(films[0]) < shown.indexOf("2026-01-01") && shown.indexOf("2026-01-01") < shown.indexOf(films[1]))
        AppDriver.tap(history, films[0])
        opensThePlayer()
        clear(history)
        AppDriver.waitUntil(what = "the cleared history") { films.none { it in AppDriver.texts(history) } }
        assertEquals(0, server.state.getAsJsonArray("history").size())
    }

    @Test
    fun deletingTheRecordsOfOneDayKeepsTheOtherDays() {
        val server = AppDriver.startServer()
        val (history, films) = historyOfTwoDays(server)
        AppDriver.tap(history, "id:right_text")
        // in edit mode a tap selects the record: the only one of the later day
        AppDriver.tap(history, films[0])
        AppDriver.tap(history, "id:btDelete")
        AppDriver.tap(history, "id:btnB")
        AppDriver.waitUntil(what = "the deletion at the server") { server.state.getAsJsonArray("history").size() == 0 }
        AppDriver.settle()
        val shown = AppDriver.texts(history)
        assertTrue(shown.toString(), films[0] !in shown && films[1] in shown)
    }

    @Test
    fun favouritesShowTheServersFilms() {
        val server = AppDriver.startServer()
        AppDriver.tap(AppDriver.mineTab(server), "My favorites")
        val favourites = AppDriver.follow(CollectActivity::class.java)
        // nothing is cached under the list's hidden key: the empty page's tap asks the server
        AppDriver.tap(favourites, "id:emptyCl")
        val films = server.state.getAsJsonArray("favourites").map { server.film(it.asString)!!.str("name") }
        AppDriver.waitUntil(what = "the favourites") { films.all { it in AppDriver.texts(favourites) } }
        AppDriver.tap(favourites, films[0])
        opensThePlayer()
        clear(favourites)
        AppDriver.waitUntil(what = "the cleared favourites") { films.none { it in AppDriver.texts(favourites) } }
        assertEquals(0, server.state.getAsJsonArray("favourites").size())
    }
}
