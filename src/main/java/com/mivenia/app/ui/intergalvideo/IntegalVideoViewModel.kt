/*
 * Loads two paged lists through the api helper, the movies unlocked with points and the unlocked
 * episodes of one movie, and streams download progress for offline play. Each list result goes to
 * its own replaying SharedFlow, with null on failure. Progress snapshots go to the downloads
 * LiveData between startFlow and stopFlow.
 */
package com.mivenia.app.ui.intergalvideo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.mivenia.app.downoadvideo.DownloadUtil
import com.mivenia.app.ext.request
import com.mivenia.app.model.IntegralVideoDetailListBean
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** 积分解锁的视频：按影片的列表、某影片已解锁的剧集，以及本地下载（用于离线播放） */
@UnstableApi
class IntegalVideoViewModel : BaseViewModel() {

    val defaultPageSize = 10

    /**
     * replay = 1 keeps the last result for a collector that subscribes late; null marks a failed
     * request.
     */
    val videoListFlow = MutableSharedFlow<List<IntegralVideoDetailListBean>?>(replay = 1)

    val videoDetailFlow = MutableSharedFlow<List<IntegralVideoDetailListBean>?>(replay = 1)

    private val downloadsData = MutableLiveData<List<Download>>()
    val downloads: LiveData<List<Download>> get() = downloadsData

    private var flowJob: Job? = null

    /**
     * Page 2, for example, gives page="2" and pageSize="10", and getRequestMap receives this
     * mutable map.
     */
    private fun pageMap(page: Int) = mutableMapOf("page" to "$page", "pageSize" to "$defaultPageSize")

    fun getVideoList(page: Int) {
        request({ api.getUnlockMovieList(getRequestMap(pageMap(page))) }, { videoListFlow.tryEmit(it.list) },
            { videoListFlow.tryEmit(null) }, false)
    }

    fun getVideoDetail(movieId: String, page: Int) {
        request({ api.getUnlockEpisodeList(movieId, getRequestMap(pageMap(page))) }, { videoDetailFlow.tryEmit(it.list) },
            { videoDetailFlow.tryEmit(null) }, false)
    }

    fun startFlow(context: Context) {
        flowJob = viewModelScope.launch {
            // Runs in viewModelScope until stopFlow cancels it or the ViewModel is cleared.
            DownloadUtil.getDownloadTracker(context).getAllDownloadProgressFlow().collect { downloadsData.postValue(it) }
        }
    }

    fun stopFlow() {
        flowJob?.cancel()
    }
}
