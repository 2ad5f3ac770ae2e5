/* Stand-in for DecoderConfig of the Tencent LiteAV decoder (not served): its decode modes. */
package com.tencent.liteav.videoconsumer.decoder;

public final class DecoderConfig {
    private DecoderConfig() {
    }

    public enum DecodeMode {
        DEFAULT, DEFAULT_H264
    }
}
