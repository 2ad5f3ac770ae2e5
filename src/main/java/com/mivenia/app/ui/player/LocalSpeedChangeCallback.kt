/*
 * Passes a speed chosen in the full-screen fast-forward view on: the view displays it, the local
 * player activity stores it in normalSpeed, and its controller applies it.
 */
package com.mivenia.app.ui.player

import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView

class LocalSpeedChangeCallback(private val fastForwardLockView: FastForwardFullScreenView,private val activity: VideoPlayerLocalActivity):
    FastForwardFullScreenView.Callback {
    override fun onSpeedChange(speedLevel: Float) {

        fastForwardLockView.setCurrentSpeed(speedLevel)

        activity.normalSpeed = speedLevel

        activity.videoController.setSpeed(speedLevel, false)
    }
}
