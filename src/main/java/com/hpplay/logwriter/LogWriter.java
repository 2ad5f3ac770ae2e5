/*
 * Buffers log lines and writes them in batches through a LogFileWriter on a background
 * HandlerThread. writeLog() and writeLogcat() only post messages, and the handler thread appends
 * each string to one of two queues while tracking that queue's byte total. When adding a string
 * would reach QUEUE_LIMIT_BYTES, the queue is first drained to disk, file lines through
 * writePrimary() and logcat lines through writeSecondary(). start() must run with a context and a
 * non-empty directory before the directory is known to the lazily created writer. stop() flushes
 * what remains and closes the writer.
 */
package com.hpplay.logwriter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import obfuse.NPStringFog;

public class LogWriter {
    public static final int MODE_NONE = 0;
    public static final int MODE_FILE = 1;
    public static final int MODE_LOGCAT = 2;
    public static final int MODE_ALL = 100;

    /**
     * A queue is flushed before an append once its running total plus the new string would be at
     * least 102400 bytes.
     */
    public static final long QUEUE_LIMIT_BYTES = 100 * 1024;
    /**
     * Caps one flush at 204800; a chunk is only written when its encoded size stays below this
     * value.
     */
    public static final long FLUSH_LIMIT_BYTES = 200 * 1024;

    private static final String LOG_TAG = "";

    private static final int MSG_WRITE_FILE = 1;
    private static final int MSG_WRITE_LOGCAT = 11;

    private static volatile LogWriter instance;

    private HandlerThread handlerThread;

    private Handler handler;

    private boolean started = false;

    private Context context;

    private volatile ConcurrentLinkedQueue<String> fileQueue = new ConcurrentLinkedQueue<>();
    private volatile long fileQueueBytes;
    private volatile ConcurrentLinkedQueue<String> logcatQueue = new ConcurrentLinkedQueue<>();
    private volatile long logcatQueueBytes;

    private LogFileWriter fileWriter;
    private String logDir;

    private ILogcatCollect logcatCollector;
    private int mode = MODE_ALL;

    /**
     * Double-checked locking: the volatile field ensures other threads see a fully constructed
     * instance, and the inner check stops two threads that pass the outer check from each creating
     * one.
     */
    public static LogWriter getInstance() {
        if (instance == null) {
            synchronized (LogWriter.class) {
                if (instance == null) {
                    instance = new LogWriter();
                }
            }
        }
        return instance;
    }

