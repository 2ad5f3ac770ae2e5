/*
 * A FrameLayout that claims every touch it receives, so touches landing on it are handled here
 * instead of passing through to the views underneath it.
 */
package com.mivenia.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class NoScrollFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    // Consume every touch so it does not reach the views below.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true on the down event makes this view the target for the rest of that
        // gesture.
        return true
    }
}
