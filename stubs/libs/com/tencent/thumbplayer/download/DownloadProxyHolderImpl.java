/* Stand-in for DownloadProxyHolderImpl of Tencent ThumbPlayer (not served): holds a download proxy and forwards events to it. */
package com.tencent.thumbplayer.download;

import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy;

class DownloadProxyHolderImpl implements DownloadProxyHolder {
    private final ITPDownloadProxy proxy;

    DownloadProxyHolderImpl(ITPDownloadProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public ITPDownloadProxy getDownloadProxy() {
        return proxy;
    }

    @Override
    public void pushEvent(int event) {
        proxy.pushEvent(event);
    }
}
