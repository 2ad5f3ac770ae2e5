/*
 * Schedules work onto three places: a bounded, resizable pool for fire-and-forget background
 * runnables, a fixed pool for callables whose Future results are read back, and the Android main
 * thread through one shared Handler. Delayed background work is timed on the main handler and then
 * handed to the pool. A map from each original runnable to its wrapper lets callers cancel that
 * work before it fires. When the bounded pool rejects a task, its handler dumps every thread's
 * stack, replaces the pool and retries the task there.
 */
package com.mivenia.app.im.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import obfuse.NPStringFog;

/**
 * 线程池工具类，负责后台任务与主线程任务的调度
 */
public class CThreadPoolExecutor {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to the range 2 to 4: with 8 CPUs min(7,4)=4; with 2 CPUs min(1,4)=1, which is then
     * raised to 2.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    /**
     * With 8 CPUs this is 17 threads; threads beyond the core count are only added once the
     * 128-slot queue is full.
     */
    private static final int maxPoolSize = cpuCount * 2 + 1;
    /**
     * Static initializers run in text order, so createThreadPool still sees threadPool as null,
     * and the size fields are already set.
     */
    private static ThreadPoolExecutor threadPool = createThreadPool();
    private static final ExecutorService fixedPool = Executors.newFixedThreadPool(corePoolSize, new CThreadFactory(NPStringFog.decode(""), 4));
    private static final Thread mainThread;
    private static final Handler mainHandler;
    private static final String tag = "";
    /**
     * Keyed by the caller's runnable so removeCallbackInBackground can find the wrapper that was
     * posted; scheduling the same runnable again overwrites its entry.
     */
    private static final HashMap<Runnable, Runnable> pendingTasks;

    static {
        Looper mainLooper = Looper.getMainLooper();
        mainThread = mainLooper.getThread();
        mainHandler = new Handler(mainLooper);
        pendingTasks = new HashMap<Runnable, Runnable>();
    }

    static String getTag() {
        return tag;
    }

    /**
     * Produces daemon threads, so they don't keep the process alive, named from the prefix, a
     * separator and a counter that starts at 1.
     */
    public static class CThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private String namePrefix;
        private int priority = Thread.NORM_PRIORITY;

