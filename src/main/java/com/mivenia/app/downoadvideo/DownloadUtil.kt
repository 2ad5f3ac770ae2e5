/*
 * Holds process-wide, lazily created Media3 download objects: a directory, a SimpleCache in its
 * downloads subfolder, a database provider, an HTTP data source factory, a DownloadManager and the
 * DownloadTracker built around it. Each getter creates its object on first call and returns the
 * same one afterwards. Every public method that creates state is synchronized on the object, and
 * the private helpers run only inside those methods. The manager and tracker are created together,
 * so either getter initializes both.
 */
package com.mivenia.app.downoadvideo

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import com.mivenia.app.utils.connection.CustomHttpDataSourceFactory
import java.io.File
import java.util.concurrent.Executors

/**
 * 离线下载：Media3 DownloadManager、下载缓存与 DownloadTracker 的单例
 */
@OptIn(UnstableApi::class)
object DownloadUtil {

    /**
     * Shared with MyDownloadService, which uses it for its notification channel and progress
     * notifications.
     */
    const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel"

    private const val DOWNLOAD_CONTENT_DIRECTORY = "downloads"

    private var httpDataSourceFactory: HttpDataSource.Factory? = null
    private var databaseProvider: DatabaseProvider? = null
    private var downloadDirectory: File? = null
    private var downloadCache: Cache? = null
    private var downloadManager: DownloadManager? = null
    private var downloadTracker: DownloadTracker? = null

    @Synchronized
    fun getHttpDataSourceFactory(): HttpDataSource.Factory =
        httpDataSourceFactory ?: CustomHttpDataSourceFactory.createDataSourceFactory().also { httpDataSourceFactory = it }

    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager {
        ensureDownloadManagerInitialized(context)
        return downloadManager!!
    }

    @Synchronized
    fun getDownloadTracker(context: Context): DownloadTracker {
        ensureDownloadManagerInitialized(context)
        return downloadTracker!!
    }

    /**
     * Cached because Media3 allows only one SimpleCache per folder at a time; NoOpCacheEvictor
     * means downloaded content is never evicted to make room.
     */
    @Synchronized
    fun getDownloadCache(context: Context): Cache =
        downloadCache ?: SimpleCache(
            File(getDownloadDirectory(context), DOWNLOAD_CONTENT_DIRECTORY),
            NoOpCacheEvictor(),
            getDatabaseProvider(context)
        ).also { downloadCache = it }

    /**
     * Prefers app-specific external storage and falls back to internal files when
     * getExternalFilesDir returns null.
     */
    @Synchronized
    fun getDownloadDirectory(context: Context): File =
        downloadDirectory ?: (context.getExternalFilesDir(null) ?: context.filesDir).also { downloadDirectory = it }

    /**
     * 已有下载时，让播放条目指向下载内容
     */
    fun maybeSetDownloadProperties(item: MediaItem, downloadRequest: DownloadRequest?): MediaItem {
        // Without a request the item is returned unchanged; otherwise id, URI, custom cache key,
        // MIME type and stream keys are copied from the request so playback addresses the
        // downloaded data the way the download stored it.
        if (downloadRequest == null) return item
        return item.buildUpon()
            .setMediaId(downloadRequest.id)
            .setUri(downloadRequest.uri)
            .setCustomCacheKey(downloadRequest.customCacheKey)
            .setMimeType(downloadRequest.mimeType)
            .setStreamKeys(downloadRequest.streamKeys)
            .build()
    }

    /**
     * Uses the application context so the singleton does not hold on to an Activity.
     */
    private fun getDatabaseProvider(context: Context): DatabaseProvider =
        databaseProvider ?: StandaloneDatabaseProvider(context.applicationContext).also { databaseProvider = it }

    /**
     * Only called from synchronized getters, so two threads cannot build two managers.
     */
    private fun ensureDownloadManagerInitialized(context: Context) {
        if (downloadManager != null) return
        // Downloads run on a fixed pool of six threads, and the manager uses the same database,
        // cache and data source factory that the getters return.
        val manager = DownloadManager(
            context.applicationContext,
            getDatabaseProvider(context),
            getDownloadCache(context),
            getHttpDataSourceFactory(),
            Executors.newFixedThreadPool(6)
        )
        downloadManager = manager
        // Assigned together with the manager, which is why the !! in both getters holds after this
        // call.
        downloadTracker = DownloadTracker(context.applicationContext, getHttpDataSourceFactory(), manager)
    }
}
