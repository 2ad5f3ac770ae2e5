/* Stand-in for VideoResult of the Tencent LiteAV SDK (not served): the decoder event codes used here. */
package com.tencent.liteav.videobase.videobase;

public final class VideoResult {
    private VideoResult() {
    }

    public enum EventCode {
        FIRST_IDR_RECEIVED
    }
}
