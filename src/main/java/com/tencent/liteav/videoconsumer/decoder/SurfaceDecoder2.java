/*
 * Hardware decoding that renders MediaCodec output into a Surface backed by an OES texture, then
 * turns each frame into a PixelFrame for the listener. accepts creates the EGL context, the
 * texture, the SurfaceTexture and its Surface. onConfigure and onCodecReady point the codec at
 * that Surface, and onOutputBuffer renders each buffer to it. Each new frame makes the
 * SurfaceTexture post a task to the handler. handleFrameAvailable then updates the texture, fixes
 * the timestamp and, on OS version 22 or lower, copies the frame into a pooled texture before
 * delivery. stop releases the GL objects and the EGL core.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.view.Surface;

import com.tencent.liteav.base.system.LiteavSystemInfo;
import com.tencent.liteav.base.util.CustomHandler;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.Size;
import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.liteav.videobase.egl.EGLCore;
import com.tencent.liteav.videobase.egl.EglException;
import com.tencent.liteav.videobase.frame.FrameProvider;
import com.tencent.liteav.videobase.frame.FrameRenderer;
import com.tencent.liteav.videobase.frame.FrameScaler;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.frame.PooledTexture;
import com.tencent.liteav.videobase.utils.FormatConfig;
import com.tencent.liteav.videobase.utils.OpenGlUtils;
import com.tencent.liteav.videobase.videobase.IVideoReporter;
import com.tencent.liteav.videobase.videobase.StatusKey;
import com.tencent.liteav.videobase.videobase.VideoResult;

import java.util.concurrent.TimeUnit;

import obfuse.NPStringFog;

/**
 * 硬件解码器的封装
 * 使用{@link MediaCodec}解码并经过Surface输出到OpenGL纹理
 */
