/*
 * A single test walks the settings screen in order, so each step inherits the state the previous
 * one left. It seeds the cache directory before the app starts and compares the shown size with
 * CleanDataUtils.getOnlineCacheSize. Switch state is read through the resource id that Robolectric
 * records for an ImageView's drawable.
 */
package com.mivenia.app

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.mine.AboutMeActivity
import com.mivenia.app.ui.mine.SettingActivity
import com.mivenia.app.utils.CleanDataUtils
import com.sylatro.library.util.DeviceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Settings from the mine tab: the background-play switch (kept under its own key) keeps its state when the screen opens
 * again, the social tab switch shows the Social tab in the main screen, clearing the cache empties it; About shows the
 * version.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * createdFromResId is the id the drawable was loaded from, so the switch state is compared as
     * a resource id rather than as a bitmap.
     */
    private fun icon(settings: SettingActivity) =
        shadowOf(settings.findViewById<ImageView>(R.id.backgroundPlay_switch).drawable).createdFromResId

    @Test
    fun switchesCacheAndAboutFromTheMineTab() {
        // Writing 64 KiB into cacheDir/video-cache before the app starts keeps the shown size from
        // being "0 B".
        File(AppDriver.app.cacheDir, "video-cache").apply { mkdirs(); File(this, "part").writeBytes(ByteArray(64 * 1024)) }
        val main = AppDriver.main(AppDriver.startServer())
        AppDriver.tap(main, "id:tabMine")
        AppDriver.tap(main, "id:imgSet")
        var settings = AppDriver.follow(SettingActivity::class.java)
        assertEquals(R.drawable.icon_switch_on_new, icon(settings))
        AppDriver.tap(settings, "id:select_backgroundPlay")
        assertEquals(R.drawable.icon_switch_off, icon(settings))
        AppDriver.back(settings)
        AppDriver.tap(main, "id:imgSet")
        // A new SettingActivity instance that still shows off proves the state was stored, not
        // just held in the old view.
        settings = AppDriver.follow(SettingActivity::class.java)
        assertEquals(R.drawable.icon_switch_off, icon(settings))

        val social = main.findViewById<View>(R.id.tabSocial)
        assertEquals(View.GONE, social.visibility)
        // The tab belongs to the main activity still alive under settings, so the switch must
        // change it without main being reopened.
        AppDriver.tap(settings, "id:social_switch")
        assertEquals(View.VISIBLE, social.visibility)

        val size = settings.findViewById<TextView>(R.id.tvCacheSize).text.toString()
        assertNotEquals("0 B", size)
        assertEquals(CleanDataUtils.getOnlineCacheSize(settings), size)
        AppDriver.tap(settings, "id:cl_clear")
        // The cache is read again only after settle has let 1500 ms of the app's work run, giving
        // the clearing time to finish.
        AppDriver.settle(1500)
        assertEquals("0 B", CleanDataUtils.getOnlineCacheSize(settings))

        AppDriver.back(settings)
        AppDriver.tap(main, "About")
        val about = AppDriver.follow(AboutMeActivity::class.java)
        assertTrue(DeviceUtil.getVersionName(about) in AppDriver.texts(about))
    }
}
