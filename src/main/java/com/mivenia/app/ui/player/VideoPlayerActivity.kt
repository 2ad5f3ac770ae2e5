package com.mivenia.app.ui.player

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.text.TextUtils
import android.transition.Slide
import android.util.DisplayMetrics
import android.util.Log
import android.util.Rational
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.utils.DensityUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.FragmentAdapter
import com.mivenia.app.adapter.MemberslAdapter
import com.mivenia.app.adapter.PlayResourceListAdapter
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.BarrageBeanNew
import com.mivenia.app.model.MembersItemBean
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.model.PlayBackBean
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.PlayerTipsBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.model.getLocalName2
import com.mivenia.app.model.getLocalPath2
import com.mivenia.app.model.isDownContain2
import com.mivenia.app.model.screendevice.CastBean
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.player.floating.FloatingManager
import com.mivenia.app.ui.vodownload.Download
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.Clickutils
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.utils.config.SERVER_URL
import com.mivenia.app.utils.config.encodeChineseCharactersInUrl
import com.mivenia.app.utils.showCustomToast
import com.mivenia.app.utils.slideInFromLeft
import com.mivenia.app.utils.slideInFromRight
import com.mivenia.app.utils.slideOutToLeft
import com.mivenia.app.utils.slideOutToRight
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.videolist.ToastUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.FeedBackViewModel
import com.mivenia.app.viewmodel.PlayerViewModel
import com.mivenia.app.widget.dialog.CustomProgressDialog
import com.mivenia.app.widget.dialog.ScreenSelectDialog
import com.mivenia.app.widget.dialog.TextInputPopup
import com.mivenia.app.network.WorkHelperClone
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.helper.PictureInPictureHelper
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerSettingsPop
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import obfuse.NPStringFog
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.NoNetView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.delegate.BottomViewClickListener
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation
import xyz.doikki.videocontroller.delegate.VerticalSettingCallback
import xyz.doikki.videocontroller.util.ErrorType
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * One instance receives the callbacks of the info fragment, the windowed and full-screen more
 * views and the full-screen fast-forward view, so all of them read and change the same fields
 * declared below.
 */
class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(), VideoInfoFragment.VideoInfoInterface, VodMoreView.Callback, VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {

    private var fragmentAdapter: FragmentAdapter? = null
    private lateinit var membersAdapter: MemberslAdapter
    internal lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter
    private var isTeleplayShown: Boolean = false
    /**
     * Starts at 0, so without a later assignment the first tab is the initial one.
     */
    private var initialTab: Int = 0

    private val prepareTitleCallback = PrepareView.PrepareTitleCallback {
        forwardToActivity(this@VideoPlayerActivity)
    }

    private var selectedTab = 0

    /**
     * Zero-based index into the play sources and starts at the first one; the adapters below own
     * the lists it points into.
     */
    private var selectedSourceIndex = 0
    private var mSourceIndex: Int = 0// 默认资源索引

    private var resourceListAdapter: PlayResourceListAdapter? = null

    /***当前播放的地址***
     */
    private var currentPlayUrl: String = ""

    private  var episodeIndex = 0

    private var currentPlayPosition = 0

    /**
     * Three separate integer position fields; episodeIndex, currentPlayPosition and seekPosition
     * each start at 0 and are tracked independently.
     */
    private var seekPosition = 0

    //是否第一次加载
    private var isFirstLoad = false

    /**
     * AtomicInteger lets the count be raised and lowered from any thread without a lock, unlike
     * the plain Int counters here.
     */
    private val pendingRequestCount: AtomicInteger = AtomicInteger(0)
    private val counter = AtomicInteger(0)
    private lateinit var currentProgress: AtomicInteger

    private var resumePosition = 0 // 继续播放的时间

    private val enterSlide = Slide(Gravity.END).apply { duration = 200 }

    private var totalDuration = 0L
    internal var total_duration: Long
        get() = totalDuration
        set(value) {
            totalDuration = value
        }

    private val slideTransition = Slide(Gravity.END).apply {
        duration = 200
        mode = Slide.MODE_OUT
    }

    // 小窗口拖动坐标，用作比较向左向右移动
    private var lastDeltaX = 0f

    private var startTime = 0

    //是否自动播放
    private var autoPlayEnabled: Boolean = false

    //是否已经加载资源
    private var hasLoadedSource: Boolean = false

    //失败的解析地址
    private var failedUrls: MutableSet<String> = LinkedHashSet()
    private var parsedUrls: MutableSet<String> = LinkedHashSet()
    private var parseProgress = 0

    /**
     * Being a set, marking the same episode id more than once keeps only one entry.
     */
    private var playedEpisodeIds: MutableSet<String> = mutableSetOf()

    private var episodeId: String = ""
    private var mEpisodeId: String = ""

    private var videoId: String = ""
    private var sourceCode: String = ""

    //刷新界面
    private val handler2: Handler = Handler(Looper.getMainLooper())
    private val mainHandler = Handler()

    /** 播放器是否正在准备**/
    private var isLoadingVideo = false

    private var isMuted = false

    private var resourceClickListener = FullScreenPlayer.ResourceClickListener { index ->
        switchSource(index)
    }

    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException; the
     * same holds for every lateinit field in this class.
     */
    private lateinit var videoController: StandardVideoController
    private var isFullScreenLocked = false
    private var isActivityPaused: Boolean = false
    private var hasResolvedUrl: Boolean = false
    private var currentPlayerTag = ""

