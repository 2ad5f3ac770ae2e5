/* Stand-in for DownloadProxyHolder of Tencent ThumbPlayer (not served): one service type's download proxy. */
package com.tencent.thumbplayer.download;

import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy;

public interface DownloadProxyHolder {
    ITPDownloadProxy getDownloadProxy();

    void pushEvent(int event);
}
