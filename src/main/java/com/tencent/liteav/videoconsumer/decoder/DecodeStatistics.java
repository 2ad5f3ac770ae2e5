/*
 * Collects decoder-side statistics and pushes them to an IVideoReporter: when the first IDR frame
 * arrives, how many frames arrive before decoding starts, incoming pts values, the decoder
 * property, a count per one-second window, and the frame rate. The frame rate comes from a
 * FrameRateMonitor whose listener forwards it to the same reporter. The constructor calls reset,
 * so a new instance starts clean. Other tasks in the package write framesInWindow and startTimeMs
 * directly and call reportFrameRate.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.videobase.common.CodecTypes;
import com.tencent.liteav.videobase.common.EncodedVideoFrame;
import com.tencent.liteav.videobase.videobase.IVideoReporter;
import com.tencent.liteav.videobase.videobase.StatusKey;
import com.tencent.liteav.videobase.videobase.VideoResult;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import obfuse.NPStringFog;

/**
 * 解码器统计信息收集
 */
public final class DecodeStatistics {

    /**
     * While this is false, every encoded frame adds one to pendingFrames.
     */
    boolean                            decodeStarted;
    // 当前解码器类型
    DecoderConfig.DecodeMode           decodeState;
    @NonNull
    final IVideoReporter               reporter;
    @NonNull
    final com.tencent.liteav.videobase.utils.FrameRateMonitor frameRateMonitor;
    @NonNull
    final CounterState                 counters;
    @NonNull
    final FrameTimeTracker             timestamps;
    String                             tag           = NPStringFog.decode("");
    // IDR帧时间戳
    long                               idrTimestamp  = 0L;
    // 解码开始前收到的帧数量
    long                               pendingFrames = 0L;
    /**
     * Makes the first-IDR event fire once per construction or reset.
     */
    private boolean                    idrReceived   = false;
    /**
     * DecoderResetTask increments this; reportFrameRate publishes it and sets it back to zero.
     */
    long                               framesInWindow = 0;
    /**
     * Zero means no window has started yet; reportFrameRate sets it on its first call, and reset
     * does not clear it.
     */
    private long                       windowStartMs = 0L;

    // 起始时间
    long startTimeMs = 0L;

    public DecodeStatistics(@NonNull IVideoReporter reporter) {
        this.reporter = reporter;

        this.timestamps = new FrameTimeTracker();

        this.counters = new CounterState();

        this.frameRateMonitor =
                new com.tencent.liteav.videobase.utils.FrameRateMonitor(NPStringFog.decode(""), new DoubleStatusListener(this));

        // Appends the identity hash so that log lines from different instances can be told apart;
        // at this point tag still holds its field initializer.
        this.tag = tag + NPStringFog.decode("") + hashCode();

        this.reset();
    }

    /**
     * Leaves idrTimestamp, framesInWindow, windowStartMs and startTimeMs untouched, so the
     * one-second window carries on across resets.
     */
    public final void reset() {
        // 重置时间戳和帧率统计
        this.timestamps.reset();

        this.counters.reset();

        this.frameRateMonitor.reset();

        this.decodeState = null;

        this.decodeStarted = false;
        this.idrReceived = false;
        this.pendingFrames = 0L;
    }

    /**
     * 记录码流信息
     *
     * @param frame 码流
     */
    public final void onEncodedFrame(EncodedVideoFrame frame) {
        // Only the first IDR frame after construction or reset records the time and raises
        // FIRST_IDR_RECEIVED; later IDR frames are just counted like other frames.
        if (!this.idrReceived && frame.isIDRFrame()) {
            this.idrTimestamp = SystemClock.elapsedRealtime();
            this.idrReceived = true;

            this.reporter.notifyEvent(VideoResult.EventCode.FIRST_IDR_RECEIVED, null, NPStringFog.decode(""));

            LiteavLog.i(this.tag, NPStringFog.decode(""));
        }

        if (!this.decodeStarted) {
            ++this.pendingFrames;
        }

        // Every frame's pts is queued, whether or not it is an IDR frame.
        this.timestamps.addTimestamp(frame.pts);
    }

    /**
     * 更新解码器的配置信息
     */
    public final void updateDecoderProperty(DecoderConfig.DecodeMode state, CodecTypes profile) {
        this.decodeState = state;

        final DecoderConfig.DecodeMode desiredState;
        // An h264 stream in DEFAULT mode is reported as DEFAULT_H264, and every other case reports
        // the given mode unchanged; decodeState always keeps the raw mode.
        if ((profile == CodecTypes.h264) && (state == DecoderConfig.DecodeMode.DEFAULT)) {
            desiredState = DecoderConfig.DecodeMode.DEFAULT_H264;
        } else {
            desiredState = state;
        }

        // 解码器属性
        final VideoDecoderDef.DecoderProperty property = new VideoDecoderDef.DecoderProperty(desiredState, profile);
        this.reporter.updateStatus(StatusKey.DECODER_PROPERTY, property);
    }

    /**
     * 每秒上报一次窗口内的计数
     */
    final void reportFrameRate() {
        // 记录起始时间
        if (0 == windowStartMs) {
            windowStartMs = SystemClock.elapsedRealtime();
        }

        // The check is strictly greater than one second. With a window started at 1000 ms, a call
        // at 2000 ms reports nothing, while a call at 2001 ms reports the count and starts a new
        // window at 2001. Nothing is reported between calls, so after a quiet period the next
        // window can cover more than a second.
        final long cur = SystemClock.elapsedRealtime();

        // 每秒计算一次
        if ((windowStartMs + TimeUnit.SECONDS.toMillis(1)) < cur) {
            windowStartMs = cur;
            this.reporter.updateStatus(StatusKey.COUNT_PER_SECOND, framesInWindow);
            framesInWindow = 0;
        }
    }

    /**
     * lastTimestamp is the elapsed-realtime clock value at the moment a pts was added to an empty
     * queue, which is when the current backlog began.
     */
    final class FrameTimeTracker {

        final Deque<Long> timestampQueue = new LinkedList<>();
        final List<Long>  frameIds       = new ArrayList<>();
        long              inputCount     = 0L;
        long              outputCount    = 0L;
        long              decodedCount   = 0L;
        long              lastTimestamp  = 0L;

        public final void reset() {
            this.inputCount = 0L;
            this.outputCount = 0L;
            this.decodedCount = 0L;
            this.lastTimestamp = 0L;

            this.timestampQueue.clear();
            this.frameIds.clear();
        }

        public final void addTimestamp(long timestamp) {
            // Only the first pts added to an empty queue restamps lastTimestamp.
            if (this.timestampQueue.isEmpty()) {
                this.lastTimestamp = SystemClock.elapsedRealtime();
            }
            this.timestampQueue.addLast(timestamp);
        }
    }

    /**
     * Plain frame and error counters, both set to zero by reset.
     */
    static final class CounterState {

        long frames = 0L;
        long errors = 0L;

        public final void reset() {
            this.errors = 0L;
            this.frames = 0L;
        }
    }
}
