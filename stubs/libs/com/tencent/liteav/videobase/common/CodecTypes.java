/* Stand-in for CodecTypes of the Tencent LiteAV SDK (not served): video codec kinds. */
package com.tencent.liteav.videobase.common;

public enum CodecTypes {
    h264, h265
}
