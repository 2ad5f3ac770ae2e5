/*
 * Applies a new decode strategy to the controller's decode context and does nothing when it equals
 * the current one. A change drops the cached decoder and sets how many decodes may be outstanding:
 * 3 for the hardware strategy and 1 for any other.
 */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.base.util.LiteavLog;

import obfuse.NPStringFog;

/**
 * 配置解码策略，更新解码策略、缓存的解码器和最大等待帧数。
 */
public final class SetStrategyTask implements Runnable {

    private final VideoDecodeController controller;
    private final VideoDecodeController.DecodeStrategy strategy;

    public SetStrategyTask(VideoDecodeController controller, VideoDecodeController.DecodeStrategy strategy) {
        this.controller = controller;
        this.strategy = strategy;
    }

    @Override
    public void run() {
        final VideoDecodeController controller = this.controller;
        final VideoDecodeController.DecodeStrategy strategy = this.strategy;
        final DecodeContext context = controller.decodeContext;
        // The early return keeps the cached decoder when the same strategy is set again.
        if (context.strategy == strategy) {
            // 不改变
            return;
        }

        // 解码器策略
        context.strategy = strategy;

        // 清除缓存的解码器
        context.cachedDecoder = null;

        // 设置最大挂起的解码数
        if (strategy == VideoDecodeController.DecodeStrategy.HARDWARE) {
            context.maxPending = 3;
        } else {
            context.maxPending = 1;
        }
        LiteavLog.i(context.tag, NPStringFog.decode(""), strategy);
    }
}
