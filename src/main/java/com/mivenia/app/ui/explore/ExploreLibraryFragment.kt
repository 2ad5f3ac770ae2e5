/*
 * Builds a tabbed library screen: the tab list comes from the cached app config, or, when the
 * config is not ready yet, InitialViewModel is asked to fetch the app and advert config.
 * updateFragmentsAndTabs turns every tab after the first into a MovieListFragment page and binds a
 * MagicIndicator CommonNavigator title bar to the ViewPager2. Title taps set the pager page, and
 * pager scroll events are forwarded back to the indicator. Pages are built from lazyLoadData
 * through loadTabsFromConfig or from the exploreTabList observer. A children-mode event requests a
 * fresh tab list and config, and the event flag is cleared once a new list arrives.
 */
package com.mivenia.app.ui.explore

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.mivenia.app.App
import com.mivenia.app.adapter.Fragment2StateAdapter
import com.mivenia.app.databinding.FragmentExploreLibraryBinding
import com.mivenia.app.model.TabTitleBean
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.InitialViewModel
import com.mivenia.app.viewmodel.RankViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import obfuse.NPStringFog
import androidx.core.content.ContextCompat
import com.mivenia.app.R

/**
 *　@description:　影视库
 */
class ExploreLibraryFragment : BaseFragment<RankViewModel, FragmentExploreLibraryBinding>() {

    /**
     * Returns a fragment with no arguments; all of its state comes from the config or the view
     * model.
     */
    companion object {
        fun newInstance() = ExploreLibraryFragment()
    }

    /**
     * The InitialViewModel is scoped to this fragment and is separate from the RankViewModel given
     * to BaseFragment.
     */
    private val viewModelLazy by viewModels<InitialViewModel>()

    private lateinit var pagerAdapter: Fragment2StateAdapter


    /**
     * Last tab list read from the config; only loadTabsFromConfig assigns it, and
     * updateFragmentsAndTabs works on its parameter instead.
     */
    private var tabs = emptyList<TabTitleBean>()


    /**
     * Pages handed to the pager adapter; each updateFragmentsAndTabs call clears and refills the
     * list, and a non-empty list makes loadTabsFromConfig return early.
     */
    private var fragments = mutableListOf<Fragment>()

    private val initialViewModel: InitialViewModel
        get() = viewModelLazy

    override fun getRootLayout(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentExploreLibraryBinding.inflate(inflater, container, false)
        return mBinding.root
    }


    /**
     * When the config is already initialised, pages are built right away; otherwise only the
     * requests are sent, and pages appear once exploreTabList emits in createObserver.
     */
    override fun lazyLoadData() {
        if (!AppConfigModel.isAppConfigInitSuccess()) {
            requestConfigs()//请求服务
        } else {
            //更新
            loadTabsFromConfig()
        }
    }

