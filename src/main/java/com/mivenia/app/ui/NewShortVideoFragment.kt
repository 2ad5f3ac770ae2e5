/*
 * Hosts a tabbed short-video screen: a ViewPager fed by FragmentAdapter, with a MagicIndicator tab
 * strip bound to it through ViewPagerHelper. initData builds the adapter and navigator first, then
 * adds the title and the ShortVideoRecommendFragment page and notifies both, so the strip and
 * pager pick them up. Selecting a tab records selectedIndex, swaps the background and top-right
 * button, and posts the tab's state to a LuckyMovieViewModel scoped to the activity. Hide and
 * user-visible-hint changes reach the recommend page only while tab 0 is selected, and an observed
 * collect count drives a badge.
 */
package com.mivenia.app.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.mivenia.app.R
import com.mivenia.app.adapter.FragmentAdapter
import com.mivenia.app.databinding.LayoutNewShortvideoBinding
import com.mivenia.app.router.Router
import com.mivenia.app.ui.shortvideo.ShortVideoRecommendFragment
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.HomeViewModel
import com.mivenia.app.widget.OnSelectChangeListener
import com.mivenia.app.widget.SelectedableTitleView
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import obfuse.NPStringFog
import java.util.ArrayList
import androidx.core.content.ContextCompat

class NewShortVideoFragment : BaseFragment<HomeViewModel, LayoutNewShortvideoBinding>() {

    lateinit var animation: Animation
    private lateinit var luckyMovieViewModel: LuckyMovieViewModel

    companion object {
        fun newInstance(): NewShortVideoFragment {
            return NewShortVideoFragment()
        }
    }

    private lateinit var adapter: FragmentAdapter

    /**
     * Written by the tab strip's onSelect and read by updateVideoHidden to decide whether the
     * recommend page hears about visibility changes.
     */
    private var selectedIndex = 0
    lateinit var luckyMovieFragment: LuckyMovieFragment
    lateinit var shortVideoFragment: ShortVideoRecommendFragment
    private val titles = mutableListOf<String>()
    /**
     * Passed to the adapter in initData while still empty; pages are added afterwards and the
     * adapter is told to refresh.
     */
    private var fragments: MutableList<Fragment> = ArrayList()

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(activity)


        commonNavigator.setScrollPivotX(0.65f)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Tied to titles, so the strip shows nothing until initData adds a title and calls
            // notifyDataSetChanged on the navigator.
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val selectedableTitleView =
                    SelectedableTitleView(context, object : OnSelectChangeListener {
                        override fun onSelect(index: Int, total: Int) {
                            selectedIndex = index
                            // The second tab switches to the lucky movie page
                            if (index == 1) {
                                // The property is set in onCreate; the check keeps this callback
                                // from failing if it fires before that.
                                if (this@NewShortVideoFragment::luckyMovieViewModel.isInitialized) {
                                    // postValue hands the change to the main thread later, so
                                    // observers see it after this callback has returned.
                                    luckyMovieViewModel.luckyMovieIsShow.postValue(true)
                                }
                                mBinding.root.setBackgroundResource(R.drawable.bg_explore_movie5)
                                mBinding.topRightButton.visibility = View.VISIBLE
                            } else {
                                if (this@NewShortVideoFragment::luckyMovieViewModel.isInitialized) {
                                    luckyMovieViewModel.luckyMovieIsShow.postValue(false)
                                }
                                mBinding.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.short_video_bg))
                                mBinding.topRightButton.visibility = View.INVISIBLE
                            }
                        }

                        // Only the button is reset here; the background stays until the next
                        // onSelect replaces it.
                        override fun onDeSelect(index: Int, total: Int) {
                            if (index == 1) {
                                mBinding.topRightButton.visibility = View.INVISIBLE
                            }
                        }
                    })
                selectedableTitleView.setMinScale(1.0f)
                selectedableTitleView.setText(titles[index])
                selectedableTitleView.setTextSize(18f)
                selectedableTitleView.setNormalColor(ContextCompat.getColor(context, R.color.tab_text))
                selectedableTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.tab_text_selected))
                // Changing the page is enough, because ViewPagerHelper then moves the strip and
                // onSelect runs the tab switch.
                selectedableTitleView.setOnClickListener { v: View? ->
                    mBinding.viewPager.currentItem = index
                }
                return selectedableTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // In exact mode the line uses the fixed 14dp lineWidth below instead of stretching
                // to the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 14.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.setColors(ContextCompat.getColor(context, R.color.tab_indicator))
                return indicator
            }
        }
        // The navigator is attached and bound before the pager gets its adapter, so later adapter
        // refreshes reach both.
        mBinding.magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
        mBinding.viewPager.adapter = adapter
    }

    private fun updateVideoHidden(hidden: Boolean) {
        // With tab 0 selected and hidden true, the recommend page gets setVideoHidden(true); on
        // any other tab nothing is forwarded.
        if (selectedIndex == 0) {
            if (this::shortVideoFragment.isInitialized) {
                shortVideoFragment.setVideoHidden(hidden)
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Observed with the fragment as owner, so updates stop when it is destroyed; null values
        // are skipped.
        AppConfigModel.collectNum.observe(this) {
            if (it != null) {
                updateTotalNum(it)
            }
        }
    }

    private fun updateTotalNum(totalNum: Int) {
        // A count of 3 shows "3"; 0 or below hides the badge but keeps its layout space, since it
        // uses INVISIBLE rather than GONE.
        if (totalNum > 0) {
            mBinding.totalNum.text = totalNum.toString()
            mBinding.totalNum.visibility = View.VISIBLE
        } else {
            mBinding.totalNum.visibility = View.INVISIBLE
        }
    }

    override fun getRootLayout(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        mBinding = LayoutNewShortvideoBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {
        // The adapter must exist before initMagicIndicator, which assigns it to the pager.
        adapter = FragmentAdapter(childFragmentManager, fragments)
        initMagicIndicator()
        titles.add(
            NPStringFog.decode("")
        )
        // The guard stops a second initData call from inserting another recommend page at the
        // front of the list.
        if (!this::shortVideoFragment.isInitialized) {
            shortVideoFragment = ShortVideoRecommendFragment()
            fragments.add(0, shortVideoFragment)
        }
        // Both notifications are needed because the title and page were added after the navigator
        // and adapter were built.
        mBinding.magicIndicator.navigator.notifyDataSetChanged()
        adapter.notifyDataSetChanged()
    }

    override fun lazyLoadData() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched from the activity's ViewModelProvider, so any fragment in the same activity that
        // asks for this class gets the same instance and sees luckyMovieIsShow.
        luckyMovieViewModel =
            ViewModelProvider(requireActivity()).get(LuckyMovieViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVideoHidden(hidden)
    }

    override fun onVisible() {
        super.onVisible()
        // The status bar is made transparent only when the fragment is actually showing, so a
        // hidden instance does not change it.
        if (isVisible) {
            ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
        }
    }

    override fun setListener() {
        super.setListener()
        // Opens the collect list; the button is visible only while tab 1 is selected.
        mBinding.topRightButton.setOnClickListener { Router.openMyCollectList(context) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint is inverted because updateVideoHidden takes a hidden flag: not visible to the
        // user means hidden.
        updateVideoHidden(!isVisibleToUser)
    }

    override fun setView() {
        super.setView()
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_addcollect)
        // Keeps up to ten pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        mBinding.viewPager.offscreenPageLimit = 10
    }
}
