/*
 * Builds a horizontal row of day tabs from DateWeekUtils.getGetWeekDay and pairs it with a
 * ViewPager2 that holds one WeekDramaFragment per day. setView does all the wiring: it inflates
 * and sizes each tab, preselects the day flagged as today, creates the page fragments and
 * registers a page callback. A tab click restyles the tabs and moves the pager, and a swipe
 * reaches onPageSelected, which restyles them again, so both paths end in updateTabSelection.
 * hIndicator1 follows both page scrolls and page selection. selectedIndex is shared between the
 * initial today lookup and the page callback.
 */
package com.mivenia.app.ui.chasingDrama

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.mivenia.app.R
import com.mivenia.app.adapter.Fragment2StateAdapter
import com.mivenia.app.databinding.FragmentDateWeekBinding
import com.mivenia.app.utils.DateWeekUtils
import com.mivenia.app.utils.WeekDay
import com.sylatro.library.base.fragment.BaseFragment
import com.luck.picture.lib.utils.DensityUtil

class DateWeekFragment : BaseFragment<ChaseDramaViewModel, FragmentDateWeekBinding>() {
    /**
     * Page fragments are created only while this list is empty, so running setView again on the
     * same instance reuses the existing ones.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Each inflated tab is kept with its day, in the same order as the pager pages;
     * updateTabSelection matches tabs to pages by this position.
     */
    private val tabViews: MutableList<Pair<View, WeekDay>> = ArrayList()
    private var selectedIndex = 0
    private val selectedPositions: MutableMap<Int, Int> = LinkedHashMap()

    companion object {
        fun newInstance(): DateWeekFragment {
            val args = Bundle()
            val fragment = DateWeekFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("InflateParams")
    private fun createTabView(item: WeekDay): View {
        val tabView: View = layoutInflater.inflate(R.layout.tab_week_custom_view, null, false)
        (tabView.findViewById<View>(R.id.tv_day) as TextView).text = item.day
        val tvWeek: TextView = tabView.findViewById(R.id.tv_week)
        tvWeek.text = item.week

        // ⭐️ 关键：动态计算 tvWeek 宽度
        val screenWidth: Int = DensityUtil.getRealScreenWidth(requireContext())
        val padding: Int = DensityUtil.dip2px(requireContext(), 24f)

        val availableWidth: Int = screenWidth - padding
        // For example, on a 1080px screen at density 3, 24dp is 72px, leaving 1008px, and 1008 / 7
        // gives 144px per label; integer division drops any remainder.
        val itemWidth: Int = availableWidth / 7 // 7天
        tvWeek.layoutParams.width = itemWidth
        return tabView
    }

    override fun lazyLoadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onLayoutReady() {
    }

    private fun onTabClick(
        startFragment: DateWeekFragment,
        finalI: Int,
        finalBinding: FragmentDateWeekBinding,
        v: View
    ) {
        // Tabs are styled before the pager moves; onPageSelected styles the same tab again once
        // the page actually changes.
        startFragment.updateTabSelection(finalI)
        finalBinding.mViewPager2.setCurrentItem(finalI)
    }

    /**
     * This parameter shadows the field of the same name and is not stored; every tab is restyled,
     * and a tab is selected only where its list position equals the index.
     */
    private fun updateTabSelection(selectedIndex: Int) {
        var i = 0
        for (tab in tabViews) {
            applyTabStyle(tab.first, i == selectedIndex)
            i++
        }
    }

    /**
     * Day text stays white in both states and gets the tab_day_selected background only when
     * selected, while the week label dims when not selected.
     */
    private fun applyTabStyle(tab: View, isSelected: Boolean) {
        val tvDay = tab.findViewById<TextView>(R.id.tv_day)
        val tvWeek = tab.findViewById<TextView>(R.id.tv_week)

        val bg: Drawable? = ContextCompat.getDrawable(
            requireContext(),
            if (isSelected) R.drawable.tab_day_selected else R.color.transparent
        )
        tvDay?.background = bg
        tvDay?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        tvWeek?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isSelected) R.color.white else R.color.color_99ffffff
            )
        )
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentDateWeekBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun setView() {
        super.setView()
        val binding = mBinding
        val weekDayList = DateWeekUtils.getGetWeekDay()
        // 创建TabView并添加到TabLayout
        binding.mViewPager2.offscreenPageLimit = weekDayList.size
        weekDayList.forEachIndexed { i, weekDay ->
            val tabView: View = createTabView(weekDay)
            tabViews.add(Pair(tabView, weekDay))
            binding.mTabLayout.addView(tabView)

            // 默认选中今天
            if (weekDay.isToday) {
                applyTabStyle(tabView, true)
                selectedIndex = i
                selectedPositions[i] = selectedIndex
            }

            // 设置点击事件
            val startFragment = this
            // Captures this tab's position so the click handler moves to the matching page.
            val finalI = i
            val finalBinding = binding
            tabView.setOnClickListener { v: View? ->
                onTabClick(
                    startFragment,
                    finalI,
                    finalBinding,
                    v!!
                )
            }
        }

        if (fragments.isEmpty()) {
            // The page argument is one-based: position i gets i + 1, so the first page receives 1.
            weekDayList.forEachIndexed { i, weekDay ->
                fragments.add(WeekDramaFragment.newInstance(i + 1))
            }
        }
        val fragAdapter = Fragment2StateAdapter(requireActivity(), fragments)
        binding.mViewPager2.adapter = fragAdapter

// 设置页面滑动监听，更新Tab选中状态
        binding.mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                // Forwards scroll progress so the indicator tracks the swipe as it happens.
                binding.hIndicator1.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Swipes and tab clicks both arrive here, so the pager position decides which tab
                // is shown as selected.
                selectedIndex = position
                selectedPositions[selectedIndex] = selectedIndex
                updateTabSelection(position)

                binding.hIndicator1.onPageSelected(position)
            }
        })


        binding.mViewPager2.viewTreeObserver.addOnGlobalLayoutListener { onLayoutReady() }
        binding.mViewPager2.offscreenPageLimit = fragments.size

        // The indicator is sized to the number of days, with white for the selected position.
        binding.hIndicator1.getIndicatorConfig().setIndicatorSize(weekDayList.size)
        binding.hIndicator1.getIndicatorConfig().setSelectedColor(Color.WHITE)
        // Opens on today's page, or on page 0 when no day matched.
        binding.mViewPager2.setCurrentItem(selectedIndex)
        selectedPositions[selectedIndex] = selectedIndex
    }
}
