/* Stand-in for IVideoReporter of the Tencent LiteAV SDK (not served): where video modules send events and status values. */
package com.tencent.liteav.videobase.videobase;

public interface IVideoReporter {
    void notifyEvent(VideoResult.EventCode code, Object param, String message);

    void updateStatus(StatusKey key, Object value);
}
