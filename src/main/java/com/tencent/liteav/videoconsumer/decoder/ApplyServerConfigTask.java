/*
 * Runnable that hands a server-provided decoder configuration to a VideoDecodeController and
 * copies its hardware-decoder cache limits into the controller's decode state, one limit for high
 * resolution and one for low resolution.
 */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.videoconsumer.consumer.VideoConsumerServerConfig;

import obfuse.NPStringFog;

public final class ApplyServerConfigTask implements Runnable {

    private final VideoConsumerServerConfig config;
    private final VideoDecodeController     controller;

    public ApplyServerConfigTask(VideoDecodeController controller, VideoConsumerServerConfig config) {
        this.controller = controller;
        this.config = config;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public final void run() {
        final VideoDecodeController controller = this.controller;
        final VideoConsumerServerConfig config = this.config;

        // The config reference is stored even when null, but the cache limits are copied and
        // logged only for a non-null config, so a null config leaves the previous limits in
        // DecodeState as they were.
        controller.serverConfig = config;

        final DecodeState state = controller.decodeState;

        if (null != config) {
            // 更新缓存解码队列大小
            state.highResMaxCache = config.hwDecoderMaxCacheForHighRes;
            state.lowResMaxCache = config.hwDecoderMaxCacheForLowRes;

            LiteavLog.i(state.tag, NPStringFog.decode(""),
                    state.highResMaxCache, state.lowResMaxCache);
        }
    }
}
