package com.mivenia.app.ui.player

import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.Rational
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.mivenia.app.R
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.model.getLocalPath2
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.player.floating.FloatingManager
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.viewmodel.PlayerViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import obfuse.NPStringFog

class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(), VideoInfoFragment.VideoInfoInterface, VodMoreView.Callback, VodMoreViewFullScreen.Callback, FastForwardFullScreenView.Callback {

    private lateinit var videoController: StandardVideoController

    private var unlockRequiredBean: MovieUnlockRequiredBean? = null
    private var videoDetail: VideoDetailBean? = null
    private var selectedSourceIndex = 0
    private var hasResolvedUrl = false
    private var isUnlocked = false
    private var isPlayerReady = false
    private var isFirstLoad = false
    private var autoPlayEnabled = false
    internal lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter
    private var resumePosition: Int = 0
    private var isLocked = false
    private var bufferCount = 0
    private var isFullScreenMode = false
    private var currentPlayPosition = 0
    private var downloadMode = false
    private var popupWindow: PopupWindow? = null
    private var videoInfoFragment: VideoInfoFragment? = null
    private var lastDeltaX = 0f
    private var firstLoad = false
    private var isInfoClosed = false

    private var videoId: String = ""
    private var playItems: MutableList<PlayResourceItemBean> = ArrayList()
    private var episodeId: String = ""
    private var playHistory: MutableList<VideoDetailBean> = arrayListOf()
    private var playResourceLists: MutableList<PlayResourceListBean> = ArrayList()

    private val handler2: Handler = Handler()
    private val downloadIndexes: MutableList<Int> = ArrayList()
    private var downloadTasks: MutableList<VideoTaskItem2> = ArrayList()
    private var teleplayClickListener: VideoTeleplayViewpagerAdpter.CallBack
    internal val handler = Handler()
    private val adapterRefreshTask: Runnable
    private val danmakuHandler = Handler()
    private val autoHideRunnable: Runnable
    private val danmakuRunnable: Runnable
    private val screenOffReceiver: BroadcastReceiver

    // Selected episodes that need parsing are collected and unlocked in one request; the rest are queued directly.
    private fun downloadSelected(selectList: ArrayList<Int>?) {
        downloadIndexes.clear()
        if (selectList != null) {
            for (index in selectList) {
                playItems[index].createTaskTime = System.currentTimeMillis()
                if (!playResourceLists[selectedSourceIndex].download_need_to_parse) {
                    createDownloadTask(index)
                    continue
                }
                downloadIndexes.add(index)
            }
        }
        val buffer = StringBuffer()
        downloadIndexes.forEachIndexed { i, index ->
            buffer.append(playItems[index].episode_id)
            if (i != downloadIndexes.size - 1) {
                buffer.append(NPStringFog.decode(""))
            }
        }
        if (downloadIndexes.isNotEmpty()) {
            val title = playItems[downloadIndexes[0]].episode_name + NPStringFog.decode("") + downloadIndexes.size + NPStringFog.decode("")
            Log.d(NPStringFog.decode(""), title)
            if (MMKVUtil.isLogin()) {
                if (isUnlocked) {
                    parseDownloadSources()
                } else {
                    mViewModel.requestUnlockRequired(videoId, buffer.toString(),
                            playItems[mViewModel.playPosition].from_code, title, isDownload = true)
                }
                selectList?.clear()
                mBinding.clDown.visibility = View.GONE
            } else {
                val tag = NPStringFog.decode("")
                val fragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
                fragment.setOnDismissListener { dialog -> onDownloadLoginDismiss(this, buffer, title, selectList, dialog) }
                fragment.show(supportFragmentManager, tag)
            }
        }
    }

    private fun onInfoCloseClick(activity: VideoPlayerActivity, view: View) {
        activity.mBinding.clInfo.visibility = View.GONE
    }

    private fun stopDanmaku() {
        mBinding.danmukuView.removeCallbacks(danmakuRunnable)
        danmuClear()
    }

    private fun onDownloadLoginDismiss(activity: VideoPlayerActivity, buffer: StringBuffer, title: String, list: ArrayList<Int>?, dialog: DialogInterface) {
        if (MMKVUtil.isLogin()) {
            activity.mViewModel.requestUnlockRequired(activity.videoId, buffer.toString(),
                    activity.playItems[activity.mViewModel.playPosition].from_code, title, isDownload = true)
            list?.clear()
            activity.mBinding.clDown.visibility = View.GONE
            activity.clearProgressTips()
        }
    }

    private fun onInfoDismissClick(activity: VideoPlayerActivity, view: View) {
        activity.mBinding.clInfo.visibility = View.GONE
        activity.isInfoClosed = true
    }

    private fun cancelPendingCallbacks() {
        handler.removeMessages(7)
        danmakuHandler.removeCallbacks(autoHideRunnable)
    }

