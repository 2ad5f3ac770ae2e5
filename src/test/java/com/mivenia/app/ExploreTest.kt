package com.mivenia.app

import com.mivenia.app.support.AppDriver
import com.mivenia.app.viewmodel.RankViewModel
import com.mivenia.standin.film
import com.mivenia.standin.str
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Explore as far as it runs. The explore tab stops as the home tab does (common/Androidutils.kt:12), so this drives
 * RankViewModel as RankingParentFragment and RankingItemFragment do: the ranking tabs and their films in the
 * server's order, and a ranking's list kept under the id asked for.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreTest {

    @Test
    fun rankingsComeInTheServersOrder() {
        val server = AppDriver.startServer()
        val ranks = RankViewModel()
        ranks.requestTabList()
        ranks.getRankingDetailList(7, 1, 20)
        AppDriver.waitUntil(what = "the rankings") { ranks.rankingTitleBean.value != null && ranks.rankingListData.value != null }

        val expected = server.state.getAsJsonArray("ranking").map { it.asJsonObject }
        val names = { r: Int -> expected[r].getAsJsonArray("films").map { server.film(it.asString)!!.str("name") } }
        assertEquals(expected.map { it.str("name") }, ranks.rankingTitleBean.value!!.map { it.title })
        assertEquals(names(1), ranks.rankingTitleBean.value!![1].movie_data.map { it.name })
        assertEquals(7, ranks.rankingListData.value!!.type)
        assertEquals(names(0), ranks.rankingListData.value!!.datas.map { it.name })
        server.stop()
    }
}
