package com.mivenia.app

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlayer
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.LuckyMovieFragment
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.ui.shortvideo.ShortVideoRecommendFragment
import com.mivenia.app.videolist.view.AliyunListPlayerView
import com.mivenia.standin.films
import com.mivenia.standin.str
import com.sylatro.library.util.MMKVUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Short videos. The tab stops where NewShortVideoFragment parses its hidden colours (README); past that, its feed
 * page (hosted as the tab nests it) pages the server's short videos through the player and shares the one shown
 * (its comments open from MainActivity2, which stops at its first tab).
 */
@RunWith(RobolectricTestRunner::class)
class ShortVideoTest {

    /** Nests the feed in a child fragment manager, as NewShortVideoFragment's pager does. */
    class FeedHost : Fragment() {
        val feed = ShortVideoRecommendFragment()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(requireContext()).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, state: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, feed).commit()
        }
    }

    private fun playing(view: AliyunListPlayerView): String =
        (AliyunListPlayerView::class.java.getDeclaredField("player").apply { isAccessible = true }.get(view) as ExoPlayer)
            .currentMediaItem!!.localConfiguration!!.uri.toString()

    /** The start stores the server's time (its key is hidden, so the device id shares it) before any other request. */
    private fun startServer() = AppDriver.startServer().also {
    }

    /** MainActivity2 stops at its first tab (Home2Fragment's hidden field name), so a plain activity hosts the part. */
    private fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()


    @Test
    fun feedPagesTheServerVideosAndSharesTheOneShown() {
        val server = startServer()
        MMKVUtil.setIsLogin(true)
        MMKVUtil.setUserId("1")
        val main = host()
        val host = FeedHost()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val player = host.feed.playerView
        AppDriver.waitUntil(what = "the first short video") { player.currentVideo != null }
        val list = player.getRecyclerView()
        assertEquals(1, list.childCount)
        assertEquals("s1", player.currentVideo!!.vid)
        assertTrue("Short clip 1" in AppDriver.texts(list))
        assertTrue(playing(player).endsWith("?v=s1"))

        list.smoothScrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("s2", player.currentVideo?.vid)
        assertTrue(playing(player).endsWith("?v=s2"))

        AppDriver.tap(main, "text:Share")
        val share = ShadowDialog.getLatestDialog()
        assertTrue(share.isShowing && "Short clip 2" in AppDriver.texts(share.window!!.decorView))
        share.dismiss()

        server.stop()
    }

    /** Lucky-movie cards (nothing in the app creates LuckyMovieFragment): the server's films as a stack of cards. */
    @Test
    fun luckyMovieCardsComeFromTheServerAndLeaveOneByOne() {
        val server = startServer()
        val main = host()
        val lucky = LuckyMovieFragment.newInstance()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, lucky).commitNow()
        AppDriver.waitUntil(what = "the cards") { lucky.cardAdapter.count > 0 }
        val films = server.films().map { it.str("name") }
        fun top() = AppDriver.texts(lucky.mCardsView.getChildAt(lucky.mCardsView.childCount - 1))
        assertEquals(films.size, lucky.cardAdapter.count)
        assertTrue(films[0] in top())
        lucky.mBinding.btnNegative.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(films[1] in top())
        lucky.mCardsView.getChildAt(lucky.mCardsView.childCount - 1).performClick()  // the top card opens its film
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(AppDriver.app).nextStartedActivity?.component?.className)
        server.stop()
    }
}
