/*
 * Keeps at most one started decoder together with the format it was built for, and hands it out
 * when a requested format fits. Creation (delayed 500 ms) and release run as tasks on one worker
 * thread. acquireCodec may be called from other threads, so mediaCodec and mediaFormat are read
 * and written under this object's lock. When there is no cached format, or the request does not
 * fit, a release is scheduled and null is returned.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.annotation.SuppressLint;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.Nullable;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.WorkerThread;

import obfuse.NPStringFog;

/**
 * 解码器管理器，负责管理缓存的解码器
 */
public final class CodecManager implements CodecCallback {

    /**
     * 待复用的解码器
     */
    MediaCodec mediaCodec;
    /**
     * Output target of the cached codec. It is created by CodecCreateTask and closed through
     * closeImageReader.
     */
    ImageReader imageReader;

    /**
     * 待复用的解码器的媒体格式
     */
    MediaFormat mediaFormat;
    String tag = NPStringFog.decode("");
    /**
     * A single worker thread, so create and release tasks run one at a time in posting order.
     */
    private WorkerThread handler = new WorkerThread(1, tag);

    @Override
    public void scheduleRelease() {
        handler.post(CodecReleaseTask.create(this));
    }

    /**
     * 停止并释放解码器
     */
    void releaseCodec(MediaCodec codec) {
        // Null is accepted so callers can pass whatever was cached. release sits in finally so a
        // codec whose stop throws is still released; each failure is only logged.
        if (codec == null) {
            return;
        }
        try {
            LiteavLog.i(tag, NPStringFog.decode(""));
            codec.stop();
        } catch (Exception e) {
            LiteavLog.e(tag, NPStringFog.decode("") + e.getMessage());
        } finally {
            try {
                LiteavLog.i(tag, "");
                codec.release();
            } catch (Exception e) {
                LiteavLog.e(tag, NPStringFog.decode(""), e);
            }
        }
    }

    @Override
    public void scheduleCreate(MediaFormat fmt) {
        handler.postDelayed(CodecCreateTask.create(this, fmt), 500L);
    }

    /**
     * 返回当前缓存的解码器实例
     * @return 如果缓存的解码器可用，则返回解码器实例，否则返回null
     */
    @Nullable
    @Override
    public MediaCodec acquireCodec(MediaFormat fmt) {
        MediaCodec codec;
        MediaFormat format;
        synchronized (this) {
            codec = mediaCodec;
            format = mediaFormat;
        }

        if (format == null) {
            scheduleRelease();
            return null;
        }

        try {
            int width1 = format.getInteger(NPStringFog.decode(""));
            int height1 = format.getInteger(NPStringFog.decode(""));
            String mime1 = format.getString(NPStringFog.decode(""));
            int width2 = fmt.getInteger(NPStringFog.decode(""));
            int height2 = fmt.getInteger(NPStringFog.decode(""));
            String mime2 = fmt.getString(NPStringFog.decode(""));
            LiteavLog.i(tag, NPStringFog.decode("") + format + NPStringFog.decode("") + fmt);
            // Reuse needs the request to be no larger in width, height or area and to have the
            // same MIME type. For example, a cached 1920x1080 decoder serves 1280x720 of the same
            // type, but not 1280x1440.
            if (width2 > width1 || height2 > height1 || width2 * height2 > width1 * height1 || !(mime1.equals(mime2))) {
                scheduleRelease();
                return null;
            }
        } catch (Exception e) {
            // A missing key makes getInteger throw, and a null cached MIME type makes equals
            // throw; both count as no match.
            scheduleRelease();
            return null;
        }

        // Nulling the field hands ownership to the caller, so a later release task will not stop
        // this codec. mediaFormat stays set, and codec can be null if creation had failed.
        synchronized (this) {
            mediaCodec = null;
        }

        return codec;
    }

    @SuppressLint("NewApi")
    void closeImageReader() {
        // The field is nulled so a second call does nothing.
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }
}
