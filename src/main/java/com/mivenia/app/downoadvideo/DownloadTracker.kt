/*
 * Tracks media downloads in an in-memory map from request URI to the latest Download. The map is
 * filled from the download index at construction and kept current by a DownloadManager listener,
 * which also notifies the registered Listeners. To start a download, a DownloadHelper prepares the
 * media and one video format is chosen: the lowest height automatically, or one the user picks in
 * a dialog. The size is then estimated, and the add request goes to MyDownloadService with the
 * estimate stored as the request data. availableBytes is a running free-space budget: it is
 * reduced when such starts are sent and credited back from the stored estimate on completion or
 * removal. Pause, resume and removal are DownloadService commands keyed by request id.
 */
package com.mivenia.app.downoadvideo

import android.content.Context
import android.net.Uri
import android.os.StatFs
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast

import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.utils.CacheUtil
import com.sylatro.library.ext.Gson
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.showToast

import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import obfuse.NPStringFog

@OptIn(UnstableApi::class)
class DownloadTracker(
    context: Context,
    private val httpDataSourceFactory: HttpDataSource.Factory,
    private val downloadManager: DownloadManager
) {

    private val appContext = context.applicationContext
    /**
     * A copy-on-write set, so listeners can be added or removed while the manager callbacks
     * iterate over it.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()
    private val downloadIndex = downloadManager.downloadIndex
    private var startDownloadDialogHelper: StartDownloadDialogHelper? = null
    /**
     * Free space in the download directory, read once at construction. After that it changes only
     * by the estimates subtracted on each start and the credits added back by
     * DownloadManagerListener, so it is a running budget rather than a live reading.
     */
    private var availableBytes =
        StatFs(DownloadUtil.getDownloadDirectory(context).path).availableBytes
    /**
     * Keyed by request URI, so two requests with the same URI share one entry and the later one
     * overwrites the earlier.
     */
    val downloads = HashMap<Uri, Download>()

    interface Listener {
        fun onDownloadsChanged(download: Download)
    }

    /**
     * The listener is attached before the index is read, so changes reported during loading also
     * land in the map; loaded entries only add or overwrite.
     */
    init {
        downloadManager.addListener(DownloadManagerListener())
        loadDownloads()
    }

    /**
     * Removes the first persisted list entry whose url equals the item's URI string, saves the
     * list back as JSON, and posts an event so observers refresh. If no entry matches, the list is
     * saved unchanged and the event is still posted.
     */
    private fun removeFromDownloadList(mediaItem: MediaItem) {
        val downloadList = CacheUtil.getDownloadList2().toMutableList()
        downloadList.find { it.url == mediaItem.localConfiguration?.uri.toString() }?.let {
            downloadList.remove(it)
        }
        CacheUtil.setDownloadList(downloadList.toJson())
        App.eventViewModelInstance.notifyDownloadDeleteChangeData.postValue(true)
    }

    /**
     * Items whose MIME type is one of the listed values get a helper built with a renderers
     * factory and the HTTP data source factory, so the helper can load and inspect their tracks.
     * Any other MIME type, including a null one, gets the plain helper.
     */
    private fun createDownloadHelper(mediaItem: MediaItem): DownloadHelper {

        return when (mediaItem.localConfiguration?.mimeType) {
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode(""),
            NPStringFog.decode("") -> DownloadHelper.forMediaItem(
                appContext,
                mediaItem,
                DefaultRenderersFactory(appContext),
                httpDataSourceFactory
            )

            else -> DownloadHelper.forMediaItem(
                appContext,
                mediaItem
            )
        }
    }

    /**
     * Copies every download stored in the index into the map. The cursor is closed by use, even if
     * reading throws. An IOException is logged and leaves whatever was loaded before the failure.
     */
    private fun loadDownloads() {
        try {
            downloadIndex.getDownloads().use { loadedDownloads ->
                while (loadedDownloads.moveToNext()) {
                    val download = loadedDownloads.download
                    downloads[download.request.uri] = download
                }
            }
        } catch (e: IOException) {
            Log.w(NPStringFog.decode(""), "", e)
        }
    }

    fun addListener(listener: Listener) {
        Assertions.checkNotNull(listener)
        listeners.add(listener)
    }

    /**
     * Reloads the index first so the map reflects stored downloads. It then drops every persisted
     * list entry whose url has no download in the map, so the list keeps only items the manager
     * still knows about.
     */
    fun clearAllCache() {
        loadDownloads()
        val downloadList = CacheUtil.getDownloadList2().toMutableList()
        downloadList.removeAll { downloads[Uri.parse(it.url)] == null }
        CacheUtil.setDownloadList(downloadList.toJson())
    }

    /**
     * Sends a remove command for every download not in STATE_COMPLETED, including queued, stopped,
     * failed and in-progress ones. The map itself is updated later, when onDownloadRemoved
     * arrives.
     */
    fun clearAllNotComplete() {
        downloads.filterNot { it.value.state == Download.STATE_COMPLETED }.values.forEach {
            DownloadService.sendRemoveDownload(
                appContext,
                MyDownloadService::class.java,
                it.request.id,
                false
            )
        }
    }

    /**
     * Emits a snapshot of all known downloads once a second until the collector cancels. Because
     * it copies the map's values, each emission is a separate list.
     */
    @ExperimentalCoroutinesApi
    suspend fun getAllDownloadProgressFlow(): Flow<List<Download>> {
        return callbackFlow {
            while (isActive) {
                trySend(downloads.values.toList())
                delay(1000)
            }
        }
    }

    /**
     * The first lookup decides whether anything is emitted: if the URI is not among the manager's
     * current downloads, the loop never runs and the flow closes empty. Otherwise it polls once a
     * second. When the download leaves the current list, null is emitted once and the loop ends.
     */
    @ExperimentalCoroutinesApi
    suspend fun getCurrentProgressDownload(uri: Uri?): Flow<Float?> {
        var percentDownloaded =
            downloadManager.currentDownloads.firstOrNull {
                it.request.uri == uri
            }?.percentDownloaded

        return callbackFlow {
            // For example, polls returning 40f, 75f and then no match emit 40f, 75f and null, and
            // the flow closes after the null.
            while (percentDownloaded != null) {
                percentDownloaded =
                    downloadManager.currentDownloads.firstOrNull { it.request.uri == uri }?.percentDownloaded

                trySend(percentDownloaded)
                withContext(Dispatchers.IO) { delay(1000) }
            }
            close()
        }
    }

    fun getDownloadRequest(uri: Uri?): DownloadRequest? {
        return if (uri == null) {
            null
        } else {

            downloads[uri]?.request
        }
    }

    /**
     * Toggles one download: a running one is paused by setting a stop reason, a stopped or failed
     * one is resumed by clearing it. Downloads in other states, and URIs not in the map, get no
     * toast or command.
     */
    fun handleDownloadItem(context: Context, anchor: View, uri: Uri?) {
        val download = downloads[uri] ?: return

        when (download.state) {
            Download.STATE_DOWNLOADING -> {
                showToast(context.getString(R.string.pause_download))
                DownloadService.sendSetStopReason(
                    context,
                    MyDownloadService::class.java,
                    download.request.id,
                    Download.STATE_STOPPED,
                    true
                )
            }
            Download.STATE_STOPPED, Download.STATE_FAILED -> {
                showToast(context.getString(R.string.resume_download))
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + download.request.id)
                DownloadService.sendSetStopReason(
                    context,
                    MyDownloadService::class.java,
                    download.request.id,
                    Download.STOP_REASON_NONE,
                    true
                )
            }
        }
    }

    /**
     * Both this and getDownloadRequest answer from the in-memory map only, not from the download
     * index.
     */
    fun hasDownload(uri: Uri?) = downloads.keys.contains(uri)

    /**
     * True only when the map entry for the item's URI is completed; a missing entry or a null URI
     * gives false.
     */
    fun isDownloaded(mediaItem: MediaItem) =
        downloads[mediaItem.localConfiguration?.uri]?.state == Download.STATE_COMPLETED

    /**
     * Sends the removal by request id. The map entry stays until the manager reports
     * onDownloadRemoved.
     */
    fun removeDownload(uri: Uri?) {
        with(downloads[uri]) {
            this?.let {
                DownloadService.sendRemoveDownload(
                    appContext,
                    MyDownloadService::class.java,
                    it.request.id,
                    false
                )
            }
        }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Clears the stop reason for the URI's download so the service may resume it; an unknown URI
     * logs and does nothing.
     */
    fun resumeDownload(context: Context, uri: Uri?) {
        Log.d("", NPStringFog.decode(""))
        val download = downloads[uri]
        if (download != null) {
            Log.d("", NPStringFog.decode("") + download.request.id)
        }
        download?.let {
            DownloadService.sendSetStopReason(
                context,
                MyDownloadService::class.java,
                it.request.id,
                Download.STOP_REASON_NONE,
                true
            )
        }
    }

    /**
     * Sets stop reason 1 on the download. Any non-zero stop reason keeps the manager from running
     * it until resumeDownload clears it.
     */
    fun stopDownload(context: Context, uri: Uri?) {
        with(downloads[uri]) {
            this?.let {
                DownloadService.sendSetStopReason(
                    context,
                    MyDownloadService::class.java,
                    it.request.id,
                    1,
                    true
                )
            }
        }
    }

    /**
     * Releases any previous dialog helper (its DownloadHelper and open dialog) before building a
     * new one. The new one starts preparing in its own init block, so only one prepare-and-dialog
     * flow is kept at a time.
     */
    fun toggleDownloadDialogHelper(
        context: Context,
        mediaItem: MediaItem,
        positiveCallback: (() -> Unit)? = null,
        dismissCallback: (() -> Unit)? = null
    ) {

        startDownloadDialogHelper?.release()
        startDownloadDialogHelper = StartDownloadDialogHelper(
            context,
            createDownloadHelper(mediaItem),
            mediaItem,
            positiveCallback = positiveCallback,
            dismissCallback = dismissCallback
        )
    }


    /**
     * Starts a download without a dialog. The item's localConfiguration tag must be a
     * MediaItemTag; the casts throw otherwise. The tag's JSON becomes the request id, and the size
     * estimate becomes the request data. onSuccess or onError is called exactly once per prepare
     * result.
     */
    fun toggleDownloadDialogHelper2(
        context: Context,
        mediaItem: MediaItem,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        val downloadHelper = createDownloadHelper(mediaItem)
        downloadHelper.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper) {
                // With no periods there are no tracks to choose, so the size is estimated from the
                // fixed factor and the duration instead of a format bitrate.
                if (helper.periodCount == 0) {
                    Log.d("", NPStringFog.decode(""))
                    val mediaItemTag = mediaItem.localConfiguration?.tag!! as MediaItemTag
                    // Worked example: a duration of 4000 gives 500000 × 4000 = 2,000,000,000,
                    // divided by 1000 is 2,000,000, divided by 8 is 250,000.
                    val estimatedSize = 500000 * mediaItemTag.duration / 1000 / 8

                    /**
                     * 当保存不下文件的时候
                     */
                    if (availableBytes > estimatedSize) {
                        // The estimate is stored as UTF-8 decimal text in the request data;
                        // DownloadManagerListener parses it back with toLong when the download
                        // completes or is removed.
                        val downloadRequest =
                            downloadHelper.getDownloadRequest(
                                Gson.gson.toJson(mediaItemTag),
                                Util.getUtf8Bytes(estimatedSize.toString())
                            )
                        DownloadService.sendAddDownload(
                            context,
                            MyDownloadService::class.java,
                            downloadRequest,
                            true
                        )
                        // Reserves the estimate so that later starts in this tracker see less
                        // space, before the service has written any bytes.
                        availableBytes -= estimatedSize
                        onSuccess()
                        helper.release()
                    } else {
                        // When space is short, the item is also dropped from the persisted
                        // download list so it does not linger as pending.
                        onError("")
                        val toast = Toast.makeText(context, NPStringFog.decode(""), Toast.LENGTH_LONG)
                        toast.show()
                        removeFromDownloadList(mediaItem)
                    }
                    return
                }
                // Collects every format of every video renderer's track groups for the first
                // period; audio and other renderers are ignored.
                val trackFormats = ArrayList<Format>()
                val mappedTrackInfo = downloadHelper.getMappedTrackInfo(0)
                for (r in 0 until mappedTrackInfo.rendererCount) {
                    val isVideoRenderer = (C.TRACK_TYPE_VIDEO == mappedTrackInfo.getRendererType(r))
                    if (isVideoRenderer) {
                        val trackGroups = mappedTrackInfo.getTrackGroups(r)
                        for (i in 0 until trackGroups.length) {
                            val trackGroup = trackGroups[i]
                            for (j in 0 until trackGroup.length) {
                                trackFormats.add(trackGroup.getFormat(j))
                            }
                        }

                    }
                }
                if (trackFormats.isEmpty()) {
                    onError(NPStringFog.decode(""))
                    return
                }
                if (trackFormats.size > 1) {
                    // Sorts ascending by height, so index 0 is the lowest-resolution format, which
                    // is the one used below.
                    trackFormats.sortBy { it.height }
                }

                val mediaItemTag = mediaItem.localConfiguration?.tag!! as MediaItemTag

                val formatLabels = trackFormats.map { format ->
                    val estimatedSize = format.bitrate * mediaItemTag.duration / 8000
                    context.getString(
                        R.string.dialog_option,
                        format.height,
                        estimatedSize.formatFileSize()
                    )
                }
                // Setting the minimum and maximum size and bitrate to the same format pins the
                // selection to that format, here the lowest one.
                var trackSelectionParameters = DefaultTrackSelector(context)
                    .buildUponParameters()
                    .setMinVideoSize(trackFormats[0].width, trackFormats[0].height)
                    .setMinVideoBitrate(trackFormats[0].bitrate)
                    .setMaxVideoSize(trackFormats[0].width, trackFormats[0].height)
                    .setMaxVideoBitrate(trackFormats[0].bitrate)
                    .build()


                // Clearing the first period's selections before adding keeps only the pinned
                // format in the request built next.
                helper.clearTrackSelections(0)
                helper.addTrackSelection(0, trackSelectionParameters)
                // The same arithmetic as the labels' bitrate × duration / 8000: for non-negative
                // integers, dividing by 1000 and then by 8 equals dividing by 8000. For example,
                // bitrate 800000 and duration 2000 give 1,600,000,000 / 8000 = 200,000.
                val estimatedSize = trackSelectionParameters.maxVideoBitrate * mediaItemTag.duration / 1000 / 8
                if (availableBytes > estimatedSize) {
                    val downloadRequest =
                        downloadHelper.getDownloadRequest(
                            Gson.gson.toJson(mediaItemTag),
                            Util.getUtf8Bytes(estimatedSize.toString())
                        )
                    DownloadService.sendAddDownload(
                        context,
                        MyDownloadService::class.java,
                        downloadRequest,
                        true
                    )
                    availableBytes -= estimatedSize
                    onSuccess()
                    Log.e("", NPStringFog.decode("") + availableBytes)
                } else {
                    onError("")
                    removeFromDownloadList(mediaItem)
                    val toast = Toast.makeText(context, NPStringFog.decode(""), Toast.LENGTH_LONG)
                    toast.show()
                }
            }

            // An HTTP 403 response gets its own message; any other failure passes the exception
            // message to onError. In every case the item is removed from the persisted list
            // afterwards.
            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                val errorMessage = NPStringFog.decode("") + e.message
                Log.e(NPStringFog.decode(""), errorMessage, e)
                if (e is HttpDataSource.HttpDataSourceException) {
                    // Only InvalidResponseCodeException carries a response code; other HTTP data
                    // source failures get null here and fall through to the generic message.
                    val cause = if (e is HttpDataSource.InvalidResponseCodeException) e.responseCode else null

                    if (cause == 403) {
                        Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
                        onError(NPStringFog.decode(""))
                    } else {
                        onError(e.message.toString())
                    }
                } else {
                    onError(e.message.toString())

                }
                removeFromDownloadList(mediaItem)
            }
        })
    }

    /**
     * Stopped or failed downloads are resumed. A download already in STATE_REMOVING gets another
     * remove command, and onSuccess receives its state. Other states, and URIs missing from the
     * map, do nothing.
     */
    fun toggleDownloadPopupMenu(
        context: Context, anchor: View, uri: Uri?, onSuccess: (Int) -> Unit
    ) {

        PopupMenu(context, anchor, Gravity.END).apply {
            inflate(R.menu.popup_menu)
        }

        with(downloads[uri]) {
            if (this != null) {

                when (state) {
                    Download.STATE_STOPPED, Download.STATE_FAILED -> {
                        DownloadService.sendSetStopReason(
                            context,
                            MyDownloadService::class.java,
                            this.request.id,
                            Download.STOP_REASON_NONE,
                            true
                        )
                    }

                    Download.STATE_REMOVING -> {
                        removeDownload(this.request.uri)
                        onSuccess(state)

                    }
                }
            }
        }
    }

    /**
     * Wraps one DownloadHelper from prepare to dialog. Preparing begins in init, onPrepared either
     * starts at once (no periods) or shows a format dialog, and dismissing releases the helper.
     * The item's localConfiguration tag must be a MediaItemTag. Here the tag's title is the
     * request id.
     */
    private inner class StartDownloadDialogHelper(
        private val context: Context,
        private val downloadHelper: DownloadHelper,
        private val mediaItem: MediaItem,
        private val positiveCallback: (() -> Unit)? = null,
        private val dismissCallback: (() -> Unit)? = null
    ) : DownloadHelper.Callback {
        /**
         * Holds the open dialog so release can dismiss it. It is set to null again when the dialog
         * is dismissed.
         */
        private var dialog: AlertDialog? = null

        init {
            downloadHelper.prepare(this)
        }

        fun release() {
            downloadHelper.release()
            dialog?.dismiss()
        }

        override fun onPrepared(helper: DownloadHelper) {
            // With no periods, the download starts at once from the fixed-factor estimate and the
            // helper is released straight away, so no dialog is shown.
            if (helper.periodCount == 0) {
                Log.d(NPStringFog.decode(""), "")
                val mediaItemTag = mediaItem.localConfiguration?.tag!! as MediaItemTag
                val estimatedSize = 500000 * mediaItemTag.duration / 1000 / 8
                val downloadRequest =
                    downloadHelper.getDownloadRequest(
                        mediaItemTag.title,
                        Util.getUtf8Bytes(estimatedSize.toString())
                    )
                startDownload(downloadRequest)
                release()
                return
            }

            val builder = AlertDialog.Builder(context)

            val trackFormats = ArrayList<Format>()

            val mappedTrackInfo = downloadHelper.getMappedTrackInfo(0)

            for (r in 0 until mappedTrackInfo.rendererCount) {
                val isVideoRenderer = (C.TRACK_TYPE_VIDEO == mappedTrackInfo.getRendererType(r))
                if (isVideoRenderer) {
                    val trackGroups = mappedTrackInfo.getTrackGroups(r)

                    for (i in 0 until trackGroups.length) {
                        val trackGroup = trackGroups[i]
                        for (j in 0 until trackGroup.length) {
                            trackFormats.add(trackGroup.getFormat(j))
                        }
                    }

                }
            }

            // With no video formats, a simple dialog is shown and nothing is downloaded. No
            // dismiss listener is set on it, so the helper stays prepared until release is called.
            if (trackFormats.isEmpty()) {
                builder.setTitle(NPStringFog.decode(""))
                    .setPositiveButton(NPStringFog.decode(""), null)
                    .show()
                return
            }
            if (trackFormats.size > 1) {
                trackFormats.sortBy { it.height }
            }

            val mediaItemTag = mediaItem.localConfiguration?.tag!! as MediaItemTag

            val formatLabels = trackFormats.map { format ->
                val estimatedSize = format.bitrate * mediaItemTag.duration / 8000
                context.getString(
                    R.string.dialog_option,
                    format.height,
                    estimatedSize.formatFileSize()
                )
            }
            // The default selection pins the lowest format, to match the radio button preselected
            // at index 0. It is kept as a var so the choice listener can replace it.
            var trackSelectionParameters = DefaultTrackSelector(context)
                .buildUponParameters()
                .setMinVideoSize(trackFormats[0].width, trackFormats[0].height)
                .setMinVideoBitrate(trackFormats[0].bitrate)
                .setMaxVideoSize(trackFormats[0].width, trackFormats[0].height)
                .setMaxVideoBitrate(trackFormats[0].bitrate)
                .build()

            // Picking a row swaps the parameters for that format. The positive button then applies
            // whichever parameters were chosen last, and the button click also dismisses the
            // dialog, which triggers onDialogDismissed.
            builder.setTitle(NPStringFog.decode(""))
                .setSingleChoiceItems(
                    formatLabels.toTypedArray(), 0
                ) { dialog, which ->
                    trackSelectionParameters = onFormatChosen(trackFormats, which)
                }
                .setPositiveButton(NPStringFog.decode("")) { dialog, which ->
                    onPositiveClicked(
                        helper, trackSelectionParameters, mediaItemTag, this@DownloadTracker
                    )
                }

                .setOnDismissListener {
                    onDialogDismissed()
                }

            dialog = builder.create()

            dialog?.show()
        }

        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            val toast = Toast.makeText(appContext, R.string.download_start_error, Toast.LENGTH_LONG)
            toast.show()

            Log.e("", if (e is DownloadHelper.LiveContentUnsupportedException) NPStringFog.decode("") else NPStringFog.decode(""), e)
        }

        /**
         * Builds parameters whose minimum and maximum both equal the chosen format's size and
         * bitrate, so exactly that format qualifies. The index comes from the dialog rows, which
         * map one-to-one onto the sorted formats.
         */
        private fun onFormatChosen(formats: List<Format>, which: Int): DefaultTrackSelector.Parameters {
            val selectedFormat = formats[which]

            val trackSelectionParameters = DefaultTrackSelector(context)
                .buildUponParameters()
                .setMinVideoSize(selectedFormat.width, selectedFormat.height)
                .setMinVideoBitrate(selectedFormat.bitrate)
                .setMaxVideoSize(selectedFormat.width, selectedFormat.height)
                .setMaxVideoBitrate(selectedFormat.bitrate)
                .build()
            Log.e(
                NPStringFog.decode(""),
                NPStringFog.decode("") + selectedFormat.width + NPStringFog.decode("") + selectedFormat.height
            )
            return trackSelectionParameters
        }

        /**
         * Replaces the first period's selection with the chosen parameters, then checks the
         * estimated size against the shared budget. Only when it fits is the request sent and the
         * estimate reserved. positiveCallback runs in both cases, including after the out-of-space
         * toast.
         */
        private fun onPositiveClicked(
            helper: DownloadHelper,
            trackSelectionParameters: TrackSelectionParameters,
            mediaItemTag: MediaItemTag,
            downloadTracker: DownloadTracker
        ) {
            helper.clearTrackSelections(0)
            helper.addTrackSelection(0, trackSelectionParameters)
            // The estimate uses maxVideoBitrate, which equals the pinned format's bitrate because
            // minimum and maximum were set to the same value.
            val estimatedSize =
                trackSelectionParameters.maxVideoBitrate * mediaItemTag.duration / 1000 / 8
            if (availableBytes > estimatedSize) {
                val downloadRequest =
                    downloadHelper.getDownloadRequest(
                        mediaItemTag.title,
                        Util.getUtf8Bytes(estimatedSize.toString())
                    )
                startDownload(downloadRequest)
                availableBytes -= estimatedSize
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + availableBytes)
            } else {
                val toast = Toast.makeText(context, NPStringFog.decode(""), Toast.LENGTH_LONG)
                toast.show()
            }
            positiveCallback?.invoke()
        }

        /**
         * Clearing the field before releasing the helper means a later release call does not
         * dismiss this dialog again.
         */
        private fun onDialogDismissed() {
            dialog = null
            downloadHelper.release()
            dismissCallback?.invoke()
        }

        /**
         * The final argument asks the service to start in the foreground, so the download can
         * proceed while the app is in the background.
         */
        private fun startDownload(downloadRequest: DownloadRequest) {
            DownloadService.sendAddDownload(
                appContext, MyDownloadService::class.java, downloadRequest, true
            )
        }

    }


    /**
     * Keeps the map and availableBytes in step with the manager. Every change or removal is first
     * applied to the map and then sent to each Listener.
     */
    private inner class DownloadManagerListener : DownloadManager.Listener {
        override fun onDownloadChanged(
            downloadManager: DownloadManager, download: Download, finalException: Exception?
        ) {
            // Each change replaces the entry for its URI, so listeners reading the map see the
            // latest state.
            downloads[download.request.uri] = download

            for (listener in listeners) {
                listener.onDownloadsChanged(download)
            }
            if (download.state == Download.STATE_COMPLETED) {
                // On completion, the reserved estimate is corrected to the actual size. For
                // example, an estimate of 250,000 with 200,000 bytes downloaded returns 50,000 to
                // the budget; a larger actual size makes the credit negative.
                availableBytes += Util.fromUtf8Bytes(download.request.data).toLong() - download.bytesDownloaded
            }
        }

        override fun onDownloadRemoved(
            downloadManager: DownloadManager, download: Download
        ) {
            downloads.remove(download.request.uri)

            for (listener in listeners) {
                listener.onDownloadsChanged(download)
            }
            // A fully downloaded removal frees its actual bytes; anything else returns the
            // estimate stored in the request data. For example, a half-finished download estimated
            // at 250,000 credits 250,000.
            availableBytes += if (download.percentDownloaded == 100.0f) {

                download.bytesDownloaded
            } else {
                Util.fromUtf8Bytes(download.request.data).toLong()
            }
        }


    }
}
