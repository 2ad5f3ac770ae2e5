/* Stand-in for TPDLProxyInitParam of Tencent ThumbPlayer (not served): what a download proxy is started with. */
package com.tencent.thumbplayer.core.downloadproxy.api;

public class TPDLProxyInitParam {
    public final int platform;
    public final String appVersion;
    public final String guid;
    public final String cacheDir;
    public final String dataDir;
    public final String configDir;

    public TPDLProxyInitParam(int platform, String appVersion, String guid, String cacheDir, String dataDir, String configDir) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.guid = guid;
        this.cacheDir = cacheDir;
        this.dataDir = dataDir;
        this.configDir = configDir;
    }
}
