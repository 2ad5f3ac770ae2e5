/*
 * Wraps one Android MediaCodec decoder. configure picks or adopts a codec and lets the subclass
 * configure it, queueInput feeds encoded frames (optionally rewriting the H.264 SPS of IDR
 * frames), drainOutput pulls decoded buffers and hands them to the subclass, and stop releases the
 * codec. Subclasses supply onConfigure, onCodecReady, onOutputBuffer and accepts, and report
 * results through FrameListener. The codec field is the shared state: queueInput and drainOutput
 * return early while it is null, and releaseCodec clears it. Work that must run on the event
 * worker goes through post.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.liteav.base.logging.TagResolver;
import com.tencent.liteav.base.util.CustomHandler;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.Size;
import com.tencent.liteav.videobase.common.CodecTypes;
import com.tencent.liteav.videobase.common.EncodedVideoFrame;
import com.tencent.liteav.videobase.common.MediaCodecAbility;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.utils.BufferArrayUtils;
import com.tencent.liteav.videobase.utils.BufferPool;
import com.tencent.liteav.videobase.utils.FormatConfig;
import com.tencent.liteav.videobase.videobase.IVideoReporter;
import com.tencent.liteav.videobase.videobase.VideoResult.ResultCode;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import obfuse.NPStringFog;

/**
 * 解码器基类
 */
@SuppressWarnings("unused")
public abstract class BaseDecoder {

    /**
     * Log tag; each subclass constructor replaces it.
     */
    protected                         String              tag    = NPStringFog.decode("");
    @Nullable
    private                     MediaCodec          codec = null;
    /**
     * Reused for every dequeueOutputBuffer call and passed to onOutputBuffer, so its contents are
     * only valid until the next drain.
     */
    protected final             BufferInfo          bufferInfo   = new BufferInfo();
    @NonNull
    protected final             Size                size;
    @NonNull
    protected final             IVideoReporter      reporter;
    protected final             boolean             preferSoftwareDecoder;
    protected                   FrameListener       listener;
    @Nullable
    private volatile            CustomHandler       handler;
    private final               FormatConfig        formatConfig;
    /**
     * Written by ApplyConfigTask; only H.264 IDR frames are rewritten, and only while this is
     * true.
     */
    boolean                                         spsRewriteEnabled = false;
    private final               SpsRewriter         spsRewriter      = new SpsRewriter();
    protected final             TagResolver         tagResolver      = new TagResolver();

    /**
     * 解码回调接口
     */
    public interface FrameListener {

        /**
         * 收到解码帧的回调
         *
         * @param frame    视频帧数据，流结束时为空
         * @param isLastOf 是否为流结束
         */

        void onFrame(@Nullable PixelFrame frame, boolean isLastOf);

        /**
         * Reports a failure with a result code and a readable message, for example an unsupported
         * output color format in YuvDecoder.
         */
        void onError(@NonNull ResultCode code, @NonNull String message);
    }

    public BaseDecoder(@NonNull FormatConfig configuration, @NonNull Size size,
                       @NonNull IVideoReporter reporter,
                       boolean preferSoftwareDecoder, @Nullable FrameListener listener,
                       @Nullable CustomHandler eventWorker) {
        this.formatConfig = configuration;
        this.size = size;
        this.reporter = reporter;
        this.preferSoftwareDecoder = preferSoftwareDecoder;
        this.listener = listener;
        this.handler = eventWorker;
    }

    /**
     * Stops, then releases the codec, and clears the field even if stop or release throws, so a
     * half-failed teardown never leaves a stale codec. A second call sees null and returns at
     * once.
     */
    private void releaseCodec() {
        final MediaCodec codec = this.codec;
        if (codec == null) {
            return;
        }

        try {
            LiteavLog.i(tag, NPStringFog.decode(""));
            codec.stop();
        } catch (Throwable e) {
            LiteavLog.e(tag, NPStringFog.decode("")
                    + e.getMessage());
        } finally {
            // Release runs in finally so the codec's resources are freed even when stop throws,
            // for example on a codec that was never started.
            try {
                LiteavLog.i(tag, "");
                codec.release();
            } catch (Throwable e) {
                LiteavLog.e(tag, NPStringFog.decode(""), e);
            }

            this.codec = null;
        }
    }

