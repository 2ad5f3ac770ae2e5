/* Stand-in for CodecUtils of Tencent ThumbPlayer (not served): reads a MediaFormat's codec-specific data and asks MediaCodecList whether a mime type has a decoder. */
package com.tencent.thumbplayer.codec.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class CodecUtils {
    public static final String[] CSD_NAMES = {"csd-0", "csd-1", "csd-2"};

    private CodecUtils() {
    }

    public static ArrayList<byte[]> getCsdBuffers(MediaFormat format) {
        ArrayList<byte[]> list = new ArrayList<>();
        for (String name : CSD_NAMES) {
            ByteBuffer buf = format.getByteBuffer(name);
            if (buf == null) break;
            byte[] data = new byte[buf.remaining()];
            buf.duplicate().get(data);
            list.add(data);
        }
        return list;
    }

    public static boolean isKnownMime(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) if (type.equalsIgnoreCase(mime)) return true;
        }
        return false;
    }
}
