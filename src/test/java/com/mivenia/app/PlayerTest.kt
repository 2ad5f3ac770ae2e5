package com.mivenia.app

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.integralgoods.IntegralTaskActivity
import com.mivenia.app.ui.player.IntegralPlayUrlDialog
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.standin.StandInServer
import com.mivenia.standin.film
import com.mivenia.standin.str
import com.sylatro.library.util.MMKVUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import xyz.doikki.videoplayer.player.BaseVideoView
import java.time.Duration

/**
 * Play a video: MainActivity2's home banner opens the film in VideoPlayerActivity, which shows the server's detail,
 * lines and episodes and plays the URL the server hands out; the next episode and the points line can be chosen, and
 * a paid episode offers the points unlock. The stand-in's detail is always its "playerFilm" (the app's parameters are
 * unreadable), so the banner's film opens that one.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    private val server = AppDriver.startServer()
    private val film = server.film(server.state["playerFilm"].asString)!!
    private val played = mutableListOf<String?>()
    private val titles = mutableListOf<String>()
    /** The episodes (as [played] lists them) that played to their end. */
    private val ended = mutableListOf<String?>()
    /** What the user does as the first episode starts (the stand-in's 1 s episodes run on by themselves). */
    private var onFirstPlay: () -> Unit = {}
    private lateinit var player: VideoPlayerActivity

    @After
    fun stop() {
        if (::player.isInitialized) AppDriver.back(player) // its playing screen closes, as a user leaves it
        server.stop()
    }

    /** From the main screen's banner into the player, on Wi-Fi (on mobile data the player asks before it plays). */
    private fun openPlayer(signedIn: Boolean = false) {
        MMKVUtil.setIsLogin(signedIn)
        shadowOf(AppDriver.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo
            .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val main = AppDriver.main(server)
        AppDriver.waitUntil(what = "the banner") { AppDriver.tap(main, "id:image") }
        player = AppDriver.follow(VideoPlayerActivity::class.java)
        player.mBinding.detailPlayer.addOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                if (playState == BaseVideoView.STATE_PLAYING) {
                    played += url()
                    titles += player.mBinding.detailPlayer.findViewById<TextView>(R.id.title).text.toString()
                    if (played.size == 1) player.window.decorView.post(onFirstPlay)
                }
                if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) ended += played.lastOrNull()
            }
        })
        AppDriver.waitUntil(what = "the film's detail") { film.str("name") in AppDriver.texts(player) }
    }

    private fun url() = BaseVideoView::class.java.getDeclaredField("mUrl").apply { isAccessible = true }
        .get(player.mBinding.detailPlayer) as String?

    /** The URL the stand-in serves [episode] at, as [played] lists it. */
    private fun episodeUrl(episode: JsonObject) = server.baseUrl + "media/episode.wav?episode=" + episode.str("id")

    private fun user() = server.state.getAsJsonArray("users")[0].asJsonObject

    private fun text(id: String) = (AppDriver.find(player.window.decorView, "id:$id") as TextView).text.toString()

    @Test
    fun theBannersFilmPlaysItsEpisodesAndLinesFromTheServer() {
        // the next episode: tapped as the first one starts, it plays the one after the app's current episode (which may
        // already be the next one, when the stand-in's 1 s episode ended before the tap)
        var before = -1
        var n = 0
        onFirstPlay = { before = player.mViewModel.playPosition; n = played.size; player.mBinding.ivNext.performClick() }
        openPlayer()
        val episodes = film.getAsJsonArray("episodes").map { it.asJsonObject }
        assertEquals(listOf("Free line", "${episodes.count { it["points"].asInt == 0 }}", "Points line", "${episodes.size}"),
            listOf(text("tvSourceName2"), text("tvSourceCount2"), text("tvLineCount"), text("tvLineCount2")))
        val names = episodes.map { it.str("name") } // the list scrolls to the episode playing
        assertTrue(AppDriver.texts(player).count { it in names } >= 3)
        val ids = episodes.map { episodeUrl(it) }
        AppDriver.waitUntil(what = "the tap on Next") { n > 0 }
        val next = before + 1
        try {
            AppDriver.waitUntil(what = "the next episode") {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                ids[next] in played.drop(n)
            }
        } catch (timeout: AssertionError) { // the assertion below tells what was played
        }
        assertTrue("Next tapped on ${ids[before]}; played $played, of which ${played.drop(n)} after the tap",
            played.take(n).all { it in ids } && ids[next] in played.drop(n))
        assertEquals(film.str("name") + " " + episodes[next].str("name"), titles[played.lastIndexOf(ids[next])])

        // the points line: its episodes play the URL the server's parse hands out
        AppDriver.tap(player, "Points line")
        AppDriver.waitUntil(what = "the points line's URL") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the player's clock runs
            played.last() == server.baseUrl + "media/episode.wav"
        }
        assertEquals(listOf("getVideoList", "getParseUrl"), server.calls.filter { it == "getVideoList" || it == "getParseUrl" }.take(2))
        assertEquals("Points line", text("tvSourceName2"))
    }

    /** The free line's 1 s episodes play on by themselves, up to its last one. */
    private fun playToTheLastEpisode(): JsonObject {
        val free = film.getAsJsonArray("episodes").map { it.asJsonObject }.filter { it["points"].asInt == 0 }
        AppDriver.waitUntil(timeoutMs = 60_000, what = "the last episode") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            player.mViewModel.playPosition == free.size - 1
        }
        return free.last()
    }

    /** Only the episode playing is marked in the episode list, and Next on the last one stays on it. */
    @Test
    fun onTheLastEpisodeOnlyItIsMarkedAndNextStaysOnIt() {
        openPlayer()
        val episode = playToTheLastEpisode()
        val list = AppDriver.find(player.window.decorView, "id:recyclerViewMovieSeveral") as RecyclerView
        val marked = player.getDrawable(R.drawable.teleplay_pressed_color)!!.constantState
        assertEquals(listOf(episode.str("name")), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_num) }
            .filter { it.background.constantState == marked }.map { it.text.toString() })
        val last = player.mViewModel.playPosition
        player.mBinding.ivNext.performClick()
        assertEquals(last, player.mViewModel.playPosition)
    }

    /** In full screen the title bar's settings open the more popup, which a tap outside closes; the skip-intro and
     *  skip-ending times are typed in a popup over it, each kept apart. (A next episode starting closes it too, so it opens once the line has played to its end.) */
    @Test
    fun theMorePopupClosesAndSetsTheSkipTime() {
        openPlayer()
        val last = episodeUrl(playToTheLastEpisode())
        AppDriver.waitUntil(what = "the end of the last episode") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            last in ended
        }
        fun more() = AppDriver.windows(player).firstOrNull { AppDriver.find(it, "id:ll_skip_start") != null }
        fun openMore() {
            AppDriver.showControls(player)
            assertTrue(AppDriver.tap(player, "id:title_container#4")) // the title bar's settings button
            AppDriver.waitUntil(what = "the more popup") { more() != null }
        }
        assertTrue(AppDriver.tap(player, "id:ivFullScreen"))
        openMore()
        more()!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        AppDriver.settle()
        assertEquals(null, more())
        openMore()
        AppDriver.tap(player, "id:ll_skip_start")
        AppDriver.tap(player, "id:et_time=")
        AppDriver.tap(player, "id:btn_confirm") // no time typed: nothing is set and the popup stays
        assertTrue(AppDriver.tap(player, "id:et_time=5"))
        AppDriver.tap(player, "id:btn_confirm")
        assertEquals(5000, MMKVUtil.getSkipStart(film.str("id")))
        AppDriver.tap(player, "id:ll_skip_end") // the skip-ending time is kept beside it
        assertTrue(AppDriver.tap(player, "id:et_time=7"))
        AppDriver.tap(player, "id:btn_confirm")
        assertEquals(listOf(5000, 7000), listOf(MMKVUtil.getSkipStart(film.str("id")), MMKVUtil.getSkipEnd(film.str("id"))))
    }

    /** Signed in with [points], the points line played on until its preview ends: the unlock dialog over the player. */
    private fun unlockDialog(points: Int): View {
        user().addProperty("integral", points)
        openPlayer(signedIn = true)
        AppDriver.tap(player, "Points line")
        var dialog: IntegralPlayUrlDialog? = null
        AppDriver.waitUntil(what = "the unlock dialog") {
            AppDriver.tap(player, "id:ivNext")
            dialog = player.supportFragmentManager.fragments.filterIsInstance<IntegralPlayUrlDialog>().firstOrNull()
            dialog != null
        }
        return dialog!!.requireDialog().window!!.decorView
    }

    @Test
    fun aPaidEpisodeOffersThePointsUnlockAndTheUnlockSpendsPoints() {
        val window = unlockDialog(120)
        val title = (AppDriver.find(window, "id:tv_video_title") as TextView).text.toString()
        assertTrue(title, title.startsWith(text("playLoadingFullTitle")) && title.endsWith("20"))
        assertEquals("120", (AppDriver.find(window, "id:tv_integral") as TextView).text.toString())
        AppDriver.find(window, "id:tv_post_integral")!!.performClick()
        AppDriver.waitUntil(what = "the unlock") { "movieUnlock" in server.calls }
        AppDriver.waitUntil(what = "the unlocked episode's parse") { server.calls.lastIndexOf("getParseUrl") > server.calls.indexOf("movieUnlock") }
        assertEquals(100, user()["integral"].asInt)
        assertEquals("[\"10308\"]", server.state["unlocked"].toString())
    }

    @Test
    fun withTooFewPointsTheUnlockSendsToThePointsTasks() {
        val window = unlockDialog(5)
        assertEquals("5", (AppDriver.find(window, "id:tv_integral") as TextView).text.toString())
        AppDriver.find(window, "id:tv_post_integral")!!.performClick()
        assertEquals(IntegralTaskActivity::class.java.name, shadowOf(AppDriver.app).nextStartedActivity.component!!.className)
        assertTrue("movieUnlock" !in server.calls)
    }
}
