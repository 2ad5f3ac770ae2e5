/*
 * Copies the server VUI switch into a decoder session and, when the session has a decoder, turns
 * that decoder's SPS rewriting on or off. The task is built through create and does its work when
 * run. A null config makes run a no-op, so both flags keep their previous values.
 */
package com.tencent.liteav.videoconsumer.decoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.liteav.videoconsumer.consumer.VideoConsumerServerConfig;

/**
 * 应用配置
 */
final class ApplyConfigTask implements Runnable {

    private final DecoderSession              session;
    private final VideoConsumerServerConfig config;

    private ApplyConfigTask(@NonNull DecoderSession           session,
                            @Nullable VideoConsumerServerConfig config) {
        this.session = session;
        this.config = config;
    }

    public static Runnable create(@NonNull DecoderSession session,
                                  @Nullable VideoConsumerServerConfig config) {
        return new ApplyConfigTask(session, config);
    }

    @Override
    public void run() {
        final VideoConsumerServerConfig config = this.config;
        if (config == null) {
            return;
        }

        final DecoderSession session = this.session;
        final boolean        vui     = config.enableVui;
        session.enableVui = vui;

        final BaseDecoder decoder = session.decoder;
        if (decoder != null) {
            // Rewriting is on only when VUI is enabled and the session scene is VUI_REWRITE; any
            // other scene turns it off, even with VUI enabled.
            decoder.spsRewriteEnabled = vui
                    && session.scene == VideoDecoderDef.ConsumerScene.VUI_REWRITE;
        }
    }
}
