package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import com.mivenia.app.App
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.FeedBackViewModel
import com.mivenia.app.viewmodel.PlayerViewModel
import com.mivenia.app.widget.dialog.CustomProgressDialog
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.tencent.liteav.demo.superplayer.helper.PictureInPictureHelper
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerSettingsPop
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import obfuse.NPStringFog

class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(),
    VideoInfoFragment.VideoInfoInterface, VodMoreView.Callback, VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {

    private lateinit var videoController: StandardVideoController
    private var isActivityPaused = false
    private var unlockRequiredBean: MovieUnlockRequiredBean? = null
    private lateinit var progressDialog: CustomProgressDialog
    private var selectedSourceIndex = 0
    private var isDlnaActive: Boolean =
        false
    private var isFullScreenMode: Boolean = false

    private lateinit var networkChangeReceiver: NetworkChangeReceiver
    private var isFullScreen: Boolean = false
    var isMuted: Boolean = false

    private lateinit var settingsPop: WindowPlayerSettingsPop
    private lateinit var popupWindow: PopupWindow
    private lateinit var moreViewFullScreen: VodMoreViewFullScreen

    private var videoInfoFragment: VideoInfoFragment? = null
    private lateinit var feedbackViewModel: FeedBackViewModel

    private var initialTab = 0
    private var lastDeltaX = 0f
    private var autoHideEnabled: Boolean = false
    private var isFullScreen2 = false
    private var doublePlaySpeed: Float = 0f
    var playbackSpeed: Float = 0f
    var playResourceLists: MutableList<PlayResourceListBean> = mutableListOf()
    var recommendList: MutableList<RecommendListBean> = mutableListOf()
    private val blockedBarrageIds: MutableSet<String> = mutableSetOf()
    private var currentPlayerTag: String = ""
    val handler: Handler = Handler(Looper.getMainLooper())
    private val progressHandler: Handler = Handler(Looper.getMainLooper())
    @SuppressLint("HandlerLeak")
    private val delayedHandler: Handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        feedbackViewModel =
            ViewModelProvider(this)[FeedBackViewModel::class.java]
        videoInfoFragment = VideoInfoFragment.newInstance()
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            LogUtil.d(NPStringFog.decode(""))
            // 保持屏幕常亮
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            mRootView.hideTitleBar()
            progressDialog = CustomProgressDialog(this).apply {
                setCancelable(false)
            }
            // 注册屏幕关闭的广播
            registerScreenOffReceiver()
            App.clearAutoUnlock()
            settingsPop = WindowPlayerSettingsPop(
                this@VideoPlayerActivity,
                this@VideoPlayerActivity,
                videoController.speed.toString(),
                null
            )
            moreViewFullScreen = mBinding.vodMoreViewFullscreen
            settingsPop.mVodMoreView.setIsOpen(CacheUtil.PIP)
            moreViewFullScreen.setIsAccelerate(CacheUtil.accelerate)
            doublePlaySpeed = settingsPop.mVodMoreView.doublePlaySpeed.toFloat()

            mBinding.vodMoreViewFullscreen.setCallback(object :
                VodMoreViewFullScreen.Callback {
                override fun onSwitchPIP(isOpen: Boolean?) {

                }

                override fun onHWAcceleration(isAccelerate: Boolean) {

                }

                override fun onSpeedChange(speedLevel: Float) {
                    playbackSpeed = speedLevel
                }

                override fun onDoubleSpeedChange(speedLevel: Float) {

                }

                override fun onMirrorChange(isMirror: Boolean) {

                }

            })

            // 注册网络变化接收器
            networkChangeReceiver = NetworkChangeReceiver()
            val intentFilter = IntentFilter(NPStringFog.decode(""))
            registerReceiver(networkChangeReceiver, intentFilter)
            registerRxBusEvents()
            RxBus.getInstance().send(114, null)
        } else {
            LogUtil.d(NPStringFog.decode(""))
            finish()
        }
    }

    fun onDanmuToggle(isOpen: Boolean) {
        mBinding.danmukuView.toggle(isOpen)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterScreenOffReceiver()
            stopDanmaku()
            handler.removeCallbacksAndMessages(null)
            videoController.unregisterOrientationReceiver()
            if (MMKVUtil.isLogin()) {
                App.eventViewModelInstance.refreshHistoryData.postValue(true)
            }
            mBinding.detailPlayer.release()
            mBinding.danmukuView.release()
            delayedHandler.removeCallbacksAndMessages(null)
            // 清除弹幕记录
            danmuClear()
            // 取消注册RxBus事件
            unregisterRxBusEvents()
        } catch (e: Exception) {
            Log.e(NPStringFog.decode(""), "", e)
            showToast(NPStringFog.decode(""))
        } finally {
            progressHandler?.removeCallbacks(progressRunnable)
            mBinding.detailPlayer.release()
            mBinding.danmukuView.release()
        }
    }

    override fun onDoubleSpeedChange(speedLevel: Float) {
    }

    override fun onHWAcceleration(isAccelerate: Boolean) {
    }

    private var lastVolumeLevel = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> setActivityResult()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onMirrorChange(isMirror: Boolean) {
    }

    // 添加推荐列表回调
    override fun onMovieRecommendListResponse(recommendList: List<RecommendListBean>) {
        // 将推荐列表数据添加到本地数据源
        this.recommendList.clear()
        this.recommendList.addAll(recommendList)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        releasePlayer()
        initPlayerData()
        setListener()
        lastVolumeLevel = 0
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(NPStringFog.decode(""))
        isActivityPaused = true
        mBinding.detailPlayer.pause()

        // 检查是否需要启动画中画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(
                NPStringFog.decode(""),
                NPStringFog.decode("") + mBinding.detailPlayer.isPlaying + "" + CastManager.isPlaying()
            )
            if (mBinding.detailPlayer.isPlaying || CastManager.isPlaying())
                enterPictureInPicture()
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        isDlnaActive = isInPictureInPictureMode
        if (isInPictureInPictureMode) {
            // 进入画中画模式,隐藏控制器
            videoController.hide()
            // 当前是否是全屏模式，以便在离开时恢复

            if (isFullScreen2) videoController.toggle().also { isMuted = true }


            // 显示缩小版播放控件
            videoController.setScreenScaleType()
            // 类型为1时处理画中画提示的显示
            if (playResourceLists[selectedSourceIndex].type == 1) {
                // 获取提示是否显示的状态
                isFullScreenMode = videoController.getTipVisibility()


                videoController.setPipTipShowHide(!isFullScreenMode)

            }
            if (!CastManager.isPlaying()) mBinding.detailPlayer.resume()

        } else {
            // 类型为1时恢复提示的显示状态
            if (playResourceLists[selectedSourceIndex].type == 1) {
                videoController.setPipTipShowHide(isFullScreenMode)
            }
            // 从画中画模式退出，恢复之前的全屏状态
            if (isMuted) videoController.toggle().also { isMuted = false }

            // 显示完整界面
            videoController.resetScreenScaleType()
        }
        updateCastingBackground(isInPictureInPictureMode)
    }

    override fun onResume() {
        super.onResume()
        // 回来后都隐藏控制器
        videoController.hide()
        // Resume danmaku if it was prepared and paused
        if (mBinding.danmukuView.isPrepared && mBinding.danmukuView.isPaused) {
            mBinding.danmukuView.resume()
        }
        updateCastView(CastManager.isPlaying(), CastManager.isPaused())
        if (isFullScreen) {
            videoController.hideFullScreenButton()
        }
        isActivityPaused = false // 更新状态
        Log.d(NPStringFog.decode(""), "")
    }

    fun onRxEvent(
        event: RxEvent, info: EventInfo?,
    ) {
        when (event.type) {
            104 -> updateCastView(true, CastManager.isPaused())

            105 -> {
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + CastManager.isPlaying())
                updateCastView(false, CastManager.isPaused())
                if (!CastManager.isPlaying())
                    mBinding.detailPlayer.start()
            }

            // 跳转到记录的秒数并继续播放
            109 -> {
                Log.d(NPStringFog.decode(""), "")
                if (mBinding.detailPlayer != null) {
                    mBinding.detailPlayer.seekTo((initialTab * 1000).toLong())
                    mBinding.detailPlayer.resume()
                }
            }

            // 设为竖屏
            106 -> requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            // 跟随传感器旋转
            107 -> requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR

            121 -> {
                val ss = (info?.content as String).split(NPStringFog.decode("")).toTypedArray()
                initialTab = ss[0].toInt()
                // 切换到主线程执行
                Handler(Looper.getMainLooper()).post {
                    switchInfoTab(this, ss)
                }
            }
            // 下一条视频
            110 -> playNextEpisode()

            113 -> {
                adjustPlayerScale(false)
            }

        }
    }

    override fun onSpeedChange(speedLevel: Float) {
        videoController.setSpeed(speedLevel, false)
        playbackSpeed = speedLevel
    }

    override fun onStart() {
        super.onStart()
        if (PictureInPictureHelper.hasPipPermission(this@VideoPlayerActivity) && isInPictureInPictureMode() && !CastManager.isPlaying())
            mBinding.detailPlayer.start()
    }

    override fun onStop() {
        super.onStop()
        if (PictureInPictureHelper.hasPipPermission(this@VideoPlayerActivity)) {
            if (isDlnaActive) {
                // 在onStop方法中检查手机是否锁屏
                val powerManager = getSystemService(NPStringFog.decode("")) as PowerManager
                val isScreenLocked = !powerManager.isInteractive
                if (isScreenLocked) {
                    // 锁屏状态下，视频继续播放
                    if (!CastManager.isPlaying()) mBinding.detailPlayer.resume()
                    // 隐藏控制器
                    videoController.hide()
                } else {
                    switchToFloatingWindow()
                }
            }
        }
    }

    override fun onSwitchPIP(isOpen: Boolean?) {
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && CacheUtil.PIP) {
            Log.d(
                NPStringFog.decode(""),
                NPStringFog.decode("") + mBinding.detailPlayer.isPlaying + "" + CastManager.isPlaying()
            )
            // 播放中或投屏中则进入画中画
            if (mBinding.detailPlayer.isPlaying || CastManager.isPlaying()) enterPictureInPicture()

        } else {
            pauseAndSaveProgress(false, true)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    fun setLastDeltaX(lastDeltaX: Float) {
        this.lastDeltaX = lastDeltaX
    }

}
