/*
 * Builds an explore screen whose four pages sit in a ViewPager2 driven by a PagerSlidingTabStrip,
 * created only once app configuration is available. getRootLayout must run first, since it assigns
 * the lateinit pager and tab strip that populatePages fills. lazyLoadData either builds the tabs
 * at once, when AppConfigModel reports the config ready, or asks InitialViewModel for app and
 * advert config. The appConfigData observer then builds the tabs. setupTabs runs at most one
 * build, because a filled pageFragments list stops it.
 */
package com.mivenia.app.ui.explore

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2

import com.mivenia.app.adapter.Fragment2StateAdapter
import com.mivenia.app.common.reduceDragSensitivity
import com.mivenia.app.databinding.FragmentExploreBinding
import com.mivenia.app.ui.home.MoiveListFragment
import com.mivenia.app.utils.getColor
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.InitialViewModel
import com.mivenia.app.viewmodel.RankViewModel
import com.mivenia.app.widget.PagerSlidingTabStrip
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment

import obfuse.NPStringFog
import androidx.core.content.ContextCompat
import com.mivenia.app.R

class ExploreFragment : BaseFragment<RankViewModel, FragmentExploreBinding>() {

    companion object {
        fun newInstance(): ExploreFragment {
            return ExploreFragment()
        }
    }

    /**
     * Position matters: populatePages picks each page by the index of its title, so reordering
     * titles changes which title labels which page.
     */
    private val tabTitles = listOf(
        NPStringFog.decode(""),
        "",
        NPStringFog.decode(""),
        ""
    )
    private var pagerAdapter: Fragment2StateAdapter? = null
    /**
     * Shared with the second-click listener, which indexes it by the pager's currentItem, so it
     * must stay aligned with the adapter's pages.
     */
    private val pageFragments = mutableListOf<Fragment>()
    lateinit var tabStrip: PagerSlidingTabStrip
    lateinit var newsPager: ViewPager2
    private val initialViewModel: InitialViewModel by viewModels()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupTabs() {
        // Config can be emitted more than once; without this check each emission would rebuild the
        // adapter and replace live pages.
        if (pageFragments.isNotEmpty()) {
            return
        }
        populatePages(tabTitles)
    }

    private fun populatePages(newTabList: List<String>) {
        pageFragments.clear()
        val validTabTitles = mutableListOf<String>()
        for (index in newTabList.indices) {
            // The tag is the prefix plus the position, so with prefix P, page 2 is looked up as
            // "P2".
            val tag = NPStringFog.decode("") + index
            // Reuse a page the fragment manager already holds under this tag
            val fragmentByTag = activity?.supportFragmentManager?.findFragmentByTag(tag)
            // Index 0, and any index past 3, falls to the library page.
            val pageFragment = fragmentByTag ?: when (index) {
                1 -> ScheduleFragment.newInstance()
                2 -> ZhuiJuMovieFragment.newInstance()
                3 -> RankingParentFragment.newInstance()
                else -> ExploreLibraryFragment.newInstance()
            }
            pageFragments.add(pageFragment)
            validTabTitles.add(newTabList[index])
        }
        pagerAdapter = Fragment2StateAdapter(activity, pageFragments)
        newsPager.adapter = pagerAdapter
        // With four titles this keeps all four pages alive, so switching tabs never recreates
        // them.
        newsPager.offscreenPageLimit = validTabTitles.size
        tabStrip.setTitles(validTabTitles)
        try {
            // Runs after the adapter and titles are set; a failure is only printed, leaving the
            // pager in place without a linked strip.
            tabStrip.setViewPager(newsPager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestConfigs() {
        // Both requests only start work; tabs appear when appConfigData emits.
        initialViewModel.requestAppConfig()
        initialViewModel.requestAdvertConfig()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the full-screen bar styling returns after other screens
        // change it.
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .navigationBarEnable(false)
            .fullScreen(true)
            .statusBarColor(R.color.bg_color)
            .init()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentExploreBinding.inflate(inflater, container, false)
        newsPager = mBinding.viewPager
        newsPager.reduceDragSensitivity()
        tabStrip = mBinding.tabs
        tabStrip.setTextColor(ContextCompat.getColor(requireContext(), R.color.tab_text))
        tabStrip.setSelectedTextColor(ContextCompat.getColor(requireContext(), R.color.tab_text_selected))
        // Called when the already-selected tab is tapped again.
        tabStrip.setSecondClickListener(View.OnClickListener {
            val currentItem = newsPager.currentItem
            when {
                // Page 0 does nothing; other pages scroll to top only if they are a
                // MoiveListFragment.
                currentItem == 0 -> null
                pageFragments[currentItem] is MoiveListFragment -> {
                    (pageFragments[currentItem] as MoiveListFragment).scrollToTop()
                    null
                }
                else -> Unit
            }
        })
        // Swiping is off, so pages change only through the tab strip.
        mBinding.viewPager.isUserInputEnabled = false
        return mBinding.root
    }

    override fun createObserver() {
        super.createObserver()
        initialViewModel.appConfigData.observe(this) { setupTabs() }
    }

    override fun lazyLoadData() {
        // Both branches end in setupTabs, here directly or later through the observer.
        if (!AppConfigModel.isAppConfigInitSuccess()) {
            requestConfigs()
        } else {
            setupTabs()
        }
    }
}
