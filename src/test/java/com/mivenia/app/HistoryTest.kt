package com.mivenia.app

import com.google.gson.JsonParser
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.mine.DeleteAction
import com.mivenia.app.viewmodel.CollectViewModel
import com.mivenia.app.viewmodel.HistoryViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * History and favourites through the app's view models, as HistoryNewFragment and CollectActivity drive them (those
 * screens wait for Router): the server's records come newest first, and a delete clears the server's list.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    @Test
    fun historyAndFavouritesListAndDelete() {
        val server = AppDriver.startServer()
        // what the player's reports leave on the server (film and time: episode and position are not readable)
        server.state.add("history", JsonParser.parseString("""[{"film":"101","episode":"","position":0,"time":1700000000},
            {"film":"102","episode":"","position":0,"time":1700003600}]""").asJsonArray)
        server.state.add("favourites", JsonParser.parseString("""["103"]"""))

        val history = HistoryViewModel()
        history.requestPlayHistory()
        AppDriver.waitUntil(what = "history") { history.historyData.value != null }
        assertEquals(listOf("The Long Winter", "Harbor Lights"), history.historyData.value!!.flatMap { it.list }.map { it.movie_name })
        history.deletePlayHistory("102-", DeleteAction.NORMAL)
        AppDriver.waitUntil(what = "history deleted") { history.deleteData.value != null }
        history.requestPlayHistory()
        AppDriver.waitUntil(what = "history again") { history.historyData.value?.isEmpty() == true }

        val favourites = CollectViewModel()
        favourites.requestCollectionList(1, 10, 0, false)
        AppDriver.waitUntil(what = "favourites") { favourites.collectData.value != null }
        assertEquals(listOf("Paper Kites"), favourites.collectData.value!!.list.map { it.movie_name })
        favourites.deleteFavData("103", DeleteAction.NORMAL)
        AppDriver.waitUntil(what = "favourite removed") { favourites.favData.value == DeleteAction.NORMAL }
        assertEquals(0, server.state.getAsJsonArray("favourites").size())
        server.stop()
    }
}