    /**
     * Applied on every resume so the full-screen, no-navigation-bar settings return after another
     * screen changes them.
     */
    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).fitsSystemWindows(false).navigationBarEnable(false)
            .fullScreen(true).init()
    }


    private fun loadTabsFromConfig() {
        // Keeps a repeated lazy load from rebuilding pages that already exist.
        if (fragments.isNotEmpty()) return
        tabs = AppConfigModel.appConfig.index_top_nav
        updateFragmentsAndTabs(tabs)
    }

    private fun requestConfigs() {
        initialViewModel.requestAppConfig()
        initialViewModel.requestAdvertConfig()
    }

    /**
     * Rebuilds pages and titles from newTabList, skipping entry 0. Example: tabs [home, A, B, C]
     * give three pages A, B, C, so title index 0 shows A and maps to newTabList[1].
     */
    private fun updateFragmentsAndTabs(newTabList: List<TabTitleBean>) {
        fragments.clear()

        val tabs: MutableList<String> = arrayListOf()//标题数据

        for (i in newTabList.indices) {
            if (i == 0) continue//跳过首页

            val mNewTabList = newTabList[i]

            // A fragment already registered under this tag in the activity's fragment manager is
            // reused instead of being recreated.
            val fmTag = NPStringFog.decode("") + i

            val f = if (activity != null) {
                activity?.supportFragmentManager?.findFragmentByTag(fmTag)
            } else null

            // New pages get seven arguments: the tab id, four empty filter strings and the ints 1
            // and 21. MovieListFragment.initData reads them in the same order as typeIndex, sort,
            // class, area, year, page and pageSize.
            val f1 = f ?: MovieListFragment().apply {
                val arg = Bundle()
                arg.putString(NPStringFog.decode(""), mNewTabList.id.toString())
                arg.putString(NPStringFog.decode(""), "")
                arg.putString(NPStringFog.decode(""), "")
                arg.putString(NPStringFog.decode(""), "")
                arg.putString(NPStringFog.decode(""), "")
                arg.putInt(NPStringFog.decode(""), 1)
                arg.putInt(NPStringFog.decode(""), 21)
                arguments = arg
            }

            fragments.add(
                f1
            )

            tabs.add(mNewTabList.name)
        }

        pagerAdapter = Fragment2StateAdapter(
            activity, fragments
        )

        //顶部标题 start
        val commonNavigator = CommonNavigator(requireActivity())
        // Keeps the selected title at 65% of the bar width when the title bar scrolls.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // Reads the local title list captured by this closure, so the count always matches the
            // pages built in this call.
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val simplePagerTitleView: SimplePagerTitleView =
                    object : SimplePagerTitleView(context) {
                        // Both states keep 16sp; only the weight changes between normal and bold.
                        override fun onDeselected(index: Int, totalCount: Int) {
                            super.onDeselected(index, totalCount)
                            setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                            textSize = 16f
                        }

                        override fun onSelected(index: Int, totalCount: Int) {
                            super.onSelected(index, totalCount)
                            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                            textSize = 16f
                        }
                    }
                val size = UIUtil.dip2px(context, 10.0)
                simplePagerTitleView.setPadding(size, 0, size, 0)
                simplePagerTitleView.text = tabs[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.tab_text)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.tab_text_selected)
                // Only the pager page is set here; the indicator then follows through the page
                // change callback below.
                simplePagerTitleView.setOnClickListener {
                    switchToTab(
                        this@ExploreLibraryFragment, index, it
                    )
                }

                return simplePagerTitleView
            }


            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // Wrap-content mode makes the line as wide as the title text; it is 4dp high with
                // 3dp rounded ends.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.setColors(ContextCompat.getColor(context, R.color.tab_indicator))
                return indicator
            }
        }
        mBinding.magicIndicator.navigator = commonNavigator

        // Forwards every pager scroll, settle and selection event to the indicator so the
        // underline tracks swipes.
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                mBinding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                mBinding.magicIndicator.onPageScrolled(
                    position, positionOffset, positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mBinding.magicIndicator.onPageSelected(position)
            }
        })

        mBinding.viewPager.adapter = pagerAdapter
        mBinding.viewPager.currentItem = 0
        // Keeps up to two pages on each side of the current one alive.
        mBinding.viewPager.offscreenPageLimit = 2
        // Together with onPageSelected(0), this marks the first title as selected once the
        // navigator lays out.
        commonNavigator.isReselectWhenLayout = true
        commonNavigator.onPageSelected(0)
    }

    private fun switchToTab(
        home: com.mivenia.app.ui.explore.ExploreLibraryFragment, index: Int, it: View?,
    ) {
        home.mBinding.viewPager.currentItem = index
    }

    override fun createObserver() {
        super.createObserver()

        //监听force update app config
        App.eventViewModelInstance.isExploreChildrenMode().observe(this) {
            if (it) {
                // A true value triggers a tab-list request with the flag true and a new app config
                // request.
                initialViewModel.getTabList(true)
                initialViewModel.requestAppConfig()
            }
        }


        //获取配置 start
        initialViewModel.exploreTabList.observe(viewLifecycleOwner) {
            // Null emissions are ignored. A list rebuilds the pages, then the flag is set back to
            // false so the children-mode observer does not request again.
            it?.run {
                updateFragmentsAndTabs(it)
                App.eventViewModelInstance.isExploreChildrenMode().value = false
            }
        }
        //获取配置 end
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
