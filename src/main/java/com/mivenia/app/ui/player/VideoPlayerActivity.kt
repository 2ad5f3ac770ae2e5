/*
 * Holds the state of a video playback screen: the fragment, episode, source and member adapters,
 * the popups, the counters for play position, retries and buffering, and several main-thread
 * handlers that drive delayed work. The activity also serves as callback target for the info
 * fragment and the windowed and full-screen player views. Playback starts through delayedHandler:
 * message 1000 reads globalPlayUrl and, only while hasResolvedUrl is still false, calls initPlayer
 * with that url and cacheKey, then marks the source as loaded. Message 5000 calls startAutoPlay.
 * Because cacheKey is lateinit, it has to be assigned before a 1000 message is handled.
 */
package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.transition.Slide
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.mivenia.app.adapter.FragmentAdapter
import com.mivenia.app.adapter.MemberslAdapter
import com.mivenia.app.adapter.PlayResourceListAdapter
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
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
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.viewmodel.FeedBackViewModel
import com.mivenia.app.viewmodel.PlayerViewModel
import com.mivenia.app.widget.dialog.CustomProgressDialog
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.RenderersFactory
import com.sylatro.library.base.activity.BaseVMActivity
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerSettingsPop
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import java.util.concurrent.atomic.AtomicInteger
import xyz.doikki.videocontroller.component.PrepareView

/**
 * One instance receives the callbacks of the info fragment, the windowed and full-screen more
 * views and the full-screen fast-forward view, so all of them read and change the same fields
 * declared below.
 */
class VideoPlayerActivity : BaseVMActivity<PlayerViewModel,ActivityVideoPlayer4Binding>(),VideoInfoFragment.VideoInfoInterface ,VodMoreView.Callback, VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {
    companion object

    private var fragmentAdapter: FragmentAdapter? = null
    private lateinit var membersAdapter: MemberslAdapter
    internal lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter
    private var isTeleplayShown: Boolean = false
    /**
     * Starts at 0, so without a later assignment the first tab is the initial one.
     */
    private var initialTab: Int = 0

    private lateinit var prepareTitleCallback: PrepareView.PrepareTitleCallback

    private var selectedTab = 0

    /**
     * Zero-based index into the play sources and starts at the first one; the adapters below own
     * the lists it points into.
     */
    private var selectedSourceIndex = 0

    private var resourceListAdapter: PlayResourceListAdapter? = null

    /***当前播放的地址***
     */
    private lateinit var currentPlayUrl: String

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

    /**
     * Long instead of Int, like totalDuration below, so large millisecond values do not overflow.
     */
    private var resumePosition = 0L

    private val enterSlide: Slide = Slide()

    private var totalDuration = 0L

    private val slideTransition: Slide = Slide()

    // 小窗口拖动坐标，用作比较向左向右移动
    private var lastDeltaX = 0f

    private var startTime = 0

    //是否自动播放
    private var autoPlayEnabled: Boolean = false

    //是否已经加载资源
    private var hasLoadedSource: Boolean = false

    //失败的解析地址
    private lateinit var failedUrls: MutableSet<String>

    /**
     * Being a set, marking the same episode id more than once keeps only one entry.
     */
    private var playedEpisodeIds: MutableSet<String> = mutableSetOf()

    private var episodeId: String = ""

    private var videoId: String = ""

    //刷新界面
    private val handler2: Handler = Handler(Looper.getMainLooper())

    /** 播放器是否正在准备**/
    private var isLoadingVideo = false

    private var isMuted = false


    private lateinit var resourceClickListener: FullScreenPlayer.ResourceClickListener

    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException; the
     * same holds for every lateinit field in this class.
     */
    private lateinit var videoController: StandardVideoController
    private var isFullScreenLocked = false
    private var isActivityPaused: Boolean = false
    private var hasResolvedUrl: Boolean = false
    private val currentPlayerTag = ""


    private lateinit var noNetViewCallback: NoNetViewCallback

    private lateinit var teleplayClickListener: TeleplayClickListener

    private lateinit var barrageList: MutableList<BarrageBean>
    /**
     * Barrage items are grouped in lists under String keys, so one key can hold several items.
     */
    private lateinit var barrageBySecond: MutableMap<String, MutableList<BarrageBeanNew>>
    /**
     * Set of barrage ids; adding an id that is already present changes nothing.
     */
    private val blockedBarrageIds: MutableSet<String> = mutableSetOf()


    private var lastPlayerState = 0

    lateinit var mVideoTaskItem: VideoTaskItem2

    private var videoTaskItems: MutableList<VideoTaskItem2> = mutableListOf()


