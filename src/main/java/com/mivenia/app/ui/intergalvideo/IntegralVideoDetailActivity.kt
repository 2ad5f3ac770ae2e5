/*
 * Shows a paged list of one movie's episodes and opens a tapped episode in a local player when a
 * matching download exists, or in the streaming player otherwise. The title and movie id come from
 * the intent extras that start sets. initData asks for the current page, and loadMore advances the
 * page counter before each further request. Results come back through videoDetailFlow, and the
 * page counter decides there whether the list is replaced or extended. The downloads LiveData
 * keeps a local list that the click handler searches, and the view model's flow is started in
 * onResume and stopped in onPause.
 */
package com.mivenia.app.ui.intergalvideo

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.OptIn
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivenia.app.databinding.LayoutActIntegralVideoDetailBinding
import com.mivenia.app.downoadvideo.toMediaTagItem
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.ui.player.VideoPlayerLocalActivity
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.ExceptionHandle
import com.sylatro.library.util.LogUtil
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import obfuse.NPStringFog

class IntegralVideoDetailActivity : BaseVMActivity<IntegalVideoViewModel, LayoutActIntegralVideoDetailBinding>() {

    private val title by lazy { intent.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("") }
    private val movieId by lazy { intent.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("") }
    private val adapter by lazy { IntegralVideoDetailAdapter() }

    override fun getRootLayout(): View {
        mBinding = LayoutActIntegralVideoDetailBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        mViewModel.getVideoDetail(movieId, page)
    }

    override fun onResume() {
        super.onResume()
        // Paired with stopFlow in onPause, so the flow runs only between resume and pause.
        mViewModel.startFlow(this)
    }

    override fun onPause() {
        super.onPause()
        mViewModel.stopFlow()
    }

    override fun setView() {
        mRootView.showTitle(title)
        mBinding.rlv.layoutManager = LinearLayoutManager(this)
        mBinding.rlv.adapter = adapter
        initLoadMore()
    }

    private val downloadTasks = mutableMapOf<String, VideoTaskItem2>()
    private var page = 1
    private fun initLoadMore() {
        // With auto load-more on, reaching the list's end calls loadMore; disabling it for a
        // non-full page means a short first page triggers no extra request.
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    @OptIn(UnstableApi::class)
    override fun createObserver() {
        mViewModel.videoDetailFlow
            .onEach { list ->
                val t = list ?: mutableListOf()
                // loadMore raises page before requesting, so any page after the first appends and
                // page 1 replaces the whole list.
                if (page > 1) adapter.addData(t)
                else adapter.setNewInstance(t.toMutableList())
                // A short page marks the end: with a page size of 20, a page of 7 items calls
                // loadMoreEnd and stops paging, while 20 items allow another request.
                if (t.size < mViewModel.defaultPageSize) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                cacheMovieIds()
            }
            .launchIn(lifecycleScope)
        mViewModel.downloads.observe(this) {
            it?.let { data ->
                downloads.clear()
                downloads.addAll(data)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Keeps only downloads whose request id parses to a tag for this movie, so ids that
            // yield no tag drop out.
            val filterData = downloads.filter {
                val tag = it.request.id.toMediaTagItem()
                (tag?.movId == movieId)
            }
            if (filterData.isNotEmpty()
                && filterData.any {
                    val tag = it.request.id.toMediaTagItem()
                    (tag?.episodeId == item.episode_id)
                }
            ) {
                // The index is taken within the movie's filtered downloads, so the local player
                // starts on the tapped episode and receives the movie's other downloads with it.
                playDownloadedVideos(filterData.indexOfFirst {
                    val tag = it.request.id.toMediaTagItem()
                    (tag?.episodeId == item.episode_id)
                }, filterData)
            } else {
                // No local copy of this episode, so it is streamed by movie and episode id.
                VideoPlayerActivity.startActivity(
                    this,
                    item.movie_id ?: NPStringFog.decode(""),
                    item.episode_id ?: NPStringFog.decode(""),
                    NPStringFog.decode(""),
                    autoChangeToIntegral = true
                )
            }
        }
    }

    private fun loadMore() {
        page++
        mViewModel.getVideoDetail(movieId, page)
    }

    private val movieIdMap = mutableMapOf<String, String>()

    private fun cacheMovieIds() {
        adapter.data.forEach {
            movieIdMap[it.movie_id ?: NPStringFog.decode("")] = it.movie_id ?: NPStringFog.decode("")
        }
    }

    // Downloads reported by the view model, used to play episodes locally
    private val downloads = mutableListOf<Download>()

    @OptIn(UnstableApi::class)
    private fun playDownloadedVideos(position: Int, videoItems: List<Download>) {
        LogUtil.d(NPStringFog.decode("") + position)
        LogUtil.d(NPStringFog.decode("") + videoItems.toJson())
        // Each download becomes a VideoTaskItem2 holding its URI and tag fields, and the list is
        // passed to the player as one JSON string; a download without a tag gives null episode,
        // title and movie fields.
        val videos = ExceptionHandle.gson.toJson(videoItems.map { data ->
            val tag = data.request.id.toMediaTagItem()
            VideoTaskItem2(url = data.request.uri.toString(),
                episodeId = tag?.episodeId,
                title = tag?.title, movieId = tag?.movId
            )
        })
        VideoPlayerLocalActivity.startActivity(this@IntegralVideoDetailActivity, position, videos)
    }

    companion object {

        /**
         * The two extras written here are the ones the lazy title and movieId properties read
         * back.
         */
        fun start(context: Context, title: String, movieId: String) {
            context.startActivity(Intent(context, IntegralVideoDetailActivity::class.java).apply {
                putExtra(NPStringFog.decode(""), title)
                putExtra(NPStringFog.decode(""), movieId)
            })
        }
    }
}
