package com.mivenia.app

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.mivenia.app.dkplayer.widget.videoview.ExoVideoView
import com.mivenia.app.support.AppDriver
import com.mivenia.app.viewmodel.PlayerViewModel
import com.mivenia.standin.film
import com.mivenia.standin.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import xyz.doikki.videoplayer.player.BaseVideoView
import java.time.Duration

/**
 * Play a video as far as it runs. The player screen stops while it inflates (VodMoreViewFullScreen.java:175 parses
 * the hidden default double speed), so this drives the player's view model the way the screen does against the
 * stand-in server (detail, line switch, parse, points unlock, history) and plays the URL the server hands out in the
 * app's player view.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    @Test
    fun filmLinesUnlockAndHistoryComeFromTheServerAndTheUrlPlays() {
        val server = AppDriver.startServer()
        val film = server.film(server.state["playerFilm"].asString)!!
        val episodes = film.getAsJsonArray("episodes").map { it.asJsonObject }
        val paid = episodes.first { it["points"].asInt > 0 }
        val vm = PlayerViewModel()

        vm.requestDetail(film.str("id"))
        AppDriver.waitUntil(what = "the detail") { vm.detailData.value != null }
        val detail = vm.detailData.value!!
        assertEquals(film.str("name"), detail.name)
        assertEquals(listOf("Free line" to 0, "Points line" to 1), detail.play_from.map { it.name to it.type })
        assertEquals(episodes.filter { it["points"].asInt == 0 }.map { it.str("name") }, detail.play_from[0].list.map { it.episode_name })
        assertEquals(listOf(paid.str("id")), detail.play_from[1].list.filter { it.isPreviewUrl }.map { it.episode_id })

        vm.requestVideoList(detail.id, detail.play_from[0].code)
        AppDriver.waitUntil(what = "the other line") { vm.videoList.value != null }
        assertEquals(detail.play_from[1].list.map { it.episode_id }, vm.videoList.value!!.map { it.episode_id })

        val item = vm.videoList.value!!.first { it.episode_id == paid.str("id") }
        vm.requestParse(item.from_code, item.getUrlForAnalysis(), item.episode_id, false)
        AppDriver.waitUntil(what = "the parse") { vm.parseData.value != null }
        assertTrue(vm.parseData.value!!.is_preview && !vm.parseData.value!!.is_unlocked)

        val user = server.state.getAsJsonArray("users")[0].asJsonObject
        user.addProperty("integral", 5)
        vm.requestMovieUnlock(detail.id, item.episode_id, item.from_code, item.play_url, false)
        AppDriver.waitUntil(what = "the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Not enough points: ${paid["points"].asInt} needed, 5 left", ShadowToast.getTextOfLatestToast())

        user.addProperty("integral", 120)
        vm.parseData.value = null
        vm.requestMovieUnlock(detail.id, item.episode_id, item.from_code, item.play_url, false)
        AppDriver.waitUntil(what = "the unlock") { vm.parseData.value != null }
        assertEquals(120 - paid["points"].asInt, vm.movieUnlockData.value!!.surplus_points)
        assertTrue(vm.parseData.value!!.is_unlocked)

        vm.reportHistory(detail.id, item.episode_id, item.from_code, "1", "1")
        AppDriver.waitUntil(what = "the history report") { server.state.getAsJsonArray("history")?.size() == 1 }
        assertEquals(film.str("id"), server.state.getAsJsonArray("history")[0].asJsonObject.str("film"))

        // the app's player view plays what the server handed out (on Wi-Fi: on mobile data it asks first)
        shadowOf(AppDriver.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo
            .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = ExoVideoView(host).also { host.setContentView(it) }
        val states = mutableSetOf<Int>()
        view.addOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) { states += playState }
        })
        view.setUrl(vm.parseData.value!!.url)
        view.start()
        AppDriver.waitUntil(what = "the end of the file") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            view.currentPlayState == BaseVideoView.STATE_PLAYBACK_COMPLETED
        }
        assertTrue(BaseVideoView.STATE_PLAYING in states)
        server.stop()
    }
}