        public CThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        public CThreadFactory(String namePrefix, int priority) {
            this.namePrefix = namePrefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, namePrefix + NPStringFog.decode("") + threadNumber.getAndIncrement());
            thread.setDaemon(true);
            thread.setPriority(priority);
            return thread;
        }
    }

    /**
     * Runs once all maxPoolSize threads are busy and the queue holds 128 tasks. It logs the task
     * and a stack dump of every thread, shuts the old pool down, builds a fresh one and runs the
     * rejected task there; tasks already queued in the old pool still run after shutdown.
     */
    private static class CHandlerException extends ThreadPoolExecutor.AbortPolicy {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            Log.d(getTag(), NPStringFog.decode("") + r);
            Log.e(getTag(), logAllThreadStackTrace().toString());
            if (!threadPool.isShutdown()) {
                threadPool.shutdown();
                threadPool = null;
            }
            threadPool = createThreadPool();
            threadPool.execute(r);
        }
    }

    /**
     * Passing true also interrupts the task if it is running; a null future is ignored.
     */
    public static <T> void cancelTask(Future<T> task) {
        if (task != null) {
            task.cancel(true);
        }
    }

    private static ThreadPoolExecutor createThreadPool() {
        if (threadPool == null) {
            threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), new CThreadFactory(NPStringFog.decode(""), 3), new CHandlerException());
        }
        return threadPool;
    }

    /**
     * Blocks the caller until the task finishes. Any failure, including cancellation, interruption
     * or a null task, is logged and returned as null, so a null result can't be told apart from a
     * task that returned null.
     */
    public static <T> T getFromTask(Future<T> task, String tag, String description) { // tag：调试信息的Tag，description：描述字符串
        try {
            return task.get();
        } catch (Exception e) {
            Log.e(tag, (description != null ? description + NPStringFog.decode("") : NPStringFog.decode("")) + e);
            return null;
        }
    }

    public static boolean isOnMainThread() { // 判断当前线程是否是主线程
        // Compares against the main looper's thread, captured when the class was loaded.
        return mainThread == Thread.currentThread();
    }

    /**
     * Snapshots every live thread and appends its name and each of its stack frames; the rejection
     * handler logs the result.
     */
    public static StringBuilder logAllThreadStackTrace() {
        StringBuilder stringBuilder = new StringBuilder();
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        Set<Thread> threadSet = allStackTraces.keySet();
        for (Thread thread : threadSet) {
            stringBuilder.append(NPStringFog.decode("")).append(thread.getName()).append(NPStringFog.decode(""));
            StackTraceElement[] stackTraceElements = allStackTraces.get(thread);
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                stringBuilder.append(NPStringFog.decode("")).append(stackTraceElement).append(NPStringFog.decode(""));
            }
        }
        return stringBuilder;
    }

    public static void logStatus() {
        // Logs the pool's active, total and completed task counts.
        Log.d(tag, NPStringFog.decode("") + threadPool.getActiveCount() + NPStringFog.decode("") + threadPool.getTaskCount() + NPStringFog.decode("") + threadPool.getCompletedTaskCount());
    }

    /**
     * Submits 10,000 empty tasks 10 ms apart to exercise the background pool.
     */
    public static void main(String[] args) {
        for (int i = 0; i < 10000; i++) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                }
            });
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } // 控制线程池运行的速度
        }
    }

    public static void removeCallbackInBackground(Runnable runnable) {
        // Only tasks posted with a positive delay are found here. Once the wrapper has fired, it
        // has removed its own entry and already handed the task to the pool.
        Runnable e = pendingTasks.get(runnable);
        if (e != null) {
            mainHandler.removeCallbacks(e);
        }
    }

    public static void removeCallbackOnMainThread(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static void runInBackground(final Runnable runnable) { // Runnable里面不能进行UI操作
        // Builds the pool here if the field is unset.
        if (threadPool == null) {
            createThreadPool();
        }
        threadPool.execute(runnable);
    }

    public static void runInBackground(final Runnable runnable, long delayMillis) {
        if (delayMillis <= 0) {
            runInBackground(runnable); // delayMillis不大于0时立即执行
        } else {
            // When the delay ends this wrapper runs on the main thread, clears its map entry and
            // then hands the real task to the pool, so the main thread only does the hand-off.
            Runnable runInBackground = new Runnable() {
                @Override
                public void run() {
                    pendingTasks.remove(runnable);
                    threadPool.execute(runnable);
                }
            }; // 记录包装任务，便于通过原任务取消
            pendingTasks.put(runnable, runInBackground);
            mainHandler.postDelayed(runInBackground, delayMillis);
        }
    }

    public static void runOnMainThread(Runnable runnable) { // Runnable里面不能执行阻塞操作，否则造成ANR
        // On the main thread the runnable runs synchronously before this returns; otherwise it is
        // queued behind the messages already pending.
        if (isOnMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        if (delayMillis <= 0) {
            runOnMainThread(runnable); // delayMillis不大于0时立即执行
        } else {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * A pool thread only creates and starts a dedicated daemon thread with priority 2, so a
     * long-running consumer doesn't hold a pool thread. Each call makes a new factory, so the
     * name's counter suffix is always 1.
     */
    public static void startConsumer(final Runnable runnable, final String threadName) {// 实现便于任务消费线程的启动和管理
        runInBackground(new Runnable() {
            @Override
            public void run() {
                new CThreadFactory(threadName, 2).newThread(runnable).start();
            }
        });
    }

    /**
     * Uses the fixed pool, which is separate from threadPool and never replaced; pair the returned
     * Future with getFromTask or cancelTask.
     */
    public static <T> Future<T> submitTask(Callable<T> callable) {
        return fixedPool.submit(callable);
    }
}
