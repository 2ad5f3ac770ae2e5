/* Stand-in for EncodedVideoFrame of the Tencent LiteAV SDK (not served): a compressed frame's timestamp and whether it is an IDR frame. */
package com.tencent.liteav.videobase.common;

public class EncodedVideoFrame {
    public long pts;
    public boolean idr;

    public boolean isIDRFrame() {
        return idr;
    }
}
