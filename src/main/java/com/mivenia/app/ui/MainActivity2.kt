/*
 * Hosts the main screen: a bottom bar of tab buttons, where each tab creates its page fragment on
 * first use and afterwards only hides or shows it in one container. Other screens drive it through
 * LiveData on App.eventViewModelInstance (switch tab, announcement, hide bottom bar, share,
 * short-video comment) and through RxBus events, which it registers for in initData and
 * unregisters in onDestroy. It also coordinates casting: cast events push CastManager's URL to the
 * Lelink SDK, update CastManager flags, show or hide the floating control window and send start or
 * stop events on to the player page.
 */
package com.mivenia.app.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mivenia.app.App
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ActivityMain2Binding
import com.mivenia.app.ui.chatroom.RoomListFragment
import com.mivenia.app.ui.explore.ExploreFragment
import com.mivenia.app.ui.home.Home2Fragment
import com.mivenia.app.ui.mine.MineFragment2
import com.mivenia.app.ui.player.floating.CastFloatingX
import com.mivenia.app.ui.player.floating.FloatingManager
import com.mivenia.app.ui.shortvideo.CommentDialog
import com.mivenia.app.ui.shortvideo.ShortVideoRecommendFragment
import com.mivenia.app.ui.social.SocialFragment
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.widget.ShareDialog
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent

/**
 * 主页：底部标签切换各个页面
 */
class MainActivity2 : BaseVMActivity<BaseViewModel, ActivityMain2Binding>() {

    companion object {
        private const val EXTRA_AWAITING_CONFIG = "awaitingConfig"

        /** 投屏事件：显示悬浮窗、连接成功、断开、请求播放 */
        private val CAST_EVENTS = intArrayOf(RxEvent.MainEvent.SHOW_CAST_FLOATING, RxEvent.MainEvent.CAST_CONNECT,
            RxEvent.MainEvent.CAST_DISCONNECT, RxEvent.MainEvent.CAST_PLAY)

        fun startActivity(context: Context, awaitingConfig: Boolean) {
            context.startActivity(Intent(context, MainActivity2::class.java).putExtra(EXTRA_AWAITING_CONFIG, awaitingConfig))
        }
    }

    /** 标签按钮与对应页面，下标即 changeMainFragmentData 的值 */
    private val tabs: List<Pair<TextView, () -> Fragment>> by lazy {
        // Lazy because mBinding is set only in getRootLayout. Each lambda builds a new fragment
        // and is called only when fragments has no entry for that index.
        listOf(
            mBinding.tabHome to { Home2Fragment.newInstance() },
            mBinding.tabExplore to { ExploreFragment.newInstance() },
            mBinding.tabShort to { NewShortVideoFragment.newInstance() },
            mBinding.tabSocial to { SocialFragment.newInstance() },
            mBinding.tabChat to { RoomListFragment() },
            mBinding.tabMine to { MineFragment2.newInstance() },
        )
    }

    /**
     * Fragments already added, keyed by tab index, so each page is created once and afterwards
     * only hidden or shown.
     */
    private val fragments = HashMap<Int, Fragment>()
    /**
     * Index of the shown tab. It is -1 before the first selectTab, which is also the signal to
     * adopt fragments the FragmentManager restored.
     */
    private var current = -1
    /**
     * Created on the first comment request and kept, so later requests reuse one dialog.
     */
    private var commentDialog: CommentDialog? = null

    override fun getRootLayout(): View {
        mBinding = ActivityMain2Binding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        listOf(mBinding.tabHome, mBinding.tabExplore, mBinding.tabShort, mBinding.tabSocial, mBinding.tabChat, mBinding.tabMine)
            .forEach { tab -> tab.visibility = if (tabs.any { it.first == tab }) View.VISIBLE else View.GONE }
        // The social tab also depends on the cached setting; a SWITCH_SOCIAL_SETTING event can
        // change it later.
        if (!CacheUtil.getSocialSetting()) mBinding.tabSocial.visibility = View.GONE
        tabs.forEachIndexed { index, (tab, _) -> tab.setOnClickListener { selectTab(index) } }
        // The first call runs with current == -1, so restored fragments are picked up before tab 0
        // is shown.
        selectTab(0)
        RxBus.getInstance().register(RxEvent.MainEvent.SWITCH_SOCIAL_SETTING, this)
        // The floating window is set up before the cast events are registered, so any cast event
        // handled here finds it ready.
        FloatingManager.initFloating(applicationContext)
        CastFloatingX.initAppLifecycle(application)
        FloatingManager.updatePosition()
        CAST_EVENTS.forEach { RxBus.getInstance().register(it, this) }
    }

