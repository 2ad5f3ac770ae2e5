/*
 * Shows watch history in a ViewPager2 with swiping turned off and tabs labelled by
 * TabLayoutMediator. It relays RxBus events to the screen: opening a login sheet, and hiding or
 * showing the header's right text, which toggles edit mode in the selected tab's fragment. Events
 * are registered in initData and unregistered in onDestroy. Both the back key and a tap on the
 * right text compare that text with a fixed value and then swap it. Back leaves the screen only
 * when the text matches.
 */
package com.mivenia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityHistoryBinding
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.viewmodel.HistoryViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import obfuse.NPStringFog

class HistoryActivity : BaseVMActivity<HistoryViewModel, ActivityHistoryBinding>() {

    //标志退出时是否需要全局刷新历史记录
    private var needRefresh = false

    private lateinit var adapter: HistoryFragmentAdapter

    /**
     * Becomes true once the login sheet is dismissed and is never reset, so every later onResume
     * also calls the videos fragment's onResume.
     */
    private var resumeOnReturn = false

    companion object {
        fun startActivity(context: Context?) {
            val intent = Intent(context, HistoryActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Both fragments are created with the activity, so these fields refer to the same instances
     * the adapter hands to the pager.
     */
    private var videosFragment:  HistoryNewFragment = HistoryNewFragment.newInstance()
    private var shortsFragment: ShortHistoryFragment = ShortHistoryFragment.newInstance()

    private fun showLoginDialog() {
        val bottomSheetFragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(NPStringFog.decode(""))
        // The dismiss listener calls onResume directly. The activity is not paused while the sheet
        // is shown, so this is what makes the videos fragment run its onResume after the sheet
        // closes.
        bottomSheetFragment.setOnDismissListener { _ ->
            // 登录弹窗关闭后重新执行 onResume
            resumeOnReturn = true
            onResume()
        }
        bottomSheetFragment.show(supportFragmentManager, NPStringFog.decode(""))
    }

    override fun getRootLayout(): View {
        mBinding = ActivityHistoryBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()

        mRootView.showTitle(resources.getString(R.string.str_player_record))
        // Set up fragments and adapter
        val fragments = listOf(videosFragment)
        adapter = HistoryFragmentAdapter(this, fragments)
        mBinding.viewPager.adapter = adapter
        mBinding.viewPager.isUserInputEnabled = false // disable swiping
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.videos)
                1 -> getString(R.string.shorts)
                else -> null
            }
        }.attach()

        registerRxBus()
    }

    override fun onBackPressed() {
        // The selected tab decides which fragment handles back. The right text then decides
        // whether to exit: on a match it is reset and the activity closes; otherwise it is changed
        // and the screen stays.
        if (mBinding.tabLayout.selectedTabPosition == 0){
            videosFragment.checkBackPress()
        } else {
            shortsFragment.setEditable(
                mRootView.rightTextView?.text != null && mRootView.rightTextView?.text  == NPStringFog.decode("")
            )
        }
        mRootView.rightTextView.apply {
            if (this?.text != null && this.text  == NPStringFog.decode("")){
                this?.text  = NPStringFog.decode("")
                super.onBackPressed()
            } else {
                this?.text  = NPStringFog.decode("")
            }
        }
    }
    override fun onDestroy() {
        if (needRefresh){
            // This is posted before the bus listeners are removed and before super.onDestroy runs.
            App.eventViewModelInstance.refreshHistoryData.postValue(true)
        }
        unregisterRxBus()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (resumeOnReturn){
            videosFragment.onResume()
        }
    }

    /**
     * createFragment returns the list's existing instances rather than new ones, and the item
     * count follows the list size.
     */
    class HistoryFragmentAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]
    }

    private fun registerRxBus() {
        RxBus.getInstance().register(RxEvent.MainEvent.OPEN_LOGIN, this)
        RxBus.getInstance().register(RxEvent.MainEvent.HIDE_HISTORY_RIGHT_TXT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.SHOW_HISTORY_RIGHT_TXT, this)
    }

    private fun unregisterRxBus() {
        RxBus.getInstance().unregister(RxEvent.MainEvent.OPEN_LOGIN, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.HIDE_HISTORY_RIGHT_TXT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.SHOW_HISTORY_RIGHT_TXT, this)
    }

    /**
     * Receives the event types registered in registerRxBus; any other type falls through the when
     * with no effect.
     */
    fun onRxEvent(rxEvent: RxEvent, args: EventInfo?) {
        when (rxEvent.type) {
            RxEvent.MainEvent.OPEN_LOGIN -> showLoginDialog()

            RxEvent.MainEvent.HIDE_HISTORY_RIGHT_TXT -> mRootView.hideRightTxt()

            RxEvent.MainEvent.SHOW_HISTORY_RIGHT_TXT -> {
                // Each tap passes the fragment whether the current text matched, then swaps the
                // text, so repeated taps alternate the editable state.
                mRootView.showRightTxt(NPStringFog.decode("")) {
                        if (mBinding.tabLayout.selectedTabPosition == 0){
                            videosFragment.setEditable(
                                mRootView.rightTextView?.text != null && mRootView.rightTextView?.text  == NPStringFog.decode("")
                            )
                        } else {
                            shortsFragment.setEditable(
                                mRootView.rightTextView?.text != null && mRootView.rightTextView?.text  == NPStringFog.decode("")
                            )
                        }
                        mRootView.rightTextView.apply {
                            if (this?.text != null && this.text  == NPStringFog.decode("")){
                                this?.text  = NPStringFog.decode("")
                            } else {
                                this?.text  = NPStringFog.decode("")
                            }
                        }
                }
            }
        }
    }

    override fun setListener() {
        super.setListener()
    }

}
