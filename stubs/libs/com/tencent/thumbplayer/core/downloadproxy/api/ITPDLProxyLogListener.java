/* Stand-in for ITPDLProxyLogListener of Tencent ThumbPlayer (not served): receives the download proxy's log lines. */
package com.tencent.thumbplayer.core.downloadproxy.api;

public interface ITPDLProxyLogListener {
    int d(String fileName, int line, String tag, String msg);

    int e(String fileName, int line, String tag, String msg);

    int i(String fileName, int line, String tag, String msg);

    int w(String fileName, int line, String tag, String msg);
}
