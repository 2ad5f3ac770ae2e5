/*
 * Bridges the FrameRateMonitor created in DecodeStatistics to that object's reporter: every rate
 * the monitor produces is published under StatusKey.FRAME_RATE as a double, with no filtering.
 */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.videobase.videobase.StatusKey;

/**
 * 实现帧率统计功能.
 */
final class DoubleStatusListener implements com.tencent.liteav.videobase.utils.FrameRateMonitor.Listener {

    private final DecodeStatistics decodeStatistics;

    DoubleStatusListener(DecodeStatistics decodeStatistics) {
        this.decodeStatistics = decodeStatistics;
    }

    @Override
    public final void onRateUpdated(double fps) {
        this.decodeStatistics.reporter.updateStatus(StatusKey.FRAME_RATE, fps);
    }
}
