package com.mivenia.app.ui.player

import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.PopupWindow
import android.widget.SeekBar
import com.mivenia.app.App
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.model.getLocalName2
import com.mivenia.app.model.getLocalPath2
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.PlayerViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import obfuse.NPStringFog
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation

class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(), VideoInfoFragment.VideoInfoInterface, VodMoreView.Callback, VodMoreViewFullScreen.Callback, FastForwardFullScreenView.Callback {
    private var videoDetail: VideoDetailBean? = null

    // 视频ID
    private lateinit var videoId: String

    // 下载任务
    private lateinit var downloadTasks: List<VideoTaskItem2>

    private val downloadIndexes = listOf<Int>()

    // 播放资源数据集合
    private lateinit var playResourceLists: List<PlayResourceListBean>

    // 集数
    private lateinit var playItems: List<PlayResourceItemBean>

    // 当前选择的播放源索引位置
    private var selectedSourceIndex = 0

    // 当前播放列表ID
    private lateinit var episodeId: String

    // 当前播放源编码
    private lateinit var sourceCode: String


    // 标记是否处于全屏模式
    private var isFullScreenMode = false

    // 选集
    private lateinit var popupWindow: PopupWindow

    // 跳过片头/片尾弹窗
    private lateinit var skipPopup: PopupWindow

    // 视频信息
    private var videoInfoFragment: VideoInfoFragment? = null

    // 控制器
    private lateinit var videoController: StandardVideoController

    // 积分解锁弹窗
    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null

    private var lastBackPressTime: Long = 0

    // 是否请求过数据
    private var hasLoadedSource = false

    // 记录一下当前播放的播放链接
    private lateinit var currentPlayUrl: String

    // 重试时是否重新请求解析
    private var hasResolvedUrl = false

    // 重试次数
    private var retryCount = 0

    private var isFullScreen = false

    private var isFullScreen2 = false

    private var isFullScreenLocked = false

    private var unlockRequiredBean: MovieUnlockRequiredBean? = null

    private var isActivityPaused = false

    /**
     * 重置播放源投屏
     */
    private var isChangeResource = false

    /**
     * 切换播放源前记录的播放进度
     */
    private var currentPlayPosition = 0

    private var lastDeltaX = 0f

    private var isPlayerReady = false // 用于标记播放器是否已准备好

    private var resumePosition = 0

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
            playAnimation(PlayLoadingAnimation.STOP)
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
            playAnimation(PlayLoadingAnimation.STOP)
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
                mViewModel.requestParse(playItems[mViewModel.playPosition].from_code, playItems[mViewModel.playPosition].urlForAnalysis, playItems[mViewModel.playPosition].episode_id, true)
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
                        videoId, it.episode_ids, playItemList[mViewModel.playPosition].from_code, playItemList[mViewModel.playPosition].urlForAnalysis, false, !TextUtils.isEmpty(it.episode_name), true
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
                        showVipPanel()
                    }
                } else {
                    showVipPanel()
                }
            }

            val closeIntegralPlayUrlDialog = {
                resumeIfNotCasting()
                playAnimation(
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

            val reloadParse = {
                // 重新请求解析
                mViewModel.requestParse(playItemList[mViewModel.playPosition].from_code, playItemList[mViewModel.playPosition].urlForAnalysis, playItemList[mViewModel.playPosition].episode_id, false, false, true)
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

        if (getLocalPath2(downloadTasks, urlForAnalysis).isNotEmpty()) {
            playLocalFile(getLocalPath2(downloadTasks, urlForAnalysis), getLocalName2(downloadTasks, urlForAnalysis))
            return true
        }
        return false
    }


    private fun registerRxBusEvents() {
        RxBus.getInstance().register(105, this)
        RxBus.getInstance().register(104, this)
        RxBus.getInstance().register(106, this)
        RxBus.getInstance().register(107, this)
        RxBus.getInstance().register(109, this)
        RxBus.getInstance().register(110, this)
        RxBus.getInstance().register(113, this)
        RxBus.getInstance().register(121, this)
    }



}
