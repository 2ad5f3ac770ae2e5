/*
 * Stand-in for TXVodDownloadManager of the Tencent LiteAV SDK (LiteAVSDK_Player, not served). It keeps the download
 * list in memory; startDownloadUrl fetches the URL as one plain file into the download path (default: a "txvod"
 * folder in java.io.tmpdir) with HttpURLConnection on a thread, resuming with a Range request; stopDownload stops it.
 */
package com.tencent.rtmp.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TXVodDownloadManager {
    private static final TXVodDownloadManager INSTANCE = new TXVodDownloadManager();
    private final List<TXVodDownloadMediaInfo> infos = new CopyOnWriteArrayList<>();
    private File dir = new File(System.getProperty("java.io.tmpdir"), "txvod");

    public static TXVodDownloadManager getInstance() {
        return INSTANCE;
    }

    public void setDownloadPath(String path) {
        dir = new File(path);
    }

    public List<TXVodDownloadMediaInfo> getDownloadMediaInfoList() {
        return new ArrayList<>(infos);
    }

    public TXVodDownloadMediaInfo getDownloadMediaInfo(String url, int quality, String userName) {
        for (TXVodDownloadMediaInfo info : infos) if (info.url.equals(url)) return info;
        return null;
    }

    public synchronized TXVodDownloadMediaInfo startDownloadUrl(String url, int quality, String userName) {
        TXVodDownloadMediaInfo info = getDownloadMediaInfo(url, quality, userName);
        if (info == null) {
            String name = Integer.toHexString(url.hashCode()) + "_" + lastSegment(url);
            info = new TXVodDownloadMediaInfo(url, new File(dir, name).getAbsolutePath());
            infos.add(info);
        }
        if (info.downloadState != TXVodDownloadMediaInfo.STATE_START && !info.isDownloadFinished()) {
            info.downloadState = TXVodDownloadMediaInfo.STATE_START;
            TXVodDownloadMediaInfo task = info;
            info.worker = new Thread(() -> fetch(task), "TXVodDownload");
            info.worker.start();
        }
        return info;
    }

    public void stopDownload(TXVodDownloadMediaInfo mediaInfo) {
        TXVodDownloadMediaInfo info = mediaInfo == null ? null : getDownloadMediaInfo(mediaInfo.url, 0, null);
        if (info != null && info.downloadState == TXVodDownloadMediaInfo.STATE_START) {
            info.worker = null;
            info.downloadState = TXVodDownloadMediaInfo.STATE_STOP;
        }
    }

    public boolean deleteDownloadMediaInfo(TXVodDownloadMediaInfo mediaInfo) {
        TXVodDownloadMediaInfo info = mediaInfo == null ? null : getDownloadMediaInfo(mediaInfo.url, 0, null);
        if (info == null) return false;
        info.worker = null;
        infos.remove(info);
        new File(info.playPath).delete();
        return true;
    }

    private static String lastSegment(String url) {
        String path = url.replaceFirst("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "video" : name;
    }

    private void fetch(TXVodDownloadMediaInfo info) {
        File file = new File(info.playPath);
        try {
            file.getParentFile().mkdirs();
            long have = file.length();
            HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
            if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
            int code = conn.getResponseCode();
            if (code != 200 && code != 206) throw new java.io.IOException("HTTP " + code);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, code == 206)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (info.worker != Thread.currentThread()) return;
                    out.write(buf, 0, n);
                }
            }
            if (info.worker == Thread.currentThread()) info.downloadState = TXVodDownloadMediaInfo.STATE_FINISH;
        } catch (Exception e) {
            if (info.worker == Thread.currentThread()) info.downloadState = TXVodDownloadMediaInfo.STATE_ERROR;
        }
    }
}