    private val noNetViewCallback = object : NoNetView.NoNetViewCallback {
        override fun onClickFullExit() = showSystemBars()
        override fun onClickBack() = finish()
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
                    url = encodeChineseCharactersInUrl(playItemList[position].play_url),
                    mCoverUrl = videoDetail?.cover,
                    mTitle = "${videoDetail?.name} ${playItemList[position].episode_name}",
                    mGroupName = "${videoId}${playResourceLists[selectedSourceIndex].name}${selectedSourceIndex}${position}${playResourceLists[selectedSourceIndex].code}",
                    mMovieId = videoDetail?.id ?: NPStringFog.decode(""),
                    mTypeName = videoDetail?.type_name,
                    sourceName = playResourceLists[selectedSourceIndex].name,
                    type = playResourceLists[selectedSourceIndex].type,
                    episodeId = playItemList[position].episode_id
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
                    downloadSelectedUnlocked(selectList)
                } else {
                    downloadSelectedUnlocked(selectList)
                    showToast(NPStringFog.decode("") + selectList?.size + NPStringFog.decode(""))
                }
            } else {
                downloadSelected(selectList)
            }
            selectList?.clear()
            mBinding.clDown.visibility = View.GONE
        }
    }

    private var barrageList: MutableList<BarrageBean> = ArrayList()
    /**
     * Barrage items are grouped in lists under String keys, so one key can hold several items.
     */
    private var barrageBySecond: MutableMap<String, List<BarrageBeanNew>> = HashMap()
    /**
     * Set of barrage ids; adding an id that is already present changes nothing.
     */
    private val blockedBarrageIds: MutableSet<String> = mutableSetOf()
    private val markedKeys: Set<String> = LinkedHashSet()
    private var danmakuOn = false

    private var lastPlayerState = 0

    lateinit var mVideoTaskItem: VideoTaskItem2

    private var videoTaskItems: MutableList<VideoTaskItem2> = mutableListOf()
    private var downloadTasks: MutableList<VideoTaskItem2> = ArrayList()
    private val downloadIndexes: MutableList<Int> = ArrayList()
    private var downloadMode = false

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
                        showPlayerTips(
                            PlayLoadingAnimation.STOP
                        )
                        showPlayerTips(
                            PlayLoadingAnimation.NORMAL,
                            NPStringFog.decode(""),
                            timer = 10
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
                            skipAfterDelay()
                        }
                    }

                    103 -> {
                        showPlayerTips(
                            PlayLoadingAnimation.STOP
                        )
                        removeMessages(103)
                    }
                }
            }
        }

    private lateinit var skipPopup: PopupWindow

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

    private var videoDetail: VideoDetailBean? = null

    private var videoDetailList: MutableList<VideoDetailBean> = mutableListOf()
    private var relatedVideos: MutableList<VideoDetailBean> = mutableListOf()
    private var playHistory: MutableList<VideoDetailBean> = arrayListOf()

    private var movieUnlockRequired: MovieUnlockRequiredBean? = null
    private var unlockRequiredBean: MovieUnlockRequiredBean? = null

    private var isCollected = false

    private var isDlnaActive = false

    private var isUnlockPending = false
    private var isUnlocked = false
    private var isLocked = false
    private var isInfoClosed = false

    private var hasShownTips = false
    private var tipsShown = false
    private var patchViewShown = false

    private var fromHistory = false
    private var lastActionTime: Long = 0

    private lateinit var progressDialog: CustomProgressDialog

    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null

    private var videoInfoFragment: VideoInfoFragment? = null

    private val fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Holds a timestamp for comparing successive back presses; it starts at 0.
     */
    private var lastBackPressTime: Long = 0

    //跳过片头
    private val progressHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Posted through progressHandler, which runs on the main looper, so the runnable may touch
     * views directly.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mBinding.detailPlayer.isPlaying) {
                resumePosition = mBinding.detailPlayer.currentPosition.toInt()
                progressHandler.postDelayed(this, 1000)
            }
        }
    }

    private lateinit var danmakuPopup: PopupWindow

    /** 是否为连播，连播就隐藏目录 **/
    private var isAutoPlayPending: Boolean = false

    //播放速率
    private lateinit var popupWindow: PopupWindow

    private lateinit var speedPopup: PopupWindow

    private lateinit var morePopup: PopupWindow

    private lateinit var resolutionPopup: PopupWindow // 画质/设置弹出框

    private lateinit var qualityPopup: PopupWindow

    //下载
    private var isDownloading: Boolean = false
    private var isFree: Boolean = false

    private var isPlayerReady = false
    private var isReady = false
    private var isPrepared = false
    private var isPaused = false
    private var isActive = false
    private var isPlayCompleted = false

    //控制自动隐藏
    private var autoHideEnabled = false

    private lateinit var settingsPop: WindowPlayerSettingsPop

    private var lastVolumeLevel = 0
    private var isTitleShowing = false

    private var isChangeResource = false

    private var isFullScreenMode = false

    private var bufferCount = 0

    private val danmakuHandler: Handler = Handler(Looper.getMainLooper())

    private val autoHideRunnable: Runnable = object : Runnable {
        override fun run() {
            handler.sendEmptyMessage(7)
            danmakuHandler.postDelayed(this, 1000)
        }
    }
    private val updateRunnable: Runnable = autoHideRunnable

    /**
     * Paired with danmakuHandler above; both run their work on the main thread.
     */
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
                            if (isFullScreen) attachDanmakuView()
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
            onBackPressed()
        }

        override fun onClickBackPortrait() {
            showSystemBars()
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
    private val onLongPressGestureCallback =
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
    private val onCompleteCallback: CompleteView.CompleteCallback =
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
                        showPlayerTips(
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
                        NPStringFog.decode(""), 0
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
                    showDanmakuInput()
                }
            }

            override fun onClickSwitchScreen() {
                videoController.resetScreenScaleType()
                videoController.hide()
                val isVerticalFullScreen = videoController.isVertical
                val autoRotate = !isVerticalFullScreen && Settings.System.getInt(
                    contentResolver,
                    NPStringFog.decode(""), 0
                ) == 1
                videoController.setEnableOrientation(autoRotate)
                videoController.switchVerticalFullScreen()
            }

            override fun onClickPlaySpeed() {
                isDownloading = true
                if (videoController.isVertical) {
                    showSettingsPop()
                } else {
                    showSwitchSpeed()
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
                        showResourceListPop(2, true)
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
                        showLoginSheet()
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
            showResourceListPop(isVertical = true)
        }

        override fun onClickPlayNext() {
            if (playItemList!!.size - 1 <= mViewModel.playPosition) {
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
                showResourceListPop(2, true)
            }
        }

    }
    private val errorViewCallback = object : ErrorView.ErrorViewCallback {
        override fun onClickRefresh() = retryPlayback()
        override fun onClickSwitchSource() = playNextSource()
        override fun onClickCancel() {
        }

        override fun onClickBack() = switchToFloatingWindow()

        override fun onClickFullExit() = showSystemBars()

        override fun onShowIntegralPlayUrlDialog() {
        }
    }
    private var videoTaskGson: String? = null
    private lateinit var feedbackViewModel: FeedBackViewModel
    private lateinit var feedBackViewModel: FeedBackViewModel
    private var downloadedEpisodeIds: MutableSet<String> = mutableSetOf()
    private lateinit var playerTips: PlayerTipsBean
    private lateinit var moreViewFullScreen: VodMoreViewFullScreen
    private lateinit var networkChangeReceiver: NetworkChangeReceiver

    private var isFullScreen = false
    private var isFullScreen2 = false
    private var isFullScreen4 = false

    private var doublePlaySpeed = 1f
    /**
     * 1f is normal speed. This value is internal, while doublePlaySpeed above is private and also
     * starts at 1f.
     */
    internal var playbackSpeed = 1f
    private var mPlaybackSpeed = PlayPreferences.getSpeed()
    // 日志标签
    private val cacheKey: String = VideoPlayerActivity::class.java.simpleName
    private val tag = NPStringFog.decode("")

    // 选集名称
    private val episodeNames: ArrayList<String> = arrayListOf()

    /**
     * Plain list of Int, so duplicates and order are kept as added.
     */
    private val indexList: MutableList<Int> = mutableListOf()

    private var playItems: MutableList<PlayResourceItemBean> = mutableListOf()
    internal val playItemList: MutableList<PlayResourceItemBean>
        get() = playItems

    private var membersList: MutableList<MembersItemBean> = mutableListOf()

    private var playResourceLists: MutableList<PlayResourceListBean> = mutableListOf()

    private var recommendList: MutableList<RecommendListBean> = mutableListOf()
    internal val recommendItemList: MutableList<RecommendListBean>
        get() = recommendList

    private var firstLoad = false

    private var selectedPlayUrl: String = ""

    private var retryCount = 0                // 已重试次数
    private  var maxRetry = 3                // 最大重试次数
    /**
     * Together with retryCount and maxRetry this gives at most 3 retries unless maxRetry, which is
     * a var, is changed.
     */
    private var isRetrying = false
    private var errorRetry = false

    private lateinit var initSpeedTask: Runnable

    private var loadControl : DefaultLoadControl? = null

    private var renderersFactory: RenderersFactory? = null

    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // 画中画模式下收到该广播时关闭页面
            if (intent?.action == NPStringFog.decode("") && isInPictureInPictureMode) {
                this@VideoPlayerActivity.finish()
            }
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

    companion object {
        // 更多界面关闭回调
        @SuppressLint("SetTextI18n")
        private fun onMoreViewDismiss(activity: VideoPlayerActivity) {
            //设置全局默认播放速度
            activity.doublePlaySpeed = activity.moreViewFullScreen.getDoublePlaySpeed().toFloat()

            //设置全局默认播放速度
            activity.settingsPop.mVodMoreView.setDoublePlaySpeed(activity.doublePlaySpeed)
            if (activity::skipPopup.isInitialized) activity.skipPopup.dismiss()
        }

        /**
         * @param context     上下文
         */
        fun startActivity(context: Context?, videoId: String) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), videoId)
            context?.startActivity(intent)
        }

        /**
         * @param context     上下文
         */
        fun startActivity(context: Context?, videoId: String, playPosition: Int) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), videoId)
            intent.putExtra(NPStringFog.decode(""), playPosition)
            context?.startActivity(intent)
        }

        /**
         * @param context     上下文
         */
        fun startActivity(context: Context?, videoId: String, videoTask: String) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), videoId)
            intent.putExtra(NPStringFog.decode(""), videoTask)
            context?.startActivity(intent)
        }

        /**
         * @param context     上下文
         * @param episode_id 播放剧集数
         * @param playProgress 播放进度
         */
        fun startActivity(
            context: Context?,
            videoId: String,
            episode_id: String,
            playProgress: String
        ) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), videoId)
            intent.putExtra(NPStringFog.decode(""), episode_id)
            intent.putExtra(NPStringFog.decode(""), playProgress)
            context?.startActivity(intent)
        }

        /**
         * @param context     上下文
         * @param episode_id 播放剧集数
         * @param playProgress 播放进度
         * @param autoChangeToIntegral 是否自动跳转模式
         */
        fun startActivity(
            context: Context?,
            videoId: String,
            episode_id: String,
            playProgress: String,
            autoChangeToIntegral: Boolean
        ) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), videoId)
            intent.putExtra(NPStringFog.decode(""), episode_id)
            intent.putExtra(NPStringFog.decode(""), playProgress)
            intent.putExtra(NPStringFog.decode(""), autoChangeToIntegral)
            context?.startActivity(intent)
        }
    }

    private fun adjustPlayerScale(isSmallPlay: Boolean) {
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + isSmallPlay)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val screenWidth = dm.widthPixels

        val recyclerViewWidthPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 360f, resources.displayMetrics
        ).toInt()

        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + recyclerViewWidthPx)

        val desiredVideoWidth: Int
        val desiredVideoHeight: Int

        if (isSmallPlay) {
            desiredVideoWidth = screenWidth - recyclerViewWidthPx
            desiredVideoHeight =
                    (mBinding.detailPlayer.height * (desiredVideoWidth.toFloat() / mBinding.detailPlayer.width)).toInt()
        } else {
            desiredVideoWidth = screenWidth
            // 保持宽高比
            desiredVideoHeight =
                    (mBinding.detailPlayer.height * (desiredVideoWidth.toFloat() / mBinding.detailPlayer.width)).toInt()
        }

        // 计算缩放比例
        val scale = if (isSmallPlay) {
            desiredVideoWidth.toFloat() / mBinding.detailPlayer.width
        } else {
            1f
        }
        val scaleY = if (isSmallPlay) {
            desiredVideoHeight.toFloat() / mBinding.detailPlayer.height
        } else {
            1f
        }

        // 计算平移
        val translationX = if (isSmallPlay) {
            -(screenWidth - desiredVideoWidth) / 2
        } else {
            0
        }

        // 应用到VideoView
        mBinding.detailPlayer.scalePlayerView(scale, scaleY, translationX)
    }

    private fun applyLocalParseResult(playPosition: Int, isPreviewUrl: Boolean = false): Boolean {
        if (playItems.isEmpty()) return false
        val parseDataList = AppConfigModel.videoParseData
        val originUrl = if (TextUtils.isEmpty(playItems[mViewModel.playPosition].originalUrl)) playItems[mViewModel.playPosition].play_url else playItems[mViewModel.playPosition].originalUrl

        if (parseDataList.containsKey(originUrl) && parseDataList[originUrl]?.first?.isNotEmpty() == true) {
            playItems[playPosition].originalUrl = originUrl
            playItems[playPosition].play_url = parseDataList[originUrl]?.first ?: NPStringFog.decode("")
            playItems[playPosition].isLocalParsed = true
            playItems[playPosition].isPreviewUrl = parseDataList[originUrl]?.second ?: isPreviewUrl
            return true
        }
        return false
    }

    private fun dismissPopupOnClick(view: View, skipPopupContext: VideoPlayerActivity) {
        view.visibility = View.GONE
        skipPopupContext.skipPopup.dismiss()
    }

    fun switchPlaySource(position: Int, isChangeResource: Boolean = true, pointType: Int = 2, isSwitchResource: Boolean = false) {
        if (playResourceLists[selectedSourceIndex].name == playResourceLists[position].name && !isSwitchResource) {
            if (retryCount < 1) {
                retryCount += 1
                showToast(NPStringFog.decode(""))
            }
            return
        }
        if (selectedSourceIndex == position) {
            if (playItems.size > mViewModel.playPosition) {
                if (!playItems[mViewModel.playPosition].isPreviewUrl) resumePosition = 0
            }
        }

        if (playResourceLists[position].type != 1) {
            showPlayerTips(PlayLoadingAnimation.STOP)
        }

        retryCount = 0  // 重置重试次数
        if (!CastManager.isPlaying()) {
            if (mBinding.detailPlayer.isPlaying) {
                resumePosition = mBinding.detailPlayer.currentPosition.toInt()
                currentPlayPosition = mBinding.detailPlayer.currentPosition.toInt()
            }
        } else {
            currentPlayPosition = resumePosition
        }
        releasePlayer()    // 释放当前播放器
        if (playResourceLists[selectedSourceIndex].type != 1) {
            mBinding.llProgressTips.visibility = View.GONE
            showLoadingAnimation(PlayLoadingAnimation.STOP)
            showPlayerTips(PlayLoadingAnimation.STOP)
        }

        this.isChangeResource = isChangeResource
        // 切换资源后，清空当前播放的剧集信息
        episodeId = NPStringFog.decode("")
        // 记录之前的集数
        mViewModel.previousPosition = mViewModel.playPosition

        selectedSourceIndex = position
        if (NetworkUtil.isNetworkAvailable(this)) {
            videoInfoFragment?.setPlaySourceText(selectedSourceIndex, pointType)
        }
        mBinding.tvDownloadSourceName.text = playResourceLists[selectedSourceIndex].name

        sourceCode = playResourceLists[selectedSourceIndex].code

        when (playResourceLists[selectedSourceIndex].type) {
            1 -> {
                showLoadingAnimation(PlayLoadingAnimation.INTEGRAL_VIP)
            }

            else -> {
                showLoadingAnimation(PlayLoadingAnimation.NORMAL)
            }
        }
        // 重新请求剧集数据
        mViewModel.requestVideoList(videoId, sourceCode)
        mBinding.rlPlayerError.visibility = View.GONE
    }

    private fun updateSeekBarProgress(isSkipOpening: Boolean, skipPopupContext: VideoPlayerActivity, skipRemainingSeekBar: SeekBar, skipTimeTextView: View?) {
        if (isSkipOpening) {
            val currentPosition = skipPopupContext.mBinding.detailPlayer.currentPosition
            val skpTime =
                    if (currentPosition <= 10 * 60 * 1000L) {
                        currentPosition.toInt()
                    } else {
                        10 * 60 * 1000
                    }
            skipRemainingSeekBar.max = 10 * 60
            var progress = (skpTime / 1000).toInt()
            skipRemainingSeekBar.progress = progress
            Log.e(
                NPStringFog.decode(""),
                NPStringFog.decode("") + skipPopupContext.mBinding.detailPlayer.currentPosition.toInt() + " "
                        + currentPosition + " " + progress
            )
        } else {
            val duration = skipPopupContext.mBinding.detailPlayer.duration
            val currentPosition = skipPopupContext.mBinding.detailPlayer.currentPosition
            val time: Long = duration - currentPosition
            val skpTime = if (currentPosition > (duration - 10 * 60 * 1000)) {
                time.toInt()
            } else {
                10 * 60 * 1000
            }
            skipRemainingSeekBar.max = 10 * 60
            skipRemainingSeekBar.progress = (skpTime / 1000).toInt()
        }
    }

    /**
     * 重试播放
     */
    private fun retryPlayback() {
        try {
            if (hasResolvedUrl) {
                mViewModel.requestParse(playItems[mViewModel.playPosition].from_code, playItems[mViewModel.playPosition].getUrlForAnalysis(), playItems[mViewModel.playPosition].episode_id, true)
                mBinding.rlPlayerError.visibility = View.GONE
            } else if (hasLoadedSource) {
                mBinding.rlPlayerError.visibility = View.GONE
                playUrl(currentPlayUrl)
            }

            if (playResourceLists[selectedSourceIndex].type == 1) {
                showLoadingAnimation(PlayLoadingAnimation.INTEGRAL_VIP)
            } else {
                showLoadingAnimation(PlayLoadingAnimation.NORMAL)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showIntegralPlayUrlDialog(isPreviewFinished: Boolean = false) {
        if (!MMKVUtil.isLogin()) {
            return
        }

        unlockRequiredBean?.let {
            val episodeName =
                    if (TextUtils.isEmpty(it.episode_name)) playItems[mViewModel.playPosition].episode_name else it.episode_name
            // 如果弹窗已经显示
            if (integralPlayUrlDialog?.dialog != null && integralPlayUrlDialog?.dialog?.isShowing!!) {
                integralPlayUrlDialog?.refreshData(videoDetail?.name ?: NPStringFog.decode(""), episodeName, it)
                integralPlayUrlDialog?.setIsPreviewFinished(isPreviewFinished)
                return
            }

            // 创建回调函数
            val onConfirmUnlock = {
                mViewModel.requestMovieUnlock(
                        videoId, it.episode_ids, playItemList[mViewModel.playPosition].from_code, playItemList[mViewModel.playPosition].getUrlForAnalysis(), false, !TextUtils.isEmpty(it.episode_name), true
                )
                isFullScreenLocked = false
            }

            val onAutoUnlockChecked = { isChecked: Boolean ->
                App.saveAutoUnlock(videoId, isChecked)
            }

            val onVipAdClick = {
                if (isFullScreen) {
                    showLoadingAnimation(PlayLoadingAnimation.STOP)
                    if (!videoController.getIsVertical()) {
                        showResourceListPopup()
                    } else {
                        showResourceListPop(0)
                    }
                } else {
                    showResourceListPop(0)
                }
            }

            val closeIntegralPlayUrlDialog = {
                resumeIfNotCasting()
                showPlayerTips(
                        PlayLoadingAnimation.INTEGRAL_VIP,
                        NPStringFog.decode(""),
                        (if (MMKVUtil.isLogin()) NPStringFog.decode("") else NPStringFog.decode("")) + NPStringFog.decode("")
                )
                lastBackPressTime = System.currentTimeMillis()
            }

            val reloadUnlockRequired = {
                // 重新请求新片解锁要求
                mViewModel.requestUnlockRequired(videoId, it.episode_ids, playItemList[mViewModel.playPosition].from_code)
            }

            val reloadParse: () -> Unit = {
                // 重新请求解析
                mViewModel.requestParse(playItemList[mViewModel.playPosition].from_code, playItemList[mViewModel.playPosition].getUrlForAnalysis(), playItemList[mViewModel.playPosition].episode_id, false, false, true)
            }

            integralPlayUrlDialog = IntegralPlayUrlDialog(
                    activityResultLauncher, videoId, videoDetail?.name ?: NPStringFog.decode(""), episodeName, it, onConfirmUnlock, onAutoUnlockChecked, onVipAdClick, !TextUtils.isEmpty(it.episode_name), isFullScreen && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, isPreviewFinished, closeIntegralPlayUrlDialog, reloadUnlockRequired, reloadParse, {})
            integralPlayUrlDialog!!.show(this)
        }
    }

    private fun playLocalCacheIfExists(): Boolean {

        val urlForAnalysis = videoId+"" + "" + playResourceLists[selectedSourceIndex].name + "" +
                selectedSourceIndex + "" + mViewModel.playPosition + "" + playResourceLists[selectedSourceIndex].code
        LogUtil.e(NPStringFog.decode("") + urlForAnalysis)

        if (downloadTasks.getLocalPath2(urlForAnalysis).isNotEmpty()) {
            playLocalFile(downloadTasks.getLocalPath2(urlForAnalysis), downloadTasks.getLocalName2(urlForAnalysis))
            return true
        }
        return false
    }

    private fun registerRxBusEvents() {
        RxBus.getInstance().register(RxEvent.MainEvent.STOP_CAST, this)
        RxBus.getInstance().register(RxEvent.MainEvent.START_CAST, this)
        RxBus.getInstance().register(RxEvent.MainEvent.SCREEN_ORIENTATION_PORTRAIT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.SCREEN_ORIENTATION_SENSOR, this)
        RxBus.getInstance().register(RxEvent.MainEvent.EXIT_CAST, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_PLAY_COMPLETE, this)
        RxBus.getInstance().register(RxEvent.MainEvent.DISMISS_SELECT_DIALOG, this)
        RxBus.getInstance().register(RxEvent.MainEvent.CAST_UPDATE_PROGRESS_TO_PAGE, this)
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
                showPlayerTips(
                    status = PlayLoadingAnimation.INTEGRAL_VIP,
                    tips1 = NPStringFog.decode(""),
                    tips2 = (if (MMKVUtil.isLogin()) {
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
                    playCurrentEpisode()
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
                switchPlaySource(resourceIndex, pointType = b)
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
                    switchPlaySource(index, pointType = b)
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
        showSystemBars()
        // 清除当前播放状态
        cancelPendingCallbacks()
    }

    /**
     * 上报播放历史记录
     *
     */
    private fun reportPlayHistory() {
        LogUtil.d(
            NPStringFog.decode("") + "${totalDuration / 1000}" + NPStringFog.decode("") + playItems.getOrNull(mViewModel.playPosition)?.episode_id + NPStringFog.decode("") + playItems.getOrNull(mViewModel.playPosition)?.from_code + "" + videoId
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
            WorkHelperClone.enqueueApiCallWorker(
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
            settingsPop.setSkipStartValue(skipStart / 1000)
        }
        val skipEnd = MMKVUtil.getSkipEnd(videoId)
        if (skipEnd != null) {
            settingsPop.setSkipEndValue(skipEnd / 1000)
        }

        // 显示Popup窗口
        settingsPop.showAtLocation(findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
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

    private fun updatePlayLoading() {
        if (resumePosition > 0) {
            if (playItems.isNotEmpty() && mViewModel.previousPosition == mViewModel.playPosition) {
                if (currentPlayPosition != 0) {
                    // 1:上一集的历史时间 2: 当前的集数一样
                    resumePosition = currentPlayPosition
                }
            }
            if (tipsShown) return
            val loadingMsg =
                NPStringFog.decode("") + DeviceUtil.getSencondByMill(resumePosition) + NPStringFog.decode("")
            showPlayerTips(
                PlayLoadingAnimation.NORMAL,
                loadingMsg
            )
            return
        }

        // 如果没有resumePosition且片头有时间则设置显示
        if(MMKVUtil.getSkipStart(videoId) != null) {
            val startTime = MMKVUtil.getSkipStart(videoId)!!
            if (startTime > 0) {
                showPlayerTips(PlayLoadingAnimation.NORMAL, NPStringFog.decode(""))
                resumePosition = MMKVUtil.getSkipStart(videoId)!!
                return
            }
        }

        showPlayerTips(PlayLoadingAnimation.STOP)

    }

    // 绑定视频详情
    private fun bindVideoDetail() {
        val binding = mBinding
        videoDetail?.let { detail ->
            binding.tvInfoContent.text = detail.content
            binding.tvInfoName.text = detail.name

            //热度
            binding.llTag.removeViews(0, binding.llTag.childCount - 1)
            if (detail.popularity_score > 0) {
                binding.tvInfoHot.visibility = View.GONE
                for (i in 0 until detail.popularity_score) {
                    addHotIcon()
                }
            } else {
                addHotIcon()

                binding.tvInfoHot.text = detail.hot
                binding.tvInfoHot.visibility = View.VISIBLE
            }

            // <年份> <地区> <分类> <标签1> <标签2>
            val describe = StringBuilder(detail.year.toString())
            val separator = NPStringFog.decode("")
            if (!detail.area.isNullOrBlank()) describe.append(separator + detail.area)
            if (!detail.type_name.isNullOrBlank()) describe.append(separator + detail.type_name)

            if (detail.tags != null && detail.tags.size > 0) {
                describe.append(separator)
                detail.tags.forEachIndexed { idx, tag ->
                    describe.append(if (idx == detail.tags.size - 1) tag.name else tag.name + separator)
                }
            }

            binding.tvInfoDes.text = describe

            isCollected = detail.is_collect
            if (detail.is_collect) {
                videoInfoFragment?.setFavStatus(true)
            } else {
                videoInfoFragment?.setFavStatus(false)
            }
        }
    }

    /**
     * 显示设置片头/片尾的弹窗
     * @param isStart true: 片头, false: 片尾
     * @param time 当前的时间字符串
     */
    private fun showSkipStartEndPopup(isStart: Boolean, time: String) {
        // 1️⃣ 加载自定义布局
        val inflater = LayoutInflater.from(this)
        val popupView = inflater.inflate(R.layout.popup_skip_start_end, null)

        // 2️⃣ 创建 PopupWindow
        resolutionPopup = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false // 不获取焦点
        )

        // 3. 弹窗淡入效果
        val rootContainer = popupView
        rootContainer.alpha = 0f
        rootContainer.visibility = View.VISIBLE
        rootContainer.animate()
            .alpha(1f)
            .setDuration(200)
            .start()

        resolutionPopup.showAtLocation(mBinding.root, Gravity.CENTER, 0, 0)

        // 4️⃣ 控件绑定
        val tvTitle = popupView.findViewById<TextView>(R.id.tv_title)
        val tvTime = popupView.findViewById<TextView>(R.id.tv_time_value)
        val seekBar = popupView.findViewById<SeekBar>(R.id.seekbar)
        val btnReset = popupView.findViewById<TextView>(R.id.tv_reset)
        val btnCancel = popupView.findViewById<TextView>(R.id.tv_cancel)
        val btnConfirm = popupView.findViewById<TextView>(R.id.tv_confirm)

        // 5️⃣ 基础数据赋值
        seekBar.max = if (isStart) 360 else 180 // 片头最长360秒，片尾最长180秒
        tvTitle.text = if (isStart) NPStringFog.decode("") else NPStringFog.decode("")
        tvTime.text = time

        // 当前选择的秒数（用 Ref 保存，方便在各个回调中修改）
        val selectedSeconds = Ref.IntRef()

        val skipStart = if (isStart) MMKVUtil.getSkipStart(videoId) else MMKVUtil.getSkipEnd(videoId)

        if (skipStart != null) {
            selectedSeconds.element = (skipStart /1000)
            seekBar.progress = selectedSeconds.element
        }

        // ---------- 按钮事件 ----------
        btnCancel.setOnClickListener {
            popupView.animate().alpha(0f).setDuration(200)
                .withEndAction {
                    popupView.visibility = View.GONE
                    resolutionPopup.dismiss()
                }.start()
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                selectedSeconds.element = progress
                // 显示格式化时间
                tvTime.text = String.format(
                    "%02d:%02d",
                    progress / 60,
                    progress % 60
                )
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}
            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })

        btnConfirm.setOnClickListener {
            if (isStart){
                MMKVUtil.setSkipStart(selectedSeconds.element * 1000,videoId)
                val start = MMKVUtil.getSkipStart(videoId)
                start?.let { settingsPop.mVodMoreView.setSkipStartValue(it.toInt()/1000) }
            }
            else
            {
                MMKVUtil.setSkipEnd(selectedSeconds.element * 1000,videoId)
                val end = MMKVUtil.getSkipEnd(videoId)
                end?.let { settingsPop.mVodMoreView.setSkipEndValue(it.toInt()/1000) }
            }

            // 淡出动画后隐藏
            popupView.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction {
                    popupView.visibility = View.GONE
                    resolutionPopup.dismiss()
                }
                .start()
        }

        btnReset.setOnClickListener {
            // 重置值最多为 600000 毫秒（10 分钟）
            var resetMillis = 600000
            if (isStart)
            {
                if (mBinding.detailPlayer.getCurrentPosition() <= 600000L) {
                    resetMillis = mBinding.detailPlayer.getCurrentPosition().toInt()
                }
            }
            else {
                val duration = mBinding.detailPlayer.getDuration() // 总时长
                val currentPosition = mBinding.detailPlayer.getCurrentPosition() // 当前播放位置
                if (currentPosition > duration - 600000) {
                    resetMillis = (duration - currentPosition).toInt()
                }
            }
            seekBar.max = 600
            seekBar.progress = resetMillis / 1000
        }
    }

    private fun showResourceListPopup() {
        // 显示全屏选集列表弹窗
        // 1. 关闭积分弹窗
        integralPlayUrlDialog?.dismiss()

        // 2. 设置右侧抽屉样式的 PopupWindow
        val drawerPopup = XPopup.Builder(this)
            .offsetX(
                DensityUtil.getRealScreenWidth(this) - (DensityUtils.dip2px(
                    this,
                    340f
                ))
            )
            .hasNavigationBar(false) // 隐藏底部导航栏
            .hasStatusBar(false) // 隐藏状态栏
            .hasShadowBg(false) // 无阴影背景，避免遮挡全屏视频
            .enableDrag(false) // 禁用拖拽
            .popupWidth(DensityUtils.dip2px(this, 350f)) // 右侧面板宽度
            .popupAnimation(PopupAnimation.TranslateFromRight) // 从右侧滑入动画
            .asCustom(
                FullPlayResourceListPop(
                    this,
                    episodeNames,
                    selectedSourceIndex,
                    resourceClickListener
                )
            )
        drawerPopup.show()
    }

    // 显示自定义弹窗
    private fun showSwitchSpeed() {
        val inflater = LayoutInflater.from(this)
        val popupView = inflater.inflate(R.layout.speed_popup_layout, null)

        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度
            ViewGroup.LayoutParams.MATCH_PARENT, // 高度
            true
        )

        val speedSwitcher = popupView.findViewById<FastForwardFullScreenView>(R.id.ll_switch_speed)

        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = false

        popupWindow.enterTransition = enterSlide
        popupWindow.exitTransition = slideTransition

        popupWindow.showAtLocation(mBinding.root, Gravity.END, 0, 0)
        speedSwitcher.setCurrentSpeed(playbackSpeed)
        speedSwitcher.setSwitchSpeedCallBack( object : FastForwardFullScreenView.SwitchSpeedCallBack{
            override fun onChange(speed: Float) {
                playbackSpeed = speed
                speedSwitcher.setCurrentSpeed(speed)
                mBinding.detailPlayer.setSpeed(speed)
            }
            override fun show() {
            }

            override fun hide() {
                popupWindow.dismiss()

            }

        })
        popupWindow.setOnDismissListener {
        }
    }

    // 不带切换动画地重新打开当前页面
    private fun restartActivity(view: View) {
        val restartIntent = intent
        finish()
        overridePendingTransition(0, 0)
        startActivity(restartIntent)
        overridePendingTransition(0, 0)
    }

    private fun onProjectionClick(view: View) {
        showProjectionScreen()
    }

    // 清除下载选择并收起下载面板
    private fun onCloseDownloadClick(view: View) {
        if (::teleplayAdapter.isInitialized) {
            teleplayAdapter.clearSelectData()
            mBinding.clDown.visibility = View.GONE
        }
    }

    // 清除下载选择并收起下载面板
    private fun onDownloadDismissClick(view: View) {
        if (::teleplayAdapter.isInitialized) {
            teleplayAdapter.clearSelectData()
            mBinding.clDown.visibility = View.GONE
        }
    }

    // 拦截点击，不做处理
    private fun consumeClick(view: View) {}

    // 全屏时先退出全屏，否则返回结果并离开
    private fun onBackClick(view: View) {
        if (isFullScreen) {
            resetPlayerLayout()
        } else {
            setActivityResult()
            switchToFloatingWindow()
        }
    }

    private fun onCloseClick(view: View) {
        setActivityResult()
        switchToFloatingWindow()
    }

    private fun onExitClick(view: View) {
        setActivityResult()
        switchToFloatingWindow()
    }

    // 退出投屏，恢复本地播放和弹幕
    private fun onExitDlnaClick(view: View) {
        mBinding.rlPlayerDLNA.visibility = View.GONE
        mBinding.detailPlayer.resume()
        if (mBinding.danmukuView.isPrepared && mBinding.danmukuView.isPaused) {
            mBinding.danmukuView.resume()
        }
    }

    // 显示系统状态栏和导航栏
    private fun showSystemBars() {
        supportActionBar?.show()
        WindowCompat.setDecorFitsSystemWindows(window, true)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.insetsController?.let { controller ->
                controller.show(WindowInsets.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    private fun onProjectionPauseClick(view: View) {
        showProjectionScreen()
        mBinding.detailPlayer.pause()
    }

    private fun showPlayerTips(tips: PlayerTipsBean) {
        if(TextUtils.isEmpty(tips.text)){
            showPlayerTips(PlayLoadingAnimation.STOP)
        }else{
            val isIntegralVip = tips.action.type == NPStringFog.decode("")
            // label shown in place of the action label when the user is not logged in
            val fallbackLabel = NPStringFog.decode("")

            if(isIntegralVip){
                val bType = PlayLoadingAnimation.INTEGRAL_VIP
                val t = tips.text.replace(NPStringFog.decode(""),"").trim()
                val btnT = if(MMKVUtil.isLogin()) tips.action.label else fallbackLabel
                showPlayerTips(bType,t,btnT)
            }else{
                tipsShown = true
                val bType = PlayLoadingAnimation.NORMAL
                val t = tips.text.replace(NPStringFog.decode(""),if(MMKVUtil.isLogin()) tips.action.label else fallbackLabel)
                showPlayerTips(bType,t)
            }
        }
    }

    private fun initPlayerData() {
        videoId = intent.getStringExtra(NPStringFog.decode("")).toString()
        mViewModel.playPosition = intent.getIntExtra(NPStringFog.decode(""), 0)
        try {
            if(!CastManager.isPlaying()){
                resumePosition = (intent.getStringExtra(NPStringFog.decode(""))?.toInt() ?: 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            episodeId = (intent.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode(""))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fromHistory = intent.getBooleanExtra(NPStringFog.decode(""),false)
        videoTaskGson = intent.getStringExtra(NPStringFog.decode(""))
        lastActionTime = System.currentTimeMillis()
        mViewModel.requestDetail(videoId)
        mViewModel.getPlayHistoryData_2()
        mBinding.loadingView.isVisible = true
        membersAdapter = MemberslAdapter(membersList)
        mBinding.recyclerViewMembers.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mBinding.recyclerViewMembers.adapter = membersAdapter

        if(!videoTaskGson.isNullOrBlank()){
            mVideoTaskItem = Gson().fromJson(videoTaskGson, object : TypeToken<VideoTaskItem2>() {}.type)
            // the group name holds the episode position as its fourth part
            mViewModel.playPosition = (mVideoTaskItem.mGroupName?.split(NPStringFog.decode(""))?.get(3)?.toInt() ?: 0)
            playLocalFile(mVideoTaskItem.url ?: NPStringFog.decode(""),mVideoTaskItem.mTitle ?: NPStringFog.decode(""))
        }

        if(!NetworkUtil.isNetworkAvailable(this)){
            videoController.showNoNetView()
        }
        showLoadingAnimation(PlayLoadingAnimation.NORMAL)
    }

    private fun onRetryPlay(activity: VideoPlayerActivity, v:View){
        try {
            if(activity.hasResolvedUrl){
                if(activity.playItems.size > activity.mViewModel.playPosition){
                    activity.mViewModel.requestParse(activity.playItems[activity.mViewModel.playPosition].from_code,activity.playItems[activity.mViewModel.playPosition].getUrlForAnalysis(),activity.playItems[activity.mViewModel.playPosition].episode_id,true)
                }
                activity.mBinding.rlPlayerError.isVisible = false
            }else{
                if(activity.hasLoadedSource){
                    activity.mBinding.rlPlayerError.isVisible = false
                    activity.playUrl(activity.currentPlayUrl)
                }
            }
            val p = if(activity.playResourceLists[activity.selectedSourceIndex].type == 1) {
                PlayLoadingAnimation.INTEGRAL_VIP
            }else{
                PlayLoadingAnimation.NORMAL
            }

            activity.showLoadingAnimation(p)
        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    private fun scheduleDanmaku() {
        if(!mBinding.detailPlayer.isPlaying){
            return
        }
        mBinding.danmukuView.removeCallbacks(danmakuRunnable)
        mBinding.danmukuView.postDelayed(danmakuRunnable, 1000)
    }

    private fun addDownloadTask(position: Int) {
        val videoTaskItem2 = VideoTaskItem2(UUID.randomUUID().toString(),
            videoDetail?.cover,
            mTitle = "${videoDetail?.name} ${playItems[position].episode_name}",
            mGroupName = "$videoId${playResourceLists[selectedSourceIndex].name}$selectedSourceIndex${position}${playResourceLists[selectedSourceIndex].code}",
            urlForAnalysis = encodeChineseCharactersInUrl(playItems[position].play_url),mTypeName =  videoDetail?.type_name,
            sourceName = playResourceLists[selectedSourceIndex].name,episodeId = playItems[position].episode_id,
            type = playResourceLists[selectedSourceIndex].type,mMovieId = videoDetail?.id ?: NPStringFog.decode("")
        )

        if(!downloadTasks.isDownContain2(videoTaskItem2)){
            videoTaskItem2.taskState = 1
            downloadTasks.add(videoTaskItem2)
            playItems[position].isDownloading = true
            MMKVUtil.putString(videoId,videoDetail.toJson())
            CacheUtil.setDownloadList(downloadTasks.toJson())
            videoTaskItem2.createDownloadTime = playItems[position].createTaskTime

            val httpHeaders: MutableMap<String, String> = HashMap()
            playResourceLists[selectedSourceIndex].player_headers.let {
                if(!playResourceLists[selectedSourceIndex].player_headers.isNullOrEmpty()){
                    playResourceLists[selectedSourceIndex].player_headers.forEach { j ->
                        j.keySet()?.forEach { s ->
                            httpHeaders[s] = j[s].asString
                        }
                    }
                }
            }
            playResourceLists[selectedSourceIndex].player_user_agent.let {
                if(!playResourceLists[selectedSourceIndex].player_user_agent.isNullOrBlank()){
                    httpHeaders[NPStringFog.decode("")] = playResourceLists[selectedSourceIndex].player_user_agent
                }
            }
            try {
                Download.startExoDownload(this, videoTaskItem2)
            }catch (e:Exception){
                showToast(e.message)
            }
        }
        videoInfoFragment?.refreshSelectSeveralAdapter()
    }

    private fun openPlayResourceList(view: View) {
        CacheUtil.setPlayResourceList(videoId, playResourceLists.toJson())
        playNextSource()
    }

    /**
     * 显示投屏界面
     */
    @SuppressLint("SuspiciousIndentation")
    private fun showProjectionScreen() {
        App.eventViewModelInstance.mProjectionScreenResult.value = false
        if (playItems.isNotEmpty()) {
            CastManager.setCurrentUrl(playItems[mViewModel.playPosition].play_url)
            CastManager.setCurrentName("${videoDetail?.name}${playItems[mViewModel.playPosition].episode_name}")

            val popupWindow = ProjectionScreenPopupWindow(this, CastBean("${videoDetail?.name}${playItems[mViewModel.playPosition].episode_name}", playItems[mViewModel.playPosition].play_url),
                object : ProjectionScreenPopupWindow.OnSelectListener {
                    override fun onSelect(deviceName: String) {
                        mBinding.tvTVName.text = deviceName
                        mBinding.tvTVStatus.text = NPStringFog.decode("")
                    }

                    override fun onDismiss() {
                        videoController.setEnableOrientation(Settings.System.getInt(this@VideoPlayerActivity.contentResolver, NPStringFog.decode(""), 0) == 1)
                    }
                })
            popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            videoController.setEnableOrientation(false)
            resumePosition = mBinding.detailPlayer.currentPosition.toInt()
            CastManager.setStartPosition(resumePosition / 1000)
        }
    }

    private fun parseDownloadSources() {
        progressDialog.show()
        for (i in downloadIndexes) {
            val job = mViewModel.requestDownloadParse(
                playItems[i].from_code, playItems[i].getUrlForAnalysis(), playItems[i].episode_id.toString(), i, false,{p ->
                parsedUrls.add(p)
                progressDialog.dismiss()
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + parsedUrls.size)
            },{f ->
                failedUrls.add(f)
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + failedUrls.size)
            })
            job.invokeOnCompletion { e ->
                runOnUiThread {
                    if(e != null){
                        showToast("${failedUrls.size}${NPStringFog.decode("")}${parsedUrls.size}")
                        progressDialog.dismiss()
                        parseProgress = 0
                        parsedUrls.clear()
                        downloadedEpisodeIds.clear()
                        failedUrls.clear()
                        progressDialog.updateText(NPStringFog.decode(""))
                    }
                    val totalIndexes = downloadIndexes.size

                    parseProgress += 1
                    val progress = (parseProgress.toFloat() / totalIndexes.toFloat() * 100).toInt()
                    progressDialog.updateText("$progress${NPStringFog.decode("")}")

                    if (parseProgress == totalIndexes) {
                        showToast("${failedUrls.size}${NPStringFog.decode("")}${parsedUrls.size}")
                        progressDialog.dismiss()
                        parseProgress = 0
                        parsedUrls.clear()
                        downloadedEpisodeIds.clear()
                        failedUrls.clear()
                        progressDialog.updateText(NPStringFog.decode(""))
                    }
                }
            }
        }
    }

    private fun onEmptyClick2(view: View) {

    }

    private fun postDanmakuStart() {
        danmakuHandler.post(autoHideRunnable)
    }

    // Selected episodes that need parsing are collected and unlocked in one request; the rest are queued directly.
    private fun downloadSelected(selectList: ArrayList<Int>?) {
        downloadIndexes.clear()
        if (selectList != null) {
            for (index in selectList) {
                playItems[index].createTaskTime = System.currentTimeMillis()
                if (!playResourceLists[selectedSourceIndex].download_need_to_parse) {
                    requestDownload(index)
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
                    mViewModel.requestUnlockRequeirdNew(videoId, buffer.toString(),
                            playItems[mViewModel.playPosition].from_code, title, download = true)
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
            activity.mViewModel.requestUnlockRequeirdNew(activity.videoId, buffer.toString(),
                    activity.playItems[activity.mViewModel.playPosition].from_code, title, download = true)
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
                    requestDownload(index)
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
        RxBus.getInstance().unregister(RxEvent.MainEvent.STOP_CAST, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.START_CAST, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.SCREEN_ORIENTATION_PORTRAIT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.SCREEN_ORIENTATION_SENSOR, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.EXIT_CAST, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_PLAY_COMPLETE, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.DISMISS_SELECT_DIALOG, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.CAST_UPDATE_PROGRESS_TO_PAGE, this)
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
        activity.showLoginSheet()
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
                activity.showLoginSheet()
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
                FloatingManager.setPlayProgress(resumePosition)
                FloatingManager.setVodId(videoId)
                FloatingManager.setPlayPosition(mViewModel.playPosition)
                FloatingManager.setEpisode_id(playItems[mViewModel.playPosition].episode_id)
                FloatingManager.setVideoDetailBean(videoDetail)
                RxBus.getInstance().send(RxEvent.MainEvent.SHOW_CAST_FLOATING, null)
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
                switchPlaySource(selectedSourceIndex, isSwitchResource = true)
            } else {
                playParsedUrl(playItems[mViewModel.playPosition].play_url)
            }
        } else {
            mViewModel.requestParse(playItems[mViewModel.playPosition].from_code,
                    playItems[mViewModel.playPosition].getUrlForAnalysis(),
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
            builder.append(hours.padTime())
            builder.append(':')
        }
        builder.append(minutes.padTime())
        builder.append(':')
        builder.append(rest.padTime())
        return builder.toString()
    }

    private fun onFullScreenLockClick(activity: VideoPlayerActivity, view: View) {
        activity.setScreenLocked(activity.isLocked)
    }

    private fun applySpeedGesture(isRightSide: Boolean, speed: Float) {
        videoController.setSpeed(speed, true)
        videoController.hide()
        showFastForwardOverlay(speed)
    }

    private fun switchSource(index: Int) {
        integralPlayUrlDialog?.dismiss()
        if (selectedSourceIndex == index) return
        isChangeResource = true
        releasePlayer()
        mBinding.detailPlayer.pause()
        episodeId = ""
        selectedSourceIndex = index
        videoInfoFragment?.setPlaySourceText(index)
        mBinding.tvDownloadSourceName.text = playResourceLists[index].name
        videoId = videoDetail?.id.toString()
        sourceCode = playResourceLists[index].code
        mViewModel.requestVideoList(videoId, sourceCode)
        showLoadingAnimation(if (playResourceLists[selectedSourceIndex].type == 1) PlayLoadingAnimation.INTEGRAL_VIP else PlayLoadingAnimation.NORMAL)
        mBinding.rlPlayerError.visibility = GONE
    }

    private fun enterFullScreen(v: View) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        val layoutParams = mBinding.detailPlayer.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        mBinding.detailPlayer.layoutParams = layoutParams
        isPlayerReady = false
        isFullScreen = true
        hideSystemUi()
        adjustGestureLayout()
    }

    private fun showErrorState(isNoNetWork: Boolean) {
        showLoadingAnimation(PlayLoadingAnimation.STOP)
        if (isNoNetWork) {
            val errorText = NPStringFog.decode("")
            mBinding.tvErrorDesc.text = errorText
            mBinding.tvSwichResource.visibility = GONE
            videoController.setErrorText(errorText, ErrorType.NO_NET)
        } else {
            val errorText = NPStringFog.decode("")
            mBinding.tvErrorDesc.text = errorText
            videoController.setErrorText(errorText, ErrorType.ERROR)
        }
        mBinding.topView.visibility = GONE
    }

    private fun readBatteryStatus() {
        val calendar = Date()
        SimpleDateFormat(NPStringFog.decode("")).format(calendar)
        val batteryStatusIntent: Intent =
            IntentFilter(NPStringFog.decode("")).let { ifilter ->
                BaseApp.context.registerReceiver(null, ifilter)
            } ?: return
        // The values read here are not used further.
        val status: Int = batteryStatusIntent.getIntExtra(NPStringFog.decode(""), -1)
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
        batteryStatusIntent.getIntExtra(NPStringFog.decode(""), -1)
        batteryStatusIntent.getIntExtra(NPStringFog.decode(""), -1)
    }

    private fun onFirstTabClicked(v: View) {
        resetPlayerLayout()
    }

    private fun selectTab(tabIndex: Int) {
        if (tabIndex == selectedTab) return
        selectedTab = tabIndex
        val isVideoSources = tabIndex == 1
        if (isVideoSources) {
            mBinding.viewPager.slideInFromLeft()
            mBinding.rvChangeSource.slideOutToRight()
        } else {
            mBinding.viewPager.slideOutToLeft()
            mBinding.rvChangeSource.slideInFromRight()
        }
        if (isVideoSources && playItems.size > 50) {
            mBinding.magicIndicator.slideInFromLeft()
        } else {
            if (mBinding.magicIndicator.isVisible) {
                mBinding.magicIndicator.slideOutToLeft()
            } else {
                mBinding.magicIndicator.visibility = GONE
            }
        }
        mBinding.rvChangeSource.visibility = if (isVideoSources) GONE else VISIBLE
        mBinding.indicator1.visibility = if (isVideoSources) VISIBLE else INVISIBLE
        mBinding.indicator2.visibility = if (isVideoSources) INVISIBLE else VISIBLE
    }

    internal fun getPlayerController(): StandardVideoController {
        if (!::videoController.isInitialized) {
            val controller = StandardVideoController(this)
            controller.setCallback(titleViewCallback)
            controller.setBottomViewCallback(bottomViewCallback)
            controller.setVerticalSettingCallback(verticalSettingCallback)
            controller.setErrorViewCallback(errorViewCallback)
            controller.setControllerGestureCallback(onLongPressGestureCallback)
            controller.setCompleteCallback(onCompleteCallback)
            controller.setPrepareCallback(prepareTitleCallback)
            controller.setNoNetViewCallback(noNetViewCallback)
            videoController = controller
        }
        return videoController
    }

    private fun playNextEpisode(v: View) {
        if (playItems.size - 1 <= mViewModel.playPosition) return
        mViewModel.playPosition++
        playCurrentEpisode()
    }

    private fun clearProgressTips() {
        if (mBinding.llProgressTips.visibility == VISIBLE && MMKVUtil.isLogin() && mBinding.tvProgressTips2.text.toString()
                .contains(NPStringFog.decode("")))
            mBinding.tvProgressTips2.text =
                mBinding.tvProgressTips2.text.toString().replace(NPStringFog.decode(""), "")
    }

    internal fun pageForPosition(position: Int): Int {
        return if (position in 1..380) {
            ((position - 1) / 50) + 1
        } else {
            1 // Positions outside 1..380 default to page 1
        }
    }

    private fun playLocalFile(localPath: String, videoName: String) {
        LogUtil.i(NPStringFog.decode(""))
        currentPlayUrl = localPath
        if (!TextUtils.isEmpty(currentPlayUrl)) { //当播放url不为空的时候，将其赋值给视频播放器进行播放
            startPlayback(currentPlayUrl, videoName)
        }
    }

    private fun setScreenLocked(isLock: Boolean) {
        isFirstLoad = !isLock
        if (isLock) {
            mBinding.playerLock.setImageResource(R.drawable.unlock)
            mBinding.verticalPlayerLock.setImageResource(R.drawable.unlock)
        } else {
            mBinding.playerLock.setImageResource(R.drawable.lock)
            mBinding.verticalPlayerLock.setImageResource(R.drawable.lock)
        }
    }

    @OptIn(UnstableApi::class)
    private fun playParsedUrl(parseUrl: String) {
        try {
            val originalUrl = if (TextUtils.isEmpty(playItems[mViewModel.playPosition].originalUrl)) {
                playItems[mViewModel.playPosition].play_url
            } else {
                playItems[mViewModel.playPosition].originalUrl
            }
            if (AppConfigModel.videoParseData.containsKey(originalUrl) && AppConfigModel.videoParseData[originalUrl]!!.second) {
                showPlayerTips(
                    PlayLoadingAnimation.INTEGRAL_VIP,
                    NPStringFog.decode(""),
                    "${if (MMKVUtil.isLogin()) NPStringFog.decode("") else NPStringFog.decode("")}${NPStringFog.decode("")}"
                )
            } else if (resumePosition > 0) {
                updatePlayLoading()
            } else if (MMKVUtil.getSkipStart(videoId) != null && MMKVUtil.getSkipStart(videoId)!! > 0) {
                updatePlayLoading()
            } else if (!tipsShown) {
                showPlayerTips(PlayLoadingAnimation.STOP)
            }
            playItems[mViewModel.playPosition].play_url = parseUrl
            playItems[mViewModel.playPosition].ready_to_play = true
            Log.d(NPStringFog.decode(""), parseUrl)
            startPlayback(parseUrl, "${videoDetail?.name} ${playItems[mViewModel.playPosition].episode_name}")
            val playerModel: SuperPlayerModel =
                SuperPlayerModel()
            playerModel.url = if (!TextUtils.isEmpty(parseUrl)) parseUrl else NPStringFog.decode("")
            LogUtil.e(NPStringFog.decode(""), NPStringFog.decode("") + parseUrl)
            if (isChangeResource) isChangeResource = false
            val headers: HashMap<String?, String?> = HashMap()
            val playerHeaders = playResourceLists[selectedSourceIndex].player_headers
            if (!playerHeaders.isNullOrEmpty()) {
                for (obj in playerHeaders) {
                    val keys = obj.keySet()
                    if (keys != null) {
                        for (str in keys) {
                            headers[str] = obj[str].asString
                        }
                    }
                }
            }
            val playerUserAgent: String = playResourceLists[selectedSourceIndex].player_user_agent
            if (!playerUserAgent.isNullOrBlank()) {
                headers[NPStringFog.decode("")] = playResourceLists[selectedSourceIndex].player_user_agent
            }
            mBinding.playLoadingFullTitle.text = "${videoDetail?.name} ${playItems[mViewModel.playPosition].episode_name}"
            mBinding.rlPlayerError.visibility = GONE
        } catch (e: Exception) {
            showToast(NPStringFog.decode(""))
        }
    }

    private fun hideFullscreenControls() {
        if (isFullScreen) {
            if (mBinding.vodMoreViewFullscreen.visibility == VISIBLE)
                mBinding.vodMoreViewFullscreen.visibility = GONE
            if (mBinding.llSwitchSpeed.visibility == VISIBLE)
                mBinding.llSwitchSpeed.visibility = GONE
        }
    }

    private fun playUrl(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            Log.d(NPStringFog.decode(""), "")
            playParsedUrl(url!!.replace(NPStringFog.decode(""), ""))
        } else {
            hasResolvedUrl = true
            val errorText = NPStringFog.decode("")
            mBinding.tvErrorDesc.text = errorText
            mBinding.tvRefresh.text = NPStringFog.decode("")
            showLoadingAnimation(PlayLoadingAnimation.STOP)
            videoController.setErrorText(errorText, ErrorType.ERROR)
            showPlayerTips(PlayLoadingAnimation.STOP)
        }
    }

    private fun hideSystemUi() {
        val actionBar: android.app.ActionBar? = getActionBar()
        actionBar?.hide()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).hide(
            WindowInsetsCompat.Type.systemBars()
        )
        if (Build.VERSION.SDK_INT < 30) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            val insetsController = window.insetsController
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.systemBars())
                insetsController.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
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
        videoController.setEnableOrientation(Settings.System.getInt(contentResolver, NPStringFog.decode(""), 0) == 1)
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
                    BaseVideoView.STATE_ERROR -> {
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
                    BaseVideoView.STATE_IDLE -> {
                        LogUtil.d(NPStringFog.decode(""))
                        stopDanmaku()
                        progressHandler.removeCallbacks(progressRunnable)
                    }

                    // 准备中
                    BaseVideoView.STATE_PREPARING -> {
                        LogUtil.d(NPStringFog.decode(""))
                        stopDanmaku()
                        Log.d("", NPStringFog.decode("") + CastManager.isPlaying())
                        if (CastManager.isPlaying()) {
                            showLoadingAnimation(PlayLoadingAnimation.STOP)
                            setCastingUi(true, CastManager.isPaused())
                        }
                    }

                    // 准备完成，跳到续播位置
                    BaseVideoView.STATE_PREPARED -> {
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
                    BaseVideoView.STATE_PLAYING -> {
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
                    BaseVideoView.STATE_PAUSED -> {
                        LogUtil.d(NPStringFog.decode(""))
                        stopDanmaku()
                        progressHandler.removeCallbacks(progressRunnable)
                    }

                    // 播放完成
                    BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                        reportPlayHistory()
                        playNextEpisode()
                    }

                    // 缓冲中
                    BaseVideoView.STATE_BUFFERING -> {
                        if (mBinding.detailPlayer.duration <= 0L) {
                            videoController.hide()
                        }
                        stopDanmaku()
                    }

                    // 缓冲结束
                    BaseVideoView.STATE_BUFFERED -> {
                        Log.d("", NPStringFog.decode("") + CastManager.isPlaying())
                        if (CastManager.isPlaying()) {
                            setCastingUi(true, CastManager.isPaused())
                            mBinding.detailPlayer.pause()
                        }
                    }

                    // 开始播放被中止
                    BaseVideoView.STATE_START_ABORT -> {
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
                    BaseVideoView.PLAYER_NORMAL -> {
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
                    BaseVideoView.PLAYER_FULL_SCREEN -> {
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

    private fun needsParse(playItemPosition: Int , resourceItemPosition:Int, isDownload: Boolean = false): Boolean {
        return if(isDownload){
            playResourceLists[resourceItemPosition].download_need_to_parse && !playItems[playItemPosition].isLocalParsed && !applyLocalParseResult(playItemPosition)
        }else{
            playResourceLists[resourceItemPosition].need_to_parse && !playItems[playItemPosition].isLocalParsed && !applyLocalParseResult(playItemPosition)
        }
    }

    internal fun showPlayerTips(
        status: xyz.doikki.videocontroller.delegate.PlayLoadingAnimation, //状态
        tips1: String = NPStringFog.decode(""), //提示
        tips2: String = NPStringFog.decode(""), //提示
        timer: Int = 0
    ) { //持续时间
        videoController.setPlayerTips(status, tips1, tips2, timer)
    }

    private fun adjustGestureLayout() {
        val params = mBinding.superplayerGestureProgress.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        if (!isPlayerReady && !isFullScreen) {
            params.topMargin = 250
            params.removeRule(RelativeLayout.CENTER_IN_PARENT)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }

    private fun setCastingUi(show: Boolean, pause: Boolean) {
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + show)
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + (videoController != null))
        videoController.showCasting(show, NPStringFog.decode("") + CastManager.getCurrentDeviceName() + NPStringFog.decode(""))
        videoController.setOnCasting(show, pause)
        if (mBinding.detailPlayer != null && show) {
            mBinding.detailPlayer.pause()
        }
    }

    @SuppressLint("CheckResult")
    private fun requestDownload(position: Int) {
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + position)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11及以上直接开始下载
            addDownloadTask(position)
        } else {
            // Android 10及以下需要权限
            RxPermissions(this).requestEach(
                NPStringFog.decode(""),
                ""
            ).subscribe { it ->
                if (it.granted) {
                    addDownloadTask(position)
                } else if (it.shouldShowRequestPermissionRationale) {
                    showToast(NPStringFog.decode(""))
                }
            }
        }
    }

    private fun showDownloadList(){
        if (playItems.isNotEmpty()) {
            if(selectedTab != 1) selectTab(1)
            downloadMode = true
            teleplayAdapter.notifyDataSetChanged()
            teleplayAdapter.setDownloadMode(true)
            mBinding.clDown.translationY = mBinding.clDown.height.toFloat()
            mBinding.clDownBg.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color))
            mBinding.clDown.visibility = View.VISIBLE
            mBinding.clDown.animate()
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(android.view.animation.DecelerateInterpolator())
                .start()
        } else {
            showToast(NPStringFog.decode(""))
        }
    }

    private fun showDownloadOverlay() {
        videoController.hide()
        if(selectedTab != 1)selectTab(1)
        val activityRoot = window.decorView as ViewGroup
        val containerView: View = mBinding.clDown
        if (containerView.parent != activityRoot) {
            (containerView.parent as? ViewGroup)?.removeView(containerView)
            val topMargin = android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP,
                30f,
                resources.displayMetrics
            ).toInt()
            val lp = android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM
            ).apply { this.topMargin = topMargin }
            activityRoot.addView(containerView, lp)
        }
        containerView.translationY = containerView.height.toFloat()
        mBinding.clDownBg.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color))
        containerView.visibility = View.VISIBLE
        containerView.animate()
            .translationY(0f)
            .setDuration(300)
            .setInterpolator(android.view.animation.DecelerateInterpolator())
            .start()
        containerView.bringToFront()
        containerView.invalidate()
        containerView.requestLayout()
    }

    // castProgress[0] 为当前进度（秒），castProgress[1] 为总时长（秒）
    private fun applyCastProgress(castProgress: Array<String>) {
        videoController.updateCastingProgress(
            castProgress[1].toInt() * 1000,
            castProgress[0].toInt() * 1000
        )
        resumePosition = castProgress[0].toInt() * 1000
    }

    private fun attachDanmakuView() {
        val activityRoot = window.decorView as ViewGroup
        if (mBinding.danmukuView.parent != activityRoot) {
            (mBinding.danmukuView.parent as? ViewGroup)?.removeView(mBinding.danmukuView)
            val lp: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            lp.setMargins(
                0,
                DensityUtils.dip2px(
                    this,
                    (if (videoController.isVertical) 150 else 50).toFloat()
                ), // marginTop
                0,
                0
            )
            activityRoot.addView(mBinding.danmukuView, lp)
        }
        mBinding.danmukuView.visibility = View.VISIBLE
        mBinding.danmukuView.bringToFront()
        mBinding.danmukuView.invalidate()
        mBinding.danmukuView.requestLayout()
    }

    private fun setActivityResult() {
        val intent = Intent()
        intent.putExtra(NPStringFog.decode(""), videoId)
        intent.putExtra(NPStringFog.decode(""), isCollected)
        setResult(RESULT_OK, intent)
    }

    private fun addHotIcon() {
        val hotIcon = ImageView(this)
        hotIcon.setImageResource(R.drawable.hot_icon)
        val params = LinearLayout.LayoutParams(
            DensityUtils.dip2px(this, 12f),
            DensityUtils.dip2px(this, 12f)
        )
        params.gravity = Gravity.CENTER_VERTICAL
        hotIcon.layoutParams = params
        mBinding.llTag.addView(hotIcon, 0)
    }

    private fun castIfNeeded(videoUrl: String, videoName: String) {
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + CastManager.isPlaying())
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + videoUrl)
        if (CastManager.isPlaying() && videoUrl != CastManager.getCurrentUrl()) {
            CastManager.setStartPosition(resumePosition / 1000)
            CastManager.setCurrentName(videoName)
            CastManager.setCurrentUrl(videoUrl)
            RxBus.getInstance().send(RxEvent.MainEvent.CAST_PLAY, null)
        }
    }

    private fun showFastForwardOverlay(speed: Float) {
        val activityRoot = window.decorView as ViewGroup
        if (mBinding.fastForwardLy.parent != activityRoot) {
            (mBinding.fastForwardLy.parent as? ViewGroup)?.removeView(mBinding.fastForwardLy)
            val dp = if (isFullScreen) (if (videoController.isVertical) 90f else 50f) else 60f
            val topMargin = android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.displayMetrics
            ).toInt()
            val lp = android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                this.topMargin = topMargin
            }
            activityRoot.addView(mBinding.fastForwardLy, lp)
            val animationDrawable: AnimationDrawable =
                mBinding.fastForwardImg.drawable as AnimationDrawable
            animationDrawable.start()
        }

        // update speed text each call
        mBinding.forwardSpeedTxt.text = "${speed}${NPStringFog.decode("")}"
        mBinding.fastForwardLy.visibility = View.VISIBLE
        mBinding.fastForwardLy.bringToFront()
        mBinding.forwardSpeedTxt.visibility = View.VISIBLE
        mBinding.forwardSpeedTxt.bringToFront()
        mBinding.fastForwardLy.invalidate()
        mBinding.fastForwardLy.requestLayout()
        mBinding.forwardSpeedTxt.invalidate()
        mBinding.forwardSpeedTxt.requestLayout()
        // vibrate on each call
        val vibrator = BaseApp.context.getSystemService(Vibrator::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else vibrator.vibrate(50)
    }

    private fun Long.padTime(): String =
        if (this < 10) NPStringFog.decode("") + this else NPStringFog.decode("") + this

    @SuppressLint("SetTextI18n")
    fun playCurrentEpisode(noAni: Boolean = false) {

        totalDuration = 0
        if (playItems.size <= mViewModel.playPosition) {
            return
        }

        mBinding.detailPlayer.pause()  // 先暂停播放器
        releasePlayer()
        showLoadingAnimation(PlayLoadingAnimation.NORMAL)

        isAutoPlayPending = true
        if (MMKVUtil.isLogin() && playItems[mViewModel.playPosition].isPreviewUrl) {
            mViewModel.requestUnlockRequired(videoId, playItems[mViewModel.playPosition].episode_id, playItems[mViewModel.playPosition].from_code)
            isAutoPlayPending = false
        } else {
            mBinding.llProgressTips.visibility = View.GONE
            showPlayerTips(PlayLoadingAnimation.STOP)
        }

        autoPlayEnabled = false  // 恢复默认禁止
        hasLoadedSource = false
        hasResolvedUrl = false  // 恢复默认未解析
        mBinding.rlPlayerError.visibility = View.GONE

        lastPlayerState = 10

        if (playItems.size > 1 && mViewModel.playPosition < playItems.size) {

            if (playResourceLists.isNotEmpty()) {

                showLoadingAnimation(
                    if (playResourceLists[selectedSourceIndex].type == 1) PlayLoadingAnimation.INTEGRAL_VIP else PlayLoadingAnimation.NORMAL
                )

                if (!playItems[mViewModel.playPosition].isPreviewUrl) {
                    restoreSkipPosition()
                }

                teleplayAdapter?.apply {
                    updatePlayPosition(mViewModel.playPosition) // 更新位置
                }

                handler2.postDelayed(adapterRefreshTask, 10) // 延迟 10ms 刷新选中状态

                videoInfoFragment?.setSelectSeveral(mViewModel.playPosition, noAni) // 更新视频剧集选中状态

                if (playLocalCacheIfExists()) {
                    return
                }

                applyLocalParseResult(mViewModel.playPosition)

                if (!needsParse(mViewModel.playPosition, selectedSourceIndex)) {
                    startPlayback(
                        playItems[mViewModel.playPosition].play_url, "${videoDetail?.name} ${playItems[mViewModel.playPosition].episode_name}"
                    )
                    if (isChangeResource) {
                        isChangeResource = false
                    }
                    // 遍历播放器请求头
                    val headers = HashMap<String, String?>()
                    playResourceLists[selectedSourceIndex].player_headers?.takeIf { it.isNotEmpty() }?.forEach { headerItem ->
                        headerItem.keySet()?.forEach { key ->
                            headers[key] = headerItem.get(key).asString
                        }
                    }
                    if (!playResourceLists[selectedSourceIndex].player_user_agent.isNullOrBlank()) {
                        headers[NPStringFog.decode("")] = playResourceLists[selectedSourceIndex].player_user_agent
                    }

                    videoDetail?.playPosition = mViewModel.playPosition  // 播放地址的记录

                } else if (needsParse(mViewModel.playPosition, selectedSourceIndex)) {
                    mViewModel.requestParse(
                        playItems[mViewModel.playPosition].from_code,
                        playItems[mViewModel.playPosition].getUrlForAnalysis(),
                        episode_id = playItems[mViewModel.playPosition].episode_id.toString(),
                        refresh = false
                    )
                } else {
                    playParsedUrl(playItems[mViewModel.playPosition].play_url)
                }
                saveToPlayHistory(videoDetail!!)
            }
        } else {
            showToast(NPStringFog.decode(""))
        }

        episodeId = playItems[mViewModel.playPosition].episode_id

        Log.d(cacheKey, NPStringFog.decode("") + episodeId)
        Log.d(cacheKey, NPStringFog.decode("") + (videoDetail == null))
        Log.d(cacheKey, NPStringFog.decode("") + (videoDetail?.last_playback == null))

        if (videoDetail == null || videoDetail?.last_playback == null) return
        videoDetail?.last_playback?.copy(
            videoDetail?.last_playback!!.id ?: NPStringFog.decode(""),
            videoDetail?.last_playback!!.movie_from ?: NPStringFog.decode(""),
            episodeId,
            videoDetail?.last_playback!!.duration,
            videoDetail?.last_playback!!.current_time
        )?.let { CastManager.setLast_playback(it) }

    }

    /**
     *  显示影视更多设置的弹窗
     */
    private fun showMoreViewPopup() {

        // 创建一个 LayoutInflater 来加载自定义布局
        val inflater = LayoutInflater.from(this)
        val popupView = inflater.inflate(R.layout.view_more_popup_layout, null)

        // 创建 PopupWindow
        danmakuPopup = PopupWindow(
            popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, false // 不聚焦
        )

        moreViewFullScreen = popupView.findViewById(R.id.vod_more_view_fullscreen)
        moreViewFullScreen.setIsOpen(CacheUtil.getPIP())
        moreViewFullScreen.setIsAccelerate(CacheUtil.getAccelerate())

        // 设置跳过开头
        MMKVUtil.getSkipStart(videoId)?.let { moreViewFullScreen.setSkipStartValue(it.toInt() / 1000) }

        // 设置跳过结尾
        MMKVUtil.getSkipEnd(videoId)?.let { moreViewFullScreen.setSkipEndValue(it.toInt() / 1000) }

        // 点击外部关闭
        danmakuPopup.isOutsideTouchable = true

        moreViewFullScreen.setCallback(object : VodMoreViewFullScreen.Callback {
            override fun onHWAcceleration(isAccelerate: Boolean) {
                CacheUtil.setAccelerate(isAccelerate)
                moreViewFullScreen.setIsAccelerate(isAccelerate)
            }

            override fun onSpeedChange(speedLevel: Float) {

            }

            override fun onMirrorChange(isMirror: Boolean) {
            }

            // 设置画中画
            override fun onSwitchPIP(isOpen: Boolean?) {
                isOpen?.let {
                    CacheUtil.setPIP(it)
                    moreViewFullScreen.setIsOpen(it)
                }

            }

            override fun onDoubleSpeedChange(speedLevel: Float) {
            }
        })

        moreViewFullScreen.setSkipCallBack(object : VodMoreViewFullScreen.SkipCallBack {
            override fun skipStart(startValue: Int) {
                MMKVUtil.setSkipStart((startValue * 1000), videoId)
            }

            override fun skipEnd(endValue: Int) {
                MMKVUtil.setSkipEnd((endValue * 1000), videoId)
            }

        })

        moreViewFullScreen.setClickSkipStartEndCallBack(object : VodMoreViewFullScreen.ClickSkipStartEndCallBack {
            override fun clickSkipStartEnd(isStart: Boolean?, timeValue: String?) {
                if (this@VideoPlayerActivity::skipPopup.isInitialized) skipPopup.dismiss()
                showSkipStartEndPopup2(isStart!!, timeValue!!)
            }
        })

        // 显示弹窗
        danmakuPopup.enterTransition = enterSlide
        danmakuPopup.exitTransition = slideTransition
        danmakuPopup.showAtLocation(mBinding.root, Gravity.END, 0, 0) // 从右边弹出

        danmakuPopup.setOnDismissListener {
            onMoreViewDismiss(this)
        }
        moreViewFullScreen.invalidate()
        moreViewFullScreen.requestLayout()
    }

    @SuppressLint("SetTextI18n")
    private fun playSourceAndEpisode() {
        if (!TextUtils.isEmpty(mViewModel.mParamPosition) && mViewModel.mParamPosition!!.toInt() == mViewModel.reqPosition) {
            setResource(playResourceLists, sourcePosition = mViewModel.reqSourcePosition)
        } else {
            mViewModel.updatePlaySource(playResourceLists, mViewModel.reqSourcePosition)
        }

        // 处理选中的资源
        if (selectedSourceIndex != -1) {
            updateAdapterItems()
        } else {
            showToast("没有可播放的地址")
        }

        //设置默认选择的视频集数
        if (mViewModel.reqPosition != null) {
            mViewModel.playPosition = mViewModel.reqPosition
        }
        playCurrentEpisode(true) // 播放第一个

        //设置更多弹窗
        if (videoDetail?.id != null && videoDetail!!.id.isNotEmpty()) {
            MMKVUtil.setIsOpen(videoDetail!!.id)
        }

        showMoreViewPopup()
    }

    // 打开定时关闭
    override fun showTimedClosePopup(position: Long) {
        super.showTimedClosePopup(position)
    }

    @SuppressLint("SetTextI18n")
    private fun playSource(position: Int, isCache: Boolean) {
        if (isCache) updatePlayMap() // 切换线路时更新缓存
        if (selectedSourceIndex == position) {
            return
        }

        selectedSourceIndex = position

        totalDuration = 0
        isChangeResource = true
        videoInfoFragment?.setPlaySourceText(selectedSourceIndex)

        //更新选中源的位置
        setResource(playResourceLists, selectedSourceIndex)
        updateAdapterItems()

        //设置默认选择集数
        var selectedEpisodeMap = MMKVUtil.getSelectedTeleplayMap()
        val epMap = HashMap<String, Int>()

        if (selectedEpisodeMap.isNullOrEmpty()) {
            selectedEpisodeMap?.put(videoId, mViewModel.playPosition)
        } else {
            if (selectedEpisodeMap.containsKey(videoId)) {
                selectedEpisodeMap[videoId] = mViewModel.playPosition
            } else {
                selectedEpisodeMap.put(videoId, mViewModel.playPosition)

                //如果第30后面还有30条记录,那清理前30条编号的记录
                if (selectedEpisodeMap.size > 30) {
                    val mapEntryIterator: MutableIterator<MutableMap.MutableEntry<String?, Int?>> = selectedEpisodeMap.entries.iterator()
                    var i = 0
                    var addMap = HashMap<String?, Int?>()
                    while (mapEntryIterator.hasNext()) {
                        val entry = mapEntryIterator.next()
                        if (i < 50) {
                            addMap.put(entry.key, entry.value)
                        } else {
                            val pair = Pair(videoId, mViewModel.playPosition)
                            addMap.put(pair.first, pair.second)
                            break
                        }
                        i++
                    }

                    selectedEpisodeMap.clear()
                    selectedEpisodeMap = addMap  //清理前30,之前的只保存前30
                }
            }
        }

        MMKVUtil.setSelectedTeleplayMap(selectedEpisodeMap as HashMap<String, Int>)
        playCurrentEpisode(false)

        videoInfoFragment?.setPlaySourceText(selectedSourceIndex)
    }

    // 更新选中源的位置
    private fun setResource(list: List<PlayResourceListBean>, sourcePosition: Int) {
        selectedSourceIndex = sourcePosition
        mBinding.tvDownloadSourceName.text = list[sourcePosition].name
    }

    // 切换线路时更新缓存
    private fun updatePlayMap() {
        CacheUtil.setPlayResourceList(videoId, playResourceLists.toJson())
    }

    private fun setPopupText(skipStart: Long, skipEnd: Long) {
        moreViewFullScreen.setSkipValue((skipStart / 1000).toInt(), (skipEnd / 1000).toInt())
    }

    private fun updateAdapterItems() {

        teleplayAdapter?.apply {
            this.setResourceItems(playResourceLists[selectedSourceIndex].list)
            updatePlayPosition(mViewModel.playPosition)
            notifyDataSetChanged()
        }
    }

    private fun playNextSource() {

        //切换下一个源
        val nextIndex = selectedSourceIndex + 1
        if (nextIndex < playResourceLists.size) {
            videoInfoFragment?.setPlaySourceText(nextIndex)
            playSource(nextIndex, isCache = true)
        } else {
            //没得播放时，设置回来 取消屏蔽
            showToast(NPStringFog.decode(""))
            selectedSourceIndex = playResourceLists.size - 1
        }
    }

    private fun initIndicatorAndPager() {
        videoInfoFragment?.let { fragments.add(it) }

        fragmentAdapter = FragmentAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.rightPadding = 0
        commonNavigator.leftPadding = 0
        commonNavigator.adapter = CommentTabAdapter(1, this)
        mBinding.magicIndicator1.navigator = commonNavigator
        ViewPagerHelper.bind(mBinding.magicIndicator1, mBinding.viewPager1)

        mBinding.viewPager1.adapter = fragmentAdapter
        mBinding.viewPager1.currentItem = 0
        commonNavigator.isReselectWhenLayout = false
        commonNavigator.onPageSelected(0)

        //直接隐藏,不需要切换
        mBinding.magicIndicator1.visibility = View.GONE
    }

    // 显示跳过开头结尾弹窗
    @SuppressLint("InflateParams")
    private fun showSkipStartEndPopup2(isStart: Boolean, time: String) {
        // 加载弹窗布局
        val popupView = LayoutInflater.from(this).inflate(R.layout.view_popup_layout_skip_time, null)

        // 初始化弹窗
        skipPopup = PopupWindow(
            popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true
        )

        // 设置默认值
        val etTime = popupView.findViewById<EditText>(R.id.et_time)
        etTime.setText(time)

        // 居中显示弹窗
        skipPopup!!.showAtLocation(mBinding.root, Gravity.CENTER, 0, 0)

        // 按钮事件
        val btnConfirm = popupView.findViewById<Button>(R.id.btn_confirm)
        btnConfirm.setOnClickListener {
            val seconds = etTime.text.toString().toIntOrNull() ?: return@setOnClickListener

            setPopupText((moreViewFullScreen.getSkipStartValue() * 1000).toLong(), (moreViewFullScreen.getSkipEndValue() * 1000).toLong())
            skipPopup!!.dismiss() // 关闭弹窗

            if (isStart) {
                moreViewFullScreen.setSkipStartValue(seconds)
                MMKVUtil.setSkipStart((seconds * 1000), videoId)
            } else {
                moreViewFullScreen.setSkipEndValue(seconds)
                MMKVUtil.setSkipEnd((seconds * 1000), videoId)
            }
        }
    }

    @SuppressLint("")
    @OptIn(UnstableApi::class)
    private fun startPlayback(playUrl: String, title: String) {
        castIfNeeded(playUrl, title)
        val headers: MutableMap<String, String> = HashMap()
        val playerHeaders = playResourceLists[selectedSourceIndex].player_headers
        if (playerHeaders != null && playerHeaders.isNotEmpty()) {
            for (element in playerHeaders) {
                val jsonObject = element
                val keys = jsonObject.keySet()
                if (keys != null) {

                for (key in keys) {
                    headers[key] = jsonObject[key].asString
                }
                }
            }
        }

        val user_agent = (playResourceLists[selectedSourceIndex].player_user_agent)
        if (user_agent != null && !user_agent.isBlank()) {
            headers[NPStringFog.decode("")] = user_agent
        }

        videoController.setTitle(title)

        videoController.setSpeed(playbackSpeed,false)
        mBinding.detailPlayer.setLoadControl(loadControl)
        mBinding.detailPlayer.setCacheEnabled(true)
        mBinding.detailPlayer.release() // 强制释放上一次资源
        mBinding.detailPlayer.setLoadControl(loadControl)
        mBinding.detailPlayer.setUrl(playUrl, headers)
        mBinding.detailPlayer.start()
        currentPlayUrl = playUrl
        barrageList.clear()
        barrageBySecond.clear()
    }

    private fun showFullScreenSkipStartEndPopup(isStart: Boolean, time: String) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.popup_full_screen_skip_start_end, null)
        val popupWindow = PopupWindow(
            view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false // 不拦截触摸
        )

        // 显示居中
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(200).start()
        skipPopup=popupWindow
        skipPopup.showAtLocation(mBinding.root, Gravity.CENTER, 0, 0)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvTimeValue = view.findViewById<TextView>(R.id.tv_time_value)
        val seekbar = view.findViewById<SeekBar>(R.id.seekbar)
        val btnReset = view.findViewById<TextView>(R.id.tv_reset)
        val btnCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val btnConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        seekbar.max = if (isStart) 60 * 6 else 60 * 3  // 跳过片头最多 360s，片尾最多 180s

        // 设置标题
        tvTitle.text = if (isStart) NPStringFog.decode("") else NPStringFog.decode("")
        // 设置当前时间
        tvTimeValue.text = (time)

        val selectedTime = Ref.IntRef()

        // 读取已保存的跳过时间
        if (isStart) {
            val skip_start = MMKVUtil.getSkipStart(videoId)
            if (null != skip_start) {
                selectedTime.element = (skip_start.toInt() / 1000)
                seekbar.progress = (skip_start.toInt() / 1000)
            }
        } else {
            val skip_end = MMKVUtil.getSkipEnd(videoId)
            if (null != skip_end) {
                selectedTime.element = (skip_end.toInt() / 1000)
                seekbar.progress = (skip_end.toInt() / 1000)
            }
        }

        // 取消按钮点击
        btnCancel.setOnClickListener {
            view.animate().alpha(0f).setDuration(200).withEndAction {
                hidePopupView(view, this)
            }.start()

        }

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tvTimeValue.text = "${progress}s"
                selectedTime.element = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // 重置按钮点击
        btnReset.setOnClickListener { clicked ->
            updateSeekBarProgress(isStart, this, seekbar, clicked)
        }

        //时间跳过
        btnConfirm.setOnClickListener { clicked ->
            confirmSkipSetting2(isStart, selectedTime, this, view, clicked)
        }
    }

    private fun showLoginSheet() {
        val tag = NPStringFog.decode("")
        val bottomSheetFragment =
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(
                tag
            )

        bottomSheetFragment.setOnDismissListener { di ->
            resumeOnDismiss(this, di)
            if(MMKVUtil.isLogin()){
                isFullScreenLocked = true
                mViewModel.requestUnlockRequeirdNew(videoId, playItems[mViewModel.playPosition].episode_id, playItems[mViewModel.playPosition].from_code, "", true, false, true)
            }
        }
        bottomSheetFragment.show(supportFragmentManager, tag)
    }

    private fun releasePlayer() {
        mBinding.detailPlayer.release()
        stopDanmaku()
    }

    private fun resumeOnDismiss(activity: VideoPlayerActivity, di: DialogInterface?) {
        activity.mBinding.detailPlayer.resume()
    }

    private fun resumeIfNotCasting() {
        if (mBinding.detailPlayer.currentPosition != mBinding.detailPlayer.duration && !CastManager.isPlaying()) {
            mBinding.detailPlayer.resume()
        }
    }

    private fun hidePopupView(view: View, activity: VideoPlayerActivity) {
        view.visibility = View.GONE
        activity.skipPopup.dismiss()
    }

    private fun updateCastingBackground(inPip: Boolean) {
        videoController.changeCastingBg(inPip)
    }

    private fun forwardToActivity(activity: VideoPlayerActivity) {
        activity.switchToFloatingWindow()
    }

    private fun confirmSkipSetting2(
        isStart: Boolean,
        ref: Ref.IntRef,
        activity: VideoPlayerActivity,
        view: View,
        clicked: View
    ) {
        if (isStart) {
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + (ref.element * 1000) + NPStringFog.decode("") + ref.element)
            MMKVUtil.setSkipStart((ref.element * 1000), activity.videoId)
            MMKVUtil.getSkipStart(activity.videoId)?.toInt()?.let {
                activity.moreViewFullScreen.setSkipStartValue(
                    it / 1000
                )
            }
        } else {
            MMKVUtil.setSkipEnd((ref.element * 1000), activity.videoId)
            MMKVUtil.getSkipEnd(activity.videoId)?.toInt()?.let {
                activity.moreViewFullScreen.setSkipEndValue(
                    it / 1000
                )
            }
        }

        view.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction { dismissPopupOnClick(view, activity) }
            .start()
    }

    /**附加弹幕*/
    fun adDmakuList(list: List<BarrageBean>?) {
        list?.forEach {
            mBinding.danmukuView.addDanmaku(it,false)
        }
    }

    fun addDmaku(bean: BarrageBean?, isNow: Boolean? = true) {
        mBinding.danmukuView.addDanmaku(bean, isNow)
    }

    override fun createObserver() {
        super.createObserver()

        mViewModel.playSpeed.observe(this) {
            playbackSpeed = it
        }

        mViewModel.isReportSuccess.observe(this) {
        }

        mViewModel.detailData.observe(this) { detail ->
            val loadingStartTime = System.currentTimeMillis()

            if (detail != null) {
                mBinding.playerroot.setBackgroundColor(Color.BLACK)
                mBinding.emptyCl.visibility = View.GONE
                mBinding.scrollView.visibility = View.VISIBLE

                videoId = detail.id
                videoDetail = detail
                if (CastManager.isPlaying() && CastManager.getLast_playback() != null) {
                    videoDetail!!.last_playback = CastManager.getLast_playback()
                }
                recommendItemList.clear()
                recommendItemList.addAll(detail.recommendList?: ArrayList())
               playResourceLists.clear()
                playResourceLists.addAll(detail.play_from)
                membersList.clear()
                if(NetworkUtil.isNetworkAvailable(this)){
                    videoInfoFragment?.setData(detail)
                }
                if(detail.members.isNullOrEmpty()){
                    mBinding.tvMembers.visibility = View.GONE
                    mBinding.recyclerViewMembers.visibility = View.GONE
                }else{
                    mBinding.tvMembers.visibility = View.VISIBLE
                    mBinding.recyclerViewMembers.visibility = View.VISIBLE
                    for (member in detail.members) {
                        if (member.type == 2) {
                            membersList.add(member)
                        }
                    }
                    for (member in detail.members) {
                        if (member.type == 3) {
                            membersList.add(member)
                        }
                    }
                    for (member in detail.members) {
                        if (member.type == 1) {
                            membersList.add(member)
                        }
                    }
                    membersAdapter.notifyDataSetChanged()
                }
                val hasVipSource = detail.play_from.any { it.list.isNotEmpty() && it.type == 1 }
                val shouldSelectVipSource = isFullScreen2 && hasVipSource
                for ((index, item) in detail.play_from.withIndex()) {
                    if (item.list.isNotEmpty() && (
                                (shouldSelectVipSource && item.type == 1) ||
                                        (!shouldSelectVipSource)
                                )
                    ) {
                        selectedSourceIndex = index
                        if(NetworkUtil.isNetworkAvailable(this)){
                            try {
                                videoInfoFragment?.setPlaySourceText(index)
                            } catch (e: java.lang.Exception) {
                                Log.d("", NPStringFog.decode(""))
                            }
                        }
                        mBinding.tvDownloadSourceName.text = playResourceLists?.get(index)?.name
                        applyLocalParseResult(mViewModel.playPosition)
                        if(NetworkUtil.isNetworkAvailable(this)){
                            updatePlayList(detail.play_from[index].list)
                        }
                        break
                    }
                }

                if (detail.play_from.size == 0) {
                    showLoadingAnimation(PlayLoadingAnimation.STOP)
                    mBinding.tvErrorDesc.text = ""
                    videoController.setErrorText("",ErrorType.NO_SOURCE)
                    mBinding.llErrorButton.visibility = View.GONE
                    if(NetworkUtil.isNetworkAvailable(this)){
                        try {
                            videoInfoFragment?.setPlaySourceText(-1)
                        } catch (e: java.lang.Exception) {
                            Log.d("", NPStringFog.decode(""))
                        }
                    }
                    mBinding.tvDownloadSourceName.text = NPStringFog.decode("")
                }
                if(NetworkUtil.isNetworkAvailable(this)){
                    bindVideoDetail()
                }
                videoInfoFragment?.setAdapterDataChanged(mViewModel.playPosition)
                episodeNames.clear()
                for (i in playResourceLists.indices) {
                    val name = playResourceLists[i].name
                    val total = playResourceLists[i].total
                    val tips = playResourceLists[i].tips
                    val type = playResourceLists[i].type
                    val builder = StringBuilder()
                    episodeNames.add(i, builder.append(name).append("").append(total).append("").append(tips).append("").append(type).toString())
                }
                try {
                    runOnUiThread {
                        // Hide the loading view shortly after the detail has been bound
                        Handler().postDelayed({
                            mBinding.loadingView.visibility = View.GONE
                        }, 50L)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

                LogUtil.i(NPStringFog.decode("") + (System.currentTimeMillis() - loadingStartTime))
            }else{
                if(videoTaskGson.isNullOrBlank()){
                    showLoadingAnimation(PlayLoadingAnimation.STOP)
                    mBinding.tvErrorDesc.text = ""
                    mBinding.llErrorButton.visibility = View.GONE
                }
                if(NetworkUtil.isNetworkAvailable(this)){
                    videoInfoFragment?.setPlaySourceText(-1)
                }
                mBinding.tvDownloadSourceName.text = NPStringFog.decode("")
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.loadingView.visibility = View.GONE
            }
        }

        mViewModel.videoList.observe(this) { list ->
            if (list != null && list.size > 0) {
                val resourceCode: String = list[0].from_code
                for (i in 0 until videoDetail?.play_from?.size!!) {
                    if (videoDetail!!.play_from[i].code == resourceCode) {
                        selectedSourceIndex = i
                        if(NetworkUtil.isNetworkAvailable(this)){
                            videoInfoFragment?.setPlaySourceText(selectedSourceIndex)
                        }
                        mBinding.tvDownloadSourceName.text = playResourceLists?.get(selectedSourceIndex)?.name
                        if (mViewModel.playPosition >= list.size) {
                            mViewModel.playPosition = 0
                            videoInfoFragment?.setSelectSeveral(0)
                        }
                        applyLocalParseResult(mViewModel.playPosition)
                        if(NetworkUtil.isNetworkAvailable(this)){
                            updatePlayList(list)
                        }
                        break
                    }
                }
            }
        }
        mViewModel.playerParseData.observe(this) {
            if (it != null) {
                unlockRequiredBean = MovieUnlockRequiredBean(
                    it.points_required,
                    it.current_points,
                    it.can_unlock,
                    if (it.current_points >= it.points_required) 0 else it.points_required - it.current_points,  // 需要的积分
                    it.token_expiry_days,
                    NPStringFog.decode(""),
                    playItemList[mViewModel.playPosition].episode_id,
                    false,
                    false
                )
            }
        }

        mViewModel.parseData.observe(this) {
            if (it != null) {
                if(isFullScreenLocked){
                    unlockRequiredBean = MovieUnlockRequiredBean(
                        it.points_required,
                        it.current_points,
                        it.can_unlock,
                        if (it.current_points >= it.points_required) 0 else it.points_required - it.current_points,  // 需要的积分
                        it.token_expiry_days,
                        NPStringFog.decode(""),
                        playItemList[mViewModel.playPosition].episode_id,
                        false,
                        false
                    )
                    showIntegralPlayUrlDialog(true)
                    isFullScreenLocked = false
                }else{
                    currentPlayerTag = NPStringFog.decode("")
                    val url = it.url.replace(NPStringFog.decode(""), "")
                    val resItem = playItemList[mViewModel.playPosition]
                    val parseKey = if(TextUtils.isEmpty(resItem.originalUrl)) resItem.play_url else resItem.originalUrl
                    videoInfoFragment?.setIntegralFree(playResourceLists[selectedSourceIndex].type == 1 && it.is_free, playResourceLists.any { it.type == 1 })
                    isFree = it.is_free
                    if (!it.is_free && !it.is_unlocked) {
                        if (playResourceLists[selectedSourceIndex].type == 1) {
                            currentPlayerTag = it.url
                            unlockRequiredBean = MovieUnlockRequiredBean(
                                it.points_required,
                                it.current_points,
                                it.can_unlock,
                                if (it.current_points >= it.points_required) 0 else it.points_required - it.current_points,  // 需要的积分
                                it.token_expiry_days,
                                NPStringFog.decode(""),
                                playItemList[mViewModel.playPosition].episode_id,
                                false,
                                false
                            )
                            if (it.can_unlock && !it.is_unlocked && it.points_required > 0) {
                                if(App.isAutoUnlock(videoId)){
                                    Log.d(NPStringFog.decode(""),"")
                                    mViewModel.requestMovieUnlock(
                                        videoId,
                                        playItemList[mViewModel.playPosition].episode_id,
                                        playItemList[mViewModel.playPosition].from_code,
                                        playItemList[mViewModel.playPosition].getUrlForAnalysis(),
                                        false)
                                }
                            } else if (it.current_points < it.points_required) {
                                showIntegralPlayUrlDialog()
                            }
                        }
                        if(AppConfigModel.videoParseData.containsKey(parseKey)){
                            AppConfigModel.videoParseData[parseKey!!] = Pair(url,AppConfigModel.videoParseData[parseKey]?.second?:false)
                        }else{
                            AppConfigModel.videoParseData[parseKey!!] = Pair(url,it.is_preview)
                        }
                        applyLocalParseResult(mViewModel.playPosition,it.is_preview)
                    } else {
                        if(it.is_unlocked){
                            showLoadingAnimation(PlayLoadingAnimation.INTEGRAL_VIP,)
                        }
                        it.player_tips?.apply {
                            showPlayerTips(this)
                        }
                        AppConfigModel.videoParseData[parseKey!!] = Pair(url,false)
                        applyLocalParseResult(mViewModel.playPosition)
                        Log.d(NPStringFog.decode(""),"")
                    }
                    currentPlayUrl = it.url
                    playUrl(it.url)
                }
            } else {
                playUrl(null)
                mBinding.detailPlayer.setPState(-1)
                errorRetry = true
                showToast(getString(R.string.parse_url_null))
                Log.d(NPStringFog.decode(""),"")
            }

        }

        mViewModel.downParseData.observe(this) {
            if (it != null) {
                if(TextUtils.isEmpty(it.download_url)){
                    showToast(NPStringFog.decode(""))
                    return@observe
                }
                val url = it.download_url.replace(NPStringFog.decode(""), "")
                val resItem = playItemList[mViewModel.playPosition]
                val parseKey = if(TextUtils.isEmpty(resItem.originalUrl)) resItem.play_url else resItem.originalUrl
                if (!it.is_free && !it.is_downloadable) {
                    if (it.can_unlock && it.points_required > 0) {
                        mViewModel.requestUnlockRequired(
                            videoId,
                            playItemList[mViewModel.playPosition].episode_id,
                            playItemList[mViewModel.playPosition].from_code)
                    }else{
                        if(AppConfigModel.videoParseData.containsKey(parseKey)){
                            AppConfigModel.videoParseData[parseKey!!] = Pair(url,AppConfigModel.videoParseData[parseKey]?.second?:false)
                        }else{
                            AppConfigModel.videoParseData[parseKey!!] = Pair(url,false)
                        }
                        applyLocalParseResult(it.position)
                        playItemList[it.position].play_url = url
                        addDownloadTask(it.position)
                    }
                } else {
                    if(AppConfigModel.videoParseData.containsKey(parseKey)){
                        AppConfigModel.videoParseData[parseKey!!] = Pair(url,AppConfigModel.videoParseData[parseKey]?.second?:false)
                    }else{
                        AppConfigModel.videoParseData[parseKey!!] = Pair(url,false)
                    }
                    applyLocalParseResult(it.position)
                    playItemList[it.position].play_url = url
                    addDownloadTask(it.position)
                    if(playResourceLists.isNotEmpty()&&
                        playResourceLists[selectedSourceIndex].type == 1 &&
                        it.position == mViewModel.playPosition&&
                        playItemList[it.position].isPreviewUrl){
                        switchPlaySource(selectedSourceIndex, isAutoPlayPending, isSwitchResource = true)
                        isAutoPlayPending = false
                    }
                }
            }
        }
        mViewModel.favData.observe(this) {
            if (it != null) {
                if (videoDetail?.is_collect == true) {
                    if(NetworkUtil.isNetworkAvailable(this)){
                        videoInfoFragment?.setFavStatus(false)
                    }
                    videoDetail?.is_collect = false
                    AppConfigModel.collectNum.postValue(AppConfigModel.collectNum.value?.minus(1))
                } else {
                    if(NetworkUtil.isNetworkAvailable(this)){
                        videoInfoFragment?.setFavStatus(true)
                    }
                    videoDetail?.is_collect = true
                    AppConfigModel.collectNum.postValue(AppConfigModel.collectNum.value?.plus(1))
                }
            }
        }
        mViewModel.playHistoryData.observe(this) {
            relatedVideos.clear()
            relatedVideos.addAll(it)
        }
        App.eventViewModelInstance.mProjectionScreenResult.observe(this) {
            if (it == true) {
                showProjectionScreen()
            }
        }
        App.eventViewModelInstance.mScreenSelectResult.observe(this) {
            if (it == true) {
                App.eventViewModelInstance.mScreenSelectResult.value = false
                if (videoController.isVertical) {
                    if (::teleplayAdapter.isInitialized) {
                        if (playItemList.isNotEmpty()) {
                            downloadMode = false
                            teleplayAdapter.setDownloadMode(false)
                            showDownloadOverlay()
                        } else {
                            showToast(NPStringFog.decode(""))
                        }
                    }
                } else {
                    val dialog = ScreenSelectDialog(
                        this,
                        playItemList,
                        playResourceLists,
                        selectedSourceIndex,
                        2,
                        mViewModel.playPosition,
                        ScreenSelectItemClickListener(this),
                        {
                            showIntegralPlayUrlDialog(false)
                        }
                    )
                    dialog.setOnDismissListener {
                        adjustPlayerScale(false)
                        Log.d(NPStringFog.decode(""), "")
                    }
                    videoController.hide()

                    dialog.show()
                    val window = dialog.window
                    val animator = ObjectAnimator.ofFloat(
                        window!!.decorView,
                        NPStringFog.decode(""),
                        1000f,
                        0f
                    )
                    animator.duration = 500
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.start()
                    adjustPlayerScale(true)
                }
            }
        }
        mViewModel.movieUnlockRequiredData.observe(this) {
            if (it != null) {
                unlockRequiredBean =  it
                if (it.points_required > 0) {
                    if (!App.isAutoUnlock(videoId) || it.points_needed != 0 || it.isDownload) {
                        showIntegralPlayUrlDialog()
                        handler.postDelayed({
                            showPlayerTips(
                                PlayLoadingAnimation.INTEGRAL_VIP,
                                NPStringFog.decode(""),
                                (if (MMKVUtil.isLogin()) NPStringFog.decode("") else NPStringFog.decode("")) + NPStringFog.decode("")
                            )
                        }, 2500)
                    } else {
                        mViewModel.requestMovieUnlock(
                            videoId,
                            playItemList[mViewModel.playPosition].episode_id,
                            playItemList[mViewModel.playPosition].from_code,
                            playItemList[mViewModel.playPosition].getUrlForAnalysis(),
                            false)

                        integralPlayUrlDialog?.dismiss()
                    }
                } else {
                    if (it.isDownload && it.points_needed > 0) {
                        mViewModel.requestMovieUnlock(
                            videoId,
                            it.episode_ids,
                            playItemList[mViewModel.playPosition].from_code,
                            playItemList[mViewModel.playPosition].getUrlForAnalysis(),
                            false,
                            !TextUtils.isEmpty(it.episode_name))
                    } else {
                        applyLocalParseResult(mViewModel.playPosition, false)
                        switchPlaySource(selectedSourceIndex, true, isSwitchResource = true)
                        val listItem = playItemList[mViewModel.playPosition]
                        val parseKey = if(TextUtils.isEmpty(listItem.originalUrl)) listItem.play_url else listItem.originalUrl
                        if(AppConfigModel.videoParseData.containsKey(parseKey)){
                            if(AppConfigModel.videoParseData[parseKey]!!.second){
                                AppConfigModel.videoParseData[parseKey!!]= Pair(AppConfigModel.videoParseData[parseKey]!!.first,false)
                            }else{
                                parseDownloadSources()
                            }
                        }else{
                            parseDownloadSources()
                        }
                    }
                }
            } else {
                parseDownloadSources()
                showToast(NPStringFog.decode(""))
            }
        }
        mViewModel.movieUnlockData.observe(this) {
            if (it == null) {
                playUrl(null)
                mBinding.detailPlayer.setPState(-1)
                errorRetry = true
                showToast(getString(R.string.parse_url_null))
            } else {
                val shouldParse = it.isDownload || it.total_unlock > -1
                if(shouldParse ){
                    parseDownloadSources()
                }
            }
            isAutoPlayPending = false

        }
        App.eventViewModelInstance.loginChange.observe(this) {
            clearProgressTips()
        }
        App.eventViewModelInstance.notifyDownloadDeleteChangeData.observe(this) {
            downloadTasks = CacheUtil.getDownloadList2()
            playItemList.forEach {
                it.isDownloading = false
                it.isDownlaoded = false
                downloadTasks.forEach {it2 ->
                    val groupName: String = videoId + "" + playResourceLists[selectedSourceIndex].name + "" + selectedSourceIndex + "" + playItemList.indexOf(it) + "" + playResourceLists[selectedSourceIndex].code
                    if((groupName == it2.mGroupName)){
                        val localPath:String = downloadTasks.getLocalPath2(groupName)
                        LogUtil.d(NPStringFog.decode("") + (localPath.length>0))
                        LogUtil.d(NPStringFog.decode("") + (it2.episodeId==it.episode_id))
                        it.isDownloading = it2.episodeId==it.episode_id
                        it.isDownlaoded = localPath.length > 0
                    }
                }
            }
            if(::teleplayAdapter.isInitialized) {
                teleplayAdapter.notifyDataSetChanged()
                videoInfoFragment?.refreshSelectSeveralAdapter()
            }
            LogUtil.e(NPStringFog.decode(""),"")
        }
    }

    fun getPlayItemList() = playItems

    fun getMembersList() = membersList

    fun getRecommendItemList() = recommendList

    fun getTotal_duration() = totalDuration

    fun getVideoTaskGson() = videoTaskGson

    fun getHandler() = handler

    fun getUpdateRunnable() = updateRunnable

    fun getCurrentProgress() = currentProgress

    fun getMEpisodeId() = mEpisodeId

    fun getStartTime() = startTime

    fun getLastDeltaX() = lastDeltaX

    fun getSlideTransition() = enterSlide

    fun getExitTransition() = slideTransition

    override fun getRootLayout(): View {
        mBinding = ActivityVideoPlayer4Binding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun isDarkMode(): Boolean = true

    fun danmuClear() {
        mBinding.danmukuView.clearDanmakusOnScreen()
    }

    fun dmakuSeekTo(ms: Long) {
        mBinding.danmukuView.seekTo(ms)
        mBinding.danmukuView.removeAllDanmakus(true)
        // Re-add the barrages that come at or after the new position
        for (bean in barrageList) {
            if (bean.time >= ms) {
                addDmaku(bean, null)
            }
        }
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
        downloadTasks = CacheUtil.getDownloadList2()
        initPlayer()     //初始化播放器
        initPlayerData() //初始化播放数据
        initIndicatorAndPager()
    }

    override fun onBackPressed() {
        PlaySpeedPicker.close()
        if (mBinding.clDown.visibility == View.VISIBLE) {
            mBinding.clDown.visibility = View.GONE
            return
        }
        showSystemBars()
        if (isFullScreen) {
            videoController.stopLoadingFullScreen()
            if (videoController.isLocked) {
                videoController.isLocked = false
            }
            videoController.hideToast()
        } else {
            setActivityResult()
            switchToFloatingWindow()
        }
    }

    @SuppressLint("CheckResult")
    override fun onClick(param: String, position: Int, pointType: Int) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(NPStringFog.decode(""))
            return
        }
        when (param) {
            NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("") -> {
                videoController.hide()
                if (playResourceLists.isNotEmpty()) {
                    CacheUtil.setPlayResourceList(videoId, playResourceLists.toJson())
                    // Play directly when only one source of the requested type exists, else let the user pick
                    if (pointType == 0) {
                        videoController.setPlayerLoading(PlayLoadingAnimation.INTEGRAL_VIP)
                        val defaultIndex = playResourceLists.indexOfFirst { it.type == 1 }
                        val vipResources = playResourceLists.filter { it.type == 1 }
                        if (vipResources.size == 1) {
                            switchPlaySource(defaultIndex, pointType = pointType)
                        } else showResourceListPop(pointType)
                    } else {
                        videoController.setPlayerLoading(PlayLoadingAnimation.NORMAL)
                        val defaultIndex = playResourceLists.indexOfFirst { it.type == 0 }
                        val freeResources = playResourceLists.filter { it.type == 0 }
                        if (freeResources.size == 1) {
                            switchPlaySource(defaultIndex, pointType = pointType)
                        } else showResourceListPop(pointType)
                    }
                } else showToast(NPStringFog.decode(""))
            }

            NPStringFog.decode("") -> {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast(NPStringFog.decode(""))
                    return
                }
                Log.d(NPStringFog.decode(""), NPStringFog.decode(""))
                videoController.hide()
                if (playItems.size > 1) {
                    if (mViewModel.playPosition == position) return
                    if (mViewModel.playPosition >= 0 && mViewModel.playPosition < playItems.size) {
                        CacheUtil.setLocalPlayHistory(
                            playItems[mViewModel.playPosition].episode_id,
                            mBinding.detailPlayer.currentPosition.toInt()
                        )
                    }
                    if (position < playItems.size) {
                        //每次刷新历史观看进度条
                        if (videoDetail?.last_playback != null) {

                            videoDetail?.let { detail ->
                                detail.last_playback = PlayBackBean(
                                    detail.last_playback?.id.toString(),
                                    playItems[position].from_code,
                                    playItems[position].episode_id,
                                    (mBinding.detailPlayer.duration / 1000).toInt(),
                                    (mBinding.detailPlayer.currentPosition / 1000).toInt()
                                )
                            }

                        }

                        mViewModel.playPosition = position
                        resumePosition = CacheUtil.getLocalPlayHistory(playItems[position].episode_id) ?: 0
                        playCurrentEpisode()
                    }
                }
            }

            NPStringFog.decode("") -> {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast(NPStringFog.decode(""))
                    return
                }
                ShareActivity.startActivity(this, videoDetail.toJson())
            }

            NPStringFog.decode("") -> {
                if (!Clickutils.canClick()) return
                if (!MMKVUtil.isLogin()) {
                    showToast(R.string.str_please_login)
                    showLoginSheet()
                    return
                }
                videoDetail?.let { detail ->
                    mViewModel.requestFavData(videoId, detail.is_collect, { e ->
                        ToastUtils.show(this@VideoPlayerActivity, e.errorMsg ?: NPStringFog.decode(""))
                    }, true)
                }
            }

            NPStringFog.decode("") -> {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast(NPStringFog.decode(""))
                    return
                }
                mBinding.clInfo.visibility = View.VISIBLE
            }

            NPStringFog.decode("") -> {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast(NPStringFog.decode(""))
                    return
                }
                if (position in 0 until recommendList.size) {
                    totalDuration = 0L
                    VideoPlayerActivity.startActivity(this, recommendList[position].id)
                    videoInfoFragment?.setSelectSeveral(0)
                    mBinding.detailPlayer.pause()
                    videoController.hide()
                } else showToast(NPStringFog.decode(""))
            }

            NPStringFog.decode("") -> {
                if (!::teleplayAdapter.isInitialized) return
                if (selectedTab != 1) selectTab(1)
                downloadMode = false
                teleplayAdapter.setDownloadMode(false)
                mBinding.clDownBg.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color))
                mBinding.clDown.visibility = View.VISIBLE
            }

            NPStringFog.decode("") -> {
                if (!::teleplayAdapter.isInitialized) return
                showDownloadList()
            }

            NPStringFog.decode("") -> {
                try {
                    if (videoDetail == null) return
                    if (!MMKVUtil.isLogin()) {
                        showToast(R.string.str_please_login)
                        showLoginSheet()
                        return
                    }
                    val sb = StringBuilder()

                    sb.append("${videoDetail!!.name}${playItems[mViewModel.playPosition].episode_name}")
                    if (playResourceLists.isNotEmpty()) sb.append("${playResourceLists[selectedSourceIndex].name}")
                    feedbackViewModel.movieInfo =
                        """${videoDetail?.name},${playResourceLists[selectedSourceIndex].name},${playItems[mViewModel.playPosition].episode_name}${NPStringFog.decode("")}"""
                    DetailFeedbackWindow(this, sb.toString(), this, this).apply {
                        showAtLocation(
                            window?.decorView,
                            Gravity.BOTTOM,
                            0,
                            0
                        )
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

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
            settingsPop.mVodMoreView.setIsOpen(CacheUtil.getPIP())
            moreViewFullScreen.setIsAccelerate(CacheUtil.getAccelerate())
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
            RxBus.getInstance().send(RxEvent.MainEvent.BIND_CAST, null)
        } else {
            LogUtil.d(NPStringFog.decode(""))
            finish()
        }
    }

    fun onDanmuToggle(isOpen: Boolean) {
        mBinding.danmukuView.toggle(isOpen)
    }

    @SuppressLint("SoonBlockedPrivateApi")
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
            unregisterRxBus()
            if (::networkChangeReceiver.isInitialized) unregisterReceiver(networkChangeReceiver)
        } catch (e: Exception) {
            Log.e(NPStringFog.decode(""), "", e)
            showToast(NPStringFog.decode(""))
        } finally {
            progressHandler?.removeCallbacks(progressRunnable)
            mBinding.detailPlayer.release()
            mBinding.danmukuView.release()
        }
        //尝试解绑
        window.decorView.isShown()
        val mAttachInfoField = View::class.java.getDeclaredField("mAttachInfo")
        mAttachInfoField.isAccessible = true
        mAttachInfoField[window.decorView] = null

        mBinding.detailPlayer.destroy()
    }

    override fun onDoubleSpeedChange(speedLevel: Float) {
    }

    override fun onHWAcceleration(isAccelerate: Boolean) {
    }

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
        mBinding.detailPlayer.currentPosition?.let { mViewModel.last_playback_progress = it }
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
        newConfig: Configuration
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
        setCastingUi(CastManager.isPlaying(), CastManager.isPaused())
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
            RxEvent.MainEvent.START_CAST -> setCastingUi(true, CastManager.isPaused())

            RxEvent.MainEvent.STOP_CAST -> {
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + CastManager.isPlaying())
                setCastingUi(false, CastManager.isPaused())
                if (!CastManager.isPlaying())
                    mBinding.detailPlayer.start()
            }

            // 跳转到记录的秒数并继续播放
            RxEvent.MainEvent.EXIT_CAST -> {
                Log.d(NPStringFog.decode(""), "")
                if (mBinding.detailPlayer != null) {
                    mBinding.detailPlayer.seekTo((initialTab * 1000).toLong())
                    mBinding.detailPlayer.resume()
                }
            }

            // 设为竖屏
            RxEvent.MainEvent.SCREEN_ORIENTATION_PORTRAIT -> requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            // 跟随传感器旋转
            RxEvent.MainEvent.SCREEN_ORIENTATION_SENSOR -> requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR

            RxEvent.MainEvent.CAST_UPDATE_PROGRESS_TO_PAGE -> {
                val ss = (info?.content as String).split(NPStringFog.decode("")).toTypedArray()
                initialTab = ss[0].toInt()
                // 切换到主线程执行
                Handler(Looper.getMainLooper()).post {
                    applyCastProgress(ss)
                }
            }
            // 下一条视频
            RxEvent.MainEvent.CAST_PLAY_COMPLETE -> playNextEpisode()

            RxEvent.MainEvent.DISMISS_SELECT_DIALOG -> {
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
                val powerManager = getSystemService(PowerManager::class.java)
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && CacheUtil.getPIP()) {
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

    @SuppressLint("ClickableViewAccessibility")
    @OptIn(UnstableApi::class)
    override fun setListener() {
        super.setListener()
        // 点击重播
        mBinding.btnRefresh.setOnClickListener { restartActivity(it) }

        // 点击投屏
        mBinding.onCastingBtn.setOnClickListener { onProjectionClick(it) }

        // 点击外部 清除选择剧集视图焦点
        mBinding.viewDownBg.setOnClickListener { onCloseDownloadClick(it) }

        // 点击刷新按钮
        mBinding.tvRefresh.setOnDebouncedClickListener { }

        // 点击换源布局
        mBinding.llSource.setOnDebouncedClickListener {
            selectTab(2)
            resourceListAdapter = PlayResourceListAdapter(playResourceLists, selectedSourceIndex, 2).apply {
                setOnItemClickListener { adapter, view, position ->
                    if (position == selectedSourceIndex) return@setOnItemClickListener

                    // 更新选中状态
                    resourceListAdapter?.select = position

                    adapter.notifyDataSetChanged()
                    switchPlaySource(position, pointType = 2)
                    mBinding.overlay.visibility = View.GONE
                    mBinding.clDown.visibility = View.GONE
                }
            }
            mBinding.rvChangeSource.apply {
                layoutManager = LinearLayoutManager(this@VideoPlayerActivity)
                adapter = resourceListAdapter
                // 禁用变更动画
                itemAnimator!!.changeDuration = 0
            }
        }

        // 剧集切换
        mBinding.llEp.setOnDebouncedClickListener {
            selectTab(1)
        }
        //  关闭剧集列表页面
        mBinding.imgDownClose.setOnClickListener { onDownloadDismissClick(it) }
        //  片头跳过
        mBinding.tvSkipStart.setOnClickListener { consumeClick(it) }
        //  返回键
        mBinding.playErrorBack.setOnClickListener { onBackClick(it) }
        //  投屏返回结束
        mBinding.playDLNABack.setOnClickListener { onCloseClick(it) }
        //  返回结束
        mBinding.playLoadingBack.setOnClickListener { onExitClick(it) }
        //  投屏返回继续播放
        mBinding.tvExitTV.setOnClickListener { onExitDlnaClick(it) }
        //  取消投屏重置播放器按钮
        mBinding.tvSwitchTV.setOnClickListener { onProjectionPauseClick(it) }
        //  刷新重新播放
        mBinding.tvRefresh.setOnClickListener { onRetryPlay(this, it) }
        //  播放错误可以切换资源
        mBinding.tvSwichResource.setOnClickListener { openPlayResourceList(it) }
        //  空布局
        mBinding.clInfo.setOnClickListener { onEmptyClick2(it) }
        //  点击背景隐藏
        mBinding.viewInfoBg.setOnClickListener { onInfoCloseClick(this, it) }
        //  点击关闭作品详情隐藏
        mBinding.imgInfoClose.setOnClickListener { onInfoDismissClick(this, it) }

        //  全屏的时候返回按钮
        mBinding.playLoadingBackFull.setOnClickListener { noOpClick(it) }

        //  登录按钮
        mBinding.rlPlayerFinishPreview?.findViewById<TextView>(R.id.tv_integral_Login)
            ?.setOnClickListener { onLoginRequiredClick(this, it) }

        mBinding.llProgressTips.setOnClickListener { onPreviewClick(this, it) }

        //  锁屏
        mBinding.playerLock.setOnClickListener { onLockClick(this, it) }

        mBinding.verticalPlayerLock.setOnClickListener { onFullScreenLockClick(this, it) }

        //  全屏
        mBinding.ivFullScreen.setOnClickListener { enterFullScreen(it) }

        mBinding.ivChange.setOnClickListener { onFirstTabClicked(it) }

        mBinding.ivNext.setOnClickListener { playNextEpisode(it) }

        adjustGestureLayout()

    }

    override fun setView() {
        super.setView()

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

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

            networkCapabilities?.let {
                if (it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    // 网络恢复且为移动网络时提醒一次
                    if (autoHideEnabled) {
                        if (it.hasTransport(0)) {
                            val message = NPStringFog.decode("")
                            if (isFullScreen) {
                                showPlayerTips(PlayLoadingAnimation.NORMAL, message)
                            } else {
                                showCustomToast(BaseApp.context, message)
                            }

                            videoController.setMobileAlert(message)
                            autoHideEnabled = false
                        }
                    }
                } else {
                    autoHideEnabled = true
                }
            }
        }
    }

}
