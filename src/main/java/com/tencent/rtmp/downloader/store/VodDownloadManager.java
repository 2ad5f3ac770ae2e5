/*
 * Manages video-on-demand downloads. It keeps an in-memory list of active tasks, persists each
 * task as a Base64-encoded Parcel in PersistStorage, and relays downloader events to an
 * ITXVodDownloadListener. createTask reuses a stored record or requests play info; it then picks a
 * track, fills in URL, size and duration, and calls addTask. addTask builds the play path from the
 * downloader's cache key plus a key, resolution and DRM suffix, and asks for a task id. The
 * downloader's TaskCallback sets each task's state, writes it under the key from buildStorageKey,
 * and drops ended tasks from the list. Lookups check the list first, then storage. downloadTasks
 * is shared with PlayInfoCallback and is locked on itself.
 */
package com.tencent.rtmp.downloader.store;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.storage.PersistStorage;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.util.UrlUtils;
import com.tencent.liteav.txcvodplayer.keystore.OverlayKeyStore;
import com.tencent.liteav.txcvodplayer.playinfo.JsonPlayInfo;
import com.tencent.liteav.txcvodplayer.playinfo.JsonTrack;
import com.tencent.liteav.txcvodplayer.playinfo.PlayInfoListener;
import com.tencent.liteav.txcvodplayer.playinfo.PlayInfoRequest;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXPlayerDrmBuilder;
import com.tencent.rtmp.downloader.ITXVodDownloadListener;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import obfuse.NPStringFog;

/**
 * 点播视频下载的管理类
 */
public final class VodDownloadManager {
    /**
     * Null when Downloader.create fails; the constructor only wires the task callback when it is
     * non-null.
     */
    public Downloader             downloader;
    /**
     * Tasks from the moment a request is accepted until they stop, finish or fail; every access
     * synchronizes on the list itself.
     */
    public ArrayList<CacheConfig> downloadTasks;
    // 下载任务的监听器
    public ITXVodDownloadListener listener;

    /**
     * Stays null when no application Context was found; the lookups, deleteTask and the task
     * callbacks check for this before touching it.
     */
    private PersistStorage storage;

    public VodDownloadManager() {
        Context context = findAppContext();

        downloader = Downloader.create(context);
        if (downloader != null) {
            // Wiring the callback here means every later state change from the downloader is
            // persisted and forwarded by taskCallback.
            downloader.callback = taskCallback;
        }
        downloadTasks = new ArrayList<CacheConfig>();

        // Context setup and persistent storage are created only when a Context was found;
        // otherwise the manager runs without persistence.
        if (context != null) {
            ContextUtils.initApplicationContext(context);
            ContextUtils.setDataDirectorySuffix(NPStringFog.decode(""));
            storage = new PersistStorage(NPStringFog.decode(""));
        }
    }

