/* Stand-in for ITPDownloadProxy of Tencent ThumbPlayer (not served): the native download proxy's control surface. */
package com.tencent.thumbplayer.core.downloadproxy.api;

import android.content.Context;

public interface ITPDownloadProxy {
    int init(Context context, TPDLProxyInitParam param);

    void setLogListener(ITPDLProxyLogListener listener);

    void pushEvent(int event);

    void setUserData(String key, Object value);

    void setMaxStorageSizeMB(long sizeMB);
}
