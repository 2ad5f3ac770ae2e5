package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.transition.Slide
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.mivenia.app.R
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.MembersItemBean
import com.mivenia.app.model.PlayBackBean
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.PlayerTipsBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.Clickutils
import com.mivenia.app.videolist.ToastUtils
import com.mivenia.app.viewmodel.FeedBackViewModel
import com.mivenia.app.viewmodel.PlayerViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import java.util.concurrent.atomic.AtomicInteger
import obfuse.NPStringFog
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation

class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(), VideoInfoFragment.VideoInfoInterface, VodMoreView.Callback, VodMoreViewFullScreen.Callback, FastForwardFullScreenView.Callback {

    private lateinit var videoId: String
    private var videoDetail: VideoDetailBean? = null
    private lateinit var playItems: MutableList<PlayResourceItemBean>
    fun getPlayItemList() = playItems

    private lateinit var membersList: MutableList<MembersItemBean>
    fun getMembersList() = membersList

    private lateinit var playResourceLists: MutableList<PlayResourceListBean>
    private var selectedSourceIndex = 0
    private lateinit var recommendList: MutableList<RecommendListBean>
    fun getRecommendItemList() = recommendList

    private var totalDuration = 0L
    fun getTotal_duration() = totalDuration

    private var videoTaskGson: String? = null
    fun getVideoTaskGson() = videoTaskGson

    private var isFullScreenMode = false
    private var isFullScreen = false
    lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter

    private lateinit var handler: Handler
    fun getHandler() = handler

    private lateinit var handler2: Handler

    private lateinit var updateRunnable: Runnable
    fun getUpdateRunnable() = updateRunnable

    private lateinit var currentProgress: AtomicInteger
    fun getCurrentProgress() = currentProgress

    private lateinit var mEpisodeId: String
    fun getMEpisodeId() = mEpisodeId

    private lateinit var barrageList: MutableList<BarrageBean>
    private lateinit var downloadTasks: MutableList<VideoTaskItem2>
    private var resumePosition = 0
    private lateinit var playerTips: PlayerTipsBean
    lateinit var mVideoTaskItem: VideoTaskItem2
    private lateinit var videoController: StandardVideoController
    private var isPlayerReady = false
    private var downloadMode = false
    private lateinit var popupWindow: PopupWindow
    private var videoInfoFragment: VideoInfoFragment? = null
    private lateinit var feedbackViewModel: FeedBackViewModel
    private var initialTab = 0
    private var selectedTab = 0
    private var autoHideEnabled = false
    private var isFirstLoad = false

    private var startTime = 0
    fun getStartTime() = startTime

    private var lastDeltaX = 0f
    fun getLastDeltaX() = lastDeltaX

    private lateinit var enterSlide: Slide
    fun getSlideTransition() = enterSlide

    private lateinit var slideTransition: Slide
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
        if (mBinding.clDown.visibility == View.VISIBLE) {
            mBinding.clDown.visibility = View.GONE
            return
        }
        restoreSystemBars()
        if (isFullScreen) {
            videoController.stopLoadingFullScreen()
            if (videoController.isLocked) {
                videoController.isLocked = false
            }
            videoController.hideToast()
        } else {
            setActivityResult()
            releaseAndExit()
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
                            playSource(defaultIndex, resourceType = pointType)
                        } else showSourceDialog(pointType)
                    } else {
                        videoController.setPlayerLoading(PlayLoadingAnimation.NORMAL)
                        val defaultIndex = playResourceLists.indexOfFirst { it.type == 0 }
                        val freeResources = playResourceLists.filter { it.type == 0 }
                        if (freeResources.size == 1) {
                            playSource(defaultIndex, resourceType = pointType)
                        } else showSourceDialog(pointType)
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
                        playEpisode()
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
                mBinding.clDownBg.setBackgroundColor(Color.parseColor(NPStringFog.decode("")))
                mBinding.clDown.visibility = View.VISIBLE
            }

            NPStringFog.decode("") -> {
                if (!::teleplayAdapter.isInitialized) return
                showDownloadMode()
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
}
