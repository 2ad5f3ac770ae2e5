/*
 * Plays downloaded episodes offline. The intent carries a JSON list of VideoTaskItem2 and a start
 * index. initData turns each task into a PlayResourceItemBean, clamps the index, installs a player
 * factory whose players read through the download cache, and starts playback. Episode buttons are
 * laid out in pages of a ViewPager with a MagicIndicator tab strip, and tapping one calls play,
 * which releases the current media and starts the chosen URL. LocalSpeedChangeCallback reads
 * videoController and writes normalSpeed.
 */
package com.mivenia.app.ui.player

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.google.gson.Gson
import com.mivenia.app.R
import com.mivenia.app.adapter.VideoTeleplayViewpagerAdpter
import com.mivenia.app.databinding.ActivityVideoPlayerLocalBinding
import com.mivenia.app.dkplayer.widget.controller.StandardVideoController
import com.mivenia.app.dkplayer.widget.player.CustomExo3MediaPlayer
import com.mivenia.app.downoadvideo.DownloadUtil
import com.mivenia.app.downoadvideo.OfflineVideoViewModel
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.UIUtil
import com.sylatro.library.base.activity.BaseVMActivity
import java.util.Locale
import kotlin.jvm.internal.Ref
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import xyz.doikki.videoplayer.player.PlayerFactory

/**
 * 离线播放：播放已下载的剧集（从下载缓存读取，不需要网络），剧集分页选择
 */
@OptIn(UnstableApi::class)
class VideoPlayerLocalActivity : BaseVMActivity<OfflineVideoViewModel, ActivityVideoPlayerLocalBinding>() {

    companion object {
        private const val EXTRA_POSITION = "position"
        private const val EXTRA_DATA = "data"

        /**
         * data must be a JSON array of VideoTaskItem2; a null context starts nothing.
         */
        fun startActivity(context: Context?, position: Int, data: String) {
            val intent = Intent(context, VideoPlayerLocalActivity::class.java)
            intent.putExtra(EXTRA_POSITION, position)
            intent.putExtra(EXTRA_DATA, data)
            context?.startActivity(intent)
        }
    }

    /**
     * Built once in initData; an index into this list is what play and the episode pages use.
     */
    val playItemList = mutableListOf<PlayResourceItemBean>()
    private val tasks = mutableListOf<VideoTaskItem2>()
    var teleplayAdapter: VideoTeleplayViewpagerAdpter? = null
    lateinit var videoController: StandardVideoController
    var normalSpeed = 1f
    val mainHandler2 = Handler(Looper.getMainLooper())
    private var playPosition = 0

    override fun getRootLayout(): View {
        mBinding = ActivityVideoPlayerLocalBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        // A missing extra parses as "[]", which gives an empty list; play then returns at once and
        // no episode pages are set up.
        tasks.addAll(Gson().fromJson<List<VideoTaskItem2>>(intent.getStringExtra(EXTRA_DATA) ?: "[]", LocalIntentDataTypeToken().type))
        tasks.forEach { t ->
            playItemList.add(PlayResourceItemBean(t.episodeId ?: t.episode_id ?: "", t.title ?: t.name ?: t.mTitle ?: "", "",
                t.localPath ?: t.url ?: "", true, "", isDownloading = false, isDownlaoded = true, createTaskTime = t.createDownloadTime))
        }
        // Clamped into the list; with 5 items, 9 becomes 4. coerceAtLeast keeps the upper bound at
        // 0 for an empty list, since coerceIn(0, -1) would throw.
        playPosition = intent.getIntExtra(EXTRA_POSITION, 0).coerceIn(0, (playItemList.size - 1).coerceAtLeast(0))
        videoController = StandardVideoController(this)
        mBinding.videoView.setVideoController(videoController)
        // Set before the first play, so every player created is an OfflinePlayer.
        mBinding.videoView.setPlayerFactory(object : PlayerFactory<CustomExo3MediaPlayer>() {
            override fun createPlayer(context: Context) = OfflinePlayer(context)
        })
        play(playPosition)
        if (playItemList.isNotEmpty()) setupEpisodes()
    }

    private fun setupEpisodes() {
        // getVodLocation turns the item count into the number of pages, which is held in an IntRef
        // for LocalPlayPageAdapter.
        val pageCount = Ref.IntRef().apply { element = UIUtil.getVodLocation(playItemList.size) }
        val navigator = CommonNavigator(this)
        navigator.scrollPivotX = 0.65f
        navigator.adapter = LocalPlayPageAdapter(pageCount, this)
        mBinding.magicIndicator.navigator = navigator
        // Links the tab strip to the pager's page changes in both directions.
        ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
        val pages = (0 until pageCount.element).map { layoutInflater.inflate(R.layout.adapter_videoplay_teleplay, null, false) }
        teleplayAdapter = VideoTeleplayViewpagerAdpter(this, pages, playItemList, playPosition,
            object : VideoTeleplayViewpagerAdpter.TeleplayClickListener {
                override fun onClick(num: Int) = play(num)
                override fun onClickAllDownload() {}
                override fun onDownload(selectList: ArrayList<Int>?) {}
            })
        // The limit equals the page count, so every page stays created while the pager is
        // scrolled.
        mBinding.viewPager.offscreenPageLimit = pages.size
        mBinding.viewPager.adapter = teleplayAdapter
        // Opens on the page holding the current episode, found from its 1-based number.
        mBinding.viewPager.currentItem = UIUtil.getVodLocation(playPosition + 1) - 1
    }

    private fun play(position: Int) {
        // Out-of-range indices are ignored, and playPosition changes only for a valid one.
        val item = playItemList.getOrNull(position) ?: return
        playPosition = position
        mBinding.titleTv.text = item.episode_name
        videoController.setTitle(item.episode_name)
        // The old player is released before the new item is set, so two items never play at once.
        mBinding.videoView.release()
        mBinding.videoView.setMediaItem(MediaItem.fromUri(item.play_url))
        mBinding.videoView.start()
    }

    /**
     * 125 gives "02:05"; minutes are not capped, so 3725 gives "62:05".
     */
    fun formatSeconds(seconds: Long): String = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)

    override fun onPause() {
        super.onPause()
        mBinding.videoView.pause()
    }

    override fun onDestroy() {
        // A null token removes every callback and message posted to mainHandler2.
        mainHandler2.removeCallbacksAndMessages(null)
        mBinding.videoView.release()
        super.onDestroy()
    }

    /** 从下载缓存读取媒体（完整下载时不访问网络） */
    private class OfflinePlayer(context: Context) : CustomExo3MediaPlayer(context) {
        override fun setMediaItem(mediaItem: MediaItem) {
            val factory = CacheDataSource.Factory().setCache(DownloadUtil.getDownloadCache(mAppContext))
                .setUpstreamDataSourceFactory(DefaultDataSource.Factory(mAppContext)).setCacheWriteDataSinkFactory(null)
            mMediaItem = null
            mMediaSource = DefaultMediaSourceFactory(factory).createMediaSource(mediaItem)
        }
    }
}
