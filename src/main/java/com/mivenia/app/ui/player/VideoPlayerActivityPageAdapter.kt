/*
 * Supplies tab titles and an indicator for the player's episode pages, labelling each tab with a
 * 50-entry range of activity.playItemList. Building any title also moves the ViewPager to the page
 * that holds the current play position, and tapping a title switches to that tab's page.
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

class VideoPlayerActivityPageAdapter(private val pageCount: Int, val activity: VideoPlayerActivity) :
    CommonNavigatorAdapter() {

    /**
     * Fixed at construction, so a different tab count needs a new adapter instance.
     */
    override fun getCount() = pageCount
    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_WRAP_CONTENT
            lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
            roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
            startInterpolator = AccelerateInterpolator()
            // The indicator color is parsed from a decoded string at build time rather than read
            // from resources.
            setColors(Color.parseColor(NPStringFog.decode("")))
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val count = 50
        val simplePagerTitleView = object : SimplePagerTitleView(context) {
            override fun onSelected(index: Int, totalCount: Int) {
                super.onSelected(index, totalCount)
                setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                // Passes the tab index; if teleplayAdapter is null, the refresh is skipped.
                activity.teleplayAdapter?.refreshDownloadButton(index)
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                super.onDeselected(index, totalCount)
                setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            }
        }
        simplePagerTitleView.textSize = 14f
        simplePagerTitleView.normalColor = Color.parseColor(NPStringFog.decode(""))
        simplePagerTitleView.selectedColor = Color.parseColor(NPStringFog.decode(""))
        simplePagerTitleView.setPadding(UIUtil.dip2px(context, 10.0), 0, UIUtil.dip2px(context, 10.0), 0)

        // With 120 entries, tab 0 reads a decoded prefix plus 50, tab 1 reads 51-100 and tab 2
        // reads 101-120, and the end never passes the list size.
        if (index == 0) {
            simplePagerTitleView.text =
                "${NPStringFog.decode("")}${if (activity.playItemList.size <= count) activity.playItemList.size else count}"
        } else {
            simplePagerTitleView.text =
                "${index * count + 1}-${if (activity.playItemList.size <= (index + 1) * count) activity.playItemList.size else (index + 1) * count}集"
        }


        // Runs once for each title built, so every navigator refresh moves the ViewPager back to
        // pageForPosition(playPosition), the page of the playing item.
        activity.mBinding.viewPager.currentItem =
            activity.pageForPosition(activity.mViewModel.playPosition)

        // Each listener captures its own index, so a tap opens exactly that tab's page.
        simplePagerTitleView.setOnClickListener {
            selectPage(activity,index,it)
        }
        return simplePagerTitleView
    }

    private fun selectPage(activity: VideoPlayerActivity, index: Int, it: View?) {
        activity.mBinding.viewPager.currentItem = index
    }
}
