/*
 * Supplies tabs and an underline indicator for a MagicIndicator navigator that drives
 * activity.mBinding.viewPager. The tab count comes from the mutable pageCount, so the caller must
 * set it and activity before the navigator builds views. A selected tab turns bold and a
 * deselected tab returns to normal weight. Title and indicator colors come from parsed color
 * strings. Tapping a tab sets the pager's current item to that index.
 */
package com.mivenia.app.ui.player

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateInterpolator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import obfuse.NPStringFog

class SourceTabAdapter : CommonNavigatorAdapter() {
    /**
     * Read on every getCount call. The default of 0 yields no tabs at all.
     */
    var pageCount = 0
    /**
     * Must be assigned before getTitleView runs, because building each tab touches the activity's
     * binding.
     */
    lateinit var activity: VideoPlayerActivity
    override fun getCount(): Int {
        return pageCount
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView: SimplePagerTitleView = object : SimplePagerTitleView(context) {
            override fun onDeselected(index: Int, totalCount: Int) {
                super.onDeselected(index, totalCount)
                // 未选中
                setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            }

            override fun onSelected(index: Int, totalCount: Int) {
                super.onSelected(index, totalCount)
                // 选中
                setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            }
        }
        titleView.textSize = 14f
        // Color.parseColor throws IllegalArgumentException when the string is not a recognised
        // color, which would fail tab creation.
        titleView.normalColor = Color.parseColor(NPStringFog.decode("").toString())
        titleView.selectedColor = Color.parseColor(NPStringFog.decode("").toString())

        var text: String
        val padding = UIUtil.dip2px(context, 10.0)
        // Only the first tab gets left padding. Every title keeps 10dp on its right, so adjacent
        // titles sit 10dp apart.
        if (index == 0) {
            titleView.setPadding(padding, 0, padding, 0)
            text = NPStringFog.decode("")
        } else {
            titleView.setPadding(0, 0, padding, 0)
            text = NPStringFog.decode("")
        }
        titleView.text = text

        // This runs once per tab built. For example, building three tabs sets the pager to page 0
        // three times, so rebuilding the navigator also resets the pager to its first page.
        activity.mBinding.viewPager.setCurrentItem(0)
        titleView.setOnClickListener { switchToPage(activity, index, it) }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // The underline matches the title content width. It is 4dp tall with 3dp rounded corners,
        // and its leading edge accelerates.
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.setStartInterpolator(AccelerateInterpolator())
        indicator.setColors(Color.parseColor(NPStringFog.decode("")))
        return indicator
    }

    companion object {
        /**
         * Moves the passed activity's pager to the given page. The tab highlight follows from the
         * navigator's selection callbacks.
         */
        private fun switchToPage(activity: VideoPlayerActivity, page: Int, v: View) {
            activity.mBinding.viewPager.setCurrentItem(page)
        }
    }
}
