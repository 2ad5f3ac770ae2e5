/* Stand-in for TPDownloadProxyFactory of Tencent ThumbPlayer (not served): the native P2P/download proxy library is absent, so no proxy is available (null). */
package com.tencent.thumbplayer.core.downloadproxy.api;

public final class TPDownloadProxyFactory {
    private TPDownloadProxyFactory() {
    }

    public static ITPDownloadProxy getTPDownloadProxy(int serviceType) {
        return null;
    }
}
