/*
 * Adds scaling to the color-transition title: both axes scale linearly between scaleMin and 1 with
 * the page-change fraction.
 */
package com.mivenia.app.widget.dialog

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 缩放渐变标题：选中时原大小，未选中时缩到 minScale，随翻页比例过渡
 */
open class ScaleTransitionPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {

    private var scaleMin = 0.75f

    fun setMinScale(minScale: Float) {
        scaleMin = minScale
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // E.g. scaleMin 0.75 and enterPercent 0.4 give 0.75 + 0.25 × 0.4 = 0.85, reaching 1 when
        // fully entered.
        scale(scaleMin + (1f - scaleMin) * enterPercent)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // The mirror case: leavePercent 0 keeps 1 and leavePercent 1 gives scaleMin.
        scale(1f + (scaleMin - 1f) * leavePercent)
    }

    private fun scale(value: Float) {
        scaleX = value
        scaleY = value
    }
}
