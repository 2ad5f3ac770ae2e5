/*
 * Starts, resumes, stops and deletes video downloads through two engines. The Media3 path builds a
 * MediaItem with metadata extras and hands it to the download tracker. The TXVodDownloadManager
 * path is keyed by video URL. It keeps a URL-to-VideoTaskItem2 map in CacheUtil as JSON, reading a
 * copy, changing it and writing it back on each start or delete. A failed Media3 start is retried
 * by rebuilding the item through startExoDownload.
 */
package com.mivenia.app.ui.vodownload

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.UnstableApi

import com.mivenia.app.downoadvideo.DownloadUtil
import com.mivenia.app.downoadvideo.MediaItemTag
import com.mivenia.app.utils.CacheUtil
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.showToast
import com.tencent.rtmp.downloader.TXVodDownloadManager
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo

import obfuse.NPStringFog

object Download {
    /**
     * A start is tried at most four times: retryCount 0 fails → 1, 1 → 2, 2 → 3, and a failure at
     * 3 shows the message as a toast instead.
     */
    private const val MAX_RETRY_COUNT = 3

    @OptIn(UnstableApi::class)
    fun getMimeType(url: String): String {
        return if (url.contains(NPStringFog.decode(""))) {
            NPStringFog.decode("")
        } else if (url.contains(NPStringFog.decode(""))) {
            NPStringFog.decode("")
        } else if (url.contains(NPStringFog.decode(""))) {
            NPStringFog.decode("")
        } else {
            NPStringFog.decode("")
        }
    }

    /**
     * Does nothing when url is null. The movie id, cover URL and episode id go into the metadata
     * extras so makeDownload can read them back.
     */
    fun startExoDownload(
        context: Context, videoTaskItem: VideoTaskItem2, retryCount: Int = 0
    ) {
        videoTaskItem.url?.let {
            val mimeType = getMimeType(it)
            val mediaItem = MediaItem.Builder().setUri(videoTaskItem.url?.let { url -> Uri.parse(url) })
                .setMimeType(mimeType)
                .setMediaMetadata(
                    MediaMetadata.Builder().setTitle(videoTaskItem.mTitle).setExtras(
                        Bundle().apply {
                            putString(
                                NPStringFog.decode(""),
                                videoTaskItem.mMovieId
                            )
                            putString(
                                NPStringFog.decode(""),
                                videoTaskItem.mCoverUrl
                            )
                            putString(
                                NPStringFog.decode(""),
                                videoTaskItem.episodeId
                            )
                        }
                    ).build()
                ).build()
            makeDownload(context, mediaItem, videoTaskItem, retryCount)
        }
    }

    /**
     * Skips items the tracker reports as downloaded, or whose URI already has a download entry.
     * Otherwise it starts the download through toggleDownloadDialogHelper2 with a success logger
     * and a failure handler.
     */
    private fun makeDownload(
        context: Context, mediaItem: MediaItem, videoTaskItem: VideoTaskItem2, retryCount: Int
    ) {
        if (!DownloadUtil.getDownloadTracker(context).isDownloaded(mediaItem)) {
            // The copy carries a MediaItemTag built from the extras, with -1 as its first argument
            // and a fallback string for any extra that is missing.
            val mediaItem1 = (mediaItem.buildUpon().setTag(
                MediaItemTag(
                    -1,
                    (mediaItem.mediaMetadata.extras?.getString(NPStringFog.decode("")) ?: NPStringFog.decode("")),
                    mediaItem.mediaMetadata.title.toString(),
                    (mediaItem.mediaMetadata.extras?.getString(NPStringFog.decode("")) ?: NPStringFog.decode("")),
                    (mediaItem.mediaMetadata.extras?.getString(NPStringFog.decode("")) ?: NPStringFog.decode(""))
                )
            )).build()
            val downloadTracker = DownloadUtil.getDownloadTracker(context)
            if (!downloadTracker.hasDownload(mediaItem1.localConfiguration?.uri)) {
                DownloadUtil.getDownloadTracker(context).toggleDownloadDialogHelper2(
                    context, mediaItem1, {
                        LogUtil.d(NPStringFog.decode(""))
                    }, { msg ->
                        LogUtil.e(NPStringFog.decode("") + msg)
                        // Retry a limited number of times before showing the error
                        if (retryCount < MAX_RETRY_COUNT) {
                            LogUtil.d(NPStringFog.decode("") + (retryCount + 1))
                            // Rebuilds the MediaItem from the task rather than reusing mediaItem1,
                            // passing the incremented count.
                            startExoDownload(context, videoTaskItem, retryCount + 1)
                        } else {
                            msg.showToast()
                        }
                    })
            }
        }
    }

