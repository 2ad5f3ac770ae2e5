/*
 * Shows a tabbed ranking screen. lazyLoadData asks RankViewModel for the tab list, and the
 * rankingTitleBean observer either shows the error panel or hands the list to bindResult.
 * bindResult turns each RankingTitleBean into one RankingItemFragment page and one title. It then
 * links a MagicIndicator CommonNavigator to the ViewPager2: title taps move the pager, and the
 * pager's scroll callbacks drive the indicator. Tapping the error panel, when its text matches,
 * shows the loading view again and repeats the request.
 */
package com.mivenia.app.ui.explore

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.mivenia.app.R
import com.mivenia.app.adapter.Fragment2StateAdapter
import com.mivenia.app.databinding.FragmentRankingParentBinding
import com.mivenia.app.model.RankingTitleBean
import com.mivenia.app.viewmodel.RankViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.network.ExceptionHandle
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import obfuse.NPStringFog
import androidx.core.content.ContextCompat

class RankingParentFragment : BaseFragment<RankViewModel, FragmentRankingParentBinding>() {

    companion object {
        fun newInstance() = RankingParentFragment()
    }

    private val pageFragments: MutableList<Fragment> = mutableListOf()

    private var pagerAdapter: Fragment2StateAdapter? = null
    var titleList: MutableList<String> = mutableListOf()

    override fun createObserver() {
        super.createObserver()
        // The loading view is hidden on every emission, success or not. A null or empty list shows
        // the error panel instead of building pages.
        mViewModel.rankingTitleBean.observe(this) { result ->
            mBinding.loadingView.visibility = View.GONE
            if (result == null || result.isEmpty()) {
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
                mBinding.noDataText.text = NPStringFog.decode("")
            } else {
                bindResult(result.toMutableList())
            }
        }
    }

    /**
     * Pages are built once only: a non-empty titleList means a previous emission was already
     * bound, so later emissions cannot append duplicates. Entry i of titleList always pairs with
     * entry i of pageFragments because both are appended in the same loop.
     */
    private fun bindResult(list: MutableList<RankingTitleBean>) {
        if (titleList.isNotEmpty()) {
            return
        }
        list.forEach {
            Log.d(NPStringFog.decode(""), list.size.toString())
            // movie_data is turned into a JSON string with the shared Gson instance, so the child
            // page gets it as a plain string argument alongside the id.
            pageFragments.add(RankingItemFragment.newInstance(it.id, ExceptionHandle.gson.toJson(it.movie_data)))
            titleList.add(it.title)
        }
        pagerAdapter = Fragment2StateAdapter(mActivity, pageFragments)
        val commonNavigator = CommonNavigator(mActivity)
        // The count is captured once, so the navigator keeps showing this many titles even if
        // pageFragments changes later.
        val length = pageFragments.size
        // This is the fraction of the title strip's width that the navigator scrolls the selected
        // title toward.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return length
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // With MODE_EXACTLY the line is drawn at lineWidth, 35dp here, whatever the
                // title's text width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 35.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.setColors(ContextCompat.getColor(context, R.color.tab_indicator))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: SimplePagerTitleView = object : SimplePagerTitleView(context) {
                    // Selection only switches the weight between normal and bold. The size stays
                    // 16sp in both states, so the titles keep a steady width.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                        setTextSize(16.0F)
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                        setTextSize(16.0F)
                    }
                }
                val padding = UIUtil.dip2px(context, 10.0)
                simplePagerTitleView.setPadding(padding, 0, padding, 0)
                // The index is always in range because getCount equals pageFragments.size, which
                // equals titleList.size.
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.textSize = 16.0F
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.tab_text)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.tab_text_selected)
                simplePagerTitleView.setOnClickListener(View.OnClickListener {
                    // The tap only changes the pager's page; the indicator follows through the
                    // page change callback registered below.
                    mBinding.viewPager.currentItem = index
                })
                return simplePagerTitleView
            }
        }
        mBinding.magicIndicator.navigator = commonNavigator
        // All three pager events are forwarded, so the line slides and the title colours change
        // during a swipe, not just after it.
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                mBinding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                mBinding.magicIndicator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }


            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mBinding.magicIndicator.onPageSelected(position)
            }
        })
        mBinding.viewPager.adapter = pagerAdapter
        mBinding.viewPager.setCurrentItem(0)
        // Setting reselect-on-layout and calling onPageSelected(0) keeps the first title
        // highlighted to match setCurrentItem(0) once the navigator has laid out its titles.
        commonNavigator.setReselectWhenLayout(true)
        commonNavigator.onPageSelected(0)
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attach leaves it to the fragment manager to add the returned root to
        // container.
        mBinding = FragmentRankingParentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {

    }

    /**
     * The lambda is the failure path and shows the same error panel as an empty result. A
     * successful list arrives through the rankingTitleBean observer instead.
     */
    override fun lazyLoadData() {
        mViewModel.requestTabList({
            mBinding.loadingView.visibility = View.GONE
            mBinding.emptyCl.visibility = View.VISIBLE
            mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
            mBinding.noDataText.text = NPStringFog.decode("")
        })
    }

    override fun setView() {
        super.setView()
        // A retry runs only when the panel text contains the expected string; otherwise the tap
        // does nothing.
        mBinding.emptyCl.setOnClickListener {
            if (mBinding.noDataText.text.contains(NPStringFog.decode(""))) {
                mBinding.emptyCl.visibility = View.GONE
                mBinding.loadingView.visibility = View.VISIBLE
                lazyLoadData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onVisible() {
        super.onVisible()
        // The status bar colour is reapplied each time the fragment becomes visible, so another
        // screen's colour does not remain.
        if (isVisible) {
            ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
        }
    }
}
