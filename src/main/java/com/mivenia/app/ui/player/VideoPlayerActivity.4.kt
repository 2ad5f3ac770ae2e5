package com.mivenia.app.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.transition.Slide
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.PlayerTipsBean
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.SERVER_URL
import com.mivenia.app.viewmodel.PlayerViewModel
import com.mivenia.app.widget.dialog.TextInputPopup
import com.mivenia.app.widget.workmanager.WorkerHelper
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerSettingsPop
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import obfuse.NPStringFog
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation

class VideoPlayerActivity() : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(), VideoInfoFragment.VideoInfoInterface,
    VodMoreView.Callback,VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {

    private lateinit var videoController: StandardVideoController// 视频控制器
    private var videoId = ""// 视频ID
    private var playItems =
        mutableListOf<PlayResourceItemBean>() as List<PlayResourceItemBean>// 播放资源列表
    private var playResourceLists =
        mutableListOf<PlayResourceListBean>() as List<PlayResourceListBean>// 播放资源列表的显示文字
    private var barrageList = mutableListOf<BarrageBean>()                      // 弹幕列表
    private var unlockRequiredBean: MovieUnlockRequiredBean? = null

    private var mSourceIndex: Int = 0// 默认资源索引
    private var isFullScreen = false // 是否全屏
    private var isFullScreen2 = false // 是否全屏
    private var isPlayerReady = false // 播放器是否准备就绪
    private var mPlaybackSpeed = PlayPreferences.getSpeed()
    private var doublePlaySpeed = PlayPreferences.getDoublePlaySpeed()
    private var isFullScreenMode = false
    private var resumePosition = 0 // 继续播放的时间
    private var lastVolumeLevel = 10
    private var isPlayCompleted = false
    private var totalDuration = 0L
    private lateinit var skipPopup: PopupWindow // 跳过开头/片尾弹出框
    private lateinit var resolutionPopup: PopupWindow // 画质/设置弹出框
    private lateinit var popupWindow: PopupWindow // 倍速弹出框
    private var errorRetry = false
    private lateinit var playerTips: PlayerTipsBean
    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null
    private val slideTransition = Slide(Gravity.BOTTOM).apply { duration = 300 }// 滑动动画
    private var danmakuOn = false
    private var hasLoadedSource = false
    private var downloadTasks = mutableListOf<VideoTaskItem2>() as MutableList<VideoTaskItem2>// 缓存列表
    private lateinit var settingsPop: WindowPlayerSettingsPop
    private val handler = Handler(Looper.getMainLooper())
    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }


    private fun playNextEpisode() {
        if (playItems.size > mViewModel.playPosition){
            if (playItems[mViewModel.playPosition].isPreviewUrl){
                // 试看结束显示积分解锁弹窗
                if (MMKVUtil.isLogin()){
                    videoController.hide()
                    if (!mBinding.detailPlayer.isPlaying) {
                        videoController.restartPlay()
                        resumePosition = 0
                    }
                    showIntegralPlayUrlDialog(true)
                }
                showPlayLoading(
                    loadingType = PlayLoadingAnimation.INTEGRAL_VIP,
                    text = NPStringFog.decode(""),
                    description = (if (MMKVUtil.isLogin()) {
                        NPStringFog.decode("")
                    } else {
                        NPStringFog.decode("")
                    }) + NPStringFog.decode(""),
                )
            } else if (NetworkUtil.isNetworkAvailable(this)) {
                if (playItems.size-1 == mViewModel.playPosition){
                    videoController.showCompleteView()
                } else {
                    resumePosition = 0
                    mViewModel.playPosition++
                    playEpisode()
                }
            }
        }
        stopDanmaku()
    }

    /**
     * 注册屏幕关闭广播接收器
     */
    private fun registerScreenOffReceiver() {
        try {
            val filter = IntentFilter(NPStringFog.decode(""))
            registerReceiver(screenOffReceiver, filter)
        }catch (e:Exception){
            LogUtil.d(NPStringFog.decode(""),e.message)
        }
    }

    private fun showResourceListPop(b: Int = 2, isVertical: Boolean = false) {
        if (integralPlayUrlDialog?.dialog != null&&integralPlayUrlDialog?.dialog?.isShowing==true){
            ResourceListDialog(videoId, playResourceLists, mSourceIndex, isVertical){ resourceIndex->
                integralPlayUrlDialog?.dismiss()
                selectResource(resourceIndex, b = b)
            }.show(this)
        }else{
            if (isVertical){
                mBinding.overlay.translationY = mBinding.overlay.height.toFloat()
                mBinding.overlay.setBackgroundColor(Color.parseColor(NPStringFog.decode("")))
                mBinding.overlay.visibility = View.VISIBLE
                mBinding.root.fitsSystemWindows = true
            }else{
                mBinding.overlay.visibility = View.GONE
                mBinding.root.fitsSystemWindows = false
            }
            XPopup.Builder(this)
                .isRequestFocus(false)
                .isViewMode(true)
                .isCenterHorizontal(true)
                .autoOpenSoftInput(false)
                .hasShadowBg(false)
                .hasBlurBg(false)
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .asCustom(ResourceListPop(this,videoId,playResourceLists, mSourceIndex,b,isVertical) { index ->
                    mBinding.llProgressTips.visibility = View.GONE
                    selectResource(index, b = b)
                    mBinding.overlay.visibility = View.GONE
                }).show()
        }

    }

    /**
     * 重置播放器布局和显示
     * 恢复播放器到初始的布局和显示状态
     */
    private fun resetPlayerLayout() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // 切换到垂直模式，并隐藏横屏特有的UI元素
        isFullScreen = false
        isPlayerReady = false
        mBinding.detailPlayer.layoutParams
        resources.displayMetrics.let {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                211f,
                it
            )
        }
        // 根据是否已加载播放源，决定是否显示加载动画
        if (hasLoadedSource) {
            showLoadingAnimation(PlayLoadingAnimation.STOP)
        }
        // 隐藏全屏控制栏和恢复系统UI
        hideFullscreenControls()
        restoreSystemBars()
        // 清除当前播放状态
        clearPlaybackState()
    }


    /**
     * 上报播放历史记录
     *
     */
    private fun reportPlayHistory() {
        LogUtil.d(
            NPStringFog.decode("") + "${totalDuration / 1000}" + NPStringFog.decode("") + playItems[mViewModel.playPosition].episode_id + NPStringFog.decode("") + playItems[mViewModel.playPosition].from_code + "" + videoId
        )
        if (videoId == null) {
            return
        }
        if (MMKVUtil.getNoHistory() || playItems.isEmpty() || playItems.size <= mViewModel.playPosition || totalDuration <= 0 || !MMKVUtil.isLogin()) {
            return
        }
        mViewModel.reportHistory(
            videoId,
            playItems[mViewModel.playPosition].episode_id,
            playItems[mViewModel.playPosition].from_code,
            (totalDuration / 1000).toString(),
            (totalDuration / 1000).toString()
        )
    }

    /**
     * 暂停播放并保存播放进度
     *
     * @param isFinish 标记是否为结束播放
     */
    private fun pauseAndSaveProgress(isFinish: Boolean = true, isUserLeaveHint: Boolean = false) {
        mBinding.detailPlayer.pause()
        lastVolumeLevel = 0
        val duration = getPlayerController().totalDuration
        val position = getPlayerController().currentPosition
        Log.d(NPStringFog.decode(""), getPlayerController().currentPosition.toString())
        if (videoId == null){
            if (!isUserLeaveHint){
                switchToFloatingWindow()
            }
            return
        }
        // 当 MMKV 标记为无历史记录 或 播放列表为空 或 当前播放位置无效 或者 当前时间不超过5秒 或 未登录 时，不保存播放记录
        if (MMKVUtil.getNoHistory() || playItems.isEmpty() || playItems.size <= mViewModel.playPosition || position / 1000 <= 5 || !MMKVUtil.isLogin()) {
            if (!isUserLeaveHint){
                switchToFloatingWindow()
            }
            return
        }
        if (SERVER_URL.length > 0) {
            LogUtil.d(NPStringFog.decode("") + videoId)
            // 生成播放记录
            WorkerHelper.enqueueApiCallWorker(
                BaseApp.context, videoId,
                playItems[mViewModel.playPosition].episode_id,
                playItems[mViewModel.playPosition].from_code,
                (duration / 1000).toString(),
                (position / 1000).toString()
            )
            if (isFinish){
                handler.sendEmptyMessage(106)
            }
        } else {
            finish()
        }

    }

    /**
     * 显示播放器设置弹窗
     * 包括倍速设置、镜像设置、硬件加速、画中画等选项
     */
    private fun showSettingsPop() {
        val mVideoQualityListPop = WindowPlayerSettingsPop(
            this@VideoPlayerActivity,
            this@VideoPlayerActivity,
            mPlaybackSpeed.toString(), // 当前倍速文字
            doublePlaySpeed,
        )
        // 定义滑动动画属性
        val slideIn = Slide(Gravity.BOTTOM).apply {
            duration = 300
        }
        mVideoQualityListPop.enterTransition = slideIn
        settingsPop = mVideoQualityListPop
        val skipStart = MMKVUtil.getSkipStart(videoId)
        if (skipStart != null) {
            settingsPop.setSkipStartValue(skipStart as Int / 1000)
        }
        val skipEnd = MMKVUtil.getSkipEnd(videoId)
        if (skipEnd != null) {
            settingsPop.setSkipEndValue(skipEnd as Int / 1000)
        }

        // 显示Popup窗口
        settingsPop.showAtLocation(findViewById(android.R.id.content), Gravity.CENTER, 0, 0)
        // 同步CacheUtil状态到Pop
        runOnUiThread {
            syncSettingsState(this)
        }
        // 设置回调监听
        settingsPop.setSkipCallBack(object : VodMoreView.SkipCallBack {
            override fun skipStart(startValue: Int) {
                MMKVUtil.setSkipStart(startValue * 1000, videoId)
            }
            override fun skipEnd(endValue: Int) {
                MMKVUtil.setSkipEnd(endValue * 1000, videoId)
            }
            override fun switchPIP(checked: Boolean) {
            }
        })
        settingsPop.mVodMoreView.setCallback(object : VodMoreView.Callback {
            override fun onDoubleSpeedChange(speedLevel: Float) {

            }
            override fun onSwitchPIP(isOpen: Boolean?) {
                if (isOpen != null) {
                    CacheUtil.setPIP(isOpen)
                    // 同时更新Pop的显示状态
                    settingsPop.setIsOpen(isOpen)
                }
            }

            override fun onMirrorChange(isMirror: Boolean) {
            }

            override fun onSpeedChange(speedLevel: Float) {
                mPlaybackSpeed = speedLevel
                mPlaybackSpeed = speedLevel
                getPlayerController().setSpeed(speedLevel, false)
            }

            override fun onHWAcceleration(isAccelerate: Boolean) {
                CacheUtil.setAccelerate(isAccelerate)
                // 同时更新Pop的显示状态
                settingsPop.setIsAccelerate(isAccelerate)
            }

        })
        settingsPop.mVodMoreView.setClickSkipStartEndCallBack(object : VodMoreView.ClickSkipStartEndCallBack{
            override fun clickSkipStartEnd(isStart: Boolean?, time: String?) {
                if (this@VideoPlayerActivity::resolutionPopup.isInitialized){
                    resolutionPopup.dismiss()
                }
                showSkipStartEndPopup(isStart!!, time!!)
            }

        })
        settingsPop.setOnDismissListener {
            onSettingsDismissed(this)
        }
    }

    /** 同步 CacheUtil 状态到 WindowPlayerSettingsPop */
    private fun syncSettingsState(activity: VideoPlayerActivity) {
        val pop = activity.settingsPop.mVodMoreView
        pop.setIsOpen(CacheUtil.getPIP())
        activity.settingsPop.mVodMoreView.setIsAccelerate(CacheUtil.getAccelerate())
    }

    /** 弹幕输入 */
    private fun showDanmakuInput() {
        if (MMKVUtil.isLogin()) {
            XPopup.Builder(this)
                .isViewMode(true)
                .isCenterHorizontal(true)
                .autoOpenSoftInput(true)
                .isRequestFocus(true)
                .isCoverSoftInput(false)
                .hasShadowBg(false)
                .hasBlurBg(false)
                .asCustom(
                    TextInputPopup(this) { }
                ).show()
        } else {
            Log.e(NPStringFog.decode(""), "")
            showToast(R.string.str_please_login)
            if (isFullScreen) videoController.stopLoadingFullScreen()
            showLoginSheet()
        }
    }

    /** 作用于设置列表消失监听 */
    private fun onSettingsDismissed(activity: VideoPlayerActivity) {
        activity.doublePlaySpeed =
            activity.settingsPop.mVodMoreView.getDoublePlaySpeed().toFloat()
        activity.mBinding.vodMoreViewFullscreen.setDoublePlaySpeed(activity.doublePlaySpeed)
        if (activity::resolutionPopup.isInitialized){
            activity.resolutionPopup.dismiss()
        }
    }

    private fun toggleDanmaku() {
        with(mBinding) {
            if (ivDanmakuControl.tag == 1) {
                ivDanmakuControl.tag = 0
                ivDanmakuControl.setImageResource(R.drawable.icon_danmaku_close)
                videoController.setDanmakuControl(0)
                onDanmuToggle(false)
                stopDanmaku()
            } else {
                ivDanmakuControl.tag = 1
                videoController.setDanmakuControl(1)
                ivDanmakuControl.setImageResource(R.drawable.icon_danmaku_open_new)
                onDanmuToggle(true)
                scheduleDanmaku()
            }
        }
    }

}
