package com.mivenia.app

import android.os.Looper
import android.view.View
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.standin.film
import com.mivenia.standin.str
import com.mivenia.standin.strings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.time.LocalDate

/**
 * Explore from the main screen: its pages' titles are hidden, so the tabs are tapped by position (schedule 1,
 * topics 2, ranking 3; the library, page 0, is StartTest's), each showing what the stand-in server answered.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExploreTest {

    @Test
    fun scheduleTopicsAndRankingsShowTheServersFilmsAndARankedFilmOpens() {
        val server = AppDriver.startServer()
        val main = AppDriver.main(server)
        val name = { id: String -> server.film(id)!!.str("name") }
        // the clock runs while waiting: the pagers scroll to the page tapped
        val shown = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); AppDriver.texts(main) }
        AppDriver.tap(main, "id:tabExplore")
        AppDriver.tap(main, "id:tabs#1")
        val today = server.state.getAsJsonObject("schedule").strings(LocalDate.now().dayOfWeek.value.toString()).map(name)
        AppDriver.waitUntil(what = "today's schedule") { shown().containsAll(today) }
        AppDriver.tap(main, "id:tabs#2")
        AppDriver.waitUntil(what = "the topics") { shown().containsAll(server.state.getAsJsonArray("topics").map { it.asJsonObject.str("name") }) }

        AppDriver.tap(main, "id:tabs#3")
        val ranking = server.state.getAsJsonArray("ranking").map { it.asJsonObject }
        AppDriver.waitUntil(what = "the rankings") { shown().containsAll(ranking.map { it.str("name") } + ranking[0].strings("films").take(3).map(name)) }
        // each ranking's page lists the films its title arrived with (the ranking asked for can't reach the server)
        var bar = AppDriver.find(main.window.decorView, ranking[1].str("name"))!!
        while (bar.id != R.id.magicIndicator) bar = bar.parent as View
        val pages = (bar.parent as View).findViewById<View>(R.id.viewPager)
        val pick = ranking[1].strings("films").first { it !in ranking[0].strings("films") }
        AppDriver.tap(main, ranking[1].str("name"))
        AppDriver.waitUntil(what = "the second ranking") { shown(); AppDriver.texts(pages).containsAll(ranking[1].strings("films").take(3).map(name)) }
        var row = AppDriver.find(pages, name(pick))!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        val player = shadowOf(AppDriver.app).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(pick, player.getStringExtra(""))
        server.stop()
    }
}
