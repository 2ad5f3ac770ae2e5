/*
 * Stores a JSON array on the controller and logs it. As a Runnable, it writes the field on
 * whichever thread runs it, without locking.
 */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.base.util.LiteavLog;

import obfuse.NPStringFog;

import org.json.JSONArray;

/**
 * 保存配置的JSON数组并打印日志。
 */
public final class SetJsonArrayTask implements Runnable {

    private final VideoDecodeController controller;
    private final JSONArray jsonArray;

    public SetJsonArrayTask(VideoDecodeController controller, JSONArray jsonArray) {
        this.controller = controller;
        this.jsonArray = jsonArray;
    }

    @Override
    public void run() {
        final VideoDecodeController controller = this.controller;
        controller.jsonArray = jsonArray;
        LiteavLog.i(controller.tag, NPStringFog.decode(""), jsonArray);
    }
}
