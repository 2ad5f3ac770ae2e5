/*
 * The tests open the short-video tab of the main screen, or host a fragment in a bare
 * AppCompatActivity, and check the feed against the server's data through the app's own views.
 * feed pulls the player view out of the fragment tagged "tab2", and playing reads the private
 * ExoPlayer by reflection to get the URI of the current media item. sheet takes the topmost
 * dialog, so dialog checks rely on the sheet just opened being last.
 */
package com.mivenia.app

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.exoplayer.ExoPlayer
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.LuckyMovieFragment
import com.mivenia.app.ui.MainActivity2
import com.mivenia.app.ui.NewShortVideoFragment
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.ui.shortvideo.CommentDialog
import com.mivenia.app.videolist.view.AliyunListPlayerView
import com.mivenia.standin.StandInServer
import com.mivenia.standin.films
import com.mivenia.standin.shortVideos
import com.mivenia.standin.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Short videos from their tab in MainActivity2: the server's clips play a page each, a swipe plays the next, and the
 * comments of the clip shown (as MainActivity2 opens them) and its share card open over the feed.
 */
@RunWith(RobolectricTestRunner::class)
class ShortVideoTest {

    private fun feed(main: MainActivity2): AliyunListPlayerView =
        (main.supportFragmentManager.findFragmentByTag("tab2") as NewShortVideoFragment).shortVideoFragment.playerView

    /**
     * Reflection reaches the field named "player"; if it is renamed, getDeclaredField throws, and
     * the two !! fail when no media item is set.
     */
    private fun playing(view: AliyunListPlayerView): String =
        (AliyunListPlayerView::class.java.getDeclaredField("player").apply { isAccessible = true }.get(view) as ExoPlayer)
            .currentMediaItem!!.localConfiguration!!.uri.toString()

    private fun firstComment(server: StandInServer) = server.state.getAsJsonArray("comments")[0].asJsonObject.str("content")

    /**
     * last() throws on an empty list, so a dialog must be showing.
     */
    private fun sheet(main: MainActivity2) = AppDriver.dialogs(main).last().window!!.decorView

    @Test
    fun theTabPlaysTheServersClipsSwipesOnAndOpensCommentsAndShare() {
        val server = AppDriver.startServer()
        val main = AppDriver.main(server)
        AppDriver.tap(main, "id:tabShort")
        val clips = server.shortVideos()
        AppDriver.waitUntil(what = "the first clip") { clips[0].title in AppDriver.texts(main) }
        // The media URI ends in ?v= followed by the clip's vid, which ties the playing item to the
        // clip whatever the host or path.
        assertTrue(playing(feed(main)).endsWith("?v=${clips[0].vid}"))

        AppDriver.swipeUp(main)
        // After one swipe up, clips[1] must be both the feed's current video and the media the
        // player holds.
        assertEquals(clips[1].vid, feed(main).currentVideo?.vid)
        assertTrue(playing(feed(main)).endsWith("?v=${clips[1].vid}"))
        assertTrue(clips[1].title in AppDriver.texts(main))

        AppDriver.tap(main, "text:Comments")
        AppDriver.waitUntil(what = "the server's comments") { firstComment(server) in AppDriver.texts(sheet(main)) }
        // With no session, the comment sheet shows the login prompt along with the comments.
        assertTrue("Please log in first" in AppDriver.texts(sheet(main)))
        // The comment sheet is dismissed first, so that sheet() then finds the share dialog as the
        // last one.
        AppDriver.dialogs(main).last().dismiss()

        AppDriver.tap(main, "text:Share")
        assertTrue(clips[1].title in AppDriver.texts(sheet(main)))
        server.stop()
    }

    /** Signed in, the comments have a box: what is sent is listed first, under the sender's name. */
    @Test
    fun aSignedInViewersCommentComesFirst() {
        val server = AppDriver.startServer()
        // keepSession runs before the main screen is built, so the app starts signed in and the
        // sheet has its input box.
        AppDriver.keepSession(server)
        val main = AppDriver.main(server)
        AppDriver.tap(main, "id:tabShort")
        AppDriver.waitUntil(what = "the first clip") { feed(main).currentVideo != null }
        AppDriver.tap(main, "text:Comments")
        AppDriver.waitUntil(what = "the comments") { firstComment(server) in AppDriver.texts(sheet(main)) }
        (AppDriver.find(sheet(main), "id:msgedit") as TextView).text = "Nice"
        AppDriver.find(sheet(main), "id:sendmsg")!!.performClick()
        // The sheet's first text becomes the sender's name once the new comment is listed at the
        // top.
        AppDriver.waitUntil(what = "the sent comment") { AppDriver.texts(sheet(main)).first() == "Demo viewer" }
        // Exactly one postCommentOrReply call shows the send reached the server once.
        assertEquals(1, server.calls.count { it == "postCommentOrReply" })
        // the sheet made again from its saved state, as the system does when the app comes back after being closed
        val fragments = main.supportFragmentManager
        // The shown CommentDialog's state is saved, and a new instance is built through the
        // fragment factory and given that state before showNow commits it at once. isShowing then
        // checks that the restored sheet builds its dialog.
        val saved = fragments.saveFragmentInstanceState(fragments.fragments.single { it is CommentDialog })
        val again = fragments.fragmentFactory.instantiate(main.classLoader, CommentDialog::class.java.name) as CommentDialog
        again.setInitialSavedState(saved)
        again.showNow(fragments, "restored")
        assertTrue(again.requireDialog().isShowing)
        server.stop()
    }

    /** Lucky-movie cards (nothing in the app creates LuckyMovieFragment): the server's films as a stack of cards. */
    @Test
    fun luckyMovieCardsComeFromTheServerAndLeaveOneByOne() {
        val server = AppDriver.startServer()
        val main = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val lucky = LuckyMovieFragment.newInstance()
        // commitNow adds the fragment at once, so its views and adapter exist before the wait
        // starts.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, lucky).commitNow()
        AppDriver.waitUntil(what = "the cards") { lucky.cardAdapter.count > 0 }
        val films = server.films().map { it.str("name") }
        // The last child of the cards view is taken as the top card of the stack.
        fun top() = AppDriver.texts(lucky.mCardsView.getChildAt(lucky.mCardsView.childCount - 1))
        assertEquals(films.size, lucky.cardAdapter.count)
        assertTrue(films[0] in top())
        // The negative button removes the top card, and idling the main looper for a second lets
        // the work it posts finish before the next film is checked.
        lucky.mBinding.btnNegative.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(films[1] in top())
        lucky.mCardsView.getChildAt(lucky.mCardsView.childCount - 1).performClick()  // the top card opens its film
        // nextStartedActivity consumes the started intent; the film's screen must be
        // VideoPlayerActivity.
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(AppDriver.app).nextStartedActivity?.component?.className)
        server.stop()
    }
}
