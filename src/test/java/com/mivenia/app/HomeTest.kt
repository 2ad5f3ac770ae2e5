package com.mivenia.app

import android.view.View
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.chasingDrama.ChaseDramaActivity
import com.mivenia.app.ui.chasingDrama.ScheduleActivity
import com.mivenia.app.ui.featrues.FeaturesDetailActivity
import com.mivenia.app.ui.featrues.FeaturesListActivity
import com.mivenia.app.ui.player.VideoPlayerActivity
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
import java.time.LocalDate

/**
 * Browse home from the main screen as a user taps it: a category tab's list with its filters, and chase-drama's
 * topics and week schedule with the pages they open, each showing what the stand-in server answered.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {

    @Test
    fun aCategoryTabListsTheServersFilmsRefetchesOnAFilterAndOpensAFilm() {
        val server = AppDriver.startServer()
        val main = AppDriver.main(server)
        AppDriver.tap(main, "Movies")
        // the category and filters can't reach the server (hidden names): it answers every film, hottest first
        val films = server.films().sortedByDescending { it.int("hot") }
        AppDriver.waitUntil(what = "the category list") { films.take(3).all { it.str("name") in AppDriver.texts(main) } }
        val asked = server.calls.count { it == "queryMovieList" }
        AppDriver.tap(main, "Comedy")
        AppDriver.waitUntil(what = "the filtered list") { server.calls.count { it == "queryMovieList" } == asked + 1 }
        // a film's picture opens the player with the film's id (the banner above holds films[0])
        (AppDriver.find(main.window.decorView, films[1].str("name"))!!.parent as View).findViewById<View>(R.id.img).performClick()
        val player = shadowOf(AppDriver.app).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(films[1].str("id"), player.getStringExtra(""))
        server.stop()
    }

    @Test
    fun theHomeTabShowsItsBannerAgainWhenTheAppStartsAgain() {
        val server = AppDriver.startServer()
        val first = AppDriver.main(server)
        AppDriver.waitUntil(what = "the banner") { AppDriver.find(first.window.decorView, "id:image") != null }
        // Back closes it; the system destroys it once the next main screen shows
        first.finish()
        val main = AppDriver.main(server)
        AppDriver.back(first)
        AppDriver.waitUntil(what = "the banner after the restart") { AppDriver.find(main.window.decorView, "id:image")?.isShown == true }
        server.stop()
    }

    @Test
    fun chaseDramaShowsTopicsAndTodaysScheduleAndOpensEach() {
        val server = AppDriver.startServer()
        val main = AppDriver.main(server)
        val name = { id: String -> server.film(id)!!.str("name") }
        // the day asked for can't reach the server: every day's page shows the server's today
        val today = server.state.getAsJsonObject("schedule").strings(LocalDate.now().dayOfWeek.value.toString()).map(name)
        val topics = server.state.getAsJsonArray("topics").map { it.asJsonObject }
        AppDriver.tap(main, "id:zhuinima")
        val chase = AppDriver.follow(ChaseDramaActivity::class.java)
        AppDriver.waitUntil(what = "topics and schedule") { AppDriver.texts(chase).containsAll(topics.map { it.str("name") } + today) }

        AppDriver.tap(chase, "id:imgChaseDramaMore")
        val schedule = AppDriver.follow(ScheduleActivity::class.java)
        AppDriver.waitUntil(what = "the week's schedule") { AppDriver.texts(schedule).containsAll(today) }

        AppDriver.tap(chase, "id:ivMovieFeaturesMore")
        val list = AppDriver.follow(FeaturesListActivity::class.java)
        AppDriver.waitUntil(what = "the topic list") { AppDriver.texts(list).containsAll(topics.map { it.str("name") }) }
        AppDriver.tap(list, topics[1].str("name"))
        val detail = AppDriver.follow(FeaturesDetailActivity::class.java)
        AppDriver.waitUntil(what = "the topic's films") { AppDriver.texts(detail).containsAll(topics[1].strings("films").map(name)) }
        server.stop()
    }
}
