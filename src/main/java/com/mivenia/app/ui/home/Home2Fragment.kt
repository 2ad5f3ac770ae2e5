/*
 * Builds the home screen as a tab strip over a swipeable pager. The first page is always a
 * recommendation fragment, and every later page is a list fragment keyed by its tab's id. Tabs are
 * built once from the cached app config, and rebuilt whenever the initial view model publishes a
 * new tab list, as it does after children mode is switched on. Recommendation data comes from
 * cache on lazy load or from the view model. Each non-null result is stored in AppConfigModel
 * before another attempt to build the tabs.
 */
package com.mivenia.app.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.mivenia.app.App
import com.mivenia.app.adapter.Fragment2StateAdapter
import com.mivenia.app.common.reduceDragSensitivity
import com.mivenia.app.databinding.FragmentHome2Binding
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.TabTitleBean
import com.mivenia.app.ui.chasingDrama.ChaseDramaActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.getColor
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.HomeViewModel
import com.mivenia.app.viewmodel.InitialViewModel
import com.mivenia.app.widget.PagerSlidingTabStrip
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.showToast
import java.util.concurrent.ThreadLocalRandom
import obfuse.NPStringFog
import androidx.core.content.ContextCompat
import com.mivenia.app.R

class Home2Fragment : BaseFragment<HomeViewModel, FragmentHome2Binding>() {
    companion object {
        fun newInstance() = Home2Fragment()
    }

    /**
     * Assigned in getRootLayout. setupTabs, setCurrentTabByIndex and the second-click listener use
     * both views, so they must not run before the root layout is built.
     */
    lateinit var newsPager: ViewPager2
    lateinit var tabStrip: PagerSlidingTabStrip
    private lateinit var tabAdapter: Fragment2StateAdapter

    /**
     * Holds the index_top_nav list from the cached app config, and is set only when
     * loadTabsFromConfig builds the pages.
     */
    private var tabTitles: List<TabTitleBean> = mutableListOf()
    private val initialViewModelLazy: InitialViewModel by viewModels()
    private val initialViewModel: InitialViewModel
        get() = initialViewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    private fun onVisibilityChanged(isVisible: Boolean) {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes true when the fragment becomes shown and false when it is hidden.
        onVisibilityChanged(!hidden)
    }

