/* Stand-in for WorkerThread of the Tencent LiteAV SDK (not served): a HandlerThread that runs posted tasks. */
package com.tencent.liteav.base.util;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread {
    private final Handler handler;

    public WorkerThread(int priority, String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }

    public boolean postDelayed(Runnable task, long delayMs) {
        return handler.postDelayed(task, delayMs);
    }
}
