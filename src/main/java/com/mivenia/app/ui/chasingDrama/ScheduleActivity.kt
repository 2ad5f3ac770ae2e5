/*
 * Shows a week of day tabs above a ViewPager2 whose pages are one WeekDramaFragment per day.
 * setView builds the tabs and the fragments from the same DateWeekUtils list, so tab index,
 * fragment index and page position line up. Tapping a tab restyles the tabs and moves the pager,
 * and the page callback restyles them again, which also covers swipes.
 */
package com.mivenia.app.ui.chasingDrama

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.mivenia.app.R
import com.mivenia.app.adapter.Fragment2StateAdapter
import com.mivenia.app.databinding.ActivityScheduleBinding
import com.mivenia.app.utils.DateWeekUtils
import com.mivenia.app.utils.WeekDay
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.luck.picture.lib.utils.DensityUtil
import obfuse.NPStringFog

class ScheduleActivity : BaseVMActivity<BaseViewModel, ActivityScheduleBinding>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ScheduleActivity::class.java))
        }

    }

    private val fragments = mutableListOf<Fragment>()
    /**
     * Each tab view paired with its WeekDay, in the order added to the tab layout, so a pager
     * position indexes it directly.
     */
    private val tabViews=ArrayList<Pair<View,WeekDay>>()
    /**
     * Position of the day flagged isToday; stays 0 when no day is flagged, and the last flagged
     * day wins if several are.
     */
    private var todayIndex: Int = 0
    private fun createTabView(item: WeekDay): View {
        val view = layoutInflater.inflate(R.layout.tab_week_custom_view, null, false)
        view.findViewById<TextView>(R.id.tv_day).text = item.day
        val tvWeek = view.findViewById<TextView>(R.id.tv_week)
        tvWeek.text = item.week
        // Splits the screen width minus 24dp over seven days; a 1080px screen where 24dp is 72px
        // gives (1080 - 72) / 7 = 144px per label.
        val width = (DensityUtil.getRealScreenWidth(this) - DensityUtil.dip2px(this, 24f)) / 7
        tvWeek.layoutParams.width = width
        return view
    }

    private fun selectTab(index: Int) {
        // Marks only the tab at index as selected and resets all others, so one call restyles the
        // whole row.
        tabViews.onEachIndexed { i, pair ->
            updateTabStyle(pair.first, i == index)
        }
    }

    private fun updateTabStyle(tab: View, isSelect: Boolean) {
        tab.let {
            it.findViewById<TextView>(R.id.tv_day)?.let { day ->
                day.background = ContextCompat.getDrawable(
                    this,
                    if (isSelect) R.drawable.tab_day_selected else R.color.transparent
                )
                day.setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (isSelect) R.color.white else R.color.white
                    )
                )
            }
            it.findViewById<TextView>(R.id.tv_week)?.let { week ->
                week.setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (isSelect) R.color.white else R.color.color_99ffffff
                    )
                )
            }
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityScheduleBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.showTitle(NPStringFog.decode(""))
    }

    override fun setView() {
        super.setView()
        val weekDays = DateWeekUtils.getGetWeekDay()
        // Keeps every day's page alive, so swiping back does not recreate it.
        mBinding.mViewPager2.offscreenPageLimit = weekDays.size

        // 添加 Tab 项
        weekDays.forEachIndexed { index, weekDay ->
            val tabView = createTabView(weekDay)
            tabViews.add(Pair(tabView,weekDay))
            mBinding.mTabLayout.addView(tabView)
            // Styles today's tab before the pager is set up and records its position for the first
            // page.
            if (weekDay.isToday) {
                updateTabStyle(tabView, true)
                todayIndex = index
            }
            tabView.setOnClickListener {
                selectTab(index)
                mBinding.mViewPager2.currentItem = index
            }
        }

        // Built only when empty, so a repeated setView keeps the existing pages; each gets a
        // 1-based day number and type 1, which makes WeekDramaFragment show the full list with an
        // ad row.
        if (fragments.isEmpty()) {
            weekDays.forEachIndexed { index, _ ->
                fragments.add(WeekDramaFragment.newInstance(index + 1, 1))
            }
        }

        // 初始化 ViewPager
        mBinding.mViewPager2.adapter = Fragment2StateAdapter(this, fragments)
        mBinding.mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectTab(position)
            }
        })
        // Set after the adapter is attached so the pager has a page at todayIndex to move to.
        mBinding.mViewPager2.currentItem = todayIndex
    }
}
