package com.mivenia.app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.media3.common.MediaItem
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
import com.mivenia.app.downoadvideo.DownloadUtil
import com.mivenia.app.downoadvideo.MyDownloadService
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.exodownload.ExoDownListActivity
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.ui.player.VideoPlayerLocalActivity
import com.mivenia.standin.film
import com.mivenia.standin.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * Offline downloads: the player's episode panel in download mode queues the chosen episode in the app's DownloadManager
 * (through MyDownloadService), the downloads screen from the mine tab lists it downloaded from the stand-in's media, its
 * row opens VideoPlayerLocalActivity, which plays it from the download cache, and delete removes
 * it. The player's download button doesn't open that panel: its hidden action name is the line switch's too, and the
 * line switch comes first in the player's dispatch; so the test opens the panel as showDownloadList does.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    private val server = AppDriver.startServer()
    private var service: ServiceController<MyDownloadService>? = null

    /** The services the app started run, as the system runs them (Robolectric leaves that to the test). */
    private fun services() {
        while (true) {
            val intent = shadowOf(AppDriver.app).nextStartedService ?: return
            service = (service ?: Robolectric.buildService(MyDownloadService::class.java, intent).create()).also { it.withIntent(intent).startCommand(0, 1) }
        }
    }

    @Test
    fun anEpisodeDownloadsPlaysOfflineAndIsDeleted() {
        // a fresh process (no download manager of another test's app) on validated Wi-Fi, the DownloadManager's requirement
        listOf("downloadManager", "downloadTracker", "downloadCache", "databaseProvider", "downloadDirectory")
            .forEach { DownloadUtil::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        val net = AppDriver.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(net).setNetworkCapabilities(net.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        val main = AppDriver.main(server)
        AppDriver.waitUntil(what = "the banner") { AppDriver.tap(main, "id:image") }
        val player = AppDriver.follow(VideoPlayerActivity::class.java)
        AppDriver.waitUntil(what = "the episodes") { player.mBinding.viewPager.adapter != null }

        // the episode panel in download mode: episode 2 chosen and downloaded
        val film = server.film(server.state["playerFilm"].asString)!!
        val episode = film.getAsJsonArray("episodes")[1].asJsonObject
        val panel = player.mBinding.viewPager.adapter as VideoTeleplayViewpagerAdpter
        panel.setDownloadMode(true)
        player.mBinding.clDown.visibility = View.VISIBLE
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppDriver.find(panel.recyclerViews[0], episode.str("name"))!!.performClick()
        AppDriver.find(player.mBinding.clDown, "id:tv_download")!!.performClick()
        val item = MediaItem.fromUri(server.baseUrl + "media/episode.wav?episode=" + episode.str("id"))
        AppDriver.waitUntil(what = "the download") { services(); DownloadUtil.getDownloadTracker(AppDriver.app).isDownloaded(item) }

        AppDriver.back(player)
        // the downloads screen from the mine tab: one row, one episode; it plays offline
        AppDriver.tap(main, "id:tabMine")
        AppDriver.tap(main, "id:downloadLl")
        val list = AppDriver.follow(ExoDownListActivity::class.java)
        AppDriver.waitUntil(what = "the downloaded row") { AppDriver.find(list.window.decorView, "id:tvMovieCount") != null }
        assertEquals("1", (AppDriver.find(list.window.decorView, "id:tvMovieCount") as TextView).text.toString())
        AppDriver.tap(list, "id:tvMovieCount")
        val local = AppDriver.follow(VideoPlayerLocalActivity::class.java)
        val played = AppDriver.playedSince(local.mBinding.videoView)
        AppDriver.waitUntil(what = "the offline episode playing") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the player's clock runs
            played()
        }
        assertEquals(film.str("name") + " " + episode.str("name"), local.mBinding.titleTv.text.toString())

        // edit, choose the row, delete, confirm
        AppDriver.back(local)
        listOf("id:rightText", "id:tvMovieCount", "id:btDelete", "id:btnB").forEach { assertTrue(it, AppDriver.tap(list, it)) }
        AppDriver.waitUntil(what = "the deletion") { services(); !DownloadUtil.getDownloadTracker(AppDriver.app).hasDownload(item.localConfiguration!!.uri) }
        AppDriver.settle(1500)
        assertTrue(AppDriver.find(list.window.decorView, "id:tvMovieCount") == null)
        server.stop()
    }
}
