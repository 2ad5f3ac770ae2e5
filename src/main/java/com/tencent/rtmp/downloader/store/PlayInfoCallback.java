/*
 * Turns the result of a play-info lookup for one pending download into a task registered on the
 * manager. On success it first drops a task that was stopped meanwhile. For one codec value it
 * derives an overlay key and IV and queues the raw key info to be saved off-thread. It then picks
 * a DRM or token-suffixed URL and chooses the stream whose shorter side best fits the requested
 * resolution, then fills in duration, size and URL and hands the task to
 * VodDownloadManager.addTask. On failure it removes the task from the manager's shared list, under
 * that list's lock, and reports an error.
 */
package com.tencent.rtmp.downloader.store;

import android.text.TextUtils;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.common.TaskExecutor;
import com.tencent.liteav.txcplayer.util.UrlUtils;
import com.tencent.liteav.txcvodplayer.hlsencoder.TXCHLSEncoder;
import com.tencent.liteav.txcvodplayer.keystore.OverlayKeySaveTask;
import com.tencent.liteav.txcvodplayer.keystore.OverlayKeyStore;
import com.tencent.liteav.txcvodplayer.playinfo.PlayInfoLoader;
import com.tencent.rtmp.TXPlayInfoParams;
import com.tencent.rtmp.TXPlayerDrmBuilder;

import java.util.List;

import obfuse.NPStringFog;

/**
 * 实现对于请求点播信息的回调
 */
public final class PlayInfoCallback implements PlayInfoLoader.Callback {
    /**
     * Manager whose downloadTasks list and listener this callback updates, and whose addTask
     * finishes setting the task up.
     */
    final VodDownloadManager mgr;
    /**
     * Task being prepared; it is changed in place, and this same object is what gets removed from
     * or added to the manager's list.
     */
    final CacheConfig     task;

    public PlayInfoCallback(VodDownloadManager manager, CacheConfig cfg) {
        mgr  = manager;
        task = cfg;
    }

    @Override
    public final void onSuccess(PlayInfoLoader loader, TXPlayInfoParams params) {
        LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode("") + params.toString());
        // State 2 is what the manager's onStop assigns, so a task stopped while the lookup was in
        // flight is dropped and reported as a stop, not an error.
        if (task.getDownloadState() == 2) {
            synchronized (mgr.downloadTasks) {
                mgr.downloadTasks.remove(task);
            }

            if (mgr.listener != null) {
                mgr.listener.onDownloadStop(task);
            }
            LiteavLog.w(NPStringFog.decode(""), "");
            return;
        }

        if ((NPStringFog.decode("")).equalsIgnoreCase(loader.getCodec())) {
            PlayInfoLoader.KeyInfo keyInfo = loader.keyInfo;
            if (keyInfo != null && !TextUtils.isEmpty(keyInfo.encryptKey)) {
                DownloadSource src   = (DownloadSource) task.getDataSource();
                // The file flag combines appId, user name, fileId and quality, so the same file at
                // another quality gets different overlay key material.
                String     uniqueFileFlag = TXCHLSEncoder.buildFileFlag(src.getAppId(), src.getUserName(), src.getFileId(), src.getQuality());
                String     overlayKey = TXCHLSEncoder.encodeKey(uniqueFileFlag, keyInfo.encryptKey);
                String     overlayIv  = TXCHLSEncoder.encodeKey(uniqueFileFlag, keyInfo.encryptIv);
                // If either encoding comes back empty, the method returns here without adding the
                // task or calling the listener.
                if (TextUtils.isEmpty(overlayKey) || TextUtils.isEmpty(overlayIv)) {
                    LiteavLog.e(NPStringFog.decode(""), "");
                    return;
                }
                src.setOverlayKey(overlayKey);
                src.setOverlayIv(overlayIv);

                // 异步保存密钥信息
                OverlayKeyStore keystore = OverlayKeyStore.getInstance();
                int             appid    = params.getAppId();
                String          file     = params.getFileId();
                // All five key fields must be non-empty to persist them; otherwise only the fileId
                // is logged, while the overlay key and IV set above stay on the source.
                if (!TextUtils.isEmpty(file) && !TextUtils.isEmpty(keyInfo.encryptKey) &&
                    !TextUtils.isEmpty(keyInfo.encryptIv) && !TextUtils.isEmpty(keyInfo.signature) &&
                    !TextUtils.isEmpty(keyInfo.token)) {
                    // The save runs on the shared TaskExecutor, so this callback does not wait for
                    // the keystore write.
                    TaskExecutor.getInstance().execute(OverlayKeySaveTask.create(keystore, appid, file, keyInfo));
                } else {
                    LiteavLog.w(NPStringFog.decode(""), "" + file);
                }
            }
        }

