/*
 * Drops the cached decoder on the manager's worker thread. The format is cleared first so
 * acquireCodec stops matching, and the image reader is closed. The codec is then taken out under
 * the manager's lock, stopped and released outside it, and the time taken is logged.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.media.MediaCodec;
import android.os.SystemClock;

import com.tencent.liteav.base.util.LiteavLog;

import obfuse.NPStringFog;

/**
 * {@link #run()}清除缓存的媒体格式以禁止复用，关闭ImageReader并释放缓存的解码器
 */
final class CodecReleaseTask implements Runnable {

    private final CodecManager manager;

    private CodecReleaseTask(CodecManager manager) {
        this.manager = manager;
    }

    public static Runnable create(CodecManager manager) {
        return new CodecReleaseTask(manager);
    }

    @Override
    public void run() {
        final CodecManager manager = this.manager;
        // With the format null, any acquireCodec that runs from now on returns null instead of
        // taking this codec.
        synchronized (manager) {
            manager.mediaFormat = null;
        }
        manager.closeImageReader();
        final long start = SystemClock.elapsedRealtime();
        MediaCodec codec;
        synchronized (manager) {
            codec = manager.mediaCodec;
            manager.mediaCodec = null;
        }
        manager.releaseCodec(codec);
        final long duration = SystemClock.elapsedRealtime() - start;
        LiteavLog.i(manager.tag, NPStringFog.decode(""), duration);
    }
}