    private LogWriter() {
        handlerThread = new HandlerThread(NPStringFog.decode(""));
        handlerThread.start();
        // Runs on the handler thread, so all queue appends happen in message order on one thread.
        // Exceptions are logged so that one bad message cannot stop the looper.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        case MSG_WRITE_FILE:
                            appendToFileQueue(msg.obj.toString());
                            break;
                        case MSG_WRITE_LOGCAT:
                            appendToLogcatQueue(msg.obj.toString());
                            break;
                    }
                } catch (Exception e) {
                    LogUtil2.error(NPStringFog.decode(""), e);
                }
            }
        };
    }

    /**
     * With flush false, as called from start(), any queued entries are discarded rather than
     * written.
     */
    private synchronized void reset(boolean flush) {
        try {
            if (flush) {
                flushFileQueue();
                flushLogcatQueue();
            }
            fileQueue.clear();
            fileQueueBytes = 0;
            logcatQueue.clear();
            logcatQueueBytes = 0;
        } catch (Exception e) {
            LogUtil2.error(NPStringFog.decode(""), e);
        }
    }

    /**
     * Example: with 60 KiB queued, a 50 KiB string gives 110 KiB, which is at least 100 KiB. The
     * queue is flushed first and then holds only the new string. Sizes use the platform default
     * charset.
     */
    private synchronized void appendToFileQueue(String s) {
        try {
            long b = s.getBytes().length;
            if (fileQueueBytes + b >= QUEUE_LIMIT_BYTES) {
                flushFileQueue();
                fileQueueBytes = 0;
            }
            fileQueue.add(s);
            fileQueueBytes += b;
        } catch (Exception e) {
            LogUtil2.error(NPStringFog.decode(""), e);
        }
    }

    private synchronized void appendToLogcatQueue(String s) {
        try {
            long b = s.getBytes().length;
            if (logcatQueueBytes + b >= QUEUE_LIMIT_BYTES) {
                flushLogcatQueue();
                logcatQueueBytes = 0;
            }
            logcatQueue.add(s);
            logcatQueueBytes += b;
        } catch (Exception e) {
            LogUtil2.error(NPStringFog.decode(""), e);
        }
    }

    /**
     * Joins entries with a separator and removes each entry as it is appended. It stops once the
     * builder passes FLUSH_LIMIT_BYTES characters, so later entries stay queued for the next
     * flush.
     */
    private synchronized void flushFileQueue() {
        String tag = NPStringFog.decode("");
        try {
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = fileQueue.iterator();
            while (it.hasNext()) {
                sb.append(it.next());
                sb.append(NPStringFog.decode(""));
                try {
                    it.remove();
                } catch (Exception e) {
                    LogUtil2.error(tag, e);
                }
                if (sb.length() > FLUSH_LIMIT_BYTES) {
                    break;
                }
            }
            // The writer is created on first flush and takes logDir as it stands at that moment,
            // which is why start() should run before any flush.
            if (fileWriter == null) {
                fileWriter = new LogFileWriter();
                fileWriter.setLogDirectory(logDir);
            }
            byte[] b = sb.toString().getBytes();
            if (b.length < FLUSH_LIMIT_BYTES) {
                fileWriter.writePrimary(b);
            }
        } catch (Exception e) {
            LogUtil2.error(tag, e);
        }
    }

    /**
     * Mirrors flushFileQueue() for the logcat queue, but sends the chunk to writeSecondary() so
     * the two streams stay separate.
     */
    private synchronized void flushLogcatQueue() {
        String tag = NPStringFog.decode("");
        try {
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = logcatQueue.iterator();
            while (it.hasNext()) {
                sb.append(it.next());
                sb.append(NPStringFog.decode(""));
                try {
                    it.remove();
                } catch (Exception e) {
                    LogUtil2.error(tag, e);
                }
                if (sb.length() > FLUSH_LIMIT_BYTES) {
                    break;
                }
            }
            if (fileWriter == null) {
                fileWriter = new LogFileWriter();
                fileWriter.setLogDirectory(logDir);
            }
            byte[] b = sb.toString().getBytes();
            if (b.length < FLUSH_LIMIT_BYTES) {
                fileWriter.writeSecondary(b);
            }

        } catch (Exception e) {
            LogUtil2.error(tag, e);
        }
    }

    public void init(Context context, String logDir) {
        start(context, logDir, MODE_ALL);
    }

    /**
     * Returns quietly if already started, the context is null or logDir is empty. The collector
     * only starts if setLogcatCollect() was called earlier.
     */
    public void start(Context context, String logDir, int mode) {
        if (started) {
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(logDir)) {
            return;
        }
        this.context = context;
        this.logDir = logDir;
        reset(false);
        started = true;
        if (mode == MODE_LOGCAT || mode == MODE_ALL) {
            if (logcatCollector != null) {
                logcatCollector.start();
            }
        }
    }

    public void setLogcatCollect(ILogcatCollect c) {
        logcatCollector = c;
    }

    public synchronized void writeLog(String s) {
        try {
            handler.sendMessage(handler.obtainMessage(MSG_WRITE_FILE, s));
        } catch (Exception e) {
            LogUtil2.error(NPStringFog.decode(""), e);
        }
    }

    /**
     * Switches on the mode field, which is initialised to MODE_ALL; MODE_NONE or any unlisted
     * value flushes nothing.
     */
    public void flush() {
        switch (mode) {
            case MODE_FILE:
                flushFileQueue();
                break;
            case MODE_LOGCAT:
                flushLogcatQueue();
                break;
            case MODE_ALL:
                flushFileQueue();
                flushLogcatQueue();
                break;
        }
    }

    public void writeLogcat(String s) {
        try {
            handler.sendMessage(handler.obtainMessage(MSG_WRITE_LOGCAT, s));
        } catch (Exception e) {
            LogUtil2.error(NPStringFog.decode(""), e);
        }
    }

    /**
     * Stops the collector before the final flush so that no new logcat lines arrive while the
     * queues drain. The writer is then closed and nulled, so the next flush creates a new one.
     */
    public synchronized void stop() {
        started = false;
        if (logcatCollector != null) {
            logcatCollector.stop();
        }
        reset(true);
        if (fileWriter != null) {
            fileWriter.close();
            fileWriter = null;
        }
    }

    /**
     * Drains both queues first so that pending lines are inside the archive.
     */
    public void zipLogsTo(String zipPath) {
        flushFileQueue();
        flushLogcatQueue();
        LogFileUtils.zipKeepingDirectory(logDir, zipPath);
    }

    public String getLogDir() {
        return logDir;
    }

    public boolean isStarted() {
        return started;
    }


}