    /**
     * 配置解码器，创建解码器
     *
     * @param realtime   是否是实时模式
     * @param codec 外部传入的解码器，为空的时候新建一个
     * @return 解码器配置的结果信息
     */
    public final InitResult configure(boolean realtime, @Nullable MediaCodec codec) {
        // Realtime must be stored before createMediaFormat so the generated format reflects it.
        formatConfig.realtime = realtime;
        final MediaFormat format = formatConfig.createMediaFormat();

        String                      errorMessage = NPStringFog.decode("");
        // Default code for exceptions that are neither illegal-argument nor illegal-state, and for
        // onConfigure returning false.
        ResultCode errorCode    = ResultCode.DECODER_INIT_FAILED;
        boolean                     success      = false;

        try {
            // An externally supplied codec is adopted as is: only onCodecReady runs, with no
            // scaling mode, onConfigure or start here.
            if (codec != null) {
                this.codec = codec;
                onCodecReady(codec);
                LiteavLog.i(tag, NPStringFog.decode(""),
                        this.codec.getName());
                success = true;
            } else {
                final String mimeType = format.getString(NPStringFog.decode(""));
                MediaCodec   c        = null;
                // Scans the regular codecs for the first decoder whose supported type contains the
                // mime type and that MediaCodecAbility marks as software only. The inner break
                // stops at that type, and the check below then leaves the outer loop.
                if (preferSoftwareDecoder) {
                    MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
                    for (MediaCodecInfo info : codecList.getCodecInfos()) {
                        final String[] types = info.getSupportedTypes();
                        if (!info.isEncoder()) {
                            for (String type : types) {
                                if (type.contains(mimeType)) {
                                    if (MediaCodecAbility.isSoftOnlyDecoder(info)) {
                                        LiteavLog.i(tag, NPStringFog.decode(""),
                                                info.getName());
                                        c = MediaCodec.createByCodecName(info.getName());
                                        break;
                                    }
                                }
                            }
                        }
                        // 已找到支持该 mime 类型的软解码器，跳出循环
                        if (c != null) {
                            break;
                        }
                    }
                }
                // No software decoder was found, or none was preferred, so the platform's default
                // decoder for the mime type is used.
                if (c == null) {
                    c = MediaCodec.createDecoderByType(mimeType);
                }
                this.codec = c;

                this.codec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                // The codec is started only when the subclass accepts the format; a false result
                // leaves it unstarted, and it is released below.
                final boolean configured = onConfigure(this.codec, format);
                if (configured) {
                    LiteavLog.i(tag, NPStringFog.decode("")
                            + format);

                    this.codec.start();

                    LiteavLog.i(tag, NPStringFog.decode(""),
                            this.codec.getName());
                }
                success = configured;
            }
        } catch (Throwable e) {
            LiteavLog.e(tag, NPStringFog.decode(""), e);

            String detail = NPStringFog.decode("");
            // Argument and state exceptions get their own result codes; anything else keeps
            // DECODER_INIT_FAILED.
            if (e instanceof IllegalArgumentException) {
                errorCode = ResultCode.DECODER_ILLEGAL_ARGUMENT;
                detail = NPStringFog.decode("");
            } else if (e instanceof IllegalStateException) {
                errorCode = ResultCode.DECODER_ILLEGAL_STATE;
                detail = NPStringFog.decode("");
            }
            errorMessage = NPStringFog.decode("")
                    + detail
                    + NPStringFog.decode("")
                    + e.getMessage();
        }

        InitResult ret = new InitResult();
        ret.success = success;
        // On any failure the codec is released, including one passed in by the caller, so the
        // decoder is left unconfigured.
        if (!success) {
            releaseCodec();
            ret.errorType = errorCode;
            ret.errorMessage = errorMessage;
        }

        return ret;
    }

    /**
     * 使用外部传入的 codec 对象时的回调
     */
    protected abstract void onCodecReady(@NonNull MediaCodec codec);

    /**
     * 配置解码器
     *
     * @param codec 解码器对象
     * @param format  解码器配置
     * @return 是否配置成功
     */
    protected abstract boolean onConfigure(@NonNull MediaCodec codec, @NonNull MediaFormat format);