    // 通过反射获取应用的Context
    private static Context findAppContext() {
        // Loads a class by name, calls a static no-argument method to get a holder, then calls a
        // no-argument getter on the holder and casts the result to Application. Any Throwable
        // along the way, such as a missing class or a failed cast, is printed and yields null.
        try {
            Class<?> clazz  = Class.forName(NPStringFog.decode(""));
            Method   method = clazz.getMethod(NPStringFog.decode(""));
            if (method == null) {
                return null;
            }
            method.setAccessible(true);
            Object holder = method.invoke(null);
            Method getter = holder.getClass().getMethod(NPStringFog.decode(""));
            if (getter == null) {
                return null;
            }
            Application app = (Application) getter.invoke(holder);
            return app.getApplicationContext();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    // 将下载任务序列化为Base64字符串
    private static String encodeTask(CacheConfig task) {
        if (task == null) {
            return NPStringFog.decode("");
        }
        // Writes the task into a Parcel, marshals it to bytes and Base64-encodes them with NO_WRAP
        // so the record is a single line. The Parcel is recycled before returning; restoreTask
        // reverses these steps.
        Parcel ps = Parcel.obtain();
        task.writeToParcel(ps, 0);
        ps.setDataPosition(0);
        String content = Base64.encodeToString(ps.marshall(), Base64.NO_WRAP);
        ps.recycle();
        return content;
    }

    private CacheConfig restoreTask(String val) {
        if (TextUtils.isEmpty(val)) {
            return null;
        }

        byte[] bytes = Base64.decode(val, Base64.NO_WRAP);
        Parcel ps    = Parcel.obtain();
        ps.unmarshall(bytes, 0, bytes.length);
        ps.setDataPosition(0);
        // The bytes must match the layout CacheConfig.writeToParcel produced, since CREATOR reads
        // them back in the same order.
        CacheConfig cfg = CacheConfig.CREATOR.createFromParcel(ps);
        ps.recycle();
        if (cfg == null) {
            return null;
        }

        // 若任务未在下载中，则修改其下载状态
        if (findRunningTask(cfg) == null) {
            if (cfg.getDownloadState() == 1) {
                cfg.setDownloadState(2);
                String path = downloader.resolveFilePath(cfg);
                cfg.setPlayPath(path);
            }

            if (!downloader.register(cfg)) {   // 插入失败，则立即释放
                cfg.release();
            }
        }

        // A play path that already contains this marker is returned unchanged; otherwise the
        // overlay-key suffix is appended below when the source has an overlay key.
        if (cfg.getPlayPath().contains(NPStringFog.decode(""))) {
            return cfg;
        }

        TXVodDownloadDataSource src = (DownloadSource) cfg.getDataSource();
        if (src == null || TextUtils.isEmpty(src.getOverlayKey())) {
            return cfg;
        }

        // 在playpath上补入密钥相关信息
        String path = appendPlayKeySuffix(cfg.getPlayPath(), cfg);
        cfg.setPlayPath(path);
        return cfg;
    }

    // 获取在持久层，下载任务的存储位置
    private String buildStorageKey(TXVodDownloadMediaInfo downloadMediaInfo) {
        // A task with a source and fileId gets userName, appId, fileId and quality joined by the
        // separator. A URL-only task tries legacy keys in order: separator+md5(url), then userName
        // prefixed. Each of these is returned only if storage already holds content for it.
        // Otherwise the userName form, extended by separator+resolution when the resolution is
        // positive, is returned even if empty. Null means neither a fileId nor a URL was
        // available.
        TXVodDownloadDataSource source = downloadMediaInfo.getDataSource();
        String separator = NPStringFog.decode("");
        if (source == null) {
            if (!TextUtils.isEmpty(downloadMediaInfo.getUrl())) {
                String key = separator + UrlUtils.md5(downloadMediaInfo.getUrl());
                // 尝试1：keyLegacy
                if (!TextUtils.isEmpty(storage.getString(key))) {
                    return key;
                }
                // 尝试2：keyLegacy 拼接 userName
                key = downloadMediaInfo.getUserName() + key;
                if (!TextUtils.isEmpty(storage.getString(key))) {
                    return key;
                }
                // 尝试3：keyLegacy 拼接 userName 拼接 resolution
                if (downloadMediaInfo.getPreferredResolution() > 0) {
                    // For example, with no record under either earlier form and a resolution of
                    // 921600, the key becomes userName+sep+md5(url)+sep+921600.
                    key = key + separator + downloadMediaInfo.getPreferredResolution();
                }

                return key;
            }
        } else {
            if (!TextUtils.isEmpty(source.getFileId())) {
                String key =
                        source.getUserName() + separator + source.getAppId() + separator +
                        source.getFileId() + separator + source.getQuality();
                return key;
            }
        }

        return null;
    }

    /**
     * Matches only by play path equality; a null argument or a task with a null play path never
     * matches.
     */
    private CacheConfig findRunningTask(TXVodDownloadMediaInfo downloadMediaInfo) {
        if (downloadMediaInfo == null) {
            return null;
        }

        synchronized (downloadTasks) {
            for (CacheConfig task : downloadTasks) {
                if (task.getPlayPath() != null && task.getPlayPath().equals(downloadMediaInfo.getPlayPath())) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * 根据fileid查找对应的下载任务
     */
    public final TXVodDownloadMediaInfo findTaskByFileId(int appId, String fileId, int quality, String templateName) {
        // The in-memory search matches appId, fileId and quality. The storage search builds a
        // probe task only to derive the key, then returns whatever restoreTask yields, which is
        // null when nothing is stored. A task found this way is not added to the list.
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        // 搜索内存
        synchronized (downloadTasks) {
            for (CacheConfig cfg : downloadTasks) {
                TXVodDownloadDataSource source = cfg.getDataSource();
                if (source == null) {
                    continue;
                }
                if ((source.getAppId() == appId) && source.getFileId().equals(fileId) &&
                    source.getQuality() == quality) {
                    return cfg;
                }
            }
        }
        // 搜索持久层
        CacheConfig cfg = null;
        if (storage != null) {
            // This temporary config exists only to compute the storage key and is replaced by the
            // restored one.
            cfg = new CacheConfig();
            DownloadSource source = new DownloadSource(appId, fileId, quality, null, templateName);
            cfg.setDataSource(source);
            String key              = buildStorageKey(cfg);
            String persistContent = storage.getString(key);
            cfg                     = restoreTask(persistContent);
        }
        return cfg;
    }

    /**
     * 根据URL和清晰度信息查找对应的下载任务
     */
    public final TXVodDownloadMediaInfo findTaskByUrl(String url, long resolution, String templateName) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // 搜索内存
        synchronized (downloadTasks) {
            // In memory only the URL is compared; resolution and template matter only when a
            // storage key is built.
            for (CacheConfig cfg : downloadTasks) {
                if (cfg.getUrl() != null && cfg.getUrl().equals(url)) {
                    return cfg;
                }
            }
        }
        // 搜索持久层
        CacheConfig cfg = null;
        if (storage != null) {
            cfg = new CacheConfig();
            cfg.setUrl(url);
            cfg.setTemplateName(templateName);
            // A resolution of 0 or less is not set, so the key falls back to the forms
            // buildStorageKey tries without it.
            if (resolution > 0) {
                cfg.setPreferredResolution(resolution);
            }
            String key              = buildStorageKey(cfg);
            String persistContent = storage.getString(key);
            cfg                     = restoreTask(persistContent);
        }
        return cfg;
    }

    /**
     * 处理下载任务的创建逻辑
     */
    public final CacheConfig createTask(final TXVodDownloadDataSource src) {
        // A stored record for the same source is returned directly; findStoredTask has already
        // re-added it through addTask. Otherwise a play-info request is started. On acceptance the
        // task is listed and returned at once, and its URL, size and duration are filled in later
        // by the callback. The method returns null without an auth builder or when the request
        // fails to start.
        final CacheConfig task = new CacheConfig();
        // 存放下载任务所需的属性
        final DownloadSource source;
        if (TextUtils.isEmpty(src.getTemplateName())) {
            source = new DownloadSource(src.getAuthBuilder(), src.getQuality());
        } else {
            source = new DownloadSource(src.getAuthBuilder(), src.getTemplateName());
        }
        task.setDataSource(source);

        // 搜索持久层，是否已经存在
        CacheConfig taskStored = findStoredTask(task);
        if (taskStored != null) {
            return taskStored;
        }

        if (src.getAuthBuilder() != null) {
            final TXPlayerAuthBuilder builder = source.getAuthBuilder();
            // 向云点播后台请求播放信息
            final PlayInfoRequest request = new PlayInfoRequest();
            request.https = builder.isHttps();
            request.setCallback(new PlayInfoListener() {
                @Override
                public void onSuccess(PlayInfoRequest request) {
                    // A task stopped while the request was in flight is dropped and reported as a
                    // stop, as in PlayInfoCallback.
                    if (task.getDownloadState() == 2) {
                        synchronized (downloadTasks) {
                            downloadTasks.remove(task);
                        }

                        if (listener != null) {
                            listener.onDownloadStop(task);
                        }
                        LiteavLog.w(NPStringFog.decode(""), "");
                        return;
                    }

                    JsonPlayInfo    info  = request.getPlayInfo();
                    JsonTrack track = null;

                    // The one-pass loop lets the quality-0 case break straight to the common track
                    // check below.
                    do {
                        // Any quality other than 1000 selects a track by quality group; 1000
                        // selects it by template name instead.
                        if (src.getQuality() != 1000) {
                            int qua = source.getQuality();
                            // Quality 0 takes the play info's default track without looking at
                            // groups.
                            if (qua == 0) {
                                track = info.getDefaultTrack();
                                break;
                            }
                            String                          quality      = DownloadSource.toQualityName(qua);
                            List<JsonPlayInfo.JsonTrackGroup> groups       = info.getTrackGroups();
                            List<Integer>                     trackIdList  = null;
                            String                          separator    = NPStringFog.decode("");

                            // 根据quality查找对应track group
                            if (groups != null) {
                                for (JsonPlayInfo.JsonTrackGroup group : groups) {
                                    // The first group whose name equals the quality name supplies
                                    // the allowed track ids.
                                    if (group.name.equals(quality)) {
                                        trackIdList = group.trackIds;
                                        break;
                                    }
                                }
                            }

                            // 根据trackid查找符合转码画质的子流
                            if (trackIdList != null) {
                                for (JsonTrack trackRaw : info.getTracks()) {
                                    if (trackIdList.contains(trackRaw.trackId)) {
                                        // Among allowed tracks, the first in track order whose
                                        // definition is null or contains the separator is used.
                                        if (trackRaw.definition == null || trackRaw.definition.contains(separator)) {
                                            track = trackRaw;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (src.getTemplateName() != null) {
                                // 模板是否存在
                                String template  = source.getTemplateName();
                                String separator = NPStringFog.decode("");

                                // 根据templateName找到对应的子流
                                if (template != null) {
                                    for (JsonTrack trackRaw : info.getTracks()) {
                                        if (template.equals(trackRaw.templateName)) {
                                            if (trackRaw.definition == null || trackRaw.definition.contains(separator)) {
                                                track = trackRaw;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } while (false);

                    // When no track fits, the task leaves the list and the listener gets -5003.
                    if (track == null) {
                        synchronized (downloadTasks) {
                            downloadTasks.remove(task);
                        }

                        if (listener != null) {
                            listener.onDownloadError(task, -5003, NPStringFog.decode(""));
                        }
                        return;
                    }

                    String url = track.url;
                    if (src != null) {
                        // The token is inserted into the track URL as a path suffix, as
                        // PlayInfoCallback does for non-DRM URLs.
                        url = UrlUtils.insertPathSuffix(url, src.getToken());
                    }
                    task.setUrl(url);
                    task.setSize(track.size);
                    // Track duration is in seconds; for example, 90 becomes 90000 ms.
                    task.setDuration(track.duration * 1000);    // 秒-->毫秒
                    addTask(task);
                }

                @Override
                public void onFailure(PlayInfoRequest request, String text, int code) {
                    synchronized (downloadTasks) {
                        downloadTasks.remove(task);
                    }

                    if (listener != null) {
                        listener.onDownloadError(task, -5001, text);
                    }
                }
            });

            // A return value of 0 means the request was accepted; only then is the task kept with
            // its request and put in the list.
            if (0 == request.start(builder.getAppId(), builder.getFileId(), builder.getTimeout(), builder.getUs(),
                                   builder.getExper(), builder.getSign())) {
                task.setRequest(request);   // 保留任务请求
                synchronized (downloadTasks) {
                    downloadTasks.add(task);
                }
                return task;
            } else {
                LiteavLog.e(NPStringFog.decode(""), "");
            }
        }

        return null;
    }

    /**
     * 从持久层查找下载任务，找到后重新添加下载
     * @param downloadMediaInfo key ，存取下载任务用
     */
    public final CacheConfig findStoredTask(TXVodDownloadMediaInfo downloadMediaInfo) {
        do {
            // Returns null when no key can be built, nothing is stored, or decoding fails. A
            // restored task goes back through addTask so it gets a play path and a downloader task
            // id.
            String key = buildStorageKey(downloadMediaInfo);
            if (!TextUtils.isEmpty(key)) {
                // 搜索持久层
                String content = storage.getString(key);
                if (!TextUtils.isEmpty(content)) {
                    CacheConfig cfg = restoreTask(content);
                    if (cfg != null) {
                        LiteavLog.i(NPStringFog.decode(""), "");
                        addTask(cfg);
                        return cfg;
                    }
                }
            }
        } while (false);

        return null;
    }

    /**
     * 获取所有下载任务
     */
    public final List<TXVodDownloadMediaInfo> getAllTasks() {
        try {
            if (storage == null) {
                return null;
            }

            // Every stored key is decoded. If a live task with the same play path is in the list,
            // that object is returned instead so callers see current progress. Any exception
            // yields null.
            String[] strKeys = storage.getAllKeys();
            if (strKeys == null) {
                return null;
            }
            // 处理下载任务
            List<TXVodDownloadMediaInfo> list = new ArrayList<TXVodDownloadMediaInfo>(strKeys.length);
            for (String key : strKeys) {
                String         content = storage.getString(key);
                CacheConfig cfg     = restoreTask(content);
                CacheConfig inner   = findRunningTask(cfg);
                // 使用下载进程中的最新信息
                if (inner != null) {
                    list.add(inner);
                } else {
                    list.add(cfg);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void addTask(CacheConfig task) {
        String url = task.getUrl();
        // A task without a URL is ignored silently, with no listener call.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The play path is the downloader's cache key for the URL plus the suffix from
        // appendPlayKeySuffix, so two tasks for one URL differ only when their key, resolution or
        // DRM data differ.
        String path = downloader.cacheKey(url);
        path      = appendPlayKeySuffix(path, task);
        task.setPlayPath(path);
        if (task.getPlayPath() == null) {
            if (listener != null) {
                listener.onDownloadError(task, -5007, NPStringFog.decode(""));
            }
            return;
        }

        LiteavLog.i(NPStringFog.decode(""),
                    NPStringFog.decode("") + url + NPStringFog.decode("") + task.getPlayPath());
        // 添加下载任务
        synchronized (downloadTasks) {
            // The task joins the list before an id is requested; a negative id is reported as
            // -5004.
            downloadTasks.add(task);
        }

        task.setTaskId(downloader.assignTaskId(task));
        if (task.getTaskId() < 0) {
            LiteavLog.e(NPStringFog.decode(""), "");
            if (listener != null) {
                listener.onDownloadError(task, -5004, NPStringFog.decode(""));
            }
        }
    }

    private static String appendPlayKeySuffix(String playPath, CacheConfig cfg) {
        // Builds up to three sections: overlay data (appId, user, fileId, quality, key, IV) when
        // an overlay key exists, the resolution when positive, and the DRM license URL when set.
        // The opening padding is added once, by whichever section comes first, and one closing
        // padding ends the suffix. If no section applies, the path is returned unchanged.
        StringBuilder sb      = new StringBuilder();
        String        padding = NPStringFog.decode("");

        TXVodDownloadDataSource src = cfg.getDataSource();
        do {
            if (src == null) {
                break;
            }

            if (TextUtils.isEmpty(src.getOverlayKey())) {
                break;
            }

            sb.append(padding);
            sb.append(src.getAppId());
            sb.append(NPStringFog.decode(""));
            sb.append(src.getUserName());
            sb.append(NPStringFog.decode(""));
            sb.append(src.getFileId());
            sb.append(NPStringFog.decode(""));
            sb.append(src.getQuality());
            sb.append(NPStringFog.decode(""));
            sb.append(src.getOverlayKey());
            sb.append(NPStringFog.decode(""));
            sb.append(src.getOverlayIv());
        } while (false);

        do {
            if (cfg.getPreferredResolution() <= 0) {
                break;
            }

            if (sb.length() == 0) {
                sb.append(padding);
            }

            // For example, with only resolution 921600 present, the path becomes
            // path+padding+marker+921600+padding.
            sb.append(NPStringFog.decode(""));
            sb.append(cfg.getPreferredResolution());
        } while (false);

        // DRM
        do {
            TXPlayerDrmBuilder builder = cfg.getDrmBuilder();
            if (builder == null) {
                break;
            }

            String key = builder.getKeyLicenseUrl();
            if (TextUtils.isEmpty(key)) {
                break;
            }

            if (sb.length() == 0) {
                sb.append(padding);
            }

            sb.append(NPStringFog.decode(""));
            sb.append(key);
        } while (false);

        if (sb.length() > 0) {
            playPath = playPath.concat(sb.append(padding).toString());
        }
        return playPath;
    }

    /**
     * 开始下载
     */
    public final boolean startDownload(String fileId) {
        LiteavLog.i(NPStringFog.decode(""), "" + fileId);
        // 判断是否已经存在
        synchronized (downloadTasks) {
            for (CacheConfig cfg : downloadTasks) {
                if (cfg.getPlayPath() != null && cfg.getPlayPath().equals(fileId)) {
                    LiteavLog.e(NPStringFog.decode(""), "");
                    return false;
                }
            }
        }

        return downloader.add(fileId, -1);
    }

    /**
     * 删除下载任务
     */
    public final boolean deleteTask(TXVodDownloadMediaInfo media) {
        // 判断是否在列表中
        synchronized (downloadTasks) {
            for (CacheConfig cfg : downloadTasks) {
                if ((!TextUtils.isEmpty(cfg.getPlayPath())) && (cfg.getPlayPath().equals(media.getPlayPath()))) {
                    LiteavLog.e(NPStringFog.decode(""), "");
                    return false;
                }
            }
        }
        boolean result = downloader.add(media.getPlayPath(), media.getPreferredResolution());
        if (result) {
            // 删除DRM离线密钥
            TXPlayerDrmBuilder builder = media.getDrmBuilder();
            if (builder != null) {
                String playurl = builder.getPlayUrl();
                String url     = builder.getKeyLicenseUrl();
                if (!TextUtils.isEmpty(playurl) && !TextUtils.isEmpty(url)) {
                    String path      = media.getPlayPath();
                    // The license key id is the play path cut at the first marker and then at the
                    // last occurrence of the second marker; the license manager must return 0 for
                    // deletion to count as success.
                    int    end       = path.indexOf(NPStringFog.decode(""));
                    String key       = path.substring(0, end);
                    int    begin     = key.lastIndexOf(NPStringFog.decode(""));
                    key =  key.substring(0, begin);
                    result = downloader.licenseManager.deleteOfflineLicenseKeySetId(key, playurl, url) == 0;
                }
            }
        }
        if (result) {
            String key = buildStorageKey(media);
            if (storage != null) {
                storage.clear(key);
                // A second record stored under the key plus this suffix is cleared as well, and
                // both removals are committed together.
                storage.clear(key + NPStringFog.decode(""));
                storage.commit();
                TXVodDownloadDataSource source = media.getDataSource();
                if (source != null && !TextUtils.isEmpty(source.getOverlayKey())) {
                    OverlayKeyStore keyStore = OverlayKeyStore.getInstance();
                    int             appId    = source.getAppId();
                    String          fileId   = source.getFileId();
                    if (!TextUtils.isEmpty(fileId)) {
                        keyStore.storage.clear(OverlayKeyStore.buildKey(appId, fileId));
                        keyStore.storage.commit();
                    }
                }
                LiteavLog.i(NPStringFog.decode(""), "");
                return true;
            }
        }

        return false;
    }

    /**
     * 下载任务的回调函数
     */
    Downloader.TaskCallback taskCallback = new Downloader.TaskCallback() {
        @Override
        public void onStart(CacheConfig task) {
            if (task == null) {
                return;
            }

            String msg = NPStringFog.decode("") + task.getPlayPath();
            LiteavLog.i(NPStringFog.decode(""), msg);
            // restoreTask treats a stored state 1 with no live task as an interrupted download and
            // turns it into a stopped one.
            task.setDownloadState(1);

            // 持久化存储
            if (storage != null) {
                String content = encodeTask(task);
                if (!TextUtils.isEmpty(content)) {
                    String key = buildStorageKey(task);
                    if (!TextUtils.isEmpty(key)) {
                        storage.put(key, content);
                        storage.commit();

                        msg = NPStringFog.decode("") + key;
                        LiteavLog.i(NPStringFog.decode(""), msg);
                    }
                }
            }

            if (listener != null) {
                listener.onDownloadStart(task);
            }
        }

        @Override
        public void onStop(CacheConfig task) {
            if (task == null) {
                return;
            }

            LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode("") + task.getPlayPath());
            task.setDownloadState(2);

            // 持久化存储
            if (storage != null) {
                String content = encodeTask(task);
                if (!TextUtils.isEmpty(content)) {
                    String key = buildStorageKey(task);
                    if (!TextUtils.isEmpty(key)) {
                        storage.put(key, content);
                        storage.commit();

                        String msg = NPStringFog.decode("") + key;
                        LiteavLog.i(NPStringFog.decode(""), msg);
                    }
                }
            }

            // 下载任务停止，从下载列表中删除
            synchronized (downloadTasks) {
                downloadTasks.remove(task);
            }

            if (listener != null) {
                listener.onDownloadStop(task);
            }
        }

        @Override
        public void onProgress(CacheConfig task) {
            if (task == null) {
                return;
            }

            if (listener != null) {
                listener.onDownloadProgress(task);
            }
        }

        @Override
        public void onFinish(CacheConfig task) {
            if (task == null) {
                return;
            }

            LiteavLog.i(NPStringFog.decode(""), NPStringFog.decode("") + task.getPlayPath());
            task.setDownloadState(4);

            // 持久化存储
            if (storage != null) {
                String content = encodeTask(task);
                if (!TextUtils.isEmpty(content)) {
                    String key = buildStorageKey(task);
                    if (!TextUtils.isEmpty(key)) {
                        storage.put(key, content);
                        storage.commit();

                        String msg = NPStringFog.decode("") + key;
                        LiteavLog.i(NPStringFog.decode(""), msg);
                    }
                }
            }

            // 下载任务完成，从下载列表中删除
            synchronized (downloadTasks) {
                downloadTasks.remove(task);
            }

            if (listener != null) {
                listener.onDownloadFinish(task);
            }
        }

        @Override
        public void onError(CacheConfig task, int errorCode, String reason) {
            if (task == null) {
                return;
            }

            LiteavLog.w(NPStringFog.decode(""), NPStringFog.decode("") + task.getPlayPath() + NPStringFog.decode("") + errorCode + NPStringFog.decode("")
                        + reason);
            task.setDownloadState(3);

            // 持久化存储
            if (storage != null) {
                String content = encodeTask(task);
                if (!TextUtils.isEmpty(content)) {
                    String key = buildStorageKey(task);
                    if (!TextUtils.isEmpty(key)) {
                        storage.put(key, content);
                        storage.commit();

                        String msg = NPStringFog.decode("") + key;
                        LiteavLog.i(NPStringFog.decode(""), msg);
                    }
                }
            }

            // 下载任务出错，从下载列表中删除
            synchronized (downloadTasks) {
                downloadTasks.remove(task);
            }

            // Downloader codes are mapped to listener codes: 1008 becomes -5006, 14020003 becomes
            // -5008, and any other code becomes -5005; a task in state 2 is reported as a stop
            // instead.
            if (listener != null) {
                if (task.getDownloadState() == 2) {
                    listener.onDownloadStop(task);
                } else if (errorCode == 1008) {
                    listener.onDownloadError(task, -5006, reason);
                } else if (errorCode == 14020003) {
                    listener.onDownloadError(task, -5008, reason);
                } else {
                    listener.onDownloadError(task, -5005, reason);
                }
            }
        }
    };
}
