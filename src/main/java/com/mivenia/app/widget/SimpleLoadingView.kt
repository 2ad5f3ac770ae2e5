/*
 * A frame layout that inflates layout_loading into itself from whichever constructor runs, so the
 * loading content exists as soon as the view is built. setTopMargin can move the inner loadingView
 * down and centre its children horizontally.
 */
package com.mivenia.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import com.mivenia.app.R
import com.mivenia.app.videolist.DensityUtils

class SimpleLoadingView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this)
    }

    private fun setTopMargin(topMargin: Int) {
        findViewById<LinearLayout>(R.id.loadingView).apply {
            // This assumes loadingView's params are FrameLayout.LayoutParams, and the cast throws
            // otherwise. The argument goes through DensityUtils.dip2px before it is stored as the
            // top margin.
            layoutParams.also {
                (it as FrameLayout.LayoutParams).topMargin =
                    DensityUtils.dip2px(this@SimpleLoadingView.context, topMargin)
            }
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }
}
