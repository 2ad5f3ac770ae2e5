/* Stand-in for MediaCodecAbility of the Tencent LiteAV SDK (not served): asks MediaCodecList which HEVC decoders the device has. */
package com.tencent.liteav.videobase.common;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

public final class MediaCodecAbility {
    private MediaCodecAbility() {
    }

    private static boolean hasHevcDecoder(boolean softwareOnly) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() || (softwareOnly && !info.isSoftwareOnly())) continue;
            for (String type : info.getSupportedTypes()) if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) return true;
        }
        return false;
    }

    public static boolean isDecoderSupportHevc() {
        return hasHevcDecoder(false);
    }

    public static boolean isMediaCodecSWHevcDecodeSupport() {
        return hasHevcDecoder(true);
    }
}
