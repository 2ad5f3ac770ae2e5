package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.transition.Slide
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivenia.app.R
import com.mivenia.app.adapter.PlayResourceListAdapter
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.MembersItemBean
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.showCustomToast
import com.mivenia.app.viewmodel.PlayerViewModel
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.activity.BaseVMActivity
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import obfuse.NPStringFog
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation

class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(),
    VideoInfoFragment.VideoInfoInterface, VodMoreView.Callback, VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {

    var mEpisodeId: String = ""
    var playItemList = listOf<PlayResourceItemBean>()
    var membersList = listOf<MembersItemBean>()
    var startTime = 0
    var total_duration = 0L
    lateinit var mVideoTaskItem: VideoTaskItem2
    private lateinit var videoController: StandardVideoController
    private lateinit var popupWindow: PopupWindow
    private var isFullScreen = false
    private var isPrepared = false
    private var isPaused = false
    private var selectedSourceIndex = 0
    private var resourceListAdapter: PlayResourceListAdapter? = null
    var videoTaskGson: String? = null
    private var autoHideEnabled = false
    private var lastDeltaX = 0f
    private val slideTransition = Slide()
    private var playResourceLists: List<PlayResourceListBean> = emptyList()
    var recommendItemList: List<RecommendListBean> = emptyList()

    @SuppressLint("ClickableViewAccessibility")
    @OptIn(UnstableApi::class)
    override fun setListener() {
        super.setListener()
        // 点击重播
        mBinding.btnRefresh.setOnClickListener { restartActivity(it) }

        // 点击投屏
        mBinding.onCastingBtn.setOnClickListener { handleResetClick(it) }

        // 点击外部 清除选择剧集视图焦点
        mBinding.viewDownBg.setOnClickListener { clearEpisodeSelection(it) }

        // 点击刷新按钮
        mBinding.tvRefresh.setOnDebouncedClickListener { }

        // 点击换源布局
        mBinding.llSource.setOnDebouncedClickListener {
            selectTab(2)
            resourceListAdapter = PlayResourceListAdapter(playResourceLists, selectedSourceIndex, 2).apply {
                setOnItemClickListener { adapter, view, position ->
                    if (position == selectedSourceIndex) return@setOnItemClickListener

                    // 更新选中状态
                    resourceListAdapter?.setSelect(position)

                    adapter.notifyDataSetChanged()
                    applySourceSelection(position, type = 2)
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
        mBinding.imgDownClose.setOnClickListener { clearEpisodeSelectionAlt(it) }
        //  片头跳过
        mBinding.tvSkipStart.setOnClickListener { onEmptyClick(it) }
        //  返回键
        mBinding.playErrorBack.setOnClickListener { onBackPressedAction(it) }
        //  投屏返回结束
        mBinding.playDLNABack.setOnClickListener { exitWithResult(it) }
        //  返回结束
        mBinding.playLoadingBack.setOnClickListener { exitWithResultAlt(it) }
        //  投屏返回继续播放
        mBinding.tvExitTV.setOnClickListener { resumeFromDlna(it) }
        //  取消投屏重置播放器按钮
        mBinding.tvSwitchTV.setOnClickListener { pauseAndResetControls(it) }
        //  刷新重新播放
        mBinding.tvRefresh.setOnClickListener { onRetryPlay(it) }
        //  播放错误可以切换资源
        mBinding.tvSwichResource.setOnClickListener { openPlayResourceList(it) }
        //  空布局
        mBinding.clInfo.setOnClickListener { onEmptyClick2(it) }
        //  点击背景隐藏
        mBinding.viewInfoBg.setOnClickListener { hideInfoPanel(it) }
        //  点击关闭作品详情隐藏
        mBinding.imgInfoClose.setOnClickListener { hideInfoPanelAndMark(it) }

        //  全屏的时候返回按钮
        mBinding.playLoadingBackFull.setOnClickListener { noOpClick(it) }

        //  登录按钮
        mBinding.rlPlayerFinishPreview?.findViewById<TextView>(R.id.tv_integral_Login)
            ?.setOnClickListener { onLoginRequiredClick(it) }

        mBinding.llProgressTips.setOnClickListener { onPreviewClick(it) }

        //  锁屏
        mBinding.playerLock.setOnClickListener { onLockToggleClicked(it) }

        mBinding.verticalPlayerLock.setOnClickListener { onLockToggleTapped(it) }

        //  全屏
        mBinding.ivFullScreen.setOnClickListener { enterFullScreen(it) }

        mBinding.ivChange.setOnClickListener { onFirstTabClicked(it) }

        mBinding.ivNext.setOnClickListener { playNextEpisode(it) }


        setupPlayerUi()

    }

    override fun setView() {
        super.setView()

    }

    companion object {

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

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.getSystemService(NPStringFog.decode("")) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

            networkCapabilities?.let {
                if (it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    // 网络恢复且为移动网络时提醒一次
                    if (autoHideEnabled) {
                        if (it.hasTransport(0)) {
                            val message = NPStringFog.decode("")
                            if (isFullScreen) {
                                showPlayLoading(PlayLoadingAnimation.NORMAL, message)
                            } else {
                                BaseApp.context.showCustomToast(message)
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
