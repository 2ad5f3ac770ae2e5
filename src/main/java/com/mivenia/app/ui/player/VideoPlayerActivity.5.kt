package com.mivenia.app.ui.player

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import com.mivenia.app.R
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.PlayerViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.MMKVUtil
import com.luck.picture.lib.utils.DensityUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerSettingsPop
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import kotlin.jvm.internal.Ref
import obfuse.NPStringFog
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation

class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(),
    VideoInfoFragment.VideoInfoInterface, VodMoreView.Callback, VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {

    private var videoId = ""

    /**
     * 是否开启了自动播放下一个选集
     */
    private var isAutoPlayPending = false

    private var playItems: MutableList<PlayResourceItemBean> = ArrayList()


    private var lastActionTime: Long = 0
    private val enterSlide = Slide(Gravity.END)
    private val slideTransition = Slide(Gravity.END)

    private var videoDetail: VideoDetailBean? = null

    private var lastBackPressTime = 0L

    // 播放设置弹窗
    private lateinit var settingsPop: WindowPlayerSettingsPop

    // 当前视频是否已收藏
    private var isCollected = false

    // 倍速
    var playbackSpeed = 1.0F

    //是否投屏中
    private var isDlnaActive = false

    // 积分播放弹窗
    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null

    private lateinit var resolutionPopup: PopupWindow

    val handler = Handler(Looper.getMainLooper())

    lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter

    private var selectedSourceIndex = 0

    private var isFullScreen = false
    private var isFullScreen2 = false

    private var currentPlayPosition = 0

    private var resumePosition = 0
    private var tipsShown = false

    private var errorRetry = false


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
            showPlayLoading(
                PlayLoadingAnimation.NORMAL,
                loadingMsg
            )
            return
        }

        // 如果没有resumePosition且片头有时间则设置显示
        if(MMKVUtil.getSkipStart(videoId) != null) {
            val startTime = MMKVUtil.getSkipStart(videoId)!!
            if (startTime > 0) {
                showPlayLoading(PlayLoadingAnimation.NORMAL, NPStringFog.decode(""))
                resumePosition = MMKVUtil.getSkipStart(videoId)!!
                return
            }
        }

        showPlayLoading(PlayLoadingAnimation.STOP)

    }

    // 绑定视频详情
    private fun bindVideoDetail() {
        val binding = mBinding
        videoDetail?.let { detail ->
            binding.tvInfoContent.text = detail.content
            binding.tvInfoName.text = detail.name

            //热度
            if (detail.popularity_score > 0) {
                binding.tvInfoHot.visibility = View.GONE
                for (i in 0 until detail.popularity_score) {
                    t0()
                }
            } else {
                t0()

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

    // 选集数据源
    private val episodeNames = ArrayList<String>() // 选集名称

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


    private lateinit var popupWindow: PopupWindow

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

    private var videoInfoFragment: VideoInfoFragment? = null

    private lateinit var prepareTitleCallback: PrepareView.PrepareTitleCallback
    private lateinit var resourceClickListener: FullScreenPlayer.ResourceClickListener
    private lateinit var adapterRefreshTask: Runnable

    private val fragments: MutableList<Fragment> = ArrayList()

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

}
