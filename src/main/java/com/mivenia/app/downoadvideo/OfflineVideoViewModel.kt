/*
 * Exposes all downloads and their progress as LiveData by collecting the DownloadTracker progress
 * flow in viewModelScope. Updates therefore arrive on the main thread and stop when the ViewModel
 * is cleared or stopFlow runs.
 */
package com.mivenia.app.downoadvideo

import android.content.Context
import androidx.annotation.OptIn
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.sylatro.library.base.viewmodel.BaseViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 离线下载列表：定时从 DownloadTracker 取出全部下载（含进度）
 */
@OptIn(UnstableApi::class)
class OfflineVideoViewModel : BaseViewModel() {

    val downloads = MutableLiveData<List<Download>?>()

    private var flowJob: Job? = null

    @OptIn(ExperimentalCoroutinesApi::class)
    fun startFlow(context: Context) {
        // Cancels any earlier collection so only one collector writes to downloads.
        flowJob?.cancel()
        val tracker = DownloadUtil.getDownloadTracker(context)
        flowJob = viewModelScope.launch {
            tracker.getAllDownloadProgressFlow().collect { downloads.value = it }
        }
    }

    fun stopFlow() {
        flowJob?.cancel()
        flowJob = null
    }
}
