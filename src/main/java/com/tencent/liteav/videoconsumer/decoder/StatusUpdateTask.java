/*
 * Runnable that starts the controller's periodic status timer on first use, flushes the
 * controller's status, and reports to the reporter, under START_COST, how many milliseconds that
 * flush took.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.os.SystemClock;

import com.tencent.liteav.base.util.HandlerTimer;
import com.tencent.liteav.videobase.videobase.StatusKey;

public final class StatusUpdateTask implements Runnable {

    private final VideoDecodeController controller;

    public StatusUpdateTask(VideoDecodeController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        final VideoDecodeController controller = this.controller;

        // The timer is created and started only once and then kept, so later runs leave it alone.
        if (null == controller.statusTimer) {
            controller.statusTimer = new HandlerTimer(
                    controller.statusHandler, new PeriodicStatusTask(controller));
            controller.statusTimer.start();
        }

        // Because the start time is taken just before flushStatus, START_COST covers only the
        // flush; it is set back to zero afterwards so a stale value is not reported again.
        controller.statistics.startTimeMs = SystemClock.elapsedRealtime();

        controller.flushStatus();

        // 上报本次耗时
        final DecodeStatistics statistics = controller.statistics;
        if (statistics.startTimeMs != 0L) {
            final int cost = (int) (SystemClock.elapsedRealtime() - statistics.startTimeMs);
            statistics.reporter.updateStatus(StatusKey.START_COST, cost);
            statistics.startTimeMs = 0L;
        }
    }
}
