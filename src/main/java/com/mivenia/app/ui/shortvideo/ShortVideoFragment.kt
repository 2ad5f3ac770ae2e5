/*
 * Shows a two-page short-video screen in a ViewPager with a custom two-tab header. Taps on a tab
 * and swipes between pages both end in updateTabStyle, which restyles the header texts and
 * underlines and passes resume or pause calls to the recommend page. onPageSelected also switches
 * the top bar background between a solid colour and none. initData has to fill the page list and
 * build the adapter before setView hands that adapter to the pager. getNavigatorAdapter separately
 * builds a MagicIndicator adapter from a title list, a FragmentContainerHelper and a pager that
 * the caller supplies.
 */
package com.mivenia.app.ui.shortvideo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mivenia.app.adapter.FragmentAdapter
import com.mivenia.app.databinding.FgShortVideoHomeBinding
import com.mivenia.app.widget.dialog.ScaleTransitionPagerTitleView
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.base.viewmodel.BaseViewModel
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import obfuse.NPStringFog

class ShortVideoFragment : BaseFragment<BaseViewModel, FgShortVideoHomeBinding>() {

    private val titles: MutableList<String> = mutableListOf(
        NPStringFog.decode(""),
        "",
    )
    /**
     * List order sets the page index: 0 is findFragment and 1 is recommendFragment, and
     * updateTabStyle and onPageSelected depend on that mapping.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    private var adapter: FragmentAdapter? = null

    /**
     * Both pages are created when this fragment is constructed, so updateTabStyle and
     * onHiddenChanged can reach recommendFragment directly; the adapter gets these same instances.
     */
    val findFragment = ShortVideoFindFragment()
    val recommendFragment = SVRecommendFragment()

    override fun initData() {
        super.initData()
        fragments.add(findFragment)
        fragments.add(recommendFragment)
        // The child fragment manager nests the pages under this fragment; setView reads this
        // field, so a pager set up before initData runs would get a null adapter.
        adapter = FragmentAdapter(childFragmentManager, fragments)
    }

    override fun setView() {
        super.setView()
        mBinding.viewPager.adapter = adapter
        // With only two pages, a limit of 2 keeps both attached, so switching tabs does not
        // recreate either one.
        mBinding.viewPager.offscreenPageLimit = 2
        // The screen opens on the recommend page, index 1.
        mBinding.viewPager.currentItem = 1
    }

