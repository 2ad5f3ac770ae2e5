/*
 * Stand-in for TXVodDownloadMediaInfo of the Tencent LiteAV SDK (LiteAVSDK_Player, not served): one entry of the
 * download list kept by the TXVodDownloadManager stand-in.
 */
package com.tencent.rtmp.downloader;

public class TXVodDownloadMediaInfo {
    public static final int STATE_INIT = 0, STATE_START = 1, STATE_STOP = 2, STATE_ERROR = 3, STATE_FINISH = 4;

    final String url;
    final String playPath;
    volatile int downloadState = STATE_INIT;
    volatile Thread worker;

    TXVodDownloadMediaInfo(String url, String playPath) {
        this.url = url;
        this.playPath = playPath;
    }

    public String getUrl() {
        return url;
    }

    public String getPlayPath() {
        return playPath;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public boolean isDownloadFinished() {
        return downloadState == STATE_FINISH;
    }
}
