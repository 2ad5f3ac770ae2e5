package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import com.mivenia.app.R
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.BarrageBeanNew
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.viewmodel.PlayerViewModel
import com.google.android.exoplayer2.DefaultLoadControl
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import kotlin.jvm.internal.Ref
import obfuse.NPStringFog

// This excerpt is one part of the VideoPlayerActivity class. It holds the skip start/end popup,
// the login sheet hand-off, playback start and resume helpers, and the casting and danmaku methods.
// Members used here but declared in other parts of the class:
// private fun dismissPopupOnClick(view: View, activity: VideoPlayerActivity)
// private fun updateSeekBarProgress(isStart: Boolean, activity: VideoPlayerActivity, bar: SeekBar, view: View)
// private fun stopDanmaku()
// internal fun switchToFloatingWindow()
// private fun prepareForPlay(url: String, title: String)
class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(), VideoInfoFragment.VideoInfoInterface, VodMoreView.Callback, VodMoreViewFullScreen.Callback, FastForwardFullScreenView.Callback {

    private var currentPlayUrl: String = ""

    private lateinit var videoController: StandardVideoController
    private lateinit var skipPopup: PopupWindow

    private var videoId: String = ""


    private var playResourceLists: List<PlayResourceListBean> = ArrayList()


    private var barrageList: MutableList<BarrageBean> = ArrayList()

    private var barrageBySecond: MutableMap<String, List<BarrageBeanNew>> = HashMap()



    /**
     * 弹幕关闭屏蔽
     */
    private val blockedBarrageIds: MutableSet<String> = HashSet()



    // 底部控制器
    private val bottomViewCallback: BottomViewCallback = BottomViewCallback()




    @SuppressLint("")
    @OptIn(UnstableApi::class)
    private fun startPlayback(playUrl: String, title: String) {
        prepareForPlay(playUrl, title)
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

    private var loadControl: DefaultLoadControl? = null

    private var selectedSourceIndex = 0

    private var isFullScreenMode = false

    private lateinit var popupWindow: PopupWindow

    private lateinit var moreViewFullScreen: VodMoreViewFullScreen

    private var isReady = false

    internal var playbackSpeed = 1.0f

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
        if (mBinding.detailPlayer.currentPosition != mBinding.detailPlayer.duration && !CastManager.isPlaying) {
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






}
