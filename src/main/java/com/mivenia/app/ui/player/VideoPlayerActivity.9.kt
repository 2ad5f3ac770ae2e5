package com.mivenia.app.ui.player

import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.widget.PopupWindow
import androidx.annotation.OptIn
import androidx.annotation.RequiresApi
import androidx.media3.common.util.UnstableApi
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.model.PlayerTipsBean
import com.mivenia.app.viewmodel.PlayerViewModel
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerSettingsPop
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import obfuse.NPStringFog
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation
import xyz.doikki.videoplayer.player.BaseVideoView

class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(),
    VideoInfoFragment.VideoInfoInterface,
    VodMoreView.Callback, VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {
    private var isActivityPaused: Boolean = false
    private lateinit var videoController: StandardVideoController
    private var renderersFactory: RenderersFactory? = null
    private var loadControl: DefaultLoadControl? = null
    private var movieUnlockRequired: MovieUnlockRequiredBean? = null
    private var errorRetry = false
    private var isDlnaActive = false

    private var hasLoadedSource = false
    private var hasResolvedUrl = false
    private var isLoadingVideo = false
    private var isFullScreen = false
    private var resumePosition = 0
    private var isTitleShowing = false
    private lateinit var playerTips: PlayerTipsBean
    private var isPlayerReady = false
    private var currentPlayPosition = 0
    private lateinit var settingsPop: WindowPlayerSettingsPop
    private lateinit var popupWindow: PopupWindow
    private lateinit var danmakuPopup: PopupWindow
    private lateinit var qualityPopup: PopupWindow
    private var tipsShown = false
    private var lastDeltaX = 0f
    private var autoHideEnabled = false
    private var isFullScreen2: Boolean = false
    internal var playbackSpeed = 1.0f
    private var videoId: String = ""
    private var lastPlayerState = 0
    internal val handler = Handler(Looper.getMainLooper())
    private val danmakuHandler = Handler(Looper.getMainLooper())

    private val progressHandler = Handler(Looper.getMainLooper())  // 主线程的Looper
    private val progressRunnable = object : Runnable {
        override fun run() {
            // 视频在播放且未完成时，每秒重新调度一次
            if (!mViewModel.isPlayComplete && mBinding.detailPlayer.isPlaying) {
                progressHandler.postDelayed(this, 1000L)
            }
        }
    }

    private fun showLoadingAnimation(loadingType: PlayLoadingAnimation) {
        if (CastManager.isPlaying()) return
        videoController.setPlayerLoading(loadingType)
    }

    @OptIn(UnstableApi::class)
    private fun initPlayer() {
        videoController = getPlayerController()
        mBinding.detailPlayer.setVideoController(videoController)
        val renderersFactory = DefaultRenderersFactory(this)
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
        this.renderersFactory = renderersFactory
        loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 64 * 1024))
            .setBufferDurationsMs(5000, 300000, 2500, 5000)
            .setTargetBufferBytes(-1)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
        videoController.setEnableOrientation(Settings.System.getInt(contentResolver, NPStringFog.decode("")) == 1)
        videoController.addDefaultControlComponent(NPStringFog.decode(""), false, NetworkUtil.isNetworkAvailable(this))

        mBinding.detailPlayer.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                LogUtil.d(NPStringFog.decode(""))
                if (isPlaying) {
                    postDanmakuStart()
                    scheduleDanmaku()
                } else {
                    cancelPendingCallbacks()
                    stopDanmaku()
                }
            }

            @RequiresApi(29)
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // 播放出错
                    -1 -> {
                        showErrorState(!NetworkUtil.isNetworkAvailable(this@VideoPlayerActivity))
                        showPlayerTips(PlayLoadingAnimation.STOP)
                        if (errorRetry) {
                            hasResolvedUrl = true
                            hasLoadedSource = false
                        } else {
                            hasResolvedUrl = false
                            hasLoadedSource = true
                        }
                        stopDanmaku()
                    }

                    // 空闲
                    0 -> {
                        LogUtil.d(NPStringFog.decode(""))
                        stopDanmaku()
                        progressHandler.removeCallbacks(progressRunnable)
                    }

                    // 准备中
                    1 -> {
                        LogUtil.d(NPStringFog.decode(""))
                        stopDanmaku()
                        Log.d("", NPStringFog.decode("") + CastManager.isPlaying())
                        if (CastManager.isPlaying()) {
                            showLoadingAnimation(PlayLoadingAnimation.STOP)
                            showCastView(true, CastManager.isPaused())
                        }
                    }

                    // 准备完成，跳到续播位置
                    2 -> {
                        Log.d("", NPStringFog.decode("") + CastManager.isPlaying())
                        showLoadingAnimation(PlayLoadingAnimation.STOP)
                        if (!CastManager.isPlaying()) {
                            if (playItemList.isNotEmpty()
                                && mViewModel.previousPosition == mViewModel.playPosition
                                && currentPlayPosition != 0
                            ) {
                                resumePosition = currentPlayPosition
                            }
                            if (resumePosition.toLong() > videoController.getTotalDuration().toLong()) {
                                resumePosition = 0
                            }
                            mBinding.detailPlayer.skipPositionWhenPlay(resumePosition)
                        }
                        if (CastManager.isPlaying()) {
                            mBinding.detailPlayer.pause()
                        }
                        stopDanmaku()
                    }

                    // 播放中
                    3 -> {
                        total_duration = videoController.getTotalDuration().toLong()

                        if (isActivityPaused && !isDlnaActive) {
                            mBinding.detailPlayer.pause()
                            return
                        }

                        LogUtil.d(NPStringFog.decode("") + total_duration)
                        scheduleDanmaku()
                        // 恢复播放时重新应用倍速设置
                        if (videoController.getSpeed() != playbackSpeed) {
                            videoController.setSpeed(playbackSpeed, false)
                        }
                        if (isTitleShowing) {
                            isTitleShowing = false
                            var actionText = NPStringFog.decode("")
                            if (playerTips.action.type == NPStringFog.decode("")) {
                                val tips = playerTips.text.replace(NPStringFog.decode(""), "").trim()
                                if (MMKVUtil.isLogin()) {
                                    actionText = playerTips.action.label
                                }
                                showPlayerTips(PlayLoadingAnimation.INTEGRAL_VIP, tips, actionText)
                            } else {
                                tipsShown = true
                                val text = playerTips.text
                                val placeholder = NPStringFog.decode("")
                                if (MMKVUtil.isLogin()) {
                                    actionText = playerTips.action.label
                                }
                                showPlayerTips(PlayLoadingAnimation.NORMAL, text.replace(placeholder, actionText))
                            }
                        }
                        if (!danmakuHandler.hasCallbacks(updateRunnable) && lastPlayerState == 10) {
                            postDanmakuStart()
                        }
                        progressHandler.post(progressRunnable)
                    }

                    // 暂停
                    4 -> {
                        LogUtil.d(NPStringFog.decode(""))
                        stopDanmaku()
                        progressHandler.removeCallbacks(progressRunnable)
                    }

                    // 播放完成
                    5 -> {
                        reportPlayHistory()
                        playNextEpisode()
                    }

                    // 缓冲中
                    6 -> {
                        if (mBinding.detailPlayer.duration <= 0L) {
                            videoController.hide()
                        }
                        stopDanmaku()
                    }

                    // 缓冲结束
                    7 -> {
                        Log.d("", NPStringFog.decode("") + CastManager.isPlaying())
                        if (CastManager.isPlaying()) {
                            showCastView(true, CastManager.isPaused())
                            mBinding.detailPlayer.pause()
                        }
                    }

                    // 开始播放被中止
                    8 -> {
                        stopDanmaku()
                        showErrorState(true)
                        showPlayerTips(PlayLoadingAnimation.STOP)
                        hasLoadedSource = true
                        hasResolvedUrl = false
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {
                when (playerState) {
                    // 普通（小窗口）
                    10 -> {
                        isPlayerReady = true
                        isFullScreen = false
                        isFullScreen2 = true
                        videoController.hide()
                        // 小窗口时禁用倍速播放
                        videoController.setSpeed(1.0f, false)
                        playbackSpeed = 1.0f
                        // 隐藏弹窗
                        if (::danmakuPopup.isInitialized && danmakuPopup.isShowing) {
                            danmakuPopup.dismiss()
                        }
                        if (::popupWindow.isInitialized && popupWindow.isShowing) {
                            popupWindow.dismiss()
                        }
                        if (::qualityPopup.isInitialized && qualityPopup.isShowing) {
                            qualityPopup.dismiss()
                        }
                        LogUtil.d(NPStringFog.decode(""))
                    }

                    // 全屏
                    11 -> {
                        isFullScreen = true
                        isFullScreen2 = false
                        isPlayerReady = false
                        if (::settingsPop.isInitialized && settingsPop.isShowing) {
                            settingsPop.dismiss()
                        }
                        LogUtil.d(NPStringFog.decode(""))
                    }
                }
            }

            override fun onPositionDiscontinuity(reason: Int) {
                // 清除弹幕
                mBinding.danmukuView.removeAllDanmakus(true)
                if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                    // 弹幕关闭时只停止，开启时重新调度
                    if (mBinding.ivDanmakuControl.tag != 1) {
                        stopDanmaku()
                        return
                    }
                    stopDanmaku()
                    scheduleDanmaku()
                }

                if (reason == Player.DISCONTINUITY_REASON_SEEK && lastPlayerState != 10) {
                    if (!playItemList[mViewModel.playPosition].isPreviewUrl) {
                        showPlayerTips(PlayLoadingAnimation.STOP)
                    }
                    handler.removeMessages(107)
                    handler.removeMessages(8)
                    cancelPendingCallbacks()
                }
            }
        })
    }

    private fun restoreSkipPosition() {
        if (MMKVUtil.getSkipStart(videoId) != null && MMKVUtil.getSkipStart(videoId)!! > 0) {
            showPlayerTips(PlayLoadingAnimation.NORMAL, NPStringFog.decode(""))
            resumePosition = MMKVUtil.getSkipStart(videoId)!!
            showPlayerTips(PlayLoadingAnimation.NORMAL, NPStringFog.decode(""))
            handler.sendEmptyMessageDelayed(103, 4000)
            isLoadingVideo = false
        }
    }
}
