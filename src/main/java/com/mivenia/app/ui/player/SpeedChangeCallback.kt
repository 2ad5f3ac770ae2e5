/*
 * Applies a newly chosen playback speed in three places. It updates the fast-forward view's
 * display, the activity's stored playbackSpeed, and the player controller, so all three stay in
 * agreement.
 */
package com.mivenia.app.ui.player

import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView

class SpeedChangeCallback(private val view: FastForwardFullScreenView, private val activity: VideoPlayerActivity) : FastForwardFullScreenView.Callback {
    override fun onSpeedChange(speedLevel: Float) {
        view.setCurrentSpeed(speedLevel)
        activity.playbackSpeed = speedLevel
        activity.getPlayerController().setSpeed(speedLevel, false)
    }
}