    override fun getRootLayout(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentHome2Binding.inflate(inflater, container, false)
        // onResume makes the window full-screen and not fitted to system windows, so the header is
        // pushed down by the status bar height here to stay below it.
        val statusBarHeightInPixels = getStatusBarHeightInPixels(requireContext())
        val mmmmtopParams = mBinding.mmmmtop.layoutParams as RelativeLayout.LayoutParams
        mmmmtopParams.setMargins(0, statusBarHeightInPixels, 0, 0)

        newsPager = mBinding.viewPager
        newsPager.reduceDragSensitivity()
        tabStrip = mBinding.tabs
        tabStrip.setTextColor(ContextCompat.getColor(requireContext(), R.color.tab_text))
        tabStrip.setSelectedTextColor(ContextCompat.getColor(requireContext(), R.color.tab_text_selected))
        // Tapping the selected tab again scrolls the current list page back to the top
        tabStrip.setSecondClickListener { tab ->
            val currentPosition = newsPager.currentItem
            // Positions match pageFragments indexes, because setupTabs adds one fragment per tab
            // in order. Position 0 holds the recommendation page, which is never scrolled here.
            if (currentPosition != 0) {
                val currentFragment = pageFragments[currentPosition]
                if (currentFragment is MoiveListFragment) {
                    currentFragment.scrollToTop()
                }
            }
        }

        val searchHotKey = CacheUtil.getSearchHotKey()
        if (searchHotKey.isNotEmpty()) {
            // The hint is set in a posted runnable. With three cached keywords, nextInt(3) picks
            // index 0, 1 or 2, so each new view may show a different hint.
            mBinding.searchEt.post {
                val lists = searchHotKey
                val rnd = ThreadLocalRandom.current().nextInt(lists.size)
                val randentity = lists[rnd]
                mBinding.searchEt.setHint(randentity.word)
            }
        }

        mBinding.searchEt.setOnClickListener {
            val intent2 = Intent()
            intent2.setClass(mActivity, SearchActivity::class.java)
            startActivity(intent2)
        }

        return mBinding.root
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeightInPixels(context: Context): Int {
        // rootWindowInsets is null until the decor view is attached, and the cast gives null for a
        // non-Activity context. Either case falls back to a dimension resource looked up by name.
        // getIdentifier returns 0 when nothing matches, so the result is then 0.
        val activity = context as? Activity
        val rootInsets = activity?.window?.decorView?.rootWindowInsets
        if (rootInsets != null) {
            return rootInsets.systemWindowInsetTop
        }

        val resources: Resources = context.getResources()
        val resourceId: Int = resources.getIdentifier(NPStringFog.decode(""), NPStringFog.decode(""), "")
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId)
        }
        return 0
    }

    override fun initData() {
        loadTabsFromConfig()
    }

    override fun createObserver() {
        // An index published by the view model selects the pager page directly.
        mViewModel.currentTabIndex.observe(this) { setCurrentTabByIndex(it) }

        // When children mode turns on, the tab list and app config are fetched again. The tabList
        // observer below sets the flag back to false after rebuilding the tabs.
        App.eventViewModelInstance.isChildrenMode.observe(this) { isChildrenModeValue ->
            if (isChildrenModeValue) {
                initialViewModel.getTabList()
                initialViewModel.requestAppConfig()
            }
        }

        // Every app config delivery triggers a new recommendation request.
        initialViewModel.appConfigData.observe(this) {
            mViewModel.requestRecommend(false)
        }
        // Null results are ignored. loadTabsFromConfig builds pages here only if none exist yet.
        mViewModel.mRecommendData.observe(this) {
            if (it != null) {
                AppConfigModel.recommendData = it
                loadTabsFromConfig()
            }
        }
        App.eventViewModelInstance.refreshHistoryData.observe(this) {
            if (it) {
                mViewModel.requestRecommend(false, refreshHistoryData = true)
                // The flag is reset right after handling, so each true value causes one refresh
                // request.
                App.eventViewModelInstance.refreshHistoryData.value = false
            }
        }

        // Unlike the other observers, this one is tied to the view lifecycle. It rebuilds the
        // pages even when some already exist.
        initialViewModel.tabList.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            setupTabs(it)
            App.eventViewModelInstance.isChildrenMode.value = false
        }


    }

    override fun lazyLoadData() {
        loadRecommend()
    }

    private fun loadRecommend() {
        val cache = CacheUtil.getHomeRecommdCache()
        val cachedRecommend = cache?.data
        // A null cache or an empty data list both lead to a network request, which shows the error
        // message as a toast on failure.
        if (cachedRecommend.isNullOrEmpty()) {
            mViewModel.requestRecommend(true, { showToast(it.errorMsg) })
        } else {
            AppConfigModel.recommendData = cachedRecommend
        }
    }

    private fun loadTabsFromConfig() {
        val tabData = CacheUtil.getAppConfigCache()
        // Through this path pages are built at most once. Later tab changes only arrive through
        // the tabList observer.
        if (pageFragments.isNotEmpty()) {
            return
        }
        if (tabData != null) {
            tabTitles = tabData.data.index_top_nav
            setupTabs(tabTitles)
        }
    }

    private val pageFragments = mutableListOf<Fragment>()

    private fun setupTabs(newTabList: List<TabTitleBean>) {
        // Fragments already registered in the activity's fragment manager under the index-based
        // tag are reused instead of being created again.
        pageFragments.clear()
        val pageTitles = mutableListOf<String>()
        for ((index, tab) in newTabList.withIndex()) {
            val tag = NPStringFog.decode("") + index
            val existingFragment = activity?.supportFragmentManager?.findFragmentByTag(tag)
            // Each list page gets the tab id as a string, plus fixed int arguments of 1 and 21.
            val fragment = existingFragment ?: when (index) {
                0 -> Recommend2Fragment.newInstance()
                else -> MoiveListFragment().apply {
                    arguments = Bundle().apply {
                        putString(NPStringFog.decode(""), tab.id.toString())
                        putString(NPStringFog.decode(""), "")
                        putString(NPStringFog.decode(""), "")
                        putString(NPStringFog.decode(""), "")
                        putString(NPStringFog.decode(""), "")
                        putInt(NPStringFog.decode(""), 1)
                        putInt(NPStringFog.decode(""), 21)
                    }
                }
            }
            pageFragments.add(fragment)
            pageTitles.add(tab.name)
        }

        // The adapter receives the same pageFragments list. An offscreen limit of 2 keeps up to
        // two pages on each side of the current one alive.
        tabAdapter = Fragment2StateAdapter(activity, pageFragments)
        newsPager.adapter = tabAdapter
        newsPager.offscreenPageLimit = 2
        tabStrip.setTitles(pageTitles)

        // Any exception from binding the strip to the pager is only printed. The titles and
        // adapter set above stay in place.
        try {
            tabStrip.setViewPager(newsPager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setCurrentTabByIndex(index: Int) {
        newsPager.currentItem = index
    }

    override fun setListener() {
        super.setListener()
        // getActivity() is null once the fragment is detached, and then the click does nothing.
        mBinding.zhuinima.setOnDebouncedClickListener {
            getActivity()?.startActivity(
                Intent(
                    requireContext(), ChaseDramaActivity::class.java
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Full-screen immersive mode is applied again on every resume, not only when the view is
        // created.
        ImmersionBar.with(this).fitsSystemWindows(false).navigationBarEnable(false).fullScreen(true)
            .init()
    }
}
