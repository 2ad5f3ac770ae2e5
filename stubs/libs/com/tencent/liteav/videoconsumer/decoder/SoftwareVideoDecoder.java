/* Stand-in for SoftwareVideoDecoder of the Tencent LiteAV SDK (native decoder, not served): there is no native software HEVC decoder here. */
package com.tencent.liteav.videoconsumer.decoder;

final class SoftwareVideoDecoder {
    private SoftwareVideoDecoder() {
    }

    static boolean nativeIsSoftwareHevcDecoderSupport() {
        return false;
    }
}
