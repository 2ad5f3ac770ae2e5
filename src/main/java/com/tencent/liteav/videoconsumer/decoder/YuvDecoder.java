/*
 * Decodes into ByteBuffers and repacks each output buffer into a tightly packed I420 or NV12 frame
 * of the configured size for the listener. onFormatChanged records the codec's row stride and
 * slice height, and onOutputBuffer uses them to skip padding when copying planes; both stay zero
 * until the first format change. onConfigure takes a stored count from DecodeCapability and
 * configures without a surface. Only the two YUV 4:2:0 layouts are converted; other color formats
 * release the buffer without delivering a frame.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.liteav.base.util.CustomHandler;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.Size;
import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.utils.BufferPool;
import com.tencent.liteav.videobase.utils.FormatConfig;
import com.tencent.liteav.videobase.utils.OpenGlUtils;
import com.tencent.liteav.videobase.videobase.IVideoReporter;
import com.tencent.liteav.videobase.videobase.VideoResult.ResultCode;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import obfuse.NPStringFog;

/**
 * 解码输出 YUV 数据的解码器
 */
@SuppressWarnings("WeakerAccess")
public final class YuvDecoder extends BaseDecoder {

    /**
     * Row stride of the codec's output buffer in bytes, set by onFormatChanged.
     */
    private int                  stride     = 0;
    /**
     * Rows per plane in the output buffer, which can exceed the frame height because of padding;
     * the source chroma offset is stride times this value.
     */
    private int                  sliceHeight     = 0;


