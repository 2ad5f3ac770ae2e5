/*
 * Runs once per decoded frame and does nothing once the controller has stopped. It updates the
 * decode context counters, refreshes frame-interval, frame-rate and stall statistics, and reports
 * the first decoded frame once. It then takes the next queued PixelFrame and passes it to the GL
 * executor, the frame output and the optional callback. References are balanced: one extra retain
 * is owned by the GL release task when a frame listener exists, and the task's own reference is
 * released after every consumer has run.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.opengl.GLES20;
import android.os.SystemClock;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.utils.FrameReleaseTask;
import com.tencent.liteav.videobase.utils.GlTaskExecutor;
import com.tencent.liteav.videobase.utils.OpenGlUtils;
import com.tencent.liteav.videobase.utils.ViewportTask;
import com.tencent.liteav.videobase.videobase.StatusKey;
import com.tencent.liteav.videobase.videobase.VideoResult;

import java.util.concurrent.TimeUnit;

import obfuse.NPStringFog;

/**
 * 帧获取就绪，将把就绪帧投递给订阅者。
 */
final class FrameReadyTask implements Runnable {

    private final VideoDecodeController controller;
    private final long timestamp;
    private final long elapsedTime;

    private FrameReadyTask(VideoDecodeController controller, long timestamp, long elapsedTime) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.elapsedTime = elapsedTime;
    }

    public static Runnable create(VideoDecodeController controller, long timestamp, long elapsedTime) {
        return new FrameReadyTask(controller, timestamp, elapsedTime);
    }

    @Override
    public void run() {
        final VideoDecodeController controller = this.controller;
        final long timestamp = this.timestamp;
        final long elapsedTime = this.elapsedTime;

        // Tasks may still run after stop; returning here leaves the statistics and the frame queue
        // untouched.
        if (!controller.started) {
            return;
        }

        controller.frameAvailable.set(true);

        final DecodeContext decodeContext = controller.decodeContext;
        // skipCount counts down to zero and never goes below it.
        if (decodeContext.skipCount > 0) {
            --decodeContext.skipCount;
        }
        // lastTimestamp is zero only before any frame has been recorded, so this log marks the
        // first one.
        if (decodeContext.lastTimestamp == 0L) {
            LiteavLog.i(decodeContext.tag, NPStringFog.decode(""));
        }
        decodeContext.lastTimestamp = timestamp;
        // A delivered frame clears the stall counter and frees one slot of the pending decode
        // count.
        decodeContext.stallCount = 0;
        controller.pendingCount.decrementAndGet();
        final DecodeStatistics statistics = controller.statistics;
        {
            statistics.frameRateMonitor.tick();

            // 跟踪帧时间戳
            final DecodeStatistics.FrameTimeTracker tracker = statistics.timestamps;
            final long currentTimestamp = SystemClock.elapsedRealtime();
            final long delta = currentTimestamp - tracker.lastTimestamp; // 距离上一帧的时间差（ms）
            tracker.frameIds.add(delta);
            tracker.lastTimestamp = currentTimestamp;
            if (!tracker.timestampQueue.isEmpty()) {
                tracker.timestampQueue.removeFirst();
            }
            // 每秒判断一次：最近帧间的平均时间差
            if (currentTimestamp - tracker.outputCount
                    >= TimeUnit.SECONDS.toMillis(1)) {
                tracker.outputCount = currentTimestamp;
                long total = 0;
                for (Long delta0 : tracker.frameIds) {
                    total += delta0;
                }
                // 计算平均值
                final long average = total / Math.max(tracker.frameIds.size(), 1);
                tracker.decodedCount = average;
                // 清空记录
                tracker.frameIds.clear();
            }
            // 上报本帧与上一帧的时间差
            statistics.reporter.updateStatus(StatusKey.FRAME_INTERVAL, delta);

            final long now = SystemClock.elapsedRealtime();
            // inputCount is also a timestamp. The first frame seeds it, so the first report comes
            // at least one second later; that report uses the latest one-second average under the
            // hardware or software key.
            if (tracker.inputCount == 0L) {
                tracker.inputCount = now;
            }
            if (now >= tracker.inputCount + TimeUnit.SECONDS.toMillis(1)) {
                // 每秒上报一次平均帧间隔
                tracker.inputCount = now;
                final long outputFrameRate = tracker.decodedCount;
                final boolean hwDecode = statistics.decodeState == VideoDecoderDef.DecoderType.HARDWARE;
                statistics.reporter.updateStatus(hwDecode ? StatusKey.HW_AVERAGE_FRAME_INTERVAL : StatusKey.SW_AVERAGE_FRAME_INTERVAL, outputFrameRate);
            }

            // 跟踪卡顿
            final DecodeStatistics.CounterState counters = statistics.counters;
            {// 距上一帧超过1秒且距上次报警超过2秒时打印报警
                final long now0 = SystemClock.elapsedRealtime();
                // errors holds the time of the last warning and frames the time of the previous
                // frame. A 1500 ms gap is logged if the last warning was more than 2 s ago; the
                // same gap right after another warning is not logged.
                if (counters.errors == 0L) {
                    counters.errors = now0;
                }
                if (counters.frames == 0L) {
                    counters.frames = now0;
                }

                if (now0 > counters.frames + TimeUnit.SECONDS.toMillis(1)
                        && now0 > counters.errors + TimeUnit.SECONDS.toMillis(2)) {
                    LiteavLog.e(NPStringFog.decode(""), "", now0 - counters.frames, TimeUnit.SECONDS.toMillis(1));
                    counters.errors = now0;
                }
                counters.frames = now0;
            }

            // 检查解码帧率
            statistics.reportFrameRate();

            // 记录解码启动
            if (!statistics.decodeStarted) {
                // The flag makes the first-frame event fire once. The log gives the time since
                // idrTimestamp.
                statistics.decodeStarted = true;

                statistics.reporter.notifyEvent(VideoResult.EventCode.FIRST_FRAME_DECODED, null, NPStringFog.decode(""));
                LiteavLog.i(statistics.tag, NPStringFog.decode("") + (SystemClock.elapsedRealtime() - statistics.idrTimestamp) + NPStringFog.decode("") + statistics.pendingFrames);
            }
        }

        // 取出画面
        final PixelFrame frame = controller.frameQueue.poll();
        // An empty queue still updates the statistics but delivers nothing.
        if (frame != null) {
            // 设置GLContext
            if (controller.glContext != null && !OpenGlUtils.isNoGLContext(controller.glContext)) {
                frame.setGLContext(controller.glContext);
            }

            // 视口
            final GlTaskExecutor executor = controller.glExecutor;
            executor.execute(new ViewportTask(executor, frame.getWidth(), frame.getHeight()));

            // 交给GL任务处理
            if (executor.frameListener != null) {
                // For texture frames, glFinish waits until the GL commands that produced the
                // texture have completed before another executor uses it.
                if (frame.getPixelBufferType() == GLConstants.PixelBufferType.TEXTURE_2D
                        || frame.getPixelBufferType() == GLConstants.PixelBufferType.TEXTURE_OES) {
                    GLES20.glFinish();
                }
                // The FrameReleaseTask owns this extra reference, so the frame stays valid until
                // the GL executor runs, even after the release below.
                frame.retain();
                executor.execute(new FrameReleaseTask(executor, frame));
            }

            // 分发
            controller.frameOutput.deliver(frame);

            // 回调
            final FrameCallback frameCallback = controller.frameCallback;
            // The callback also gets the elapsed time captured when the task was created. The
            // reference obtained from poll is released after it returns.
            if (frameCallback != null) {
                frameCallback.onFrameDecoded(frame, elapsedTime);
            }

            // 释放
            frame.release();
        }
    }
}
