package com.mivenia.app.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mivenia.app.App
import com.mivenia.app.databinding.ActivityMain2Binding
import com.mivenia.app.ui.chatroom.RoomListFragment
import com.mivenia.app.ui.explore.ExploreFragment
import com.mivenia.app.ui.home.Home2Fragment
import com.mivenia.app.ui.mine.MineFragment2
import com.mivenia.app.ui.shortvideo.CommentDialog
import com.mivenia.app.ui.shortvideo.ShortVideoRecommendFragment
import com.mivenia.app.ui.social.SocialFragment
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.widget.ShareDialog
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

        fun startActivity(context: Context, awaitingConfig: Boolean) {
            context.startActivity(Intent(context, MainActivity2::class.java).putExtra(EXTRA_AWAITING_CONFIG, awaitingConfig))
        }
    }

    /** 标签按钮与对应页面，下标即 changeMainFragmentData 的值 */
    private val tabs: List<Pair<TextView, () -> Fragment>> by lazy {
        listOf(
            mBinding.tabHome to { Home2Fragment.newInstance() },
            mBinding.tabExplore to { ExploreFragment.newInstance() },
            mBinding.tabShort to { NewShortVideoFragment.newInstance() },
            mBinding.tabSocial to { SocialFragment.newInstance() },
            mBinding.tabChat to { RoomListFragment() },
            mBinding.tabMine to { MineFragment2.newInstance() },
        )
    }

    private val fragments = HashMap<Int, Fragment>()
    private var current = -1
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
        if (!CacheUtil.getSocialSetting()) mBinding.tabSocial.visibility = View.GONE
        tabs.forEachIndexed { index, (tab, _) -> tab.setOnClickListener { selectTab(index) } }
        selectTab(0)
        RxBus.getInstance().register(RxEvent.MainEvent.SWITCH_SOCIAL_SETTING, this)
    }

    override fun createObserver() {
        super.createObserver()
        App.eventViewModelInstance.changeMainFragmentData.observe(this) { index ->
            if (index != null && index in tabs.indices) selectTab(index)
        }
        App.eventViewModelInstance.showAnnounceDialog.observe(this) { show ->
            if (show == true) AnnouncementPopup(this, this).apply {
                setOnDismissListener { App.eventViewModelInstance.showAnnounceDialog.value = false }
            }.showAtLocation(mBinding.root, Gravity.CENTER, 0, 0)
        }
        App.eventViewModelInstance.showHideTitleBar.observe(this) { hide ->
            mBinding.bottomBar.visibility = if (hide == true) View.GONE else View.VISIBLE
        }
        App.eventViewModelInstance.showShareDialog.observe(this) { show ->
            if (show != true) return@observe
            App.eventViewModelInstance.showShareDialog.value = false
            ShareDialog().apply { isCancelable = true; setShareInfoData(CacheUtil.getShareInfo()) }.show(supportFragmentManager, "share")
        }
        App.eventViewModelInstance.showShortVideoComment.observe(this) { show ->
            if (show == true) showShortVideoComment()
        }
    }

    private fun selectTab(index: Int) {
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        fragments[current]?.let { transaction.hide(it) }
        val fragment = fragments[index]
        if (fragment == null) {
            tabs[index].second().also {
                fragments[index] = it
                transaction.add(mBinding.mainContainer.id, it, "tab$index")
            }
        } else {
            transaction.show(fragment)
        }
        transaction.commitNow()
        current = index
        tabs.forEachIndexed { i, (tab, _) -> tab.isSelected = i == index }
    }

    /** 评论当前播放的短视频 */
    private fun showShortVideoComment() {
        val vid = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ShortVideoRecommendFragment>().firstOrNull()?.playerView?.currentVideo?.vid ?: return
        val dialog = commentDialog ?: CommentDialog(vid).also { commentDialog = it }
        if (!dialog.isAdded) dialog.showNow(supportFragmentManager, "shortVideoComment")
        dialog.reset(vid)
    }

    /** 设置页切换社交入口：0 关闭，1 打开 */
    fun onRxEvent(event: RxEvent, info: EventInfo?) {
        if (event.type == RxEvent.MainEvent.SWITCH_SOCIAL_SETTING) {
            mBinding.tabSocial.visibility = if (info?.index == 1) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroy() {
        RxBus.getInstance().unregister(RxEvent.MainEvent.SWITCH_SOCIAL_SETTING, this)
        super.onDestroy()
    }
}
