package com.mivenia.app.ui.player

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.BatteryManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.OptIn
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.media3.common.util.UnstableApi
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.utils.slideInFromLeft
import com.mivenia.app.utils.slideInFromRight
import com.mivenia.app.utils.slideOutToLeft
import com.mivenia.app.utils.slideOutToRight
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.PlayerViewModel
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import obfuse.NPStringFog
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation
import xyz.doikki.videocontroller.util.ErrorType

class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(),
    VideoInfoFragment.VideoInfoInterface,
    VodMoreView.Callback,
    VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {

    private var videoId: String = ""
    private var playItems: MutableList<PlayResourceItemBean> = mutableListOf()
    private var currentPlayUrl: String = ""
    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null
    private var resumePosition = 0
    private var isFullScreen = false
    private var videoDetail: VideoDetailBean? = null
    private var hasResolvedUrl = false
    private var tipsShown = false
    private lateinit var popupWindow: PopupWindow
    private lateinit var videoController: StandardVideoController
    private var sourceCode: String = ""
    private var episodeId: String = ""
    private var videoInfoFragment: VideoInfoFragment? = null
    private var playResourceLists: MutableList<PlayResourceListBean> = mutableListOf()
    private var isChangeResource = false
    private var isFirstLoad = false
    private var isPlayerReady = false
    private var selectedSourceIndex = 0
    private var selectedTab = 0
    private var isActive = false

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
        applyFullScreenLayout()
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
        resetPlayback()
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
        mViewModel.playPosition++
        playCurrent()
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
                setLoadingState(
                    PlayLoadingAnimation.INTEGRAL_VIP,
                    NPStringFog.decode(""),
                    "${if (MMKVUtil.isLogin()) NPStringFog.decode("") else NPStringFog.decode("")}${NPStringFog.decode("")}"
                )
            } else if (resumePosition > 0) {
                updatePlayLoading()
            } else if (MMKVUtil.getSkipStart(videoId) != null && MMKVUtil.getSkipStart(videoId)!! > 0) {
                updatePlayLoading()
            } else if (!tipsShown) {
                setLoadingState(PlayLoadingAnimation.STOP)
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
            setLoadingState(PlayLoadingAnimation.STOP)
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
}
