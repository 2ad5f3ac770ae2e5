/*
 * Switches the render surface of a decoder session when run. It records the surface on the session
 * and forwards it to the decoder if that decoder renders to a surface; create builds the task.
 */
package com.tencent.liteav.videoconsumer.decoder;

import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.liteav.base.util.LiteavLog;

import obfuse.NPStringFog;

/**
 * 用于设置渲染目标 Surface 的任务
 */
final class SetSurfaceTask implements Runnable {

    private final DecoderSession session;
    private final Surface        surface;

    private SetSurfaceTask(@NonNull DecoderSession session, @Nullable Surface surface) {
        this.session = session;
        this.surface = surface;
    }

    public static Runnable create(@NonNull DecoderSession session, @Nullable Surface surface) {
        return new SetSurfaceTask(session, surface);
    }

    @Override
    public void run() {
        // Reference comparison: setting the same surface again, including null twice, does nothing
        // and logs nothing.
        if (session.surface == surface) {
            return;
        }

        LiteavLog.i(session.tag, NPStringFog.decode("")
                + surface);

        session.surface = surface;

        BaseDecoder decoder = session.decoder;
        // Any other decoder, or none, only gets the session field updated; a SurfaceDecoder
        // schedules its own change through setOutputSurface.
        if (decoder instanceof SurfaceDecoder) {
            ((SurfaceDecoder) decoder).setOutputSurface(surface);
        }
    }
}
