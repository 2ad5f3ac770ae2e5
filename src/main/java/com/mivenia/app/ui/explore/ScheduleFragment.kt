/*
 * Builds a one-week schedule from DateWeekUtils.getGetWeekDay(). Each day gets a custom tab view
 * in mTabLayout and a WeekDramaFragment page in a ViewPager2. Tab clicks and page swipes both go
 * through updateSelection, which restyles every cached tab so only the chosen one is highlighted.
 * The day flagged isToday becomes the starting page.
 */
package com.mivenia.app.ui.explore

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
import com.mivenia.app.databinding.ActivityScheduleBinding
import com.mivenia.app.ui.chasingDrama.WeekDramaFragment
import com.mivenia.app.utils.DateWeekUtils
import com.mivenia.app.utils.WeekDay
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.luck.picture.lib.utils.DensityUtil

class ScheduleFragment : BaseFragment<BaseViewModel, ActivityScheduleBinding>() {
    companion object {
        fun newInstance() = ScheduleFragment()
    }

    private var selectedIndex = 0
    private var pageFragments: MutableList<Fragment> = mutableListOf()
    /**
     * Tabs are stored in day order, so a list index is also the matching pager position.
     */
    private val tabViews = mutableListOf<Pair<View, WeekDay>>() // 缓存 View 和数据


    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ActivityScheduleBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun lazyLoadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setView() {
        super.setView()

        val days = DateWeekUtils.getGetWeekDay()
        // 设置预加载数量
        mBinding.mViewPager2.offscreenPageLimit = days.size
        days.forEachIndexed { index, bean ->
            val item = createTabView(bean)
            tabViews.add(item to bean)
            mBinding.mTabLayout.addView(item)
            // If several days are flagged, the last one wins. If none is flagged, selectedIndex
            // stays 0.
            if (bean.isToday) {
                styleTab(item, true)
                selectedIndex = index
            }
            // The click restyles at once, and the page change then calls updateSelection again
            // with the same index.
            item.setOnClickListener {
                updateSelection(index)
                mBinding.mViewPager2.currentItem = index
            }
        }
        // Page i receives i + 1, a 1-based day number, plus a fixed second argument of 1.
        if (pageFragments.isEmpty()) {
            for (i in days.indices) {
                pageFragments.add(WeekDramaFragment.newInstance(i + 1, 1))
            }
        }
        mBinding.mViewPager2.adapter = Fragment2StateAdapter(requireActivity(), pageFragments)
        mBinding.mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateSelection(position)

            }
        })
        // The pager opens on today's page, or on page 0 if no day is flagged today.
        mBinding.mViewPager2.currentItem = selectedIndex
    }

    private fun updateSelection(selectedPos: Int) {
        tabViews.forEachIndexed { index, pair ->
            styleTab(pair.first, index == selectedPos)
        }
    }

    private fun styleTab(tab: View, isSelect: Boolean) {
        val dayText = tab.findViewById<TextView>(R.id.tv_day)
        val weekText = tab.findViewById<TextView>(R.id.tv_week)
        // A selected tab gets the tab_day_selected background; others get a transparent colour
        // drawable. The day text is always white, and only the week text dims when unselected.
        dayText?.background = ContextCompat.getDrawable(
            requireContext(),
            if (isSelect) R.drawable.tab_day_selected else R.color.transparent
        )
        dayText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        weekText?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isSelect) R.color.white else R.color.color_99ffffff
            )
        )
    }

    private fun createTabView(item: WeekDay): View {
        // Inflating with no parent means the root gets its layout params from mTabLayout when it
        // is added.
        val view = layoutInflater.inflate(R.layout.tab_week_custom_view, null, false)
        view.findViewById<TextView>(R.id.tv_day).text = item.day
        val weekTextView = view.findViewById<TextView>(R.id.tv_week)
        weekTextView.text = item.week
        val layoutParams = weekTextView.layoutParams
        // seven tabs share the screen width minus a 24dp margin
        val parentWidth =
            DensityUtil.getRealScreenWidth(requireContext()) - DensityUtil.dip2px(requireContext(), 24f)
        // For example, a 1080px screen with 24dp at density 3 (72px) gives (1080 - 72) / 7 =
        // 144px. Only the week label is sized, so it sets the tab's width.
        layoutParams.width = parentWidth / 7
        return view
    }

}
