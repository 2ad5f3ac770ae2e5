package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.provider.Settings
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.transition.Slide
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.App
import com.mivenia.app.adapter.MemberslAdapter
import com.mivenia.app.common.CastManager
import com.mivenia.app.databinding.ActivityVideoPlayer4Binding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.model.MembersItemBean
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.PlayerTipsBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.model.isDownContain2
import com.mivenia.app.model.screendevice.CastBean
import com.mivenia.app.ui.vodownload.Download
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.encodeChineseCharactersInUrl
import com.mivenia.app.viewmodel.PlayerViewModel
import com.mivenia.app.widget.dialog.CustomProgressDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreView
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen
import java.util.UUID
import obfuse.NPStringFog
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation

class VideoPlayerActivity : BaseVMActivity<PlayerViewModel, ActivityVideoPlayer4Binding>(),
    VideoInfoFragment.VideoInfoInterface, VodMoreView.Callback,
    VodMoreViewFullScreen.Callback, FastForwardFullScreenView.Callback {
    private lateinit var videoController: StandardVideoController
    private var videoId = ""
    private var lastActionTime = 0L
    private var videoDetail: VideoDetailBean? = null
    private var videoTaskGson: String? = null
    private var playResourceLists = mutableListOf<PlayResourceListBean>()

    private var membersList = mutableListOf<MembersItemBean>()
    private lateinit var membersAdapter: MemberslAdapter
    private var hasLoadedSource = false
    private var hasResolvedUrl = false
    private var isPlayerReady = false
    private var selectedSourceIndex = 0
    private lateinit var popupWindow: PopupWindow
    private var currentPlayUrl = ""
    private var playItems = mutableListOf<PlayResourceItemBean>()
    private var patchViewShown = false
    private var resumePosition = 0
    private var autoPlayEnabled = false
    private var autoHideEnabled = false
    private var isFullScreenMode = false
    private var fromHistory = false
    private var episodeId = ""
    private val slideTransition = Slide()
    private var tipsShown = false
    private val progressHandler = Handler(Looper.getMainLooper())
    private val downloadIndexes = mutableListOf<Int>()
    private var downloadTasks = mutableListOf<VideoTaskItem2>()
    private var parsedUrls = mutableSetOf<String>()
    private var downloadedEpisodeIds = mutableSetOf<String>()
    private var failedUrls = mutableSetOf<String>()
    private var parseProgress = 0
    private var videoInfoFragment: VideoInfoFragment? = null

    private lateinit var progressDialog: CustomProgressDialog
    private val danmakuHandler = Handler(Looper.getMainLooper())
    private lateinit var autoHideRunnable: Runnable

    private fun showPlayerTips(tips: PlayerTipsBean) {
        if(TextUtils.isEmpty(tips.text)){
            showLoadingTips(PlayLoadingAnimation.STOP)
        }else{
            val isIntegralVip = tips.action.type == NPStringFog.decode("")
            // label shown in place of the action label when the user is not logged in
            val fallbackLabel = NPStringFog.decode("")

            if(isIntegralVip){
                val bType = PlayLoadingAnimation.INTEGRAL_VIP
                val t = tips.text.replace(NPStringFog.decode(""),"").trim()
                val btnT = if(MMKVUtil.isLogin) tips.action.label else fallbackLabel
                showLoadingTips(bType,t,btnT)
            }else{
                tipsShown = true
                val bType = PlayLoadingAnimation.NORMAL
                val t = tips.text.replace(NPStringFog.decode(""),if(MMKVUtil.isLogin) tips.action.label else fallbackLabel)
                showLoadingTips(bType,t)
            }
        }
    }

    private fun initPlayerData() {
        videoId = intent.getStringExtra(NPStringFog.decode("")).toString()
        mViewModel.playPosition = intent.getIntExtra(NPStringFog.decode(""), 0)
        try {
            if(!CastManager.isPlaying()){
                resumePosition = (intent.getStringExtra(NPStringFog.decode(""))?.toInt() ?: 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            episodeId = (intent.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode(""))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fromHistory = intent.getBooleanExtra(NPStringFog.decode(""),false)
        videoTaskGson = intent.getStringExtra(NPStringFog.decode(""))
        lastActionTime = System.currentTimeMillis()
        mViewModel.requestDetail(videoId)
        mViewModel.getPlayHistoryData_2()
        mBinding.loadingView.isVisible = true
        membersAdapter = MemberslAdapter(membersList)
        mBinding.recyclerViewMembers.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mBinding.recyclerViewMembers.adapter = membersAdapter

        if(!videoTaskGson.isNullOrBlank()){
            mVideoTaskItem = Gson().fromJson(videoTaskGson, object : TypeToken<VideoTaskItem2>() {}.type)
            // the group name holds the episode position as its fourth part
            mViewModel.playPosition = (mVideoTaskItem.mGroupName?.split(NPStringFog.decode(""))?.get(3)?.toInt() ?: 0)
            playLocalFile(mVideoTaskItem.url ?: NPStringFog.decode(""),mVideoTaskItem.mTitle ?: NPStringFog.decode(""))
        }

        if(!NetworkUtil.isNetworkAvailable(this)){
            videoController.showNoNetView()
        }
        showLoadingAnimation(PlayLoadingAnimation.NORMAL)
    }

    private fun onRetryPlay(activity: VideoPlayerActivity, v:View){
        try {
            if(activity.hasResolvedUrl){
                if(activity.playItems.size > activity.mViewModel.playPosition){
                    activity.mViewModel.requestParse(activity.playItems[activity.mViewModel.playPosition].from_code,activity.playItems[activity.mViewModel.playPosition].urlForAnalysis,activity.playItems[activity.mViewModel.playPosition].episode_id,true)
                }
                activity.mBinding.rlPlayerError.isVisible = false
            }else{
                if(activity.hasLoadedSource){
                    activity.mBinding.rlPlayerError.isVisible = false
                    activity.playUrl(activity.currentPlayUrl)
                }
            }
            val p = if(activity.playResourceLists[activity.selectedSourceIndex].type == 1) {
                PlayLoadingAnimation.INTEGRAL_VIP
            }else{
                PlayLoadingAnimation.NORMAL
            }

            activity.showLoadingAnimation(p)
        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    private fun scheduleDanmaku() {
        if(!mBinding.detailPlayer.isPlaying){
            return
        }
        mBinding.danmukuView.postDelayed(danmakuRunnable, 1000)
    }

    private fun addDownloadTask(position: Int) {
        val videoTaskItem2 = VideoTaskItem2(UUID.randomUUID().toString(),
            videoDetail?.cover,
            mTitle = "${videoDetail?.name} ${playItems[position].episode_name}",
            mGroupName = "$videoId${playResourceLists[selectedSourceIndex].name}$selectedSourceIndex${position}${playResourceLists[selectedSourceIndex].code}",
            urlForAnalysis = encodeChineseCharactersInUrl(playItems[position].play_url),videoclass =  videoDetail?.type_name,
            videotype = playResourceLists[selectedSourceIndex].name,episode_id = playItems[position].episode_id,
            video_source_type = playResourceLists[selectedSourceIndex].type,videoid = videoDetail?.id ?: NPStringFog.decode("")
        )

        if(!isDownContain2(downloadTasks,videoTaskItem2)){
            videoTaskItem2.taskState = 1
            downloadTasks.add(videoTaskItem2)
            playItems[position].downloading = true
            MMKVUtil.putString(videoId,videoDetail.toJson())
            CacheUtil.setDownloadList(downloadTasks.toJson())
            videoTaskItem2.createDownloadTime = playItems[position].createTaskTime

            val httpHeaders: MutableMap<String, String> = HashMap()
            playResourceLists[selectedSourceIndex].player_headers.let {
                if(!playResourceLists[selectedSourceIndex].player_headers.isNullOrEmpty()){
                    playResourceLists[selectedSourceIndex].player_headers.forEach { j ->
                        j.keySet()?.forEach { s ->
                            httpHeaders[s] = j[s].asString
                        }
                    }
                }
            }
            playResourceLists[selectedSourceIndex].player_user_agent.let {
                if(!playResourceLists[selectedSourceIndex].player_user_agent.isNullOrBlank()){
                    httpHeaders[NPStringFog.decode("")] = playResourceLists[selectedSourceIndex].player_user_agent
                }
            }
            try {
                Download.startExoDownload(this, videoTaskItem2)
            }catch (e:Exception){
                showToast(e.message)
            }
        }
        videoInfoFragment?.refreshSelectSeveralAdapter()
    }



    private fun openPlayResourceList(view: View) {
        CacheUtil.setPlayResourceList(videoId, playResourceLists.toJson())
        switchPlaySource()
    }

    /**
     * 显示投屏界面
     */
    @SuppressLint("SuspiciousIndentation")
    private fun showProjectionScreen() {
        App.eventViewModelInstance.mProjectionScreenResult.value = false
        if (playItems.isNotEmpty()) {
            CastManager.currentUrl = playItems[mViewModel.playPosition].play_url
            CastManager.currentName = "${videoDetail?.name}${playItems[mViewModel.playPosition].episode_name}"

            val popupWindow = ProjectionScreenPopupWindow(this, CastBean("${videoDetail?.name}${playItems[mViewModel.playPosition].episode_name}", playItems[mViewModel.playPosition].play_url),
                object : ProjectionScreenPopupWindow.OnSelectListener {
                    override fun onSelect(deviceName: String) {
                        mBinding.tvTVName.text = deviceName
                        mBinding.tvTVStatus.text = NPStringFog.decode("")
                    }

                    override fun onDismiss() {
                        videoController.setEnableOrientation(Settings.System.getInt(this@VideoPlayerActivity.contentResolver, NPStringFog.decode("")) == 1)
                    }
                })
            popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            videoController.setEnableOrientation(false)
            resumePosition = mBinding.detailPlayer.currentPosition.toInt()
            CastManager.startPosition = resumePosition / 1000
        }
    }

    private fun parseDownloadSources() {
        progressDialog.show()
        for (i in downloadIndexes) {
            val job = mViewModel.requestDownloadParse(
                playItems[i].from_code, playItems[i].urlForAnalysis, playItems[i].episode_id.toString(), i, false,{p ->
                parsedUrls.add(p)
                progressDialog.dismiss()
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + parsedUrls.size)
            },{f ->
                failedUrls.add(f)
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + failedUrls.size)
            })
            job.invokeOnCompletion { e ->
                runOnUiThread {
                    if(e != null){
                        showToast("${failedUrls.size}${NPStringFog.decode("")}${parsedUrls.size}")
                        progressDialog.dismiss()
                        parseProgress = 0
                        parsedUrls.clear()
                        downloadedEpisodeIds.clear()
                        failedUrls.clear()
                        progressDialog.updateText(NPStringFog.decode(""))
                    }
                    val totalIndexes = downloadIndexes.size

                    parseProgress += 1
                    val progress = (parseProgress.toFloat() / totalIndexes.toFloat() * 100).toInt()
                    progressDialog.updateText("$progress${NPStringFog.decode("")}")

                    if (parseProgress == totalIndexes) {
                        showToast("${failedUrls.size}${NPStringFog.decode("")}${parsedUrls.size}")
                        progressDialog.dismiss()
                        parseProgress = 0
                        parsedUrls.clear()
                        downloadedEpisodeIds.clear()
                        failedUrls.clear()
                        progressDialog.updateText(NPStringFog.decode(""))
                    }
                }
            }
        }
    }

    private fun onEmptyClick2(view: View) {

    }

    private val danmakuRunnable = object : Runnable {
        override fun run() {
            scheduleDanmaku()
        }
    }

    private val progressRunnable = object : Runnable {
        override fun run() {
            if (mBinding.detailPlayer.currentPosition >= mBinding.detailPlayer.duration / 2 && isPlayerReady && mBinding.detailPlayer.isPlaying) {
                progressHandler.postDelayed({
                    if (isFullScreenMode) {
                        videoController.isNeedListenMove = false
                        videoController.mVodMoreView.hide()
                        videoController.showSpeedListMenu()
                    } else {
                        videoController.mVodMoreView.hide()
                        videoController.mTrackView.hide()
                        videoController.hide()
                        if (0 < videoDetail?.episode_count ?: 0 && playItems.size < videoDetail?.episode_count ?: 0) {
                            showCompletionSuggestion(UrlUtil.updateQueryParam(videoDetail?.st_url, "cid", videoDetail?.type_id.toString()))
                        }
                    }
                }, 200)
            }
            progressHandler.postDelayed(this, 500) // 500ms 间隔
        }
    }
    private fun postDanmakuStart() {
        danmakuHandler.post(autoHideRunnable)
    }

}
