/* Stand-in for VideoDecoderDef of the Tencent LiteAV decoder (not served): the decoder property and decode ability records. */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.videobase.common.CodecTypes;

public final class VideoDecoderDef {
    private VideoDecoderDef() {
    }

    public static final class DecoderProperty {
        public final DecoderConfig.DecodeMode mode;
        public final CodecTypes codec;

        public DecoderProperty(DecoderConfig.DecodeMode mode, CodecTypes codec) {
            this.mode = mode;
            this.codec = codec;
        }
    }

    public static final class DecodeAbility {
        public boolean hevcSupported;
    }
}