    /**
     * 配置发生变化
     *
     * @param format 当前解码器配置
     */
    protected void onFormatChanged(@NonNull MediaFormat format) {
        // NOTE: 输出格式变化，通常是分辨率发生变化
        LiteavLog.i(tag, NPStringFog.decode("")
                + format);
        // Each span is the absolute difference of two format integers plus one, so bounds 0 and
        // 1919 give 1920; the values are only logged.
        final int firstSpan = Math.abs(format.getInteger(NPStringFog.decode(""))
                - format.getInteger(NPStringFog.decode(""))) + 1;
        final int secondSpan = Math.abs(format.getInteger(NPStringFog.decode(""))
                - format.getInteger(NPStringFog.decode(""))) + 1;

        final int firstValue = format.getInteger(NPStringFog.decode(""));
        final int secondValue = format.getInteger(NPStringFog.decode(""));

        LiteavLog.i(tag, NPStringFog.decode(""),
                firstSpan, secondSpan, firstValue, secondValue);
    }

    /**
     * Hands the task to the event worker's runOrPost; with no worker the task is dropped.
     */
    protected final void post(Runnable worker) {
        final CustomHandler customHandler = handler;
        if (customHandler != null) {
            customHandler.runOrPost(worker);
        }
    }

    /**
     * 输出解码后的数据
     *
     * @return 是否还有更多的解码帧数据
     */
    public final boolean drainOutput() {
        final MediaCodec codec = this.codec;
        if (codec == null) {
            return false;
        }

        // Tries at most three dequeues, waiting up to 10 ms each. Only buffer-changed and
        // format-changed notices continue the loop, so a format change followed by a frame still
        // returns that frame in one call. A real buffer returns the subclass's answer, and a
        // timeout or any other negative code returns false.
        for (int i = 0; i < 3; ++i) {
            final int index = codec.dequeueOutputBuffer(bufferInfo, TimeUnit.MILLISECONDS.toMicros(10));
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                LiteavLog.i(tag, NPStringFog.decode(""));
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onFormatChanged(codec.getOutputFormat());
            } else if (index >= 0) {
                return onOutputBuffer(codec, bufferInfo, index);
            } else {
                LiteavLog.d(tag, NPStringFog.decode(""),
                        index);
                return false;
            }
        }

