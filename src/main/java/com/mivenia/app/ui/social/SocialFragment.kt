/*
 * Shows social feed pages in a ViewPager2 under a tab strip, with both built from the social menu
 * list read from the cached app config when the fragment is constructed. setupViewPagerAndTabs
 * connects the pager adapter, the tab titles and the line indicator. It also forwards pager
 * callbacks to the indicator so the strip follows the pages. Swiping is turned off, so pages
 * change only through tab clicks or code, and currentTabIndex records the chosen tab. A
 * login-change event sets pendingFeedRefresh, which refreshPendingFeed consumes only while tab 0
 * is current: at once, on a tab switch, or when the fragment is shown again.
 */
package com.mivenia.app.ui.social

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mivenia.app.App
import com.mivenia.app.databinding.FragmentSocialBinding
import com.mivenia.app.model.SocialMenu
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.SocialViewModel
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.LogUtil
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import obfuse.NPStringFog
import unnamed.SocialFeedCloneFragment
import androidx.core.content.ContextCompat
import com.mivenia.app.R

class SocialFragment : BaseFragment<SocialViewModel, FragmentSocialBinding>() {
    /**
     * Filled once in init; its size sets both the pager item count and the tab count, so pages and
     * titles stay aligned by index.
     */
    private var socialMenus: MutableList<SocialMenu> = mutableListOf()
    private lateinit var navigator: CommonNavigator
    private lateinit var pagerAdapter: Fragment2StateAdapter
    /**
     * Starts at 2 to match the pager item and tab that setupViewPagerAndTabs selects at startup.
     */
    private var currentTabIndex: Int = 2
    private lateinit var viewPager: ViewPager2
    /**
     * Set by the login observer and cleared by refreshPendingFeed, so a refresh requested while
     * another tab is showing waits until tab 0 is current.
     */
    private var pendingFeedRefresh: Boolean = false

    /**
     * Runs at construction, before any view exists; with no cached config or a null social_menu
     * the list stays empty, giving zero pages and zero tabs.
     */
    init {
        val info = CacheUtil.getAppConfigCache()
        socialMenus.clear()
        if (info != null) {
            socialMenus = info.data.social_menu?.toMutableList() ?: mutableListOf()
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSocialBinding.inflate(inflater, container, false)
        viewPager = mBinding.viewPager
        // The factor multiplies the existing slop, so a slop of 8 px becomes 24 px and a drag must
        // travel farther before the pager reacts.
        scaleViewPagerTouchSlop(viewPager, 3)
        return mBinding.root
    }

    override fun initData() {
        setupViewPagerAndTabs()
    }

    override fun setListener() {
        mBinding.postStatus.setOnClickListener {
            Toast.makeText(context, NPStringFog.decode(""), Toast.LENGTH_SHORT).show()
        }
        super.setListener()
    }

    override fun lazyLoadData() {
    }

    /**
     * Finds the page by the tag ViewPager2's FragmentStateAdapter gives its pages, "f" plus the
     * index (for example "f0"); if that page has not been created the safe cast yields null,
     * nothing reloads, but the flag is still cleared.
     */
    private fun refreshPendingFeed() {
        mBinding.viewPager.currentItem
        if (currentTabIndex == 0 && pendingFeedRefresh) {
            (childFragmentManager.findFragmentByTag("f$currentTabIndex") as? SocialFeedCloneFragment)?.also {
                it.updateTabId(currentTabIndex)
                it.loadDataLoginChange()
            }
            pendingFeedRefresh = false
            LogUtil.d(NPStringFog.decode(""), "")
        }
    }

    /**
     * Inner so it reads the fragment's current socialMenus; each page is built from its position
     * and the menu entry at that position.
     */
    private inner class Fragment2StateAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = socialMenus.size
        override fun createFragment(position: Int): Fragment =
            SocialFeedCloneFragment.newInstance(position, socialMenus[position])
    }

