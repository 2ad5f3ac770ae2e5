/*
 * Supplies the tabs and underline indicator for a MagicIndicator navigator that drives
 * activity.mBinding.viewPager1, with the tab count fixed when the adapter is built. Each tab is a
 * SimplePagerTitleView whose selection callbacks also recolor the activity's tvCommentCount label,
 * so that label's look follows whichever tab is active. Tapping a tab sets the pager's current
 * item to that tab's index. Title colors come from the tab_text and tab_text_selected resources,
 * and the indicator color comes from tab_indicator.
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
import androidx.core.content.ContextCompat
import com.mivenia.app.R

class CommentTabAdapter(private val count: Int, private val activity: VideoPlayerActivity) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return count
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = object : SimplePagerTitleView(context) {
            override fun onDeselected(index: Int, totalCount: Int) {
                super.onDeselected(index, totalCount)
                // 未选中
                setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            }

            // Index 0 gives 0x66FFFFFF, which is white with alpha 0x66 (102 of 255, about 40%
            // opacity), so the count label looks dimmed. Any other index gives fully opaque white.
            override fun onSelected(index: Int, totalCount: Int) {
                super.onSelected(index, totalCount)
                // Both callbacks set bold, so the font weight never changes between states. Only
                // the text color differs, through normalColor and selectedColor.
                setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                // 选中
                if (index == 0) {
                    // semi-transparent white
                    activity.mBinding.tvCommentCount.setTextColor(0x66FFFFFF)
                } else {
                    activity.mBinding.tvCommentCount.setTextColor(Color.WHITE)
                }
            }
        }
        // The first tab is padded 10dp on both sides and the others only on the right. Every gap
        // between adjacent titles is therefore 10dp, and the row starts with a 10dp lead.
        if (index == 0) {
            titleView.text = NPStringFog.decode("")
            titleView.setPadding(UIUtil.dip2px(context, 10.0), 0, UIUtil.dip2px(context, 10.0), 0)
        } else {
            titleView.text = NPStringFog.decode("")
            titleView.setPadding(0, 0, UIUtil.dip2px(context, 10.0), 0)
        }
        titleView.textSize = 16f
        titleView.normalColor = ContextCompat.getColor(context, R.color.tab_text)
        titleView.selectedColor = ContextCompat.getColor(context, R.color.tab_text_selected)
        // The click passes the adapter's own activity field, so the helper's activity parameter is
        // the same instance.
        titleView.setOnClickListener { v -> setCurrentPage(activity, index, v) }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_WRAP_CONTENT makes the underline as wide as the title content. The line is 4dp tall
        // with 3dp rounded corners, and its leading edge accelerates as it moves.
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.setStartInterpolator(AccelerateInterpolator())
        indicator.setColors(ContextCompat.getColor(context, R.color.tab_indicator))
        return indicator
    }

    /**
     * Changes only the pager position; the tab highlight and the count label color are updated
     * through onSelected.
     */
    private fun setCurrentPage(activity: VideoPlayerActivity, page: Int, v: View) {
        activity.mBinding.viewPager1.currentItem = page
    }
}
