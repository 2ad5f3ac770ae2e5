/*
 * Builds a new endless spinner animation on each call: one full turn every 500 ms around the
 * view's centre, at constant speed.
 */
package com.mivenia.app.ui.chatroom

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

internal object RefreshAnimationProvider: Function0<RotateAnimation> {
    override fun invoke(): RotateAnimation {
        // Pivots of 0.5f relative to self place the rotation centre at the view's midpoint.
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        // With fillAfter false, the view returns to its original angle when the animation ends.
        animation.fillAfter = false
        animation.duration = 500
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE
        return animation
    }
}
