/* Stand-in for CodecCallback of the Tencent LiteAV decoder (not served): what the project's CodecManager implements. */
package com.tencent.liteav.videoconsumer.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

interface CodecCallback {
    void scheduleRelease();

    void scheduleCreate(MediaFormat format);

    MediaCodec acquireCodec(MediaFormat format);
}
