/*
 * Downloads one URL into a local file by fetching byte ranges on parallel threads. doDownload
 * reads the content length, preallocates the file, starts one thread per range and joins them all.
 * Android rejects network calls on the main thread, so it must run on a background thread. Each
 * range thread writes at its own offset and posts a what=1 message after every chunk. An exception
 * in any range sets failed, and the file is then deleted.
 */
package com.mivenia.app.utils.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载：把文件分成 threadCount 段，每段一个线程，进度以 what=1 的消息发给 handler
 */
public class MtDownloader {

    /**
     * Checked by every range thread before each read; setting it ends all range loops.
     */
    public volatile boolean stopping;
    private final String url;
    private final int threadCount;
    private final String path;
    private final Handler handler;
    /**
     * Reset at the start of each download and read only after all range threads have joined.
     */
    private volatile boolean failed;

    public MtDownloader(String url, int threadCount, String path, Handler handler, Context context, Dialog dialog) {
        this.url = url;
        // A count below 1 becomes 1, so the range split never divides by zero.
        this.threadCount = Math.max(1, threadCount);
        this.path = path;
        this.handler = handler;
    }

    public void doDownload() {
        failed = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // -1 when the server sends no Content-Length; then nothing is downloaded and no file
            // is created.
            int length = conn.getContentLength();
            conn.disconnect();
            if (length <= 0) return;
            // Preallocating the full length lets each thread seek to its own offset and write
            // independently.
            try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
                file.setLength(length);
            }
            // Example: 1000 bytes over 3 threads gives part 333 and ranges 0-332, 333-665 and
            // 666-999; the last range takes the remainder.
            int part = length / threadCount;
            Thread[] threads = new Thread[threadCount];
            for (int i = 0; i < threadCount; i++) {
                DownloadBean bean = new DownloadBean();
                bean.index = i;
                bean.starPos = i * part;
                bean.endPos = i == threadCount - 1 ? length - 1 : (i + 1) * part - 1;
                threads[i] = new Thread(() -> downloadPart(bean, length));
                threads[i].start();
            }
            // Joining every thread first means the failed check sees the result of all ranges.
            for (Thread t : threads) t.join();
            if (failed) new File(path).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadPart(DownloadBean bean, int length) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Range", "bytes=" + bean.starPos + "-" + bean.endPos);
            try (InputStream in = conn.getInputStream(); RandomAccessFile file = new RandomAccessFile(path, "rw")) {
                // A server that ignores Range sends the whole body with a status other than 206,
                // so the bytes before starPos are skipped.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) ByteStreams.skipFully(in, bean.starPos);
                file.seek(bean.starPos);
                byte[] buf = new byte[8192];
                int n;
                long remaining = bean.endPos - bean.starPos + 1;
                // remaining caps each read, so a thread never writes past endPos even if the
                // stream carries more.
                while (!stopping && remaining > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, remaining))) != -1) {
                    file.write(buf, 0, n);
                    remaining -= n;
                    bean.amount += n;
                    Message msg = handler.obtainMessage(1);
                    Bundle data = new Bundle();
                    data.putInt("step", bean.index);
                    // progress is this range's running byte count, not the total for the file;
                    // step names the range.
                    data.putInt("progress", bean.amount);
                    data.putInt("max", length);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            failed = true;
            e.printStackTrace();
        }
    }
}
