/*
 * Stand-in for ConsecutiveScrollerLayout (com.donkingliang.consecutivescroller), which no registry here serves: a
 * vertical scroll container (one child, as NestedScrollView) that reports its vertical scroll to a listener.
 */
package com.donkingliang.consecutivescroller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

class ConsecutiveScrollerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    fun interface OnScrollChangeListener {
        fun onScrollChange(v: View, scrollY: Int, oldScrollY: Int, scrollState: Int)
    }

    private var listener: OnScrollChangeListener? = null

    fun setOnVerticalScrollChangeListener(l: OnScrollChangeListener?) {
        listener = l
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChange(this, t, oldt, 0)
    }
}
