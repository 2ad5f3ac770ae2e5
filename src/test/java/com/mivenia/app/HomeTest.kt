package com.mivenia.app

import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.chasingDrama.ChaseDramaViewModel
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.HomeViewModel
import com.mivenia.app.viewmodel.MessageViewModel
import com.mivenia.standin.film
import com.mivenia.standin.films
import com.mivenia.standin.str
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/**
 * Browse home as far as it runs. The home tab stops while Home2Fragment builds its view (ViewPager2 field read by a
 * hidden name in common/Androidutils.kt:12), so this drives the view models its screens share against the stand-in
 * server: the recommend sections, a category list, chase-drama's schedule and topics, and the notices that the
 * notices screen lists.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun homeSectionsScheduleTopicsAndNoticesComeFromTheServer() {
        val server = AppDriver.startServer()
        val name = { id: String -> server.film(id)!!.str("name") }

        val home = HomeViewModel()
        home.requestRecommend(false)
        home.getMovieQueryList(2, "", "", "", "", 1, 21, false)
        home.requestNotice()
        val chase = ChaseDramaViewModel()
        chase.requestWeekDrama(1)
        chase.requestAllFeatures(1)
        val messages = MessageViewModel()
        messages.requestNoticeList(1, 10, false)
        AppDriver.waitUntil(what = "the home data") {
            listOf(home.mRecommendData, home.movieListData, home.announcementData, chase.weekDrama,
                chase.movieFeaturesListData, messages.mDatas).all { it.value != null }
        }

        val sections = home.mRecommendData.value!!.filterNotNull()
        assertEquals(listOf("", "hot", "movie", "series"), sections.map { it.layout })
        assertEquals(listOf("Featured", "Trending now", "Movies", "Series"), sections.map { it.title })
        assertEquals(listOf("101", "103", "106").map(name), sections[0].list.map { it.movie_name })
        assertEquals(2, home.movieListData.value!!.type)
        assertEquals(server.films().map { it.str("name") }.sorted(), home.movieListData.value!!.datas.map { it.name }.sorted())

        val today = server.state.getAsJsonObject("schedule").getAsJsonArray(LocalDate.now().dayOfWeek.value.toString())
        assertEquals(today.map { name(it.asString) }, chase.weekDrama.value!!.map { it.name })
        assertEquals(listOf("Rainy day picks" to 3, "Family night" to 3), chase.movieFeaturesListData.value!!.map { it.name to it.movie_count })

        assertEquals(listOf("System"), CacheUtil.getNoticeList().map { it.name })
        assertEquals(listOf("Welcome", "Maintenance"), CacheUtil.getNoticeList()[0].notices.map { it.title })
        assertEquals(listOf("Welcome", "Maintenance"), messages.mDatas.value!!.list.map { it.title })
        server.stop()
    }
}