    public YuvDecoder(@NonNull FormatConfig formatConfig, @NonNull Size size,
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

    @Override
    protected void onFormatChanged(@NonNull MediaFormat format) {
        LiteavLog.i(tag, NPStringFog.decode("")
                + format);

        // Base values come from two required keys, and two optional keys may override them. The
        // larger value of each pair wins, so a base of 1280 and an override of 1024 keeps 1280.
        final int baseStride =
                format.getInteger(NPStringFog.decode(""));
        final int baseSliceHeight =
                format.getInteger(NPStringFog.decode(""));

        int stride = baseStride;
        int sliceHeight = baseSliceHeight;

        final String strideKey = NPStringFog.decode("");
        if (format.containsKey(strideKey)) {
            stride = format.getInteger(strideKey);
        }
        final String sliceHeightKey = NPStringFog.decode("");
        if (format.containsKey(sliceHeightKey)) {
            sliceHeight = format.getInteger(sliceHeightKey);
        }
        this.stride = Math.max(baseStride, stride);
        this.sliceHeight = Math.max(baseSliceHeight, sliceHeight);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected boolean onOutputBuffer(@NonNull MediaCodec codec, @NonNull BufferInfo bufferInfo,
                                     int index) {
        PixelFrame              frame               = null;
        if (listener == null) {
            return false;
        }
        // End of stream reports a null frame with the last-of flag; the buffer is released at the
        // end.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            LiteavLog.i(tag, NPStringFog.decode(""));
            listener.onFrame(null, true);
        } else {
            final ByteBuffer outputBuffer = codec.getOutputBuffer(index);
            final MediaFormat format = codec.getOutputFormat();
            final String colorFormatKey = NPStringFog.decode("");
            final int colorFormat = format.getInteger(colorFormatKey);
            ByteBuffer dst = null;

            if (outputBuffer != null) {
                int pos = bufferInfo.offset;
                int limit = pos + bufferInfo.size;
                // The limit marks where valid data ends, then rewind moves the position to zero,
                // because the copy offsets below are measured from the start of the buffer.
                outputBuffer.position(pos);
                outputBuffer.limit(limit);
                outputBuffer.rewind();
                final int framePixelCount = size.width * size.height;
                // The destination is packed 4:2:0: 1280x720 gives 921600 luma bytes and 1382400
                // bytes in total.
                dst = BufferPool.obtainByteBuffer(framePixelCount * 3 / 2);
                if (dst != null) {
                    final int w = size.width;
                    final int h = size.height;
                    final int strideY = this.stride;
                    final int sliceHeight = this.sliceHeight;
                    if (colorFormat ==
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                        int srcOffset = 0;
                        int dstOffset = 0;
                        int dstStride = w;
                        // Source chroma starts after stride times slice height. With stride 1280
                        // and slice height 736, U starts at 942080 and V a quarter of that later,
                        // at 1177600. The destination puts U at 921600 and V at 1152000.
                        int uvSrcOffset = strideY * sliceHeight;

                        copyYuv(outputBuffer, srcOffset, dst, dstOffset, strideY, w, h);

                        srcOffset += uvSrcOffset;
                        dstOffset += dstStride * h;
                        {
                            // Each chroma plane has half the stride, width and height of luma.
                            copyYuv(outputBuffer, srcOffset, dst, dstOffset, strideY / 2, w / 2,
                                    h / 2);
                        }

                        srcOffset += uvSrcOffset / 4;
                        dstOffset += (dstStride * h) / 4;
                        {
                            copyYuv(outputBuffer, srcOffset, dst, dstOffset, strideY / 2, w / 2,
                                    h / 2);
                        }

                        dst.rewind();
                    } else if (colorFormat ==
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                        int srcOffset = 0;
                        int dstOffset = 0;
                        int dstStride = w;

                        copyYuv(outputBuffer, srcOffset, dst, dstOffset, strideY, w, h);

                        srcOffset += strideY * sliceHeight;
                        dstOffset += dstStride * h;
                        {
                            // NV12 chroma is one interleaved plane with the luma stride and width
                            // and half the rows.
                            copyYuv(outputBuffer, srcOffset, dst, dstOffset, strideY, w, h / 2);
                        }
                        dst.rewind();
                    } else {
                        // Any other layout yields no destination, and the buffer is released below
                        // without a frame or error callback.
                        dst = null;
                    }
                }
            }

            if (dst == null) {
                codec.releaseOutputBuffer(index, false);
                return false;
            }

            long timestamp = bufferInfo.presentationTimeUs;
            if (isYuvColorFormat(format.getInteger(colorFormatKey))) {
                frame = new PixelFrame();
                frame.setWidth(size.width);
                frame.setHeight(size.height);
                frame.setTimestamp(TimeUnit.MICROSECONDS.toMillis(timestamp));
                frame.setPixelBufferType(GLConstants.PixelBufferType.BYTE_BUFFER);
                frame.setBuffer(dst);
                frame.setPixelFormatType(
                        format.getInteger(colorFormatKey)
                                == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ?
                                GLConstants.PixelFormatType.I420 :
                                GLConstants.PixelFormatType.NV12);
                // A missing key reads as 2, so only an explicit 1 selects full range; anything
                // else means limited.
                frame.setColorRange(getIntOrDefault(format,  NPStringFog.decode("")) == 1 ?
                        GLConstants.ColorRange.FULL :
                        GLConstants.ColorRange.LIMITED);
                // Same default: only 1 selects BT709, and anything else selects BT601.
                frame.setColorSpace(getIntOrDefault(format,  NPStringFog.decode("")) == 1 ?
                        GLConstants.ColorSpace.BT709 :
                        GLConstants.ColorSpace.BT601);
            }


            if (frame != null) {
                listener.onFrame(frame, false);
            } else {
                final String error = String.format(
                         NPStringFog.decode(""),
                        format.getInteger(colorFormatKey));
                LiteavLog.e(tagResolver.resolve( NPStringFog.decode("")), tag,
                        error);
                // Reported when the color format is not one of the two YUV layouts.
                listener.onError(ResultCode.UNSUPPORTED_COLOR_FORMAT, error);
            }
        }

        // Released without rendering, since the pixels have already been copied out.
        codec.releaseOutputBuffer(index, false);
        return false;
    }

    @Override
    protected boolean onConfigure(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        DecodeCapability.InstanceHolder.getInstance();
        // A count of zero or less refuses configuration, so configure releases the codec and
        // reports failure. Otherwise the count is written into the format before configuring.
        int count = DecodeCapability.getStoredDecoderCount(format.getString(NPStringFog.decode("")));
        if (count <= 0) {
            return false;
        }
        format.setInteger(NPStringFog.decode(""), count);
        // A null surface makes the codec deliver decoded pixels in output ByteBuffers, which
        // onOutputBuffer copies.
        CodecHelper.configure(codec, format, null);
        return true;
    }


    private static int getIntOrDefault(MediaFormat mediaFormat, String key) {
        // 2 is returned when the key is absent; the callers treat any value other than 1 the same
        // way.
        int result = 2;
        if (mediaFormat.containsKey(key)) {
            result = mediaFormat.getInteger(key);
        }
        return result;
    }

    private static void copyYuv(ByteBuffer src, int srcOffset, ByteBuffer dst, int dstOffset,
                                int strideY,
                                int w, int h) {
        OpenGlUtils.nativeCopyYuvFromByteBufferToByteBuffer(src, srcOffset, dst, dstOffset, strideY, w, h);
    }

    /**
     * True only for planar and semi-planar YUV 4:2:0, the two layouts onOutputBuffer can repack.
     */
    public static boolean isYuvColorFormat(int format) {
        return (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
                || (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
    }
}