        // 获取点播文件信息
        String errorMsg = NPStringFog.decode("");
        if (loader != null && task.getDataSource() != null) {
            String                   path  = loader.getPlayUrl();
            String                   url   = loader.getValue(NPStringFog.decode(""));
            TXPlayerDrmBuilder builder;
            // A non-empty value here marks a DRM stream: the URL is used as is with a DRM builder
            // built from the master key; otherwise the play token is inserted as a path suffix and
            // no builder is set.
            if (!TextUtils.isEmpty(url)) {
                // 获取drm url
                builder = new TXPlayerDrmBuilder(loader.getMasterKey(), url);
            } else {
                // 获取url
                url     = UrlUtils.insertPathSuffix(path, loader.getPlayToken());
                builder = null;
            }

            // Either branch can yield an empty URL, which is reported as -5001.
            if (TextUtils.isEmpty(url)) {
                if (mgr.listener != null) {
                    mgr.listener.onDownloadError(task, -5001, errorMsg);
                }
                return;
            }

            // For example, 125 seconds becomes 125000 ms.
            task.setDuration(loader.getDurationSeconds() * 1000);    // 秒-->毫秒

            // 通过画质信息选择对应分辨率
            long               bitrate = -1;
            int                quality = DownloadSource.toResolution(task.getDataSource().getQuality());
            // A resolution of 0 or less skips stream selection, so bitrate stays -1 and no
            // preferred resolution is recorded.
            if (quality > 0) {
                List<PlayInfoLoader.StreamInfo> streams = loader.getStreamInfos();
                if (streams != null && streams.size() > 0) {
                    int bestMatchPos = 0;
                    int bestMatch    = Integer.MAX_VALUE;
                    // Only streams whose shorter side is at most the requested value count. The
                    // smallest gap wins, a later stream wins a tie because of <=, and a gap of 0
                    // stops the scan. With a request of 720 and streams 854x480 (gap 240) then
                    // 1280x720 (gap 0), index 1 is picked. If no stream qualifies, index 0 is
                    // used.
                    for (int i = 0; i < streams.size(); ++i) {
                        PlayInfoLoader.StreamInfo stream  = streams.get(i);
                        int                 matchW  = quality - Math.min(stream.width, stream.height);
                        if (matchW >= 0) {
                            matchW = Math.abs(matchW);
                            if (matchW <= bestMatch) {
                                bestMatch    = matchW;
                                bestMatchPos = i;
                                if (matchW == 0) {
                                    break;  // 找到最佳匹配
                                }
                            }
                        }
                    }
                    PlayInfoLoader.StreamInfo bestMatchStream = streams.get(bestMatchPos);
                    // Despite its name this is a pixel count, e.g. 1280*720 = 921600; it is later
                    // stored as the preferred resolution.
                    bitrate = bestMatchStream.width * bestMatchStream.height;
                }
            }

            // 优选出码流分辨率对应的码流大小
            long                 fileSize     = loader.getDuration();
            PlayInfoLoader.StreamInfo streamInfo = null;
            if (bitrate > 0) {
                List<PlayInfoLoader.StreamInfo> streams = loader.getStreamInfos();
                if (streams != null && streams.size() != 0) {
                    // Streams are matched by pixel count, so the first stream with the same area
                    // is taken; 1280x720 and 720x1280 both match 921600.
                    for (PlayInfoLoader.StreamInfo stream : streams) {
                        // 找到分辨率对应的码流
                        if (bitrate == stream.height * stream.width) {
                            streamInfo = stream;
                            break;
                        }
                    }

                    // 若找到匹配的码流且大小有效则使用其大小
                    if (streamInfo != null) {
                        if (streamInfo.size > 0) {
                            fileSize = streamInfo.size;
                        }
                    }
                }
            }

            task.setSize(fileSize);
            // 保存任务
            task.setUrl(url);
            // The preferred resolution and DRM builder must be set before addTask, because it
            // reads both when it builds the play path.
            task.setPreferredResolution(bitrate);
            if (builder != null) {
                task.setDrmBuilder(builder);
            }
            mgr.addTask(task);
            return;
        }

        // Reached only when the loader or the task's data source is null.
        if (mgr.listener != null) {
            mgr.listener.onDownloadError(task, -5001, errorMsg);
        }
    }

    @Override
    public final void onFailure(int error, String reason) {
        // The loader's error code is only logged; the listener always receives -5001 with the
        // reason text.
        LiteavLog.w(NPStringFog.decode(""), NPStringFog.decode("") + error + NPStringFog.decode("") + reason);

        synchronized (mgr.downloadTasks) {
            mgr.downloadTasks.remove(task);
        }

        if (mgr.listener != null) {
            mgr.listener.onDownloadError(task, -5001, reason);
        }
    }
}
