/*
 * Sets the filter panel of its ShortVideoFindFragment to GONE once an animation it listens to
 * ends.
 */
package com.mivenia.app.ui.shortvideo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideFilterAnimatorListener : AnimatorListenerAdapter() {
    lateinit var fragment: ShortVideoFindFragment
    override fun onAnimationEnd(animation: Animator) {
        fragment.mBinding.filterLy.visibility = View.GONE
    }
}