    private fun setupViewPagerAndTabs() {
        pagerAdapter = Fragment2StateAdapter(this)
        navigator = CommonNavigator(requireActivity())
        navigator.scrollPivotX = 0.65f
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return socialMenus.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = object : SimplePagerTitleView(context) {
                    // The selected title grows to 24 and turns bold, while a deselected one
                    // returns to 18 and normal weight, matching the initial size set below.
                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                        textSize = 24f
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                        textSize = 18f
                    }
                }
                simplePagerTitleView.setPadding(
                    UIUtil.dip2px(context, 10.0),
                    0,
                    UIUtil.dip2px(context, 10.0),
                    0
                )
                simplePagerTitleView.text = socialMenus[index].text
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.tab_text)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.tab_text_selected)
                simplePagerTitleView.setOnClickListener {
                    // A click on the selected tab reloads that page's list instead of switching.
                    // Any other click updates currentTabIndex before changing the page, so
                    // refreshPendingFeed sees the new index; clicking tab 0 while a refresh is
                    // pending reloads it immediately.
                    if (currentTabIndex == index) {
                        // 点击的是当前已选中的tab
                        val clone =
                            (childFragmentManager.findFragmentByTag("f$index") as? SocialFeedCloneFragment)
                        clone?.refreshRecyclerView()
                        clone?.updateTabId(currentTabIndex)
                    } else {
                        currentTabIndex = index
                        mBinding.viewPager.currentItem = index
                        refreshPendingFeed()
                    }
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 25.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.setColors(ContextCompat.getColor(context, R.color.tab_indicator))
                return indicator
            }
        }
        val magicIndicator = mBinding.magicIndicator
        magicIndicator.navigator = navigator
        // Passes every pager callback to the indicator so the line and the title styles track the
        // page, including changes made in code.
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mBinding.magicIndicator.onPageSelected(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                mBinding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                mBinding.magicIndicator.onPageScrollStateChanged(state)
            }

        })
        mBinding.viewPager.adapter = pagerAdapter
        // Disables swiping, so page changes come only from tab clicks and from code.
        mBinding.viewPager.isUserInputEnabled = false
        mBinding.viewPager.currentItem = 2
        // Keeps every page alive offscreen; the fallback of 1 avoids passing 0, which ViewPager2
        // rejects.
        mBinding.viewPager.offscreenPageLimit = if (socialMenus.isNotEmpty()) socialMenus.size else 1
        // Reapplies the selection after layout and marks tab 2 so the strip matches the initial
        // pager item.
        navigator.reselectWhenLayout = true
        navigator.onPageSelected(2)
    }

    override fun createObserver() {
        super.createObserver()
        // Marks the refresh as pending, then tries it at once; if another tab is current it runs
        // later, when tab 0 is selected or the fragment is shown.
        App.eventViewModelInstance.refreshHistoryLogin.observe(viewLifecycleOwner) {
            pendingFeedRefresh = true
            refreshPendingFeed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * On hide, sends the hide event with no payload. On show, it first runs any pending feed
     * refresh, then sends the show event with an empty EventInfo.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            RxBus.getInstance().send(RxEvent.MainEvent.SWITCH_SOCIAL_HIDE_EVENT, null)
        } else {
            refreshPendingFeed()
            RxBus.getInstance().send(RxEvent.MainEvent.SWITCH_SOCIAL_SHOW_EVENT, EventInfo())
        }
    }

    companion object {
        fun newInstance(): SocialFragment {
            return SocialFragment()
        }
    }

    /**
     * 通过反射放大 ViewPager2 内部 RecyclerView 的触摸阈值
     */
    private fun scaleViewPagerTouchSlop(viewPager: ViewPager2, factor: Int) {
        // Reads the pager's internal RecyclerView and its touch-slop field by reflection, then
        // writes back the scaled value. Any failure, such as a missing field or a failed cast, is
        // only printed, and the default slop stays in place.
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField(NPStringFog.decode(""))
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(viewPager) as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField(NPStringFog.decode(""))
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            touchSlopField[recyclerView] = touchSlop * factor
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