    fun setDownloadDirPath(path: String?) {
        // Null and empty paths are ignored, so the manager's current path stays as it was.
        if (!TextUtils.isEmpty(path)) {
            TXVodDownloadManager.getInstance().setDownloadPath(path)
        }
    }

    /**
     * Uses the same URL-plus-fixed-arguments form as the start and resume calls.
     */
    fun getDownloadItemInfo(mediaInfo: TXVodDownloadMediaInfo): TXVodDownloadMediaInfo {
        return TXVodDownloadManager.getInstance()
            .getDownloadMediaInfo(mediaInfo.url, 409920, NPStringFog.decode(""))
    }

    /**
     * The map is read before starting. The item then takes playPath and url from the returned
     * info, so its key is the manager's URL, which need not equal the one passed in. The task is
     * stopped right after being recorded; resumeDownload or resumeWithCount starts it again.
     */
    fun startDownload(videoTaskItem: VideoTaskItem2) {
        val mapTask = CacheUtil.getMapDownList().toMutableMap()
        val info =
            TXVodDownloadManager.getInstance()
                .startDownloadUrl(videoTaskItem.url, 409920, NPStringFog.decode(""))
        videoTaskItem.playPath = info.playPath
        videoTaskItem.url = info.url
        mapTask[info.url] = videoTaskItem
        stopDownload(info)
        CacheUtil.setMapDownList(mapTask.toJson())
        LogUtil.d(NPStringFog.decode(""), CacheUtil.getMapDownList().toJson())
    }

    fun stopDownload(mediaInfo: TXVodDownloadMediaInfo) {
        TXVodDownloadManager.getInstance()
            .stopDownload(mediaInfo)
    }

    fun resumeDownload(mediaInfo: TXVodDownloadMediaInfo) {
        TXVodDownloadManager.getInstance()
            .startDownloadUrl(mediaInfo.url, 409920, NPStringFog.decode(""))
    }

    fun resumeWithCount(
        mediaInfo: TXVodDownloadMediaInfo,
        count: (Int) -> Unit = {}
    ) {

        val downList = TXVodDownloadManager.getInstance().downloadMediaInfoList
        // Counted before the new start is issued, so the number reflects the list as it was
        // beforehand.
        count(downList.count { it.downloadState == 1 })
        TXVodDownloadManager.getInstance()
            .startDownloadUrl(mediaInfo.url, 409920, NPStringFog.decode(""))
    }

    fun deleteDownload(mediaInfo: TXVodDownloadMediaInfo) {
        val mapTask = CacheUtil.getMapDownList().toMutableMap()
        val downTask = CacheUtil.getDownloadList2().toMutableList()
        // The cached lists change only when the manager reports the delete succeeded. The matching
        // download entry is found through the map entry's uId, and both lists are written back
        // even if nothing matched.
        if (TXVodDownloadManager.getInstance().deleteDownloadMediaInfo(mediaInfo)) {
            val item = mapTask[mediaInfo.url]
            mapTask.remove(mediaInfo.url)
            val itemToRemove = downTask.firstOrNull { it.uId == item?.uId }
            if (itemToRemove != null) {
                downTask.remove(itemToRemove)
            }
            CacheUtil.setMapDownList(mapTask.toJson())
            CacheUtil.setDownloadList(downTask.toJson())
        }
    }
}
