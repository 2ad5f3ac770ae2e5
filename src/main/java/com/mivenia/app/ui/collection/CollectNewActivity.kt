/*
 * Shows three swipeable tabs of fragments that are built once, under a title bar whose right-hand
 * text works as an edit toggle. When a page is selected, the pager posts a bus event, and this
 * activity is registered for that event, so the right text is hidden or shown in onRxEvent rather
 * than in the page callback. The back button and the right-text click run the same toggle. Each
 * compares the current right text with a decoded label, passes the result to the video or short
 * fragment through setEditable, then changes the text. Bus registration starts in initData and
 * ends in onDestroy.
 */
package com.mivenia.app.ui.collection

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityCollectNewBinding
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.viewmodel.CollectViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent

import obfuse.NPStringFog

/**
 * 新的收藏页面
 */
class CollectNewActivity : BaseVMActivity<CollectViewModel, ActivityCollectNewBinding>() {

    private lateinit var viewPager: ViewPager2

    private lateinit var adapter: CollectionFragmentAdapter

    private val tabTitles = listOf(NPStringFog.decode(""), NPStringFog.decode(""), "")

    /**
     * The fragments are created once as fields, so the adapter shows these same instances and the
     * edit toggle can call setEditable on them directly.
     */
    private var videoFragment: CollectionVideoFragment = CollectionVideoFragment.newInstance()

    private var shortFragment: CollectionShortFragment = CollectionShortFragment.newInstance()

    private var socialFragment: SocialSaveFragment = SocialSaveFragment.newInstance()

    companion object {
        // Launches this screen with an intent that carries no extras.
        fun startActivity(context: Context?) {
            val intent = Intent(context, CollectNewActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Handles OPEN_LOGIN. One decoded tag both names the sheet and is used as its fragment tag,
     * and dismissing the sheet calls onResume on this activity.
     */
    private fun showLoginSheet() {
        val tag = NPStringFog.decode("")
        val loginSignupSheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        loginSignupSheet.setOnDismissListener { onResume() }
        loginSignupSheet.show(supportFragmentManager, tag)
    }

    private fun sendHideRightTextEvent() {
        RxBus.getInstance().send(RxEvent.MainEvent.HIDE_HISTORY_RIGHT_TXT, null)
    }

    private fun sendShowRightTextEvent() {
        RxBus.getInstance().send(RxEvent.MainEvent.SHOW_HISTORY_RIGHT_TXT, null)
    }

    /**
     * Each type registered here needs a matching call in unregisterRxEvents and a branch in
     * onRxEvent.
     */
    private fun registerRxEvents() {
        RxBus.getInstance().register(RxEvent.MainEvent.OPEN_LOGIN, this)
        RxBus.getInstance().register(RxEvent.MainEvent.HIDE_HISTORY_RIGHT_TXT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.SHOW_HISTORY_RIGHT_TXT, this)
    }

    private fun unregisterRxEvents() {
        RxBus.getInstance().unregister(RxEvent.MainEvent.OPEN_LOGIN, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.HIDE_HISTORY_RIGHT_TXT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.SHOW_HISTORY_RIGHT_TXT, this)
    }

    /**
     * Inflates the binding and caches the pager. initData reads mBinding, so this has to run
     * first.
     */
    override fun getRootLayout(): View {
        mBinding = ActivityCollectNewBinding.inflate(layoutInflater)
        viewPager = mBinding.viewPager
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(resources.getString(R.string.str_mine_collect))
        mRootView.showBackImg { finish() }

        val fragments = listOf(videoFragment, shortFragment, socialFragment)
        // The list order fixes the tab positions as 0 video, 1 short and 2 social. The titles, the
        // position-2 check and the toggles all depend on this order.
        adapter = CollectionFragmentAdapter(this, fragments)
        mBinding.viewPager.adapter = adapter

        // Positions are 0 to 2 because the adapter holds three fragments, so the null branch is
        // not reached.
        val mediator = TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.videos)
                1 -> getString(R.string.shorts)
                2 -> getString(R.string.posts)
                else -> null
            }
        }
        mediator.attach()

        // 添加页面滚动监听
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Selecting page 2 hides the right text, and selecting page 0 or 1 shows it again.
            // This goes through the bus and back into onRxEvent.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 当切换到动态页面（位置2）时发送事件
                if (position == 2) {
                    sendHideRightTextEvent()
                } else {
                    sendShowRightTextEvent()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })

        // 注册 RxEvent 监听
        registerRxEvents()
    }

    /**
     * Back press toggles the right text before it leaves the screen. For example, on tab 1 with
     * other text shown, shortFragment gets setEditable(false), the text becomes the label and the
     * screen stays open. The next press finds the label, calls setEditable(true), resets the text
     * and closes.
     */
    override fun onBackPressed() {
        val label = NPStringFog.decode("")
        // Every tab other than 0, including tab 2, goes to shortFragment.
        if (mBinding.tabLayout.selectedTabPosition == 0) {
            videoFragment?.setEditable(mRootView.rightTextView?.text != null && mRootView.rightTextView?.text == label)
        } else {
            shortFragment?.setEditable(mRootView.rightTextView?.text != null && mRootView.rightTextView?.text == label)
        }
        val isDone = (mRootView.rightTextView?.text != null && mRootView.rightTextView?.text == label)
        val rightTextView = mRootView.rightTextView
        if (isDone) {
            rightTextView?.text = NPStringFog.decode("")
            super.onBackPressed()
        } else {
            rightTextView?.text = label
        }
    }

    /**
     * Unregisters before super so the bus stops targeting this activity before teardown.
     */
    override fun onDestroy() {
        unregisterRxEvents()
        super.onDestroy()
    }

    /**
     * Receives the three event types registered in registerRxEvents.
     */
    fun onRxEvent(event: RxEvent, info: EventInfo?) {
        when (event.type) {
            RxEvent.MainEvent.OPEN_LOGIN -> {
                showLoginSheet()
            }
            RxEvent.MainEvent.HIDE_HISTORY_RIGHT_TXT -> {
                // 动态 tab 选中时隐藏 right text
                mRootView.hideRightTxt()
            }
            // The click handler runs the same compare, setEditable and text change as
            // onBackPressed, but it never closes the activity. Each click only swaps the text.
            RxEvent.MainEvent.SHOW_HISTORY_RIGHT_TXT -> {
                // 其他 tab 选中时显示 right text
                mRootView.showRightTxt(NPStringFog.decode("")) { v ->
                    val label = NPStringFog.decode("")
                    if (mBinding.tabLayout.selectedTabPosition == 0) {
                        videoFragment?.setEditable(mRootView.rightTextView?.text != null && mRootView.rightTextView?.text == label)
                    } else {
                        shortFragment?.setEditable(mRootView.rightTextView?.text != null && mRootView.rightTextView?.text == label)
                    }
                    val isDone = (mRootView.rightTextView?.text != null && mRootView.rightTextView?.text == label)
                    val rightTextView = mRootView.rightTextView
                    if (isDone) {
                        rightTextView?.text = NPStringFog.decode("")
                    } else {
                        rightTextView?.text = label
                    }
                }
            }
        }
    }

    class CollectionFragmentAdapter(
        fragmentActivity: FragmentActivity,
        private val fragments: List<Fragment>
    ) : FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int = fragments.size

        /**
         * Returns the stored instance instead of building a new fragment, so position maps
         * directly to the list index.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
    }
}
