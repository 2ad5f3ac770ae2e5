/*
 * Handles a request to reset the decoder. It logs the current decoder description, marks a reset
 * as pending, counts the reset in the statistics window, restarts the decoder, and then raises
 * WARNING_DECODER_RESET on the reporter.
 */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.videobase.videobase.VideoResult;

import obfuse.NPStringFog;

/**
 * 请求重置解码器任务
 */
final class DecoderResetTask implements Runnable {

    private final VideoDecodeController controller;

    private DecoderResetTask(VideoDecodeController controller) {
        this.controller = controller;
    }

    public static Runnable create(VideoDecodeController controller) {
        return new DecoderResetTask(controller);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public final void run() {
        final VideoDecodeController controller = this.controller;

        final DecodeState state = controller.decodeState;

        LiteavLog.i(controller.tag, NPStringFog.decode(""), controller.describeDecoder());

        // Set before restartDecoder so that the pending flag is already visible while the restart
        // runs.
        state.resetPending = true;

        // Each reset adds one to the window count; reportFrameRate publishes the count only after
        // more than a second has passed.
        ++controller.statistics.framesInWindow;
        controller.statistics.reportFrameRate();

        controller.restartDecoder();

        controller.reporter.notifyWarning(
                VideoResult.ResultCode.WARNING_DECODER_RESET, NPStringFog.decode(""));
    }
}
