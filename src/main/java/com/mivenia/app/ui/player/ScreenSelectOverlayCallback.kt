/*
 * Switches the player to the picked source position with point type 2, then hides the overlay
 * view.
 */
package com.mivenia.app.ui.player

import android.view.View

class ScreenSelectOverlayCallback(private val activity: VideoPlayerActivity) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        activity.switchPlaySource(position = p1, pointType = 2)
        activity.mBinding.overlay.visibility = View.GONE
    }
}
