package com.mivenia.app

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.MainActivity2
import com.mivenia.app.ui.SplashActivity2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.SocialViewModel
import com.mivenia.app.widget.ShareDialog
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The social job as far as it runs: the menu tabs come from the app config, each menu path lists its posts from the
 * server through the view model the social tab shares with its feeds, a like reaches the server, the share dialog
 * opens from the main screen. The social tab itself stops in SocialFragment (Color.parseColor of a hidden colour).
 */
@RunWith(RobolectricTestRunner::class)
class SocialTest {

    @Test
    fun menuTabsListTheirPostsAndALikeReachesTheServer() {
        val server = AppDriver.startServer()
        AppDriver.launch(SplashActivity2::class.java)
        val main = AppDriver.follow(MainActivity2::class.java, 30_000)
        val menus = CacheUtil.getAppConfigCache()!!.data.social_menu!!
        assertEquals(listOf("Recommended", "Latest"), menus.map { it.text })

        val vm = ViewModelProvider(main)[SocialViewModel::class.java]
        menus.forEach { vm.getSocialPostBeanList(1, 10, it, false, 0) }
        AppDriver.waitUntil(what = "both menu lists") { menus.all { vm.getSocialPostBeanMap()[it.text]?.value != null } }
        val ids = menus.map { m -> vm.getSocialPostBeanMap()[m.text]!!.value!!.list.map { it.post_id } }
        assertEquals(listOf(listOf(6, 5, 4, 3, 2, 1, 7), listOf(7, 6, 5, 4, 3, 2, 1)), ids)

        vm.postReaction(7, 1)
        AppDriver.waitUntil(what = "the like") { vm.getLikeResponse().value != null }
        assertEquals(1, server.state.getAsJsonObject("socialActions")["postReaction"].asInt)

        App.eventViewModelInstance.showShareDialog.value = true
        AppDriver.settle(300)
        assertTrue(main.supportFragmentManager.findFragmentByTag("share") is ShareDialog)
        server.stop()
    }

    @Test
    fun socialTabFollowsTheSettingsSwitch() {
        val server = AppDriver.startServer()
        CacheUtil.setSocialSetting(true)
        val main = AppDriver.launch(MainActivity2::class.java)
        val tab = main.findViewById<View>(R.id.tabSocial)
        assertEquals(View.VISIBLE, tab.visibility)
        RxBus.getInstance().send(142, EventInfo(0))
        assertEquals(View.GONE, tab.visibility)
        RxBus.getInstance().send(142, EventInfo(1))
        assertEquals(View.VISIBLE, tab.visibility)
        CacheUtil.setSocialSetting(false)
        assertEquals(View.GONE, AppDriver.launch(MainActivity2::class.java).findViewById<View>(R.id.tabSocial).visibility)
        server.stop()
    }
}
