/* Stand-in for FrameRateMonitor of the Tencent LiteAV SDK (not served): counts tick() calls and reports frames per second about once a second. */
package com.tencent.liteav.videobase.utils;

import android.os.SystemClock;

public class FrameRateMonitor {
    public interface Listener {
        void onRateUpdated(double fps);
    }

    private final Listener listener;
    private long windowStart;
    private int frames;

    public FrameRateMonitor(String name, Listener listener) {
        this.listener = listener;
    }

    public void tick() {
        long now = SystemClock.elapsedRealtime();
        if (windowStart == 0) windowStart = now;
        frames++;
        if (now - windowStart >= 1000) {
            listener.onRateUpdated(frames * 1000.0 / (now - windowStart));
            windowStart = now;
            frames = 0;
        }
    }

    public void reset() {
        windowStart = 0;
        frames = 0;
    }
}
