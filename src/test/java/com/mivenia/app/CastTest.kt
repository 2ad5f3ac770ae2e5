package com.mivenia.app

import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.mivenia.app.common.CastManager
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.ui.player.floating.CastFloatingX
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Cast to TV from the playing film: the title bar's cast button opens the device list with the devices the DLNA
 * stand-in finds (its cast.devices setting); choosing one connects through the Lebo stand-in, MainActivity2's cast hub
 * sends the episode's URL to it and shows the floating controller, which stays over the main screen when the player is
 * left and whose exit button stops casting.
 */
@RunWith(RobolectricTestRunner::class)
class CastTest {

    private val server = AppDriver.startServer()

    @After
    fun stop() {
        server.stop()
        System.clearProperty("cast.devices")
    }

    @Test
    fun thePlayingFilmCastsToTheChosenTvUntilTheFloatingControllerStopsIt() {
        System.setProperty("cast.devices", "Living room TV|tv-1;Bedroom TV|tv-2")
        shadowOf(AppDriver.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo
            .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val main = AppDriver.main(server)
        AppDriver.waitUntil(what = "the banner") { AppDriver.tap(main, "id:image") }
        val player = AppDriver.follow(VideoPlayerActivity::class.java)
        val played = AppDriver.playedSince(player.mBinding.detailPlayer)
        AppDriver.waitUntil(what = "an episode playing") { played() }
        AppDriver.showControls(player)
        assertTrue(AppDriver.tap(player, "id:title_container#2")) // the title bar's cast button
        assertTrue(AppDriver.texts(player).containsAll(listOf("Living room TV", "Bedroom TV")))
        val url = CastManager.getCurrentUrl()
        assertTrue(url, url.startsWith(server.baseUrl + "media/episode.wav?episode="))

        AppDriver.tap(player, "Bedroom TV")
        val calls = LelinkSourceSDK.getInstance().calls
        val at = calls.indexOf("connect tv-2")
        assertTrue(calls.toString(), at >= 0 && calls[at + 1].startsWith("play $url "))
        val floating = CastFloatingX.control().view!!
        assertTrue(floating.isAttachedToWindow && CastManager.isPlaying())

        val home = AppDriver.back(player)
        assertTrue(home === main && floating.rootView === main.window.decorView)
        AppDriver.tap(main, "id:showBtn")
        assertTrue(AppDriver.tap(main, "id:castOffBtn"))
        assertEquals("stop", calls.last())
        assertFalse(floating.isAttachedToWindow || CastManager.isPlaying())
    }
}
