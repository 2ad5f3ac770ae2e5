/*
 * Runs Media3 downloads as a foreground service whose DownloadManager comes from DownloadUtil, so
 * the service and the rest of the app work on the same manager. The foreground notification uses
 * id 1, the default update interval and the shared channel, with 0 passed as the channel
 * description resource. No Scheduler is supplied, so downloads waiting on requirements are not
 * rescheduled through a system scheduler.
 */
package com.mivenia.app.downoadvideo

import android.app.Notification
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler
import com.mivenia.app.R

/**
 * 离线下载的前台服务
 */
@OptIn(UnstableApi::class)
class MyDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    DownloadUtil.DOWNLOAD_NOTIFICATION_CHANNEL_ID,
    R.string.download_notification_channel_name,
    0
) {

    /**
     * Lazy, so the helper is built on first use, after the service has its Context.
     */
    private val notificationHelper by lazy {
        DownloadNotificationHelper(this, DownloadUtil.DOWNLOAD_NOTIFICATION_CHANNEL_ID)
    }

    override fun getDownloadManager(): DownloadManager = DownloadUtil.getDownloadManager(this)

    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification =
        notificationHelper.buildProgressNotification(this, R.drawable.ic_logo, null, null, downloads, notMetRequirements)

    companion object {
        private const val FOREGROUND_NOTIFICATION_ID = 1
    }
}
