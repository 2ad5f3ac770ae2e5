/*
 * Replaces RecyclerView item animations with alpha fades: additions fade in, removals fade out,
 * and changes cross-fade between the old and new holders. Each animation starts at once on the
 * view's animator and reports completion to the base class from its end listener.
 */
package com.mivenia.app.ui.social

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class FadeInItemAnimator : DefaultItemAnimator() {
    
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val itemView = holder.itemView
        // Starting from 0 makes the fade visible even if the recycled view was left opaque.
        itemView.alpha = 0f
        itemView.animate()
            .alpha(1f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dispatchAddFinished(holder)
                }
            })
        // Completion is reported later by the end listener, not here.
        return true
    }
    
    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        val itemView = holder.itemView
        itemView.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dispatchRemoveFinished(holder)
                }
            })
        return true
    }
    
    /**
     * The from and to coordinates are ignored, so changed items fade but do not move.
     */
    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder?,
        newHolder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        oldHolder?.let {
            it.itemView.animate()
                .alpha(0f)
                .setDuration(150)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // True marks the old holder's side of the change as finished.
                        dispatchChangeFinished(it, true)
                    }
                })
        }
        
        newHolder?.let {
            // The new holder fades in over the same 150 ms as the old one fades out.
            it.itemView.alpha = 0f
            it.itemView.animate()
                .alpha(1f)
                .setDuration(150)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // False marks the new holder's side of the change as finished.
                        dispatchChangeFinished(it, false)
                    }
                })
        }
        
        return true
    }
}