    /**
     * Internal rather than private, so other code in the same module can post to this main-thread
     * handler.
     */
    internal val handler: Handler = Handler(Looper.getMainLooper())

    private lateinit var skipPopup: PopupWindow

    private lateinit var adapterRefreshTask: Runnable

    private var videoDetail: VideoDetailBean? = null

    private var videoDetailList: MutableList<VideoDetailBean> = mutableListOf()

    private var movieUnlockRequired: MovieUnlockRequiredBean? = null

    private var isCollected = false

    private var isDlnaActive = false

    private var isUnlockPending = false

    private var hasShownTips = false

    private var fromHistory = false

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
    private lateinit var progressRunnable: ProgressRunnable


    private lateinit var danmakuPopup: PopupWindow

    /** 是否为连播，连播就隐藏目录 **/
    private var isAutoPlayPending: Boolean = false

    //播放速率
    private lateinit var popupWindow: PopupWindow

    private lateinit var speedPopup: PopupWindow

    private lateinit var morePopup: PopupWindow

    //下载
    private var isDownloading: Boolean = false
    private var isFree: Boolean = false



    private var isPlayerReady = false

    //控制自动隐藏
    private var autoHideEnabled = false


    private lateinit var settingsPop: WindowPlayerSettingsPop

    private var lastVolumeLevel = 0
    private var isTitleShowing = false

    private var isChangeResource = false

    private var isFullScreenMode = false

    private var bufferCount = 0

    private val danmakuHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Paired with danmakuHandler above; both run their work on the main thread.
     */
    private lateinit var danmakuRunnable: DanmakuRunnable


    private lateinit var titleViewCallback: TitleViewCallback
    private lateinit var onLongPressGestureCallback: LongPressGestureCallback
    private lateinit var onCompleteCallback: CompleteCallback
    private lateinit var bottomViewCallback: BottomViewCallback
    private lateinit var verticalSettingCallback: VerticalSettingCallback
    private lateinit var errorViewCallback: ErrorViewCallback
    private var videoTaskGson: String? = null
    private lateinit var feedbackViewModel: FeedBackViewModel
    private var downloadedEpisodeIds: MutableSet<String> = mutableSetOf()
    private lateinit var playerTips: PlayerTipsBean
    private lateinit var moreViewFullScreen: VodMoreViewFullScreen
    private lateinit var networkChangeReceiver: NetworkChangeReceiver

    private var isFullScreen = false


    private var doublePlaySpeed = 1f
    /**
     * 1f is normal speed. This value is internal, while doublePlaySpeed above is private and also
     * starts at 1f.
     */
    internal var playbackSpeed = 1f
    private lateinit var cacheKey: String
    private var isFullScreen4 = false

    private val episodeNames: ArrayList<String> = arrayListOf()

    /**
     * Plain list of Int, so duplicates and order are kept as added.
     */
    private val indexList: MutableList<Int> = mutableListOf()


    private var playItems: MutableList<PlayResourceItemBean> = mutableListOf()

    private var membersList: MutableList<MembersItemBean> = mutableListOf()

    private var playResourceLists: MutableList<PlayResourceListBean> = mutableListOf()

    private var recommendList: MutableList<RecommendListBean> = mutableListOf()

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

    private lateinit var screenOffReceiver: ScreenOffReceiver

    /**
     * The anonymous subclass refers to the enclosing activity (through this@VideoPlayerActivity
     * and its fields), which is the case the HandlerLeak lint check reports; the annotation only
     * silences that report.
     */
    @SuppressLint("HandlerLeak")
    private val delayedHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Message codes other than 1000 and 5000 fall through the when and are ignored.
            when (msg.what) {
                1000 -> {
                    // If globalPlayUrl is null the handler returns at once and hasResolvedUrl
                    // keeps its old value, so a later 1000 message can still start the player.
                    val url = globalPlayUrl ?: return
                    // Example: the first 1000 with a url calls initPlayer and sets both flags to
                    // true; a second 1000 skips this block and only sets hasResolvedUrl to true
                    // again, so the player is not set up twice.
                    if (!hasResolvedUrl) {
                        // 尚未解析时初始化播放器
                        initPlayer(this@VideoPlayerActivity,url,cacheKey)
                        hasLoadedSource = true
                    }
                    // Runs on every 1000 message that has a url, whether or not the player was
                    // created above.
                    hasResolvedUrl = true

                }
                5000 -> {
                    // Code 5000 does no url check and calls startAutoPlay directly on the main
                    // thread.
                    startAutoPlay()
                }
            }
        }
    }

}
