/* Stand-in for StatusKey of the Tencent LiteAV SDK (not served): the decoder status keys used here. */
package com.tencent.liteav.videobase.videobase;

public enum StatusKey {
    FRAME_RATE, DECODER_PROPERTY, COUNT_PER_SECOND
}
