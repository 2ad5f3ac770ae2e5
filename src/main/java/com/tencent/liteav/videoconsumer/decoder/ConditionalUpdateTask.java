/*
 * Runnable that replaces the controller's surface handle with a new value only when the two
 * differ, and then marks the decode state's configChanged flag so that later decoder steps see the
 * change.
 */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.base.util.CommonUtil;
import com.tencent.liteav.base.util.LiteavLog;

import obfuse.NPStringFog;

public final class ConditionalUpdateTask implements Runnable {

    private final VideoDecodeController controller;
    private final Object                value;

    public ConditionalUpdateTask(VideoDecodeController controller, Object value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public final void run() {
        final VideoDecodeController controller = this.controller;
        final Object value = this.value;

        // CommonUtil.equals decides whether anything changes; an equal value does nothing at all
        // (no log, no flag), so posting the same surface again does not mark the config as
        // changed.
        if (!CommonUtil.equals(controller.surfaceHandle, value)) {
            LiteavLog.i(controller.tag, NPStringFog.decode("") + value + NPStringFog.decode(""));
            controller.surfaceHandle = value;
            controller.decodeState.configChanged = true;
        }
    }
}
