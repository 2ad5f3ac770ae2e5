/*
 * Decodes straight to a Surface: onConfigure binds the codec to outputSurface, and onOutputBuffer
 * renders each buffer and reports a frame to the listener. That frame carries no pixels, only size
 * and timestamp. Configuration fails while outputSurface is null. Surface changes are posted to
 * the event worker through OutputSurfaceTask.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaFormat;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.liteav.base.util.CustomHandler;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.Size;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.utils.FormatConfig;
import com.tencent.liteav.videobase.videobase.IVideoReporter;

import java.util.concurrent.TimeUnit;

import obfuse.NPStringFog;

/**
 * 输出纹理的解码器。解码输出的数据将直接渲染到指定的 Surface 上面。
 */
@SuppressWarnings("WeakerAccess")
public final class SurfaceDecoder extends BaseDecoder {

    /**
     * Read by onConfigure; null there makes configure report failure and release the codec.
     */
    Surface outputSurface;

    public SurfaceDecoder(@NonNull FormatConfig formatConfig, @NonNull Size size,
                          @NonNull IVideoReporter reporter,
                          boolean preferSoftwareDecoder, @Nullable FrameListener listener,
                          @Nullable CustomHandler eventWorker) {
        super(formatConfig, size, reporter, preferSoftwareDecoder, listener, eventWorker);
        tag = NPStringFog.decode("");
    }

    @Override
    public boolean accepts(@NonNull Object data) {
        return true;
    }

    @Override
    protected void onCodecReady(@NonNull MediaCodec codec) {

    }

    public void setOutputSurface(@Nullable Surface surface) {
        // Posted to the event worker; with no worker the change is dropped.
        post(OutputSurfaceTask.create(this, surface));
    }

    @Override
    protected boolean onOutputBuffer(@NonNull MediaCodec codec, @NonNull BufferInfo bufferInfo,
                                     int index) {
        // 释放缓冲区并渲染到 Surface
        codec.releaseOutputBuffer(index, true);

        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            LiteavLog.i(tag, NPStringFog.decode(""));
            if (listener != null) {
                listener.onFrame(null, true);
            }
        } else {
            PixelFrame              frame  = new PixelFrame();
            // Width and height come from the configured size, not from the output format, so they
            // do not follow a mid-stream resolution change.
            frame.setWidth(size.width);
            frame.setHeight(size.height);
            // Microseconds to milliseconds: 40000 becomes 40.
            frame.setTimestamp(TimeUnit.MICROSECONDS.toMillis(bufferInfo.presentationTimeUs));
            if (listener != null) {
                listener.onFrame(frame, false);
            }
        }
        // Always false, so each drainOutput call handles at most one output buffer.
        return false;
    }

    @Override
    protected boolean onConfigure(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        if (outputSurface == null) {
            return false;
        }
        CodecHelper.configure(codec, format, outputSurface);
        return true;
    }
}