public final class SurfaceDecoder2 extends BaseDecoder implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Surface对应消费端
     */
    private Surface outputSurface;

    /**
     * 输出Surface持有的纹理ID
     */
    int textureId = -1;

    /**
     * Compared by identity in handleFrameAvailable; stop sets it to null.
     */
    SurfaceTexture surfaceTexture;

    public SurfaceDecoder2(FormatConfig fmt, Size prevSize, IVideoReporter reporter, boolean enbaleRPS, FrameListener listener, CustomHandler handler) {
        super(fmt, prevSize, reporter, enbaleRPS, listener, handler);
        // Replaces the tag assigned by the base constructor.
        tag = NPStringFog.decode("");
    }

    /**
     * Supplies one TextureHolder per frame. If acquire is interrupted, that frame is dropped.
     */
    FrameProvider frameProvider;

    EGLCore eglCore;

    /**
     * Both are created lazily and used only for the copy made on OS version 22 or lower.
     */
    FrameRenderer frameRenderer;
    FrameScaler frameScaler;

    /**
     * A second call with an existing EGL core logs and returns true without using obj. The core is
     * made current before the texture is generated, since the texture belongs to that context.
     * Each failure reports DECODER_ERROR and returns false, and onError is called only when a
     * listener is set.
     */
    private boolean initGl(Object obj) {
        if (eglCore != null) {
            LiteavLog.w(tag, NPStringFog.decode(""));
            return true;
        }
        eglCore = new EGLCore();
        try {
            eglCore.initialize(obj, null, 128, 128);
            eglCore.makeCurrent();
        } catch (EglException e) {
            LiteavLog.e(tagResolver.get(NPStringFog.decode("")), tag, NPStringFog.decode(""), e);
            final VideoResult.ResultCode errorCode = VideoResult.ResultCode.EGL_INIT_FAILED;
            if (listener != null) {
                listener.onError(errorCode, NPStringFog.decode("") + e.getMessage());
                reporter.updateStatus(StatusKey.DECODER_ERROR, errorCode.mValue);
                return false;
            }
            reporter.updateStatus(StatusKey.DECODER_ERROR, errorCode.mValue);
            return false;
        }

        textureId = OpenGlUtils.generateTextureOES();
        frameProvider = new FrameProvider();
        try {
            // Frame callbacks from this texture go to onFrameAvailable on this object.
            surfaceTexture = new SurfaceTexture(textureId);
            outputSurface = new Surface(surfaceTexture);
            surfaceTexture.setOnFrameAvailableListener(this);
        } catch (Surface.OutOfResourcesException e) {
            LiteavLog.e(tagResolver.get(NPStringFog.decode("")), tag, NPStringFog.decode(""), e);
            final VideoResult.ResultCode errorCode = VideoResult.ResultCode.SURFACE_CREATE_FAILED;
            if (listener != null) {
                listener.onError(errorCode, NPStringFog.decode("") + e.getMessage());
                reporter.updateStatus(StatusKey.DECODER_ERROR, errorCode.mValue);
                return false;
            }
            reporter.updateStatus(StatusKey.DECODER_ERROR, errorCode.mValue);
            return false;
        }

        LiteavLog.i(tagResolver.get(NPStringFog.decode("")), tag, NPStringFog.decode(""));
        return true;
    }

    /**
     * 将EGL上下文设为当前上下文
     *
     * @return true 成功, false 失败
     */
    boolean releaseCodec() {
        // Returns true when there is no EGL core, and false only when makeCurrent throws; stop
        // uses false to skip its GL cleanup.
        try {
            if (eglCore != null) {
                eglCore.makeCurrent();
            }
            return true;
        } catch (EglException e) {
            LiteavLog.e(tagResolver.get(NPStringFog.decode("")), tag, NPStringFog.decode(""), e);
            return false;
        }
    }

    @Override
    protected void onCodecReady(final MediaCodec mediaCodec) {
        // Moves the output of an already configured codec onto this decoder's Surface.
        mediaCodec.setOutputSurface(outputSurface);
    }

    @Override
    protected boolean onOutputBuffer(MediaCodec mediaCodec, MediaCodec.BufferInfo info, int index) {
        // render=true sends the buffer to the Surface, which later triggers onFrameAvailable. The
        // end-of-stream buffer is released the same way; the listener then gets a null frame with
        // the end flag, and false is returned.
        mediaCodec.releaseOutputBuffer(index, true);
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            LiteavLog.i(tag, NPStringFog.decode(""));
            if (listener != null) {
                listener.onFrame(null, true);
            }
            return false;
        }

        return true;
    }

    @Override
    protected boolean onConfigure(MediaCodec codec, MediaFormat mediaFormat) {
        CodecConfigurator.configure(codec, mediaFormat, outputSurface);
        LiteavLog.i(tag, NPStringFog.decode("") + outputSurface);
        return true;
    }

    @Override
    public boolean accepts(Object obj) {
        // Accepting means the GL setup succeeded; obj is passed to the EGL core initialization.
        return initGl(obj);
    }

    @Override
    public void stop() {
        super.stop();
        LiteavLog.i(tag, NPStringFog.decode(""));

        // GL objects need a current context to be deleted, so all cleanup below is skipped if that
        // fails.
        if (!releaseCodec()) {
            return;
        }

        if (frameProvider != null) {
            frameProvider.clear();
        }

        if (outputSurface != null) {
            outputSurface.release();
            outputSurface = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (frameRenderer != null) {
            frameRenderer.destroy();
            frameRenderer = null;
        }

        if (frameScaler != null) {
            frameScaler.uninitialize();
            frameScaler = null;
        }

        // The texture is deleted and marked absent with -1 while the EGL core still exists; the
        // core is destroyed last.
        OpenGlUtils.deleteTexture(textureId);
        textureId = -1;

        EGLCore.destroy(eglCore);
        eglCore = null;
    }

    /**
     * 处理SurfaceTexture上新到达的帧，并回调给监听者
     */
    static void handleFrameAvailable(SurfaceDecoder2 decoder, SurfaceTexture texture) {
        SurfaceTexture current = decoder.surfaceTexture;
        // The identity check drops callbacks from a SurfaceTexture that stop has already released.
        if (current != null && texture == current) {
            // Makes the EGL context current before the texture is touched; the result is not
            // checked.
            decoder.releaseCodec();
            FrameProvider.TextureHolder holder;
            try {
                holder = (FrameProvider.TextureHolder) decoder.frameProvider.acquire();
            } catch (InterruptedException e) {
                LiteavLog.w(decoder.tag, NPStringFog.decode(""));
                return;
            }
            int textureId = decoder.textureId;
            Size size = decoder.videoSize;
            holder.setTexture(textureId, size.width, size.height);
            PixelFrame frame = holder.wrapAsPixelFrame(decoder.eglCore.getEglContext());
            // getTransformMatrix writes into the frame's matrix, so a 16-float array is allocated
            // if there is none.
            if (frame.getMatrix() == null) {
                frame.setMatrix(new float[16]);
            }
            try {
                // updateTexImage latches the newest decoded image into the OES texture. A failure
                // is only logged, and the frame is still delivered.
                texture.updateTexImage();
                texture.getTransformMatrix(frame.getMatrix());
            } catch (Throwable e) {
                LiteavLog.w(decoder.tagResolver.get(NPStringFog.decode("")), decoder.tag,
                        NPStringFog.decode("").concat(String.valueOf(e)));
            }
            // SurfaceTexture timestamps are in nanoseconds. Zero falls back to the codec's
            // presentation time in microseconds; for example, 40000 us becomes 40 ms.
            long timestamp = TimeUnit.NANOSECONDS.toMillis(texture.getTimestamp());
            if (timestamp == 0L) {
                timestamp = TimeUnit.MICROSECONDS.toMillis(decoder.bufferInfo.presentationTimeUs);
            }
            // 系统版本不高于22时，先把帧拷贝到新的纹理
            if (LiteavSystemInfo.getSystemOSVersionInt() <= 22) {
                int width = frame.getWidth();
                int height = frame.getHeight();
                FrameScaler scaler = decoder.frameScaler;
                if (scaler != null) {
                    // The scaler is rebuilt whenever its size differs from the frame, for example
                    // 1280x720 after 640x360. The frame is drawn center-crop into a pooled
                    // texture, and glFinish makes the copy complete. The original frame is then
                    // released and replaced by the copy.
                    Size scalerSize = new Size(scaler.width, scaler.height);
                    if (scalerSize.width != width || scalerSize.height != height) {
                        decoder.frameScaler.uninitialize();
                        decoder.frameScaler = null;
                    }
                }
                if (decoder.frameScaler == null) {
                    decoder.frameScaler = new FrameScaler(width, height);
                }
                if (decoder.frameRenderer == null) {
                    decoder.frameRenderer = new FrameRenderer();
                }
                OpenGlUtils.glViewport(0, 0, width, height);
                PooledTexture target = decoder.frameRenderer.obtain(width, height);
                decoder.frameScaler.render(frame, GLConstants.GLScaleType.CENTER_CROP, target);
                PixelFrame copiedFrame = target.toPixelFrame(decoder.eglCore.getEglContext());
                GLES20.glFinish();
                target.release();
                frame.release();
                frame = copiedFrame;
            }
            // The listener runs synchronously. Afterwards the holder and this method's reference
            // to the frame are released, so a listener that keeps the frame needs its own
            // reference.
            frame.setTimestamp(timestamp);
            decoder.listener.onFrame(frame, false);
            holder.release();
            frame.release();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // SurfaceTexture may call this on an arbitrary thread, so the work is posted with the
        // texture that fired, letting stale callbacks be recognised later.
        post(FrameAvailableTask.create(this, surfaceTexture));
    }

}
