/* Stand-in for VideoConsumerServerConfig of the Tencent LiteAV SDK (server-side config, not served): no server config, so the default applies (hardware HEVC allowed). */
package com.tencent.liteav.videoconsumer.consumer;

public class VideoConsumerServerConfig {
    public static boolean isHWHevcDecodeAllowed() {
        return true;
    }
}