    override fun createObserver() {
        super.createObserver()
        // Null or out-of-range values are ignored; with six tabs, 6 or -1 does nothing.
        App.eventViewModelInstance.changeMainFragmentData.observe(this) { index ->
            if (index != null && index in tabs.indices) selectTab(index)
        }
        App.eventViewModelInstance.showAnnounceDialog.observe(this) { show ->
            if (show == true) AnnouncementPopup(this, this).apply {
                // Setting false on dismiss stops LiveData from replaying true to a new observer,
                // for example after recreation, and lets a later true show the popup again.
                setOnDismissListener { App.eventViewModelInstance.showAnnounceDialog.value = false }
            }.showAtLocation(mBinding.root, Gravity.CENTER, 0, 0)
        }
        App.eventViewModelInstance.showHideTitleBar.observe(this) { hide ->
            mBinding.bottomBar.visibility = if (hide == true) View.GONE else View.VISIBLE
        }
        App.eventViewModelInstance.showShareDialog.observe(this) { show ->
            if (show != true) return@observe
            // Reset before showing, so the latest value, replayed to a new observer, can't open
            // the dialog again.
            App.eventViewModelInstance.showShareDialog.value = false
            ShareDialog().apply { isCancelable = true; setShareInfoData(CacheUtil.getShareInfo()) }.show(supportFragmentManager, "share")
        }
        App.eventViewModelInstance.showShortVideoComment.observe(this) { show ->
            if (show == true) showShortVideoComment()
        }
    }

    /**
     * Switches pages in one transaction: hide the shown page, then either create the target on its
     * first visit (tag "tab<index>") or show it, and mark only its button selected. For example,
     * the first move from 0 to 2 hides tab0 and adds a new fragment tagged tab2.
     */
    private fun selectTab(index: Int) {
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        fragments[current]?.let { transaction.hide(it) }
        // After recreation the FragmentManager already holds the tagged fragments; reusing them
        // avoids adding duplicates, and every one except the target is hidden.
        if (current == -1) tabs.indices.forEach { i ->
            supportFragmentManager.findFragmentByTag("tab$i")?.let { fragments[i] = it; if (i != index) transaction.hide(it) }
        }
        val fragment = fragments[index]
        if (fragment == null) {
            tabs[index].second().also {
                fragments[index] = it
                transaction.add(mBinding.mainContainer.id, it, "tab$index")
            }
        } else {
            transaction.show(fragment)
        }
        // commitNow applies the change synchronously, so the fragment list and tags are up to date
        // before current changes.
        transaction.commitNow()
        current = index
        tabs.forEachIndexed { i, (tab, _) -> tab.isSelected = i == index }
    }

    /** 评论当前播放的短视频 */
    private fun showShortVideoComment() {
        // Searches one level deep, through the child fragments of each top-level fragment. If no
        // recommend page, player or current video is found, nothing is shown.
        val vid = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ShortVideoRecommendFragment>().firstOrNull()?.playerView?.currentVideo?.vid ?: return
        // Constructed with the first video id and then reused; reset below points it at each new
        // vid.
        val dialog = commentDialog ?: CommentDialog(vid).also { commentDialog = it }
        // showNow attaches the dialog at once, so isAdded is already true on the next call and no
        // second copy is shown.
        if (!dialog.isAdded) dialog.showNow(supportFragmentManager, "shortVideoComment")
        dialog.reset(vid)
    }

    /** 设置页切换社交入口：0 关闭，1 打开 */
    fun onRxEvent(event: RxEvent, info: EventInfo?) {
        // Any index other than 1, or a null info, hides the tab.
        if (event.type == RxEvent.MainEvent.SWITCH_SOCIAL_SETTING) {
            mBinding.tabSocial.visibility = if (info?.index == 1) View.VISIBLE else View.GONE
        }
        when (event.type) {
            // 离开播放页时投屏仍在进行：显示悬浮控制窗
            RxEvent.MainEvent.SHOW_CAST_FLOATING -> if (CastManager.isPlaying()) FloatingManager.showDiscountFloating()
            // 选中设备：推送当前剧集地址，通知播放页进入投屏状态
            RxEvent.MainEvent.CAST_CONNECT -> {
                // The URL is pushed and CastManager is marked playing before the start events go
                // out.
                castCurrentUrl()
                RxBus.getInstance().send(RxEvent.MainEvent.START_CAST, null)
                RxBus.getInstance().send(RxEvent.MainEvent.CAST_ON_PLAY_STARTED, null)
                FloatingManager.showDiscountFloating()
            }
            // 换集时推送新地址
            RxEvent.MainEvent.CAST_PLAY -> if (CastManager.isPlaying()) castCurrentUrl()
            // 退出投屏：设备停止播放，收起悬浮窗，播放页恢复本地播放
            RxEvent.MainEvent.CAST_DISCONNECT -> {
                // The device stops first, then the flags are cleared, so isPlaying is already
                // false before STOP_CAST is sent, and a later CAST_PLAY pushes nothing.
                LelinkSourceSDK.getInstance().stop()
                CastManager.setPlaying(false)
                CastManager.setPaused(false)
                FloatingManager.hideDiscountFloating()
                RxBus.getInstance().send(RxEvent.MainEvent.STOP_CAST, null)
                RxBus.getInstance().send(RxEvent.MainEvent.CAST_ON_DISCONNECT, null)
            }
        }
    }

    /**
     * Plays CastManager's current URL on the device from its start position, then marks casting as
     * playing and not paused.
     */
    private fun castCurrentUrl() {
        LelinkSourceSDK.getInstance().play(CastManager.getCurrentUrl(), CastManager.getStartPosition())
        CastManager.setPlaying(true)
        CastManager.setPaused(false)
    }

    override fun onDestroy() {
        // Unregisters the same events initData registered, before the base class tears down.
        RxBus.getInstance().unregister(RxEvent.MainEvent.SWITCH_SOCIAL_SETTING, this)
        CAST_EVENTS.forEach { RxBus.getInstance().unregister(it, this) }
        super.onDestroy()
    }
}
