package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.mivenia.app.R
import com.mivenia.app.adapter.FragmentAdapter
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.PlayerViewModel
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import obfuse.NPStringFog

class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(),
    VideoInfoFragment.VideoInfoInterface, VodMoreView.Callback, VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {

    private lateinit var videoController: StandardVideoController
    private var isFullScreenLocked = false

    private var isCollected = false

    private var isLoadingVideo = false

    // 播放模式
    private var isFullScreen = false

    internal lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter

    private var resumePosition: Int = 0 // 记录播放进度
    private var isPlayerReady = false // 标记播放器是否准备就绪
    private var downloadMode = false // 标记是否下载模式

    private lateinit var popupWindow: PopupWindow
    private var fragmentAdapter: FragmentAdapter? = null // ViewPager2适配器
    private var videoInfoFragment: VideoInfoFragment? = null

    private var lastDeltaX = 0f

    private var autoHideEnabled = false

    private var isFullScreen2 = false

    // 记录当前选中tab
    private var selectedTab = 0

    private lateinit var videoId: String
    // 视频剧集列表
    private lateinit var playItems: List<PlayResourceItemBean>
    // 视频线路列表
    private lateinit var playResourceLists: List<PlayResourceListBean>
    // ViewPager2的Fragment列表
    private lateinit var fragments: List<Fragment>
    private lateinit var progressRunnable: Runnable


    private fun needsParse(playItemPosition: Int , resourceItemPosition:Int, isDownload: Boolean = false): Boolean {
        return if(isDownload){
            playResourceLists[resourceItemPosition].download_need_to_parse && !playItems[playItemPosition].isLocalParsed && !checkLocalParse(playItemPosition)
        }else{
            playResourceLists[resourceItemPosition].need_to_parse && !playItems[playItemPosition].isLocalParsed && !checkLocalParse(playItemPosition)
        }
    }

    private fun showPlayerTips(
        status: xyz.doikki.videocontroller.delegate.PlayLoadingAnimation, //状态
        tips1: String = NPStringFog.decode(""), //提示
        tips2: String = NPStringFog.decode(""), //提示
        timer: Int = 0
    ) { //持续时间
        videoController.setPlayerTips(status, tips1, tips2, timer)
    }

    private fun showLoginSheet() {
        val fragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(
            NPStringFog.decode("")
        )
        fragment.onDismissListener = DialogInterface.OnDismissListener {
            if(MMKVUtil.isLogin()){
                isFullScreenLocked = true
                mViewModel.requestUnlockRequeirdNew(videoId, playItems[mViewModel.playPosition].episode_id, playItems[mViewModel.playPosition].from_code, null, true, false, true)
            }
        }
        fragment.show(supportFragmentManager, NPStringFog.decode(""))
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
        videoController.showCasting(show, NPStringFog.decode("") + CastManager.currentDeviceName + NPStringFog.decode(""))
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
            mBinding.clDownBg.setBackgroundColor(Color.parseColor(NPStringFog.decode("")))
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
        mBinding.clDownBg.setBackgroundColor(Color.parseColor(NPStringFog.decode("")))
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
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + CastManager.isPlaying)
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + videoUrl)
        if (CastManager.isPlaying && videoUrl != CastManager.currentUrl) {
            CastManager.startPosition = resumePosition / 1000
            CastManager.currentName = videoName
            CastManager.currentUrl = videoUrl
            RxBus.getInstance().send(118, null)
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
        val vibrator = BaseApp.context.getSystemService(NPStringFog.decode("")) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else vibrator.vibrate(50)
    }

    private fun Long.padTime(): String =
        if (this < 10) NPStringFog.decode("") + this else NPStringFog.decode("") + this

}
