package com.mivenia.app

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.mivenia.app.common.CastManager
import com.mivenia.app.model.screendevice.CastBean
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.player.ProjectionScreenPopupWindow
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Cast to TV as far as it runs: the player that opens the device list stops while it inflates (see PlayerTest), so
 * the device list is opened over a plain screen. It lists the devices the DLNA stand-in finds (its cast.devices
 * setting); choosing one connects through the Lebo stand-in and announces the connection on the app's bus.
 */
@RunWith(RobolectricTestRunner::class)
class CastTest {

    @Test
    fun deviceListComesFromTheCastSettingAndChoosingOneConnects() {
        System.setProperty("cast.devices", "Living room TV|tv-1;Bedroom TV|tv-2")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chosen = mutableListOf<String>()
        val events = mutableListOf<Int>()
        val bus = object {
            @Suppress("unused")
            fun onRxEvent(event: RxEvent, info: EventInfo?) {
                events += event.type
            }
        }
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_CONNECT, bus)
        val popup = ProjectionScreenPopupWindow(host, CastBean("Paper Kites Episode 1", "http://tv.example/episode.wav"),
            object : ProjectionScreenPopupWindow.OnSelectListener {
                override fun onSelect(content: String) {
                    chosen += content
                }

                override fun onDismiss() {}
            })
        popup.showAtLocation(host.window.decorView, Gravity.BOTTOM, 0, 0)
        AppDriver.settle(300)
        assertTrue(AppDriver.texts(popup.contentView).containsAll(listOf("Living room TV", "Bedroom TV")))

        var row = AppDriver.find(popup.contentView, "Bedroom TV")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        AppDriver.settle(300)
        assertEquals(listOf("Bedroom TV"), chosen)
        assertEquals("Bedroom TV", CastManager.getCurrentDeviceName())
        assertEquals("connect tv-2", LelinkSourceSDK.getInstance().calls.last())
        assertEquals(listOf(RxEvent.MainEvent.CAST_CONNECT), events)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_CONNECT, bus)
        System.clearProperty("cast.devices")
    }
}
