/*
 * Builds the tab strip for a paged episode list: each tab labels a block of 50 entries of
 * activity.playItemList, and tapping a tab moves the activity's ViewPager to that page. Selecting
 * a tab bolds its title and asks teleplayAdapter to refresh its download button for that index.
 */
package com.mivenia.app.ui.player

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateInterpolator
import kotlin.jvm.internal.Ref
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import obfuse.NPStringFog
import androidx.core.content.ContextCompat
import com.mivenia.app.R

class LocalPlayPageAdapter(
    private val pageCount: Ref.IntRef,
    private val activity: VideoPlayerLocalActivity
):
    CommonNavigatorAdapter() {
        private fun selectPage(activity: VideoPlayerLocalActivity,index: Int,it: View?){
            activity.mBinding.viewPager.currentItem = index
        }
        /**
         * Read through the IntRef on every call, so it reflects the latest value the owner stored.
         */
        override fun getCount() = pageCount.element

        /**
         * Draws a rounded 4dp line that fits the title text, in the tab_indicator color.
         */
        override fun getIndicator(context: Context): IPagerIndicator {
            return LinePagerIndicator(context).apply {
                mode = LinePagerIndicator.MODE_WRAP_CONTENT
                lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                roundRadius = UIUtil.dip2px(context,3.0).toFloat()
                startInterpolator = AccelerateInterpolator()
                setColors(ContextCompat.getColor(context, R.color.tab_indicator))
            }
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val count = 50
            val simplePagerTitleView = object : SimplePagerTitleView(context) {

                override fun onSelected(index: Int, totalCount: Int) {
                   super.onSelected(index, totalCount)
                    setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                    // Passes the tab index, not an item position; if teleplayAdapter is null,
                    // nothing is refreshed.
                    activity.teleplayAdapter?.refreshDownloadButton(index)
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    super.onDeselected(index, totalCount)
                    setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
            }

            // First tab: a decoded prefix followed by the entry count capped at 50, so 30 entries
            // give prefix plus 30 and 120 entries give prefix plus 50.
            if (index == 0){
                simplePagerTitleView.text = "${NPStringFog.decode("")}${
                    if (activity.playItemList.size <= count)activity.playItemList.size else count
                }"
            }else{
                // Later tabs show start-end plus a suffix: with 120 entries, index 1 gives 51-100
                // and index 2 gives 101-120, because the end is capped at the list size.
                simplePagerTitleView.text = "${index*count+1}-${
                    if (activity.playItemList.size <= (index+1)*count)activity.playItemList.size else (index+1)*count
                }集"
            }
            simplePagerTitleView.textSize = 14f
            simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.tab_text)
            simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.tab_text_selected)

            simplePagerTitleView.setOnClickListener {
                selectPage(activity,index=index,it=it)
            }
            return simplePagerTitleView
        }
    }
