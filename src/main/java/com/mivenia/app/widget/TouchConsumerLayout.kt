/*
 * A frame layout that acts as a nested-scrolling parent for vertical scrolls only and absorbs
 * whatever vertical distance its scrolling child leaves over. It does nothing before the child
 * scrolls, and in the final pass it reports all leftover dy as consumed, so the child sees that
 * remainder as used up.
 */
package com.mivenia.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingParent3

class TouchConsumerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NestedScrollingParent3 {
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Because this is an equality test, a request for both axes at once is refused along with
        // horizontal ones.
        return axes == View.SCROLL_AXIS_VERTICAL
    }

    override fun onStopNestedScroll(target: View, type: Int) {
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {}
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {}

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        // The older overload forwards to the version that takes consumed, using a throwaway array,
        // so both paths behave alike.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, intArrayOf(0, 0))
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Only the y slot is written. For example, a child that scrolled 30 of 50 px passes a
        // dyUnconsumed of 20, and all 20 is marked as consumed.
        consumed[1] = dyUnconsumed
    }
}
