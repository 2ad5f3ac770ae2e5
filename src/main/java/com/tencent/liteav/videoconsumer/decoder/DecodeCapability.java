/*
 * Singleton that records whether HEVC decoding is available and offers static helpers that read
 * persisted probe results. Building the instance posts HevcDecodeProbeTask on a private
 * TaskExecutor and then at once fills hevcSupported from the values already persisted. The probe
 * later stores fresh results and recomputes the same field while holding the instance's lock. The
 * static helpers read PersistStorage, or in the case of probeColorFormat, query MediaCodec
 * directly.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.text.TextUtils;

import com.tencent.liteav.base.storage.PersistStorage;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.TaskExecutor;
import com.tencent.liteav.videoconsumer.consumer.VideoConsumerServerConfig;

import obfuse.NPStringFog;

public final class DecodeCapability {

    public final VideoDecoderDef.DecodeAbility decodeAbility = new VideoDecoderDef.DecodeAbility();

    private final TaskExecutor executor = new TaskExecutor();

    private DecodeCapability() {
        // 探测编解码能力
        this.executor.execute(HevcDecodeProbeTask.create(this));
        // This is the same lock HevcDecodeProbeTask takes, because that task may already be
        // running on the executor and writing the same field.
        synchronized (DecodeCapability.this) {
            decodeAbility.hevcSupported = isHevcHardwareOrSoftware();
        }
    }

    /**
     * Returns false whenever the server config forbids hardware HEVC. Otherwise a missing stored
     * value counts as supported and a stored value counts only when it is positive: nothing stored
     * gives true, 0 gives false, 1 gives true.
     */
    public static boolean isHWHevcDecodeEnabled() {
        if (!VideoConsumerServerConfig.isHWHevcDecodeAllowed()) {
            return false;
        }
        final Integer decoderSupported = new PersistStorage(NPStringFog.decode(""))
                .getInt(NPStringFog.decode(""));
        return (null == decoderSupported ? true : decoderSupported > 0);
    }

    /**
     * True when hardware HEVC is enabled under the rule above, or when the native software decoder
     * reports support.
     */
    public static boolean isHevcHardwareOrSoftware() {
        return (DecodeCapability.isHWHevcDecodeEnabled()
                || SoftwareVideoDecoder.nativeIsSoftwareHevcDecoderSupport());
    }

    /**
     * A null or empty name gives 0. Only two recognised names map to stored keys; any other name,
     * and a recognised name with no stored entry, also give 0.
     */
    public static int getStoredDecoderCount(String codecName) {
        if (TextUtils.isEmpty(codecName)) {
            return 0;
        }

        final PersistStorage storage = new PersistStorage(NPStringFog.decode(""));
        final Integer count;
        if (codecName.equals(NPStringFog.decode(""))) {
            count = storage.getInt(NPStringFog.decode(""));
        } else if (codecName.equals(NPStringFog.decode(""))) {
            count = storage.getInt(NPStringFog.decode(""));
        } else {
            count = null;
        }

        if (null == count) {
            return 0;
        }

        return count;
    }

    /**
     * Creates a throwaway decoder for the MIME type only to read its capabilities, then releases
     * it. Returns whichever of YUV420Planar or YUV420SemiPlanar appears first in the codec's list.
     * Returns 0 if neither is listed or if creating or querying the codec throws, and callers
     * treat 0 as no result.
     */
    static int probeColorFormat(String mime) {
        int colorFormat = 0;
        try {
            MediaCodec codec = MediaCodec.createDecoderByType(mime);
            MediaCodecInfo.CodecCapabilities capabilities = codec.getCodecInfo().getCapabilitiesForType(mime);
            codec.release();

            for (final int format : capabilities.colorFormats) {
                if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                    colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                    break;
                } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                    colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                    break;
                }
            }

            LiteavLog.i(TAG, NPStringFog.decode(""), mime, colorFormat);
        } catch (Throwable e) {
            LiteavLog.e(TAG, NPStringFog.decode(""), e);
        }

        return colorFormat;
    }

    private static final String TAG = NPStringFog.decode("");

    /**
     * Holder idiom: INSTANCE, and with it the probe task, is created when getInstance first
     * touches this class, and JVM class initialization makes that creation thread-safe.
     */
    public static final class InstanceHolder {

        private static final DecodeCapability INSTANCE = new DecodeCapability();

        public static DecodeCapability getInstance() {
            return INSTANCE;
        }
    }
}
