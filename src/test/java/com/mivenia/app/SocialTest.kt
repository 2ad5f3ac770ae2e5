package com.mivenia.app

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.MainActivity2
import com.mivenia.app.ui.mine.SettingActivity
import com.mivenia.app.ui.social.ImageDetailActivity
import com.mivenia.app.ui.social.SocialDetailActivity
import com.mivenia.app.ui.social.SocialFragment
import com.mivenia.standin.StandInServer
import com.mivenia.standin.int
import com.mivenia.standin.str
import com.sylatro.library.util.MMKVUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The social feed from its tab in MainActivity2, switched on in Settings as a user does: signed in, each menu lists the
 * server's posts in its own order, posts take likes the server counts, a text post opens its detail with the server's
 * comments, and an image opens the image viewer. A menu's tab id shares its hidden argument key with the menu, so every
 * menu reads as the followed-users menu: signed out, each asks to log in.
 */
@RunWith(RobolectricTestRunner::class)
class SocialTest {

    /** Me → Settings → the social switch, back to the main screen and its social tab. */
    private fun socialTab(main: MainActivity2) {
        AppDriver.tap(main, "id:tabMine")
        AppDriver.tap(main, "id:imgSet")
        val settings = AppDriver.follow(SettingActivity::class.java)
        AppDriver.tap(settings, "id:social_switch")
        settings.finish()
        AppDriver.tap(main, "id:tabSocial")
    }

    /** A menu's page of posts. */
    private fun page(main: MainActivity2, menu: Int): View? =
        (main.supportFragmentManager.findFragmentByTag("tab3") as SocialFragment).childFragmentManager.findFragmentByTag("f$menu")?.view

    /** The first post text a menu's page shows. */
    private fun top(main: MainActivity2, menu: Int) = page(main, menu)?.let { AppDriver.find(it, "id:post_text") as TextView? }?.text?.toString()

    private fun posts(server: StandInServer) = (server.state.getAsJsonArray("posts") + server.state.getAsJsonArray("morePosts")).map { it.asJsonObject }

    private fun liked(heart: View?) = shadowOf((heart as ImageView).drawable).createdFromResId == R.drawable.like_ic

    private fun likes(server: StandInServer) = server.state.getAsJsonObject("socialActions")?.get("postReaction")?.asInt ?: 0

    @Test
    fun signedInEachMenuListsTheServersPostsInItsOrder() {
        val server = AppDriver.startServer()
        val main = AppDriver.main(server)
        socialTab(main)
        assertTrue(listOf("Recommended", "Latest", "Log in to see posts from people you follow").all { it in AppDriver.texts(main) })

        AppDriver.tap(main, "id:tvLogin")
        fun field(id: String) = AppDriver.dialogs(main).asReversed().firstNotNullOf { AppDriver.find(it.window!!.decorView, "id:$id") }
        (field("etPhoneEmailForLoginInput") as TextView).text = "demo@example.com"
        (field("etPasswordForLoginInput") as TextView).text = "demo1234"
        field("btnLoginSignup").performClick()
        AppDriver.waitUntil(what = "the captcha") { runCatching { field("et_img_code") }.isSuccess }
        (field("et_img_code") as TextView).text = "ab12"
        field("tv_submit").performClick()
        AppDriver.waitUntil(what = "the sign-in") { MMKVUtil.isLogin() && AppDriver.dialogs(main).isEmpty() }

        // a page loads again when it comes back to the front: the most liked post leads "recommend", the newest "latest"
        AppDriver.tap(main, "text:Recommended")
        AppDriver.waitUntil(what = "the recommended posts") { top(main, 0) == posts(server).maxBy { it.int("likes") }.str("content") }
        AppDriver.tap(main, "text:Latest")
        AppDriver.waitUntil(what = "the latest posts") { top(main, 1) == posts(server).maxBy { it.int("id") }.str("content").take(110) }
        // the menu shown, tapped again, loads again
        val loads = server.calls.count { it == "getDynamicSocialPostList" }
        AppDriver.tap(main, "text:Latest")
        AppDriver.waitUntil(what = "the menu's reload") { server.calls.count { it == "getDynamicSocialPostList" } > loads }

        // a like turns the heart on (the count stays: its "over 99" mark is hidden, and every text holds "")
        AppDriver.tap(main, "text:Recommended")
        AppDriver.find(page(main, 0)!!, "id:ll_like")!!.performClick()
        assertTrue(liked(AppDriver.find(page(main, 0)!!, "id:like_iv")))
        AppDriver.waitUntil(what = "the like") { likes(server) == 1 }

        AppDriver.tap(main, "id:portrait_image_view")
        assertTrue("1/1" in AppDriver.texts(AppDriver.follow(ImageDetailActivity::class.java)))
        server.stop()
    }

    /** The detail shows the whole text (the feed trims it) and the server's comments; a like there reaches the server. */
    @Test
    fun aTextPostsDetailShowsTheServersCommentsAndTakesALike() {
        val server = AppDriver.startServer()
        AppDriver.keepSession(server)
        val main = AppDriver.main(server)
        socialTab(main)
        val post = posts(server).single { it.has("text") }
        AppDriver.waitUntil(what = "the text post") { top(main, 1) == post.str("content").take(110) }
        AppDriver.tap(main, "text:" + post.str("content").take(110))
        val detail = AppDriver.follow(SocialDetailActivity::class.java)
        val comments = posts(server).flatMap { p -> p.getAsJsonArray("comments").map { it.asJsonObject.str("content") } }
        AppDriver.waitUntil(what = "the server's comments") { AppDriver.texts(detail).count { it in comments } == comments.size }
        assertTrue(post.str("content") in AppDriver.texts(detail))
        AppDriver.tap(detail, "id:tvViewReply")  // the first comment's replies open under it
        val reply = posts(server).first().getAsJsonArray("comments")[0].asJsonObject.getAsJsonArray("replies")[0].asJsonObject.str("content")
        assertTrue(reply in AppDriver.texts(detail))

        AppDriver.tap(detail, "id:llLike")
        assertTrue(liked(AppDriver.find(detail.window.decorView, "id:likeIv")))
        AppDriver.waitUntil(what = "the like") { likes(server) == 1 }
        AppDriver.tap(detail, "id:shareContainer")
        assertTrue("Copy link" in AppDriver.texts(AppDriver.dialogs(detail).last().window!!.decorView))
        // back in the feed, the post shows the like that was sent
        AppDriver.dialogs(detail).last().dismiss()
        assertSame(main, AppDriver.back(detail))
        assertTrue(liked(AppDriver.find(page(main, 1)!!, "id:like_iv")))
        server.stop()
    }
}