    private fun downloadSelectedUnlocked(selectList: ArrayList<Int>?) {
        downloadIndexes.clear()
        if (selectList != null) {
            for (index in selectList) {
                playItems[index].createTaskTime = System.currentTimeMillis()
                if (!playResourceLists[selectedSourceIndex].download_need_to_parse) {
                    createDownloadTask(index)
                    continue
                }
                downloadIndexes.add(index)
            }
        }
        val buffer = StringBuffer()
        downloadIndexes.forEachIndexed { i, index ->
            buffer.append(playItems[index].episode_id)
            if (i != downloadIndexes.size - 1) {
                buffer.append(NPStringFog.decode(""))
            }
        }
        if (downloadIndexes.isNotEmpty()) {
            playItems[downloadIndexes[0]].episode_name
            downloadIndexes.size
            if (MMKVUtil.isLogin()) {
                parseDownloadSources()
                selectList?.clear()
                mBinding.clDown.visibility = View.GONE
            } else {
                val tag = NPStringFog.decode("")
                val fragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
                fragment.setOnDismissListener { dialog -> onParseLoginDismiss(this, selectList, dialog) }
                fragment.show(supportFragmentManager, tag)
            }
        }
    }

    private fun noOpClick(view: View) {
    }

    private fun unregisterRxBus() {
        RxBus.getInstance().unregister(105, this)
        RxBus.getInstance().unregister(104, this)
        RxBus.getInstance().unregister(106, this)
        RxBus.getInstance().unregister(107, this)
        RxBus.getInstance().unregister(109, this)
        RxBus.getInstance().unregister(110, this)
        RxBus.getInstance().unregister(113, this)
        RxBus.getInstance().unregister(121, this)
    }

    private fun onParseLoginDismiss(activity: VideoPlayerActivity, list: ArrayList<Int>?, dialog: DialogInterface) {
        if (MMKVUtil.isLogin()) {
            activity.parseDownloadSources()
            list?.clear()
            activity.mBinding.clDown.visibility = View.GONE
            activity.clearProgressTips()
        }
    }

    private fun onLoginRequiredClick(activity: VideoPlayerActivity, view: View) {
        activity.showLoginDialog()
    }

    private fun unregisterScreenOffReceiver() {
        try {
            unregisterReceiver(screenOffReceiver)
        } catch (e: Exception) {
            LogUtil.d(NPStringFog.decode(""), e.message)
        }
    }

