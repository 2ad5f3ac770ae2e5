package com.mivenia.app

import com.mivenia.app.support.AppDriver
import com.mivenia.app.viewmodel.InitialViewModel
import com.mivenia.app.viewmodel.SocialViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The social feed as far as it runs. The social tab stops while SocialFragment builds its tab strip (Color.parseColor
 * of a hidden colour), and the menus that it and SocialViewModel read from CacheUtil.getAppConfigCache() are not
 * there (its hidden key holds the server time), so this drives SocialViewModel against the stand-in server: the menus
 * of the app config, each menu's list by its path, the saved and followed posts, and a like the server counts.
 */
@RunWith(RobolectricTestRunner::class)
class SocialTest {

    @Test
    fun menusListsSavedPostsAndALikeReachTheServer() {
        val server = AppDriver.startServer()
        val start = InitialViewModel()
        start.requestAppConfig()
        AppDriver.waitUntil(what = "the app config") { start.appConfigData.value != null }
        val menus = start.appConfigData.value!!.social_menu!!
        assertEquals(listOf("Recommended" to "recommend", "Latest" to "latest"), menus.map { it.text to it.path })

        val social = SocialViewModel()
        var failed = false
        menus.forEach { social.getSocialPostBeanList(1, 10, it, false, 0) { failed = true } }
        social.getSocialPostSaveList(1, 10) { failed = true }
        social.getSocialPostFollowList(1, 10) { failed = true }
        social.postReaction(7, 1) { failed = true }
        AppDriver.waitUntil(what = "the social answers") {
            server.calls.count { it == "getDynamicSocialPostList" } == 2 &&
                listOf(social.getSocialRecommendPostList(), social.getSocialPostFollowList(), social.getLikeResponse()).all { it.value != null }
        }
        AppDriver.settle(200)
        assertFalse(failed)
        assertEquals(listOf(1, 4), social.getSocialRecommendPostList().value!!.list.map { it.post_id })
        assertEquals(listOf("Viewer 2"), social.getSocialPostFollowList().value!!.list.map { it.user.nickname })
        assertEquals(1, server.state.getAsJsonObject("socialActions")["postReaction"].asInt)
        server.stop()
    }
}
