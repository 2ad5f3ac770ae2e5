/*
 * Runnable that gives the controller a newly configured CodecManager and logs how long this took
 * since a start time supplied by the caller. Any existing codec is released and cleared before the
 * new one is created, so the controller never holds two codec instances at once.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.media.MediaFormat;
import android.os.SystemClock;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.videobase.common.CodecTypes;

import obfuse.NPStringFog;

public final class CreateDecoderTask implements Runnable {

    private final CodecTypes            profile;
    private final VideoDecodeController controller;
    private final long                  startTime;

    public CreateDecoderTask(VideoDecodeController controller, CodecTypes profile, long startTime) {
        this.controller = controller;
        this.profile = profile;
        this.startTime = startTime;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public final void run() {
        final VideoDecodeController controller = this.controller;
        final CodecTypes profile = this.profile;
        final long startTime = this.startTime;

        // The MIME type depends only on whether the profile is h264, and every other profile takes
        // the second branch; the 1088x1920 size is fixed and does not depend on the stream.
        final MediaFormat format =
                MediaFormat.createVideoFormat(profile == CodecTypes.h264
                        ? NPStringFog.decode("") : NPStringFog.decode(""), 1088, 1920);

        if (null != controller.codec) {
            controller.codec.release();
            controller.codec = null;
        }

        controller.codec = new CodecManager();

        controller.codec.configure(format);

        // The start time has to come from SystemClock.elapsedRealtime for this difference to be
        // the elapsed milliseconds.
        LiteavLog.i(controller.tag, NPStringFog.decode(""), SystemClock.elapsedRealtime() - startTime);
    }
}