        return false;
    }

    /**
     * 输出解码后的数据
     *
     * @param codec  解码器
     * @param bufferInfo 解码帧信息
     * @param index      解码帧索引
     * @return 是否还存在更多的解码帧
     */
    protected abstract boolean onOutputBuffer(@NonNull MediaCodec codec,
                                              @NonNull BufferInfo bufferInfo, int index);


    /**
     * 将编码帧送入解码器
     *
     * @param frame 视频帧
     * @return 该帧是否已被处理
     */
    public final boolean queueInput(@Nullable EncodedVideoFrame frame) {
        // False means not consumed: there is no codec or no free input slot, so the caller can
        // retry the same frame. Null frames, and non-EOS frames without data, return true and are
        // dropped.
        if (this.codec == null) {
            return false;
        }

        if (frame == null) {
            LiteavLog.w(tag, NPStringFog.decode(""));
            return true;
        }

        // An end-of-stream frame may carry no data; any other frame without bytes is discarded as
        // handled.
        if (!frame.isEosFrame && (frame.data == null || frame.data.remaining() == 0)) {
            LiteavLog.w(tag, NPStringFog.decode(""));
            return true;
        }

        final ByteBuffer[] inputBuffers = this.codec.getInputBuffers();
        if (BufferArrayUtils.isEmpty(inputBuffers)) {
            LiteavLog.e(tag, NPStringFog.decode(""));
            return false;
        }

        // Waits up to 10 ms (10 * 1000 microseconds) for a free input slot.
        final int index = this.codec.dequeueInputBuffer(10 * 1000L);
        if (index < 0) {
            return false;
        }

        int length = 0;
        long ts = 0;
        int flag = 0;

        if (!frame.isEosFrame) {
            // Rewriting copies the whole frame into a pooled array; if the pool returns none, the
            // frame is queued unchanged.
            if (frame.isIDRFrame() && (frame.codecType == CodecTypes.H264) && spsRewriteEnabled) {
                final byte[] buffer = BufferPool.obtainByteArray(frame.data.remaining());
                if (buffer != null) {
                    frame.data.get(buffer);
                    // Rewinding resets the position to zero so the frame is read again when it is
                    // copied into the codec.
                    frame.data.rewind();
                    int[] sps_nalu_pos = {-1};
                    // Walks NAL header positions until one has low five bits equal to 7. The
                    // stored index is that header byte, not its start code, and -1 means no SPS
                    // was found.
                    for (int i = 0; i + 4 < buffer.length; ) {
                        int nalu_pos = EncodedVideoFrame.getNextNALHeaderPos(i, ByteBuffer.wrap(buffer));
                        if (nalu_pos >= 0) {
                            i = nalu_pos;
                        } else {
                            break;
                        }
                        // 0x07 代表 SPS
                        if ((0x1f & buffer[i]) == 0x07) {
                            sps_nalu_pos[0] = i;
                            break;
                        }
                    }
                    byte[] sps = null;
                    if (sps_nalu_pos[0] >= 0) {
                        // The SPS runs from its header to the next three- or four-byte start code,
                        // or to the end of the frame if there is none; for a 100-byte frame with
                        // the SPS header at 4 and the next start code at 20, sps_len is 16.
                        int sps_len = buffer.length - sps_nalu_pos[0];
                        for (int i = sps_nalu_pos[0]; i + 3 < buffer.length; ++i) {
                            if ((buffer[i] == 0x00 && buffer[i + 1] == 0x00 && buffer[i + 2] == 0x01) ||
                                    (buffer[i] == 0x00 && buffer[i + 1] == 0x00 && buffer[i + 2] == 0x00
                                            && buffer[i + 3] == 0x01)) {
                                sps_len = i - sps_nalu_pos[0];
                                break;
                            }
                        }
                        sps = new byte[sps_len];
                        System.arraycopy(buffer, sps_nalu_pos[0], sps, 0, sps_len);
                    }

                    if (sps != null && sps_nalu_pos[0] >= 0) {
                        byte[] newSps = null;
                        try {
                            // A rewriter exception is logged and leaves newSps null, so the
                            // original frame is kept.
                            newSps = spsRewriter.rewrite(sps);
                        } catch (Throwable e) {
                            LiteavLog.e(tag,NPStringFog.decode(""), e);
                        }
                        if (newSps != null) {
                            // The new frame is the prefix plus the new SPS plus the rest: with the
                            // example above and an 18-byte new SPS, 4 + 18 + 80 bytes give 102.
                            ByteBuffer newBuffer =
                                    BufferPool.obtainByteBuffer(buffer.length - sps.length + newSps.length);
                            if (newBuffer != null) {
                                // frame.data now points at the rebuilt buffer, so the caller's
                                // frame object holds the rewritten bitstream after this call.
                                frame.data = newBuffer;
                                if (sps_nalu_pos[0] > 0) {
                                    newBuffer.put(buffer, 0, sps_nalu_pos[0]);
                                }
                                frame.data.put(newSps);
                                frame.data.put(buffer, sps_nalu_pos[0] +
                                        sps.length, buffer.length - sps_nalu_pos[0] - sps.length);
                                // Rewind so the copy into the codec starts at the first byte.
                                frame.data.rewind();
                            }
                        }
                    }
                }
            }
            // Length is read before put, because put consumes the remaining bytes.
            length = frame.data.remaining();
            inputBuffers[index].put(frame.data);
            // Frame pts is in milliseconds and MediaCodec expects microseconds, so 40 becomes
            // 40000.
            ts = TimeUnit.MILLISECONDS.toMicros(frame.pts);
        } else {
            LiteavLog.i(tag, NPStringFog.decode(""));
            // End of stream queues an empty buffer with zero length and time, flagged so the codec
            // flushes its remaining output.
            flag = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        }

        CodecHelper.queueInputBuffer(this.codec, index, length, ts, flag);
        return true;
    }

    /**
     * Tells whether this decoder takes the given data; SurfaceDecoder and YuvDecoder both return
     * true for anything.
     */
    public abstract boolean accepts(@NonNull Object data);

    public void stop() {
        // Releases the codec, after which queueInput and drainOutput return false until configure
        // runs again.
        releaseCodec();
    }


    /**
     * 解码器初始化结果
     */
    public final static class InitResult {
        /**
         * Defaults to true; configure overwrites it and fills the error fields only when it is
         * false.
         */
        public boolean               success      = true;
        public ResultCode errorType    = null;
        /**
         * 错误信息
         */
        public String                errorMessage = NPStringFog.decode("");
    }
}
