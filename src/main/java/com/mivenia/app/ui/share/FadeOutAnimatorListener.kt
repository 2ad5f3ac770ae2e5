/*
 * Hides the view it is given (still taking layout space) when an animation ends; assign view
 * before the animation ends.
 */
package com.mivenia.app.ui.share

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeOutAnimatorListener : AnimatorListenerAdapter() {
    lateinit var view: View

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
    }
}
