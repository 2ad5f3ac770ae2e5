/*
 * Runnable that writes a render on/off flag into the controller's decode state and logs the new
 * value. It can only be built through create, and the flag takes effect when the task runs, not
 * when it is built.
 */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.base.util.LiteavLog;

import obfuse.NPStringFog;

final class SetRenderFlagTask implements Runnable {

    private final VideoDecodeController controller;
    private final boolean               enabled;

    private SetRenderFlagTask(VideoDecodeController controller, boolean enabled) {
        this.controller = controller;
        this.enabled = enabled;
    }

    public static Runnable create(VideoDecodeController controller, boolean enabled) {
        return new SetRenderFlagTask(controller, enabled);
    }

    @Override
    public final void run() {
        final VideoDecodeController controller = this.controller;
        final boolean enabled = this.enabled;

        final DecodeState state = controller.decodeState;

        state.renderEnabled = enabled;

        LiteavLog.i(state.tag, NPStringFog.decode("") + state.renderEnabled);
    }
}