    internal fun enterPictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val rational = if (videoController.isVideoLandscape()) Rational(16, 9) else Rational(9, 16)
            enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(rational).build())
        } else {
            showToast(getString(R.string.not_support_pip))
        }
    }

    private fun onPreviewClick(activity: VideoPlayerActivity, view: View) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            showToast(NPStringFog.decode(""))
            return
        }
        val list = activity.playItems
        if (list.size > activity.mViewModel.playPosition
                && activity.playItems[activity.mViewModel.playPosition].isPreviewUrl) {
            if (MMKVUtil.isLogin()) {
                activity.showIntegralPlayUrlDialog(activity.currentPlayPosition == activity.bufferCount || activity.unlockRequiredBean?.isDownload == true)
            } else {
                activity.showLoginDialog()
            }
        }
    }

    // Keeps at most 40 entries, newest first.
    private fun saveToPlayHistory(bean: VideoDetailBean) {
        if (playHistory.contains(bean)) {
            playHistory.remove(bean)
        } else if (playHistory.size >= 40) {
            playHistory.removeAt(playHistory.size - 1)
        }
        playHistory.add(0, bean)
        CacheUtil.setPlayHistory(playHistory.toJson())
    }

    internal fun switchToFloatingWindow() {
        if (videoDetail != null) {
            val list = playItems
            if (list.size > 0) {
                FloatingManager.playProgress = resumePosition
                FloatingManager.vodId = videoId
                FloatingManager.playPosition = mViewModel.playPosition
                FloatingManager.episode_id = playItems[mViewModel.playPosition].episode_id
                FloatingManager.videoDetailBean = videoDetail
                RxBus.getInstance().send(101, null)
            }
        }
        finish()
    }

    private fun onLockClick(activity: VideoPlayerActivity, view: View) {
        activity.setScreenLocked(activity.isLocked)
    }

    private fun updatePlayList(list: List<PlayResourceItemBean>) {
        var indicatorVisibility = View.VISIBLE
        isPlayerReady = false
        hasResolvedUrl = false
        isFirstLoad = false
        playItems.clear()
        playItems.addAll(list)
        if (NetworkUtil.isNetworkAvailable(this)) {
            videoInfoFragment?.setPlayItemList(list)
        }
        videoDetail?.play_from?.get(selectedSourceIndex)?.list?.clear()
        videoDetail?.play_from?.get(selectedSourceIndex)?.list?.addAll(list)
        videoDetail?.last_playback?.let { playback ->
            episodeId = playback.episode_id
            if (playback.current_time > 0) {
                resumePosition = playback.current_time * 1000
            }
        }
        for (item in playItems) {
            if (!TextUtils.isEmpty(episodeId) && item.episode_id == episodeId) {
                mViewModel.playPosition = playItems.indexOf(item)
                videoInfoFragment?.setSelectSeveral(mViewModel.playPosition)
            }
            for (task in downloadTasks) {
                val groupName = videoId + "" + playResourceLists[selectedSourceIndex].name + "" + selectedSourceIndex + "" + playItems.indexOf(item) + "" + playResourceLists[selectedSourceIndex].code
                if (groupName == task.mGroupName) {
                    item.isDownloading = task.episodeId == item.episode_id
                    item.isDownlaoded = downloadTasks.getLocalPath2(groupName).length > 0
                }
            }
        }
        playResourceLists[selectedSourceIndex].name
        mViewModel.playPosition
        playResourceLists[selectedSourceIndex].code
        if (!playResourceLists[selectedSourceIndex].need_to_parse) {
            if (playItems[mViewModel.playPosition].isPreviewUrl) {
                switchPlaySource(selectedSourceIndex)
            } else {
                playParsedUrl(playItems[mViewModel.playPosition].play_url)
            }
        } else {
            mViewModel.requestParse(playItems[mViewModel.playPosition].from_code,
                    playItems[mViewModel.playPosition].urlForAnalysis,
                    playItems[mViewModel.playPosition].episode_id, false, true)
        }
        if (playItems.isNotEmpty() && playItems.size > 0) {
            val navigator = CommonNavigator(this)
            val vodLocation = UIUtil.getVodLocation(playItems.size)
            navigator.setScrollPivotX(0.65f)
            navigator.setAdapter(PageNavigatorAdapter(vodLocation, this))
            navigator.notifyDataSetChanged()
            mBinding.magicIndicator.setNavigator(navigator)
            ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
            val pages = ArrayList<View>()
            for (i in 0 until vodLocation) {
                pages.add(layoutInflater.inflate(R.layout.adapter_videoplay_teleplay, null, false))
            }
            teleplayAdapter = VideoTeleplayViewpagerAdpter(this, pages, playItems, mViewModel.playPosition, teleplayClickListener)
            teleplayAdapter.setDownloadMode(downloadMode)
            mBinding.viewPager.setOffscreenPageLimit(pages.size)
            val viewPager: ViewPager = mBinding.viewPager
            viewPager.setAdapter(teleplayAdapter)
            mBinding.viewPager.setCurrentItem(UIUtil.getVodLocation(mViewModel.playPosition + 1) - 1)
            navigator.setReselectWhenLayout(false)
            navigator.onPageSelected(UIUtil.getVodLocation(mViewModel.playPosition + 1) - 1)
            handler2.postDelayed(adapterRefreshTask, 10L)
            // The page tabs are only shown when the episodes span more than one page.
            if (playItems.size <= 50) {
                indicatorVisibility = View.GONE
            }
            mBinding.magicIndicator.visibility = indicatorVisibility
        }
    }

    inner class PageNavigatorAdapter(private val vodLocationNum: Int, private val activity: VideoPlayerActivity) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return vodLocationNum
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ColorTransitionPagerTitleView(context)
            val end = if (index == vodLocationNum - 1) activity.playItems.size else (index + 1) * 50
            titleView.text = (index * 50 + 1).toString() + " ~ " + end
            titleView.textSize = 12f
            titleView.normalColor = Color.GRAY
            titleView.selectedColor = ContextCompat.getColor(context, R.color.colorPrimary)
            titleView.setOnClickListener { activity.mBinding.viewPager.setCurrentItem(index) }
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary))
            return indicator
        }
    }

    internal fun formatTime(second: Long): String {
        if (second < 0) {
            return NPStringFog.decode("")
        }
        val hours = second / 3600
        var rest = second % 3600
        val minutes = rest / 60
        rest %= 60
        val builder = StringBuilder()
        if (hours != 0L) {
            builder.append(padTwoDigits(hours))
            builder.append(':')
        }
        builder.append(padTwoDigits(minutes))
        builder.append(':')
        builder.append(padTwoDigits(rest))
        return builder.toString()
    }

    private fun onFullScreenLockClick(activity: VideoPlayerActivity, view: View) {
        activity.setScreenLocked(activity.isLocked)
    }

    private fun applySpeedGesture(isRightSide: Boolean, speed: Float) {
        videoController.setSpeed(speed, true)
        videoController.hide()
        onSpeedChanged(speed)
    }
}
