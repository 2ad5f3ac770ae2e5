package com.mivenia.app

import android.os.Looper
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.home.SearchActivity
import com.mivenia.standin.film
import com.mivenia.standin.films
import com.mivenia.standin.int
import com.mivenia.standin.str
import com.mivenia.standin.strings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Search from the home tab's search bar: hot words and the hot rankings, a hot word's results, and the history it
 * adds, shows and clears. The keyword can't reach the server (encrypted with a hidden key): it answers every film.
 * The history is kept under a hidden key, which MMKV refuses: it lives as long as the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest {

    @Test
    fun aHotWordShowsTheServersResultsAndAddsAHistoryEntryThatClears() {
        val server = AppDriver.startServer()
        val main = AppDriver.main(server)
        AppDriver.tap(main, "id:searchEt")
        val search = AppDriver.follow(SearchActivity::class.java)
        val inView = { id: String -> AppDriver.find(search.window.decorView, "id:$id")?.let { AppDriver.texts(it) }.orEmpty() }
        val words = server.state.getAsJsonArray("hotWords").map { it.asString }
        val ranked = server.state.getAsJsonArray("ranking").flatMap { it.asJsonObject.strings("films") }.map { server.film(it)!!.str("name") }
        AppDriver.waitUntil(what = "hot words and rankings") { AppDriver.texts(search).containsAll(words + ranked.take(3)) }

        AppDriver.tap(search, words[0])
        val hottest = server.films().sortedByDescending { it.int("hot") }.take(2).map { it.str("name") }
        AppDriver.waitUntil(what = "the results") { inView("searchRecyclerView").containsAll(hottest) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the word is kept 200 ms after the search
        AppDriver.tap(search, "id:clearImg")
        assertEquals(listOf(words[0]), inView("historyRecyclerView"))
        AppDriver.tap(search, "id:historyClearImg")
        assertEquals(emptyList<String>(), inView("historyCl"))
        server.stop()
    }
}
