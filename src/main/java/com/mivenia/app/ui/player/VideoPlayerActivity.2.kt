package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.transition.Slide
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.BarrageBeanNew
import com.mivenia.app.model.MembersItemBean
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.PlayerTipsBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.model.isDownContain2
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.utils.config.encodeChineseCharactersInUrl
import com.mivenia.app.videolist.ToastUtils
import com.mivenia.app.viewmodel.FeedBackViewModel
import com.mivenia.app.viewmodel.PlayerViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import obfuse.NPStringFog
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.NoNetView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.delegate.BottomViewClickListener
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation
import xyz.doikki.videocontroller.delegate.VerticalSettingCallback
import xyz.doikki.videoplayer.util.PlayerUtils

class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(),
    VideoInfoFragment.VideoInfoInterface,
    VodMoreView.Callback, VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {

    private lateinit var videoController: StandardVideoController
    private var unlockRequiredBean: MovieUnlockRequiredBean? = null
    private var danmakuOn = false
    private var episodeIndex = 0
    private var videoDetail: VideoDetailBean? = null
    private var selectedSourceIndex = 0
    private var autoPlayEnabled = false
    private var isFullScreenMode = false
    private var isFullScreen = false
    internal lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter
    private var resumePosition = 0
    private var isDownloading = false
    private var bufferCount = 0
    private var isPlayerReady = false
    private var currentPlayPosition = 0
    private var downloadMode = false
    private lateinit var feedBackViewModel: FeedBackViewModel
    private var isTeleplayShown = false
    private var lastDeltaX = 0f

    private var doublePlaySpeed = 1.0f
    internal var playbackSpeed = 1.0f

    private var firstLoad = true
    private var selectedTab = 1
    private var currentPlayUrl = NPStringFog.decode("")
    private var parsedUrls: MutableSet<String> = LinkedHashSet()
    private var downloadedEpisodeIds: MutableSet<String> = LinkedHashSet()
    private var failedUrls: MutableSet<String> = LinkedHashSet()
    private var videoId = NPStringFog.decode("")
    private var sourceCode = NPStringFog.decode("")
    private var playItems: List<PlayResourceItemBean> = ArrayList()
    private var membersList: List<MembersItemBean> = ArrayList()
    private val counter = AtomicInteger(0)
    private var episodeId = NPStringFog.decode("")
    private var relatedVideos: List<VideoDetailBean> = ArrayList()
    private var playResourceLists: List<PlayResourceListBean> = ArrayList()
    private var recommendList: List<RecommendListBean> = ArrayList()
    private val episodeNames = ArrayList<String>()
    private val mainHandler = Handler()
    private val fragments: List<Fragment> = ArrayList()
    private var barrageList: List<BarrageBean> = ArrayList()
    private var barrageBySecond: Map<String, List<BarrageBeanNew>> = LinkedHashMap()
    private val markedKeys: Set<String> = LinkedHashSet()
    private var currentPlayerTag = NPStringFog.decode("")
    private val downloadIndexes: List<Int> = ArrayList()
    private var downloadTasks: List<VideoTaskItem2> = ArrayList()

    private val enterSlide = Slide(Gravity.END).apply { duration = 200 }
    private val slideTransition = Slide(Gravity.END).apply {
        duration = 200
        mode = Slide.MODE_OUT
    }
    private val tag = NPStringFog.decode("")

    private var lastPlayerState = 10
    private var playerTips: PlayerTipsBean? = null
    private var isFullScreen2 = true
    private var autoHideEnabled = true

    private val prepareTitleCallback = PrepareView.PrepareTitleCallback {
        forwardToActivity(this@VideoPlayerActivity)
    }

    private val noNetViewCallback = object : NoNetView.NoNetViewCallback {
        override fun onClickFullExit() = restoreSystemBars()
        override fun onClickBack() = finish()
    }

    private var resourceClickListener = FullScreenPlayer.ResourceClickListener { index ->
        switchSource(this@VideoPlayerActivity, index)
    }

    private var teleplayClickListener = object : VideoTeleplayViewpagerAdpter.TeleplayClickListener {
        override fun onClick(num: Int) {
            if (playItemList != null && playItemList!!.size > 1) {
                mViewModel.playPosition = num
                playCurrentEpisode(true)
                mBinding.clDown.visibility = View.GONE
            }
        }

        override fun onClickAllDownload() {
            mBinding.clDown.visibility = View.GONE
        }

        @SuppressLint("CheckResult")
        override fun onDownload(selectList: ArrayList<Int>?) {
            episodeIndex = selectList?.size ?: 0
            val remove = arrayListOf<Int>()
            selectList?.forEach { position ->
                val taskItem = VideoTaskItem2(
                    UUID.randomUUID().toString(),
                    url = playItemList[position].play_url.encodeChineseCharactersInUrl(),
                    coverUrl = videoDetail?.cover,
                    title = "${videoDetail?.name} ${playItemList[position].episode_name}",
                    groupName = "${videoId}${playResourceLists[selectedSourceIndex].name}${selectedSourceIndex}${position}${playResourceLists[selectedSourceIndex].code}",
                    videoId = videoDetail?.id ?: NPStringFog.decode(""),
                    typeName = videoDetail?.type_name,
                    sourceName = playResourceLists[selectedSourceIndex].name,
                    type = playResourceLists[selectedSourceIndex].type,
                    episode_id = playItemList[position].episode_id
                )

                LogUtil.e(NPStringFog.decode("") + videoDetail?.name + ' ' + playItemList[position].episode_name)
                // 已在下载列表中的剧集不再重复下载
                if (downloadTasks.isDownContain2(taskItem)) remove.add(position)
            }
            selectList?.removeAll(remove)

            if (selectList?.isEmpty() == true) {
                showToast(NPStringFog.decode(""))
            } else if (!NetworkUtil.isNetworkAvailable(this@VideoPlayerActivity)) {
                ToastUtils.show(this@VideoPlayerActivity, NPStringFog.decode(""))
                return
            }
            if (NetworkUtil.isMobile(this@VideoPlayerActivity)) showToast(NPStringFog.decode(""))

            LogUtil.d(NPStringFog.decode(""), playResourceLists[selectedSourceIndex].type.toString())
            if (playResourceLists[selectedSourceIndex].type == 0) {
                if (playResourceLists[selectedSourceIndex].need_to_parse) {
                    requestDownloadEpisodes(selectList)
                } else {
                    requestDownloadEpisodes(selectList)
                    showToast(NPStringFog.decode("") + selectList?.size + NPStringFog.decode(""))
                }
            } else {
                downloadSelectedEpisodes(selectList)
            }
            selectList?.clear()
            mBinding.clDown.visibility = View.GONE
        }
    }

    internal val handler: Handler =
        object : Handler(Looper.getMainLooper()) {
            @SuppressLint("HandlerLeak")
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    7 -> {
                        // 剩余时间进入跳过片尾的范围时，准备播放下一集
                        if (MMKVUtil.getSkipEnd(videoId) != null) {
                            val skip = MMKVUtil.getSkipEnd(videoId)!!
                            if (skip > 0) {
                                val remaningTime =
                                    mBinding.detailPlayer.duration - (mBinding.detailPlayer.currentPosition + 10000)
                                if (remaningTime > 0) {
                                    if (MMKVUtil.getSkipEnd(videoId)!!
                                            .toInt() >= remaningTime.toInt() && !playItemList[mViewModel.playPosition].isPreviewUrl
                                    ) {
                                        LogUtil.d(NPStringFog.decode(""))
                                        //下一集
                                        if (lastPlayerState == 10) {
                                            lastPlayerState--
                                            sendEmptyMessage(8)
                                        }
                                    }
                                }


                            }
                        }
                    }

                    8 -> {
                        // 显示加载动画，10秒后播放下一集
                        setLoadingAnimation(
                            PlayLoadingAnimation.STOP
                        )
                        setLoadingAnimation(
                            PlayLoadingAnimation.NORMAL,
                            NPStringFog.decode(""),
                            countdown = 10
                        )
                        sendEmptyMessageDelayed(107, 10000)
                    }

                    107 -> {
                        LogUtil.d(NPStringFog.decode(""))
                        reportPlayHistory()
                        CacheUtil.setLocalPlayHistory(
                            playItemList!![mViewModel.playPosition].episode_id,
                            0
                        )
                        if (mViewModel.playPosition < playItemList!!.size - 1) {
                            LogUtil.d(NPStringFog.decode(""))
                            mViewModel.playPosition++
                            resumePosition = 0
                            playCurrentEpisode()
                            cancelPendingCallbacks()
                            removeMessages(107)
                            removeMessages(8)
                        }
                    }

                    106 -> {
                        //获取跳过片尾参数
                        lifecycleScope.launch {
                            skipHandler(this@VideoPlayerActivity)
                        }
                    }

                    103 -> {
                        setLoadingAnimation(
                            PlayLoadingAnimation.STOP
                        )
                        removeMessages(103)
                    }
                }
            }
        }

    private val adapterRefreshTask = Runnable {
        if (::teleplayAdapter.isInitialized) {
            for (viewList in 0 until teleplayAdapter.recyclerViews.size) {
                (teleplayAdapter.recyclerViews[viewList].adapter)?.notifyDataSetChanged()
            }
            val temp = mViewModel.playPosition % 50
            mBinding.viewPager.currentItem =
                UIUtil.getVodLocation(mViewModel.playPosition + 1) - 1
            try {
                ((teleplayAdapter.recyclerViews[mBinding.viewPager.currentItem]).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    temp,
                    0
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val progressHandler = Handler(Looper.getMainLooper())
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mBinding.detailPlayer.isPlaying) {
                resumePosition = mBinding.detailPlayer.currentPosition.toInt()
                progressHandler.postDelayed(this, 1000)
            }
        }
    }

    private val danmakuHandler = Handler(Looper.getMainLooper())

    private val autoHideRunnable: Runnable = object : Runnable {
        override fun run() {
            handler.sendEmptyMessage(7)
            danmakuHandler.postDelayed(this, 1000)
        }
    }

    private val danmakuRunnable: Runnable = object : Runnable {
        override fun run() {
            // 每一秒发送一次弹幕
            if (mBinding.detailPlayer.isPlaying) {
                val mSec = mBinding.detailPlayer.currentPosition / 1000
                val curSecBarrages = barrageBySecond[mSec.toString()]
                if (curSecBarrages != null) {
                    val curSecBarrageNews =
                        curSecBarrages.distinctBy { it.content }
                    for (barrageBeanNew in curSecBarrageNews) {
                        val barrageBean = BarrageBean(
                            barrageBeanNew.content,
                            barrageBeanNew.play_time,
                            barrageBeanNew.avatar,
                            barrageBeanNew.style_type.toByte(),
                            false,
                            null
                        )
                        if (mBinding.ivDanmakuControl.tag == 1 && danmakuOn) {
                            if (isFullScreen) adjustDanmakuForFullScreen()
                            addDmaku(barrageBean, true)
                        }
                    }
                }
                //循环执行
                if (mBinding.detailPlayer.isPlaying) mBinding.danmukuView.postDelayed(this, 1000)
            }
        }
    }

    private val titleViewCallback = object : TitleView.TitleViewCallback {
        override fun onClickBack() {
            handleBackPressed()
        }

        override fun onClickBackPortrait() {
            restoreSystemBars()
        }

        override fun onClickCast() {
            mBinding.detailPlayer.pause()
            showProjectionScreen()
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        override fun onClickResize() {
            if (mBinding.detailPlayer.isPlaying || CastManager.isPlaying()) enterPictureInPicture()
        }

        override fun onClickSetting() {
            if (PlayerUtils.scanForActivity(this@VideoPlayerActivity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                showSettingsPop()
            } else {
                showMoreViewPopup()
            }
            videoController.hide()
        }

        override fun onClickSwitchScreen() {
            videoController.setScreenScaleType()
        }
    }

    private val longPressCallback =
        object : StandardVideoController.ControllerGestureCallback {
            override fun onLongPlayback(e: MotionEvent?) {
                if (null != e) {
                    isTeleplayShown = true
                    val playerW = mBinding.detailPlayer.width / 2
                    val rightSide = e.x > playerW
                    applySpeedGesture(rightSide, doublePlaySpeed)
                }
            }

            override fun onTouchEvent(event: MotionEvent?) {
                if (null != event && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
                    if (isTeleplayShown) {
                        videoController.setSpeed(playbackSpeed, true)
                        isTeleplayShown = false
                    }
                    setLastDeltaX(0f)
                    mBinding.fastForwardLy.visibility = View.GONE
                }
            }
        }

    private val completeCallback: CompleteView.CompleteCallback =
        object : CompleteView.CompleteCallback {
            override fun onClickReplay() {
                resumePosition = 0
                videoController.restartPlay()
            }

            override fun onClickBack() = switchToFloatingWindow()
        }

    private val bottomViewCallback: BottomViewClickListener =
        object : BottomViewClickListener {
            override fun onSeekUserChange() {
                try {
                    if (!playItemList[mViewModel.playPosition].isPreviewUrl && lastPlayerState != 10) {
                        setLoadingAnimation(
                            PlayLoadingAnimation.STOP
                        )
                    }

                    handler.removeMessages(107)
                    handler.removeMessages(8)
                    cancelPendingCallbacks()
                } catch (e: Exception) {
                }
            }

            override fun onAdjustVerticalTitleView() {
                videoController.resetScreenScaleType()
                videoController.setEnableOrientation(false)
                videoController.switchVerticalFullScreen()
            }

            override fun onAdjustFullScreenTitleView() {
                videoController.setEnableOrientation(
                    Settings.System.getInt(
                        contentResolver,
                        NPStringFog.decode("")
                    ) == 1
                )
                videoController.switchVerticalToFullScreen()
            }

            override fun onClickDanmarkControl() {
                videoController.setDanmakuControl(
                    mBinding.ivDanmakuControl.tag as Int
                )
                toggleDanmaku()
            }

            override fun onClickSelect() {
                App.eventViewModelInstance.mScreenSelectResult.value = true
            }

            override fun onClickSendDanmark() {
                if (findViewById<ImageView>(R.id.iv_danmaku_control).tag == 1) {
                    showSendDanmakuDialog()
                }
            }

            override fun onClickSwitchScreen() {
                videoController.resetScreenScaleType()
                videoController.hide()
                val isVerticalFullScreen = videoController.isVertical
                val autoRotate = !isVerticalFullScreen && Settings.System.getInt(
                    contentResolver,
                    NPStringFog.decode("")
                ) == 1
                videoController.setEnableOrientation(autoRotate)
                videoController.switchVerticalFullScreen()
            }

            override fun onClickPlaySpeed() {
                isDownloading = true
                if (videoController.isVertical) {
                    showSettingsPop()
                } else {
                    showSpeedPopup()
                    videoController.hide()
                }
            }

            override fun onClickForward() {
                if (playItemList!!.size - 1 <= mViewModel.playPosition) {
                    showToast(NPStringFog.decode(""))
                    return
                }
                //播放下一集
                mViewModel.playPosition++
                if (mViewModel.playPosition < playItemList!!.size) {
                    resumePosition = 0
                    playCurrentEpisode()
                    videoController.hide()
                } else {
                    mViewModel.playPosition = playItemList!!.size - 1
                }

            }

            override fun onClickSwitchSource() {
                val isVerticalFullScreen = getPlayerController().isVertical
                if (isVerticalFullScreen) {
                    if (::teleplayAdapter.isInitialized) {
                        //关闭下载模式
                        downloadMode = false
                        teleplayAdapter.setDownloadMode(false)
                        showSourceSelectPanel()
                    }
                } else {
                    showResourceListPopup()
                    videoController.hide()
                }
            }

            override fun onClickTip() {
                if (!NetworkUtil.isNetworkAvailable(this@VideoPlayerActivity)) {
                    showToast(NPStringFog.decode(""))
                    return
                }

                if (playItemList!![mViewModel.playPosition].isPreviewUrl) {
                    if(MMKVUtil.isLogin()){
                        var isDown = true
                        if (currentPlayPosition != bufferCount) {
                            isDown = unlockRequiredBean?.isDownload == true
                        }
                        showIntegralPlayUrlDialog(isDown)
                    }else{
                        showLoginPrompt()
                    }
                }
            }

            override fun onHideBottomView() {
            }

            override fun onShowBottomView() {//显示
            }

            override fun onToggleDanmarku(show: Boolean?) {
                if (show != null) {
                    mBinding.ivDanmakuControl.tag = if (show) 1 else 0
                    danmakuOn = show
                    onDanmuToggle(show)
                }
            }
        }

    private val verticalSettingCallback = object : VerticalSettingCallback {
        override fun onClickChangeRes() {
            changeResolution()
        }

        override fun onClickPlayNext() {
            if (playItemList!!.size <= mViewModel.playPosition) {
                return
            }
            // 播放下一集
            mViewModel.playPosition++
            playCurrentEpisode()
        }

        override fun onClickFullScreen() {
        }

        override fun onClickSwitchSource() {
            if (::teleplayAdapter.isInitialized) {
                //关闭下载模式
                downloadMode = false
                teleplayAdapter.setDownloadMode(false)
                showSourceSelectPanel()
            }
        }

    }

    private val errorViewCallback = object : ErrorView.ErrorViewCallback {
        override fun onClickRefresh() = retryPlayback()
        override fun onClickSwitchSource() = playNextSource()
        override fun onClickCancel() {
        }

        override fun onClickBack() = switchToFloatingWindow()

        override fun onClickFullExit() = restoreSystemBars()

        override fun onShowIntegralPlayUrlDialog() {
        }
    }

    @SuppressLint("HandlerLeak")
    private val delayedHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 5) {
                readBatteryStatus()
            }
        }
    }

    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // 画中画模式下收到该广播时关闭页面
            if (intent?.action == NPStringFog.decode("") && isInPictureInPictureMode) {
                this@VideoPlayerActivity.finish()
            }
        }
    }

}
