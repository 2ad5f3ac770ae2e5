/*
 * Runnable that drops everything queued for the controller's decoder: it empties the frame queue,
 * sets the in-flight counter to zero and stops the current session if there is one. The counter is
 * cleared together with the queue so that both describe the same empty state.
 */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.base.util.LiteavLog;

import obfuse.NPStringFog;

final class DecoderFlushTask implements Runnable {

    private final VideoDecodeController controller;

    private DecoderFlushTask(VideoDecodeController controller) {
        this.controller = controller;
    }

    public static Runnable create(VideoDecodeController controller) {
        return new DecoderFlushTask(controller);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public final void run() {
        final VideoDecodeController controller = this.controller;

        LiteavLog.i(controller.tag, NPStringFog.decode(""));

        controller.frameQueue.clear();
        controller.inFlightCount.set(0);

        final DecoderSession session = controller.session;
        // A null session means no session is open; the queue and counter are still cleared.
        if (null != session) {
            session.stop();
        }
    }
}
