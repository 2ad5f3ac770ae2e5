/*
 * Stand-in for MarqueeView (com.sunfusheng.marqueeview), which no registry here serves: a ViewFlipper that shows the
 * given lines one by one, sliding each line up every few seconds (the invite notices on the share page).
 */
package com.sunfusheng.marqueeview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import android.widget.ViewFlipper

class MarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    fun <T : CharSequence> startWithList(notices: List<T>) {
        removeAllViews()
        notices.forEach { text ->
            addView(TextView(context).apply {
                this.text = text
                setTextColor(0xFFFFFFFF.toInt())
                gravity = Gravity.CENTER_VERTICAL
                isSingleLine = true
            })
        }
        if (notices.size > 1) startFlipping() else stopFlipping()
    }
}
