/* Stand-in for TaskExecutor of the Tencent LiteAV SDK (not served): runs tasks in order on one background thread. */
package com.tencent.liteav.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
