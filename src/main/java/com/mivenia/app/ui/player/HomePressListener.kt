/*
 * Responds to home-watcher events. A home press does nothing, while opening recent apps puts the
 * player activity into picture-in-picture when either local playback or casting is active.
 */
package com.mivenia.app.ui.player

import android.util.Log
import com.mivenia.app.common.CastManager
import com.mivenia.app.common.HomeWatcher
import obfuse.NPStringFog

class HomePressListener : HomeWatcher.OnHomePressedListener {
    /**
     * Must be assigned before any callback arrives, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: VideoPlayerActivity
    override fun onHomePressed() {
    }

    override fun onRecentAppsPressed() {
        val isPlay = activity.mBinding.detailPlayer.isPlaying
        Log.d(
            NPStringFog.decode("").toString(),
            NPStringFog.decode("").toString() + isPlay + "" + CastManager.isPlaying()
        )
        // Either condition is enough, so an active cast session alone also triggers
        // picture-in-picture.
        if (activity.mBinding.detailPlayer.isPlaying || CastManager.isPlaying()) {
            activity.enterPictureInPicture()
        }
    }
}
