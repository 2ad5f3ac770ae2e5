package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.transition.Slide
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.mivenia.app.R
import com.mivenia.app.adapter.FragmentAdapter
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.PlayerViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerSettingsPop
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import obfuse.NPStringFog
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation


class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(), VideoInfoFragment.VideoInfoInterface, VodMoreView.Callback, VodMoreViewFullScreen.Callback, FastForwardFullScreenView.Callback {




    private var videoDetail: VideoDetailBean? = null // 缓存视频详情

    // 日志标签
    private val cacheKey: String = VideoPlayerActivity::class.java.simpleName

    private val handler2 = Handler(Looper.getMainLooper())

    // 刷新剧集选中状态
    private val adapterRefreshTask = Runnable { teleplayAdapter?.notifyDataSetChanged() }

    private var videoInfoFragment: VideoInfoFragment? = null

    private lateinit var settingsPop: WindowPlayerSettingsPop

    private var lastPlayerState = 0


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
            updateLoadingView(PlayLoadingAnimation.STOP)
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

                checkCachedSource(mViewModel.playPosition)

                if (!isParseRequired(mViewModel.playPosition, selectedSourceIndex)) {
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

                } else if (isParseRequired(mViewModel.playPosition, selectedSourceIndex)) {
                    mViewModel.requestParse(
                        playItems[mViewModel.playPosition].from_code,
                        playItems[mViewModel.playPosition].urlForAnalysis,
                        episode_id = playItems[mViewModel.playPosition].episode_id.toString(),
                        skipParseCall = false
                    )
                } else {
                    playParsedUrl(playItems[mViewModel.playPosition].play_url)
                }
                addToPlayHistory(videoDetail!!)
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
        )?.let { CastManager.last_playback = it }

    }



    // 定义弹窗
    private lateinit var danmakuPopup: PopupWindow

    // 弹窗的 View
    private lateinit var moreViewFullScreen: VodMoreViewFullScreen
    private var skipPopup: PopupWindow? = null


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
                if (skipPopup != null) skipPopup?.dismiss()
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

    companion object {
        // 更多界面关闭回调
        @SuppressLint("SetTextI18n")
        private fun onMoreViewDismiss(activity: VideoPlayerActivity) {
            //设置全局默认播放速度
            activity.doublePlaySpeed = activity.moreViewFullScreen.getDoublePlaySpeed().toFloat()


            //设置全局默认播放速度
            activity.settingsPop.mVodMoreView.setDoublePlaySpeed(activity.doublePlaySpeed)
            activity.skipPopup?.dismiss()
        }
    }

    // 定义用来存储当前选中的资源索引
    private var selectedSourceIndex = 0
    private var totalDuration: Long = 0
    private var autoPlayEnabled = false // 自动播放标记
    private var isAutoPlayPending = false // 是否在等待位置信息或解析结果
    private var hasLoadedSource = false // 标记是否已经加载了视频源
    private var hasResolvedUrl = false // 标记是否已经解析过URL
    private var isChangeResource = false // 切换线路 true 则不取之前的播放进度


    @SuppressLint("SetTextI18n")
    private fun playSourceAndEpisode() {
        if (!TextUtils.isEmpty(mViewModel.mParamPosition) && mViewModel.mParamPosition!!.toInt() == mViewModel.reqPosition) {
            setResource(playResourceLists, sourcePosition = mViewModel.reqSourcePosition)
        } else {
            mViewModel.updatePlaySource(playResourceLists, mViewModel.reqSourcePosition)
        }

        // 处理选中的资源
        if (selectedSourceIndex != -1) {
            handleSelectedSource()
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



    private val enterSlide: Slide = Slide(Gravity.END)
    private val slideTransition: Slide = Slide(Gravity.END)
    private var doublePlaySpeed = 0f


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
                    var addMap = HashMap<String, Int>()
                    while (mapEntryIterator.hasNext()) {
                        val entry = mapEntryIterator.next()
                        if (i < 50) {
                            selectedEpisodeMap.put(entry.key!!, entry.value!!)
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

        videoInfoFragment?.setCurrentSelectPosition(selectedSourceIndex)
    }

    private fun updateAdapterItems() {

        teleplayAdapter?.apply {
            this.setResourceItems(playResourceLists[selectedSourceIndex].items)
            updatePlayPosition(mViewModel.playPosition)
            notifyDataSetChanged()
        }
    }

    private fun playNextSource() {

        //切换下一个源
        selectedSourceIndex++
        if (selectedSourceIndex < playResourceLists.size) {
            videoInfoFragment?.setPlaySourceText(selectedSourceIndex)
            playSource(selectedSourceIndex, isCache = true)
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
        commonNavigator.adapter = CommentPageAdapter(1, this)
        mBinding.magicIndicator1.navigator = commonNavigator
        ViewPagerHelper.bind(mBinding.magicIndicator1, mBinding.viewPager1)

        mBinding.viewPager1.adapter = fragmentAdapter
        mBinding.viewPager1.currentItem = 0
        commonNavigator.isReselectWhenLayout = false
        commonNavigator.onPageSelected(0)

        //直接隐藏,不需要切换
        mBinding.magicIndicator1.visibility = View.GONE
    }

    private val fragments: MutableList<Fragment> = ArrayList()
    private var fragmentAdapter: FragmentAdapter? = null
    private var videoId: String = ""
    private var episodeId: String = ""
    var playItems: List<PlayResourceItemBean> = ArrayList()
    var playResourceLists: List<PlayResourceListBean> = ArrayList()

    var teleplayAdapter: VideoTeleplayViewpagerAdpter? = null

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

            setPopupText((moreViewFullScreen.skipStartValue * 1000).toLong(), (moreViewFullScreen.skipEndValue * 1000).toLong())
            skipPopup!!.dismiss() // 关闭弹窗

            if (isStart) {
                moreViewFullScreen.setSkipStartValue(etTime.text.toString())
                MMKVUtil.setSkipStart(((etTime.text.toString()).toInt() * 1000), videoId)
            } else {
                moreViewFullScreen.setSkipEndValue(etTime.text.toString())
                MMKVUtil.setSkipEnd(((etTime.text.toString()).toInt() * 1000), videoId)
            }
        }
    }

    @SuppressLint("SoonBlockedPrivateApi")
    override fun onDestroy() {
        super.onDestroy()
        //尝试解绑
        window.decorView.isShown()
        val mAttachInfoField = View::class.java.getDeclaredField("mAttachInfo")
        mAttachInfoField.isAccessible = true
        mAttachInfoField[window.decorView] = null

        cleanup()

        mBinding.detailPlayer.destroy()

    }

    override fun onPause() {
        super.onPause()
        isActivityPaused = true
        mBinding.detailPlayer.currentPosition?.let { mViewModel.last_playback_progress = it }
    }

    override fun onBackPressed() {
        PlaySpeedPicker.close()
        super.onBackPressed()
    }



}
