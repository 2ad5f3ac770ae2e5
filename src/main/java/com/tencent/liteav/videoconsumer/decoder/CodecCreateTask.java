/*
 * Builds a started decoder in the background so a later stream can reuse it. It creates a 128x128
 * YUV ImageReader on the manager as the output surface, then creates a decoder for the format's
 * MIME type, configures it onto that surface and starts it. Whatever the outcome, it swaps the
 * result into the manager's cached codec and format under the manager's lock, then releases the
 * codec it displaced. On failure the cached codec becomes null, but the format is still stored.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.graphics.ImageFormat;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;

import com.tencent.liteav.base.util.LiteavLog;

import obfuse.NPStringFog;

/**
 * {@link #run()}配置并启动解码器
 */
final class CodecCreateTask implements Runnable {

    private final CodecManager manager;
    private final MediaFormat format;

    private CodecCreateTask(CodecManager manager, MediaFormat format) {
        this.manager = manager;
        this.format = format;
    }

    public static Runnable create(CodecManager manager, MediaFormat format) {
        return new CodecCreateTask(manager, format);
    }

    @Override
    public void run() {
        final CodecManager manager = this.manager;
        final MediaFormat format = this.format;

        LiteavLog.i(manager.tag, NPStringFog.decode(""));
        final long start = SystemClock.elapsedRealtime();

        MediaCodec readyCodec = null;
        MediaCodec codec = null;
        try {
            // The reader only supplies the surface the codec is configured onto. It is kept on the
            // manager so closeImageReader can close it on failure or on release.
            manager.imageReader = ImageReader.newInstance(128, 128, ImageFormat.YUV_420_888, 1);
            codec = MediaCodec.createDecoderByType(format.getString(NPStringFog.decode("")));
            codec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            codec.configure(format, manager.imageReader.getSurface(), null, 0);
            LiteavLog.i(manager.tag, NPStringFog.decode("") + format);
            codec.start();
            final long duration = SystemClock.elapsedRealtime() - start;
            LiteavLog.i(manager.tag, NPStringFog.decode(""), codec.getName(), duration);
            readyCodec = codec;
        } catch (Throwable e) {
            LiteavLog.e(manager.tag, NPStringFog.decode("") + e);
            manager.closeImageReader();
            manager.releaseCodec(codec);
        }

        MediaCodec previous;
        // acquireCodec and CodecReleaseTask read and clear these fields, so the swap is locked.
        // The old codec is stopped outside the lock so those callers are not blocked by it.
        synchronized (manager) {
            previous = manager.mediaCodec;
            manager.mediaCodec = readyCodec;
            manager.mediaFormat = format;
        }
        manager.releaseCodec(previous);

        final long duration = SystemClock.elapsedRealtime() - start;
        LiteavLog.i(manager.tag, NPStringFog.decode(""), duration);
    }
}
