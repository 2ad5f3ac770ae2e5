/*
 * Supplies a MagicIndicator common navigator with its tab count, its title views and a line
 * indicator, taking the count from the host fragment's mDataList. Each title is a
 * DummyPagerTitleView, so only the line indicator is drawn. The host property is lateinit, so it
 * must be assigned before the navigator first asks for the count.
 */
package com.mivenia.app.ui.home

import android.content.Context
import android.graphics.Color
import com.mivenia.app.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView
import obfuse.NPStringFog
import androidx.core.content.ContextCompat

class HomeIndicatorAdapter : CommonNavigatorAdapter() {

    /**
     * Must be set before getCount runs, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var host: Recommend2Fragment
    /**
     * A null mDataList gives zero tabs rather than an exception.
     */
    override fun getCount() = if (host.mDataList == null) 0 else host.mDataList.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {

        // The index is not used, so every position gets the same kind of view.
        val clipPagerTitleView =
            DummyPagerTitleView(context)

        return clipPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            // The line thickness comes from the ds1 dimension and its colour from the
            // tab_indicator colour resource.
            this.setLineHeight(context.getResources().getDimension(R.dimen.ds1))
            this.setColors(ContextCompat.getColor(context, R.color.tab_indicator))
        }
    }
}
