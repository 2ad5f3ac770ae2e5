/* Stand-in for DownloadTypeConverter of Tencent ThumbPlayer (not served): the player's download type passes to the proxy unchanged. */
package com.tencent.thumbplayer.download;

final class DownloadTypeConverter {
    private DownloadTypeConverter() {
    }

    static int toProxyDlType(int dlType) {
        return dlType;
    }
}