    override fun setListener() {
        super.setListener()
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageScrollStateChanged(i: Int) {}

            // Swipes reach the header only through this callback, so a swiped page gets the same
            // restyle as a tapped tab.
            @SuppressLint("ResourceType")
            override fun onPageSelected(i: Int) {
                updateTabStyle(i)
                // Only page 0 gets a solid top bar; any other page clears the background so the
                // bar has none over that content.
                if (i == 0) {
                    mBinding.rlTop.setBackgroundColor(Color.parseColor(NPStringFog.decode("")))
                } else {
                    mBinding.rlTop.background = null
                }
            }
        })

        mBinding.shortFindLy.setOnClickListener {
            onFindTabClicked()
        }
        mBinding.shortVidLy.setOnClickListener {
            onVideoTabClicked()
        }
    }

    /**
     * The header is restyled here and not only in onPageSelected, so it also changes when the
     * chosen page is already current and the pager reports no selection.
     */
    private fun onFindTabClicked() {
        updateTabStyle(0)
        mBinding.viewPager.currentItem = 0
    }

    private fun onVideoTabClicked() {
        updateTabStyle(1)
        mBinding.viewPager.currentItem = 1
    }

    /**
     * 重置顶部的 TabBar 实现效果
     */
    private fun updateTabStyle(position: Int) {
        // Only index 0 means the find tab; any other index is treated as the video tab. The active
        // tab gets 24sp bold text and a visible underline, the other gets 16sp normal text and an
        // INVISIBLE underline, which still takes up layout space.
        if (position == 0) {
            mBinding.shortFindTv.textSize = 24f
            mBinding.shortFindTv.setTypeface(null, Typeface.BOLD)
            mBinding.shortFindView.visibility = View.VISIBLE
            mBinding.shortVidTv.textSize = 16f
            mBinding.shortVidTv.setTypeface(null, Typeface.NORMAL)
            mBinding.shortVidView.visibility = View.INVISIBLE
            // These calls go straight to the recommend page's callbacks instead of through the
            // fragment manager, so they let it react to the tab change without changing its real
            // lifecycle state.
            recommendFragment.onPause()
        } else {
            mBinding.shortFindTv.textSize = 16f
            mBinding.shortFindTv.setTypeface(null, Typeface.NORMAL)
            mBinding.shortFindView.visibility = View.INVISIBLE
            mBinding.shortVidTv.textSize = 24f
            mBinding.shortVidTv.setTypeface(null, Typeface.BOLD)
            mBinding.shortVidView.visibility = View.VISIBLE
            recommendFragment.onResume()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding or showing this fragment is relayed to recommendFragment by hand, so the page
        // learns when the whole screen is hidden.
        recommendFragment.onHiddenChanged(hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getRootLayout(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // Other methods read mBinding, so it is assigned here; attachToRoot is false because the
        // framework attaches the returned root.
        mBinding = FgShortVideoHomeBinding.inflate(inflater, container, false)

        return mBinding.root
    }

    override fun lazyLoadData() {
    }

    /**
     * MagicIndicator
     * @param titleList title
     * @param containerHelper containerHelper
     * @return CommonNavigatorAdapter
     */
    fun getNavigatorAdapter(
        titleList: List<String>?,
        containerHelper: FragmentContainerHelper,
        viewPager: ViewPager,
    ): CommonNavigatorAdapter {
        return object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // A null list gives a count of 0, so no title views are requested.
                return if (titleList == null) 0 else titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = Color.parseColor(NPStringFog.decode(""))
                colorTransitionPagerTitleView.selectedColor = Color.parseColor(NPStringFog.decode(""))
                colorTransitionPagerTitleView.textSize = 18f
                colorTransitionPagerTitleView.text = titleList!![index]
                colorTransitionPagerTitleView.setPadding(0, 0, 0, 0)
                colorTransitionPagerTitleView.setOnClickListener {
                    onTitleClickWithPager(
                        containerHelper,
                        index,
                        viewPager
                    )
                }
                val scaleTransitionPagerTitleView =
                    ScaleTransitionPagerTitleView(context)
                scaleTransitionPagerTitleView.text = titleList[index]
                scaleTransitionPagerTitleView.textSize = 18f
                scaleTransitionPagerTitleView.normalColor = Color.parseColor(NPStringFog.decode(""))
                scaleTransitionPagerTitleView.selectedColor = Color.parseColor(NPStringFog.decode(""))
                // This title's click only reports the index to containerHelper; the pager is not
                // moved from here.
                scaleTransitionPagerTitleView.setOnClickListener {
                    onTitleClick(
                        containerHelper,
                        index
                    )
                }
                return scaleTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The line takes the title's width, is 4dp tall with 2dp rounded corners, and its
                // start edge moves with an accelerating interpolator.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                val colorArray = arrayOf(
                    Color.parseColor(NPStringFog.decode(""))
                )
                // The array holds one colour, so every position uses the same indicator colour.
                indicator.setColors(*colorArray)
                return indicator
            }

            private fun onTitleClickWithPager(
                containerHelper: FragmentContainerHelper,
                index: Int,
                viewPager: ViewPager
            ) {
                // The indicator is updated through the helper before the pager switches to the
                // same index.
                containerHelper.handlePageSelected(index)
                viewPager.currentItem = index
            }

            private fun onTitleClick(containerHelper: FragmentContainerHelper, index: Int) {
                containerHelper.handlePageSelected(index)
            }
        }
    }
}
