package com.mivenia.app

import android.widget.ImageView
import android.widget.TextView
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.mine.SettingActivity
import com.mivenia.app.utils.CleanDataUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Settings: a switch keeps its state when the screen is opened again, and clearing the cache empties it.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun switchIcon(activity: SettingActivity) =
        shadowOf(activity.findViewById<ImageView>(R.id.autoPlay_switch).drawable).createdFromResId

    @Test
    fun switchIsKeptAndCacheIsCleared() {
        File(AppDriver.app.cacheDir, "video-cache").apply { mkdirs(); File(this, "part").writeBytes(ByteArray(64 * 1024)) }
        val settings = AppDriver.launch(SettingActivity::class.java)
        assertEquals(R.drawable.icon_switch_on_new, switchIcon(settings))
        AppDriver.tap(settings, "id:select_autoPlay")
        assertEquals(R.drawable.icon_switch_off, switchIcon(settings))
        settings.finish()
        val reopened = AppDriver.launch(SettingActivity::class.java)
        assertEquals(R.drawable.icon_switch_off, switchIcon(reopened))

        val size = reopened.findViewById<TextView>(R.id.tvCacheSize)
        assertNotEquals(CleanDataUtils.getOnlineCacheSize(reopened), "0 B")
        assertEquals(CleanDataUtils.getOnlineCacheSize(reopened), size.text.toString())
        AppDriver.tap(reopened, "id:cl_clear")
        AppDriver.settle(1500)
        assertEquals("0 B", CleanDataUtils.getOnlineCacheSize(reopened))
    }
}
