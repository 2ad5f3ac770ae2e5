package com.mivenia.app.ui.player

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.transition.Slide
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.PopupWindow
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.MemberslAdapter
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.model.getLocalPath2
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.PlayerViewModel
import com.mivenia.app.widget.dialog.ScreenSelectDialog
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import obfuse.NPStringFog
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation
import xyz.doikki.videocontroller.util.ErrorType

// Video player screen. createObserver wires the view model's LiveData and the app-wide events
// (projection, screen selection, login and download changes) to the player UI.
class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(),
    VideoInfoFragment.VideoInfoInterface,
    VodMoreView.Callback,
    VodMoreViewFullScreen.Callback,
    FastForwardFullScreenView.Callback {

    lateinit var teleplayAdapter: VideoTeleplayViewpagerAdpter
    var playbackSpeed = 0f
    private lateinit var videoController: StandardVideoController
    private val cacheKey = ""

    private val handler: Handler = Handler()
    private val danmakuHandler = Handler()
    private var videoInfoFragment: VideoInfoFragment? = null
    private var videoDetail: VideoDetailBean? = null
    private var playResourceLists: MutableList<PlayResourceListBean> = mutableListOf()
    private val episodeNames = ArrayList<String>()
    private var videoId = ""
    private var selectedSourceIndex = 0
    private var errorRetry = false
    private var isPlayerReady = false
    private var isFullScreenLocked = false
    private var lastActionTime: Long = 0L
    private var downloadMode = false
    private var currentPlayUrl = ""
    private var currentPlayerTag = ""
    private var unlockRequiredBean: MovieUnlockRequiredBean? = null
    private var isFullScreenMode = false
    private lateinit var skipPopup: PopupWindow
    private lateinit var resolutionPopup: PopupWindow
    private lateinit var membersAdapter: MemberslAdapter
    private lateinit var popupWindow: PopupWindow
    private var lastDeltaX = 0f
    private var downloadTasks: List<VideoTaskItem2> = listOf()
    private var isDlnaActive = false
    private var danmakuOn = false
    private var integralPlayUrlDialog: IntegralPlayUrlDialog? = null
    private var lastBackPressTime: Long = 0L
    private val slideTransition = Slide()
    private var fromHistory = false
    private var autoHideEnabled = false
    private var isLoadingVideo = false
    private var isFullScreen2 = false
    private var isFree = false
    private var isAutoPlayPending = false
    private var relatedVideos: MutableList<VideoDetailBean> = mutableListOf()


    override fun createObserver() {
        super.createObserver()

        mViewModel.playSpeed.observe(this) {
            playbackSpeed = it
        }

        mViewModel.isReportSuccess().observe(this) {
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
                    videoInfoFragment?.setIntegralFree(playResourceLists[selectedSourceIndex].type == 1 && it.is_free(), playResourceLists.any { it.type == 1 })
                    isFree = it.is_free()
                    if (!it.is_free() && !it.is_unlocked()) {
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
                            if (it.can_unlock && !it.is_unlocked() && it.points_required > 0) {
                                if(App.isAutoUnlock(videoId)){
                                    Log.d(NPStringFog.decode(""),"")
                                    mViewModel.requestMovieUnlock(
                                        videoId,
                                        playItemList[mViewModel.playPosition].episode_id,
                                        playItemList[mViewModel.playPosition].from_code,
                                        playItemList[mViewModel.playPosition].urlForAnalysis,
                                        false)
                                }
                            } else if (it.current_points < it.points_required) {
                                showIntegralPlayUrlDialog()
                            }
                        }
                        if(AppConfigModel.videoParseData.containsKey(parseKey)){
                            AppConfigModel.videoParseData[parseKey!!] = Pair(url,AppConfigModel.videoParseData[parseKey]?.second?:false)
                        }else{
                            AppConfigModel.videoParseData[parseKey!!] = Pair(url,it.is_preview())
                        }
                        applyLocalParseResult(mViewModel.playPosition,it.is_preview())
                    } else {
                        if(it.is_unlocked()){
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
                if (!it.is_free() && !it.is_downloadable()) {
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
                        refreshPlayItem(it.position)
                    }
                } else {
                    if(AppConfigModel.videoParseData.containsKey(parseKey)){
                        AppConfigModel.videoParseData[parseKey!!] = Pair(url,AppConfigModel.videoParseData[parseKey]?.second?:false)
                    }else{
                        AppConfigModel.videoParseData[parseKey!!] = Pair(url,false)
                    }
                    applyLocalParseResult(it.position)
                    playItemList[it.position].play_url = url
                    refreshPlayItem(it.position)
                    if(playResourceLists.isNotEmpty()&&
                        playResourceLists[selectedSourceIndex].type == 1 &&
                        it.position == mViewModel.playPosition&&
                        playItemList[it.position].isPreviewUrl){
                        switchSource(selectedSourceIndex, isAutoPlayPending)
                        isAutoPlayPending = false
                    }
                }
            }
        }
        mViewModel.favData.observe(this) {
            if (it != null) {
                if (videoDetail?.is_collect() == true) {
                    if(NetworkUtil.isNetworkAvailable(this)){
                        videoInfoFragment?.setFavStatus(false)
                    }
                    videoDetail?.set_collect(false)
                    AppConfigModel.collectNum.postValue(AppConfigModel.collectNum.value?.minus(1))
                } else {
                    if(NetworkUtil.isNetworkAvailable(this)){
                        videoInfoFragment?.setFavStatus(true)
                    }
                    videoDetail?.set_collect(true)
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
                            showTeleplayDialog()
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
                        { index, flag1, flag2 ->
                            val addedToQueue = if (flag1) {
                                playCustomVideo(index)
                            } else {
                                playVideo(index)
                            }
                            if(flag2){
                                if (!addedToQueue) {
                                    return@ScreenSelectDialog
                                }
                            }
                            if (flag1) {
                                showToast("")
                            }
                        },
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
                            showLoadingPrompt(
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
                            playItemList[mViewModel.playPosition].urlForAnalysis,
                            false)

                        integralPlayUrlDialog?.dismiss()
                    }
                } else {
                    if (it.isDownload && it.points_needed > 0) {
                        mViewModel.requestMovieUnlock(
                            videoId,
                            it.episode_ids,
                            playItemList[mViewModel.playPosition].from_code,
                            playItemList[mViewModel.playPosition].urlForAnalysis,
                            false,
                            !TextUtils.isEmpty(it.episode_name))
                    } else {
                        applyLocalParseResult(mViewModel.playPosition, false)
                        switchSource(selectedSourceIndex, true)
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







}
