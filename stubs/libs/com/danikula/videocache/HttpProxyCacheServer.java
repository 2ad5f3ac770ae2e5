/*
 * Stand-in for AndroidVideoCache (com.danikula:videocache), which no registry here serves. A small HTTP proxy on the
 * loopback address, a thread per request: the request path names the origin URL; a cached file is served from the
 * cache directory (honouring Range), otherwise the origin is fetched and streamed to the player and, when it answers
 * with the whole file, stored under a hash of the URL. The oldest cache files go past the size or file-count limit.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves each proxied request on threads of one daemon pool that also runs the accept loop,
 * answering from a cached file or by fetching the origin. The public surface is only getProxyUrl
 * and the Builder, narrower than the library's class, which also offers calls such as isCached and
 * shutdown.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern CACHE_NAME = Pattern.compile("[0-9a-f]{32}(\\.[A-Za-z0-9]{1,4})?");
    private final File cacheDir;
    private final long maxSize;
    private final int maxCount;
    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "video-cache");
        t.setDaemon(true);
        return t;
    });

    private HttpProxyCacheServer(Builder b) {
        cacheDir = b.cacheDir;
        maxSize = b.maxSize;
        maxCount = b.maxCount;
        cacheDir.mkdirs();
        try {
            server = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the video cache proxy", e);
        }
        pool.execute(this::acceptLoop);
    }

    /** The cached file when present, the proxy URL for http(s) URLs, the URL itself otherwise. */
    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return url;
        File cached = cacheFile(url);
        if (cached.exists()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        // Unlike the library, which first pings its own proxy and hands back the original URL when
        // the proxy does not answer, this stub always returns the proxy URL for an uncached
        // http(s) URL.
        InetAddress a = server.getInetAddress();
        String host = a instanceof Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
        return "http://" + host + ":" + server.getLocalPort() + "/" + Uri.encode(url);
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket s = server.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (server.isClosed()) return;
                Log.w(TAG, "accept failed", e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = String.valueOf(readLine(in)).split(" ");
            if (request.length < 2 || request[1].length() < 2) return;
            long start = 0, end = -1;
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                Matcher m = RANGE.matcher(line);
                if (line.regionMatches(true, 0, "Range:", 0, 6) && m.find()) {
                    start = Long.parseLong(m.group(1));
                    if (!m.group(2).isEmpty()) end = Long.parseLong(m.group(2));
                }
            }
            String url = Uri.decode(request[1].substring(1));
            boolean head = "HEAD".equals(request[0]);
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            File file = cacheFile(url);
            if (file.exists()) serveFile(file, url, start, end, head, out);
            else serveOrigin(url, file, start, end, head, out);
            out.flush();
        } catch (Exception e) {
            Log.d(TAG, "request ended: " + e);
        }
    }

    private void serveFile(File file, String url, long start, long end, boolean head, OutputStream out) throws IOException {
        long length = file.length();
        if (start >= length) {
            out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            return;
        }
        if (end < 0 || end >= length) end = length - 1;
        boolean partial = start > 0 || end < length - 1;
        String mime = URLConnection.guessContentTypeFromName(Uri.parse(url).getPath());
        StringBuilder h = new StringBuilder(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n")
                .append("Accept-Ranges: bytes\r\nContent-Type: ").append(mime == null ? "application/octet-stream" : mime)
                .append("\r\nContent-Length: ").append(end - start + 1).append("\r\n");
        if (partial) h.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        out.write(h.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.US_ASCII));
        file.setLastModified(System.currentTimeMillis());
        if (head) return;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(start);
            byte[] buf = new byte[16384];
            long left = end - start + 1;
            for (int n; left > 0 && (n = raf.read(buf, 0, (int) Math.min(buf.length, left))) > 0; left -= n) {
                out.write(buf, 0, n);
            }
        }
    }

    private void serveOrigin(String url, File file, long start, long end, boolean head, OutputStream out) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setRequestProperty("Accept-Encoding", "identity");
            if (start > 0 || end >= 0) c.setRequestProperty("Range", "bytes=" + start + "-" + (end >= 0 ? end : ""));
            if (head) c.setRequestMethod("HEAD");
            int code = c.getResponseCode();
            StringBuilder h = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                    .append(c.getResponseMessage() == null ? "" : c.getResponseMessage()).append("\r\n");
            for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                String v = c.getHeaderField(name);
                if (v != null) h.append(name).append(": ").append(v).append("\r\n");
            }
            out.write(h.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.US_ASCII));
            InputStream body = code >= 400 ? c.getErrorStream() : c.getInputStream();
            if (head || body == null) return;
            File tmp = code == 200 ? File.createTempFile(file.getName(), ".download", cacheDir) : null;
            long expected = c.getContentLengthLong(), copied = 0;
            try (InputStream is = body; OutputStream fs = tmp == null ? null : new FileOutputStream(tmp)) {
                byte[] buf = new byte[16384];
                for (int n; (n = is.read(buf)) > 0; copied += n) {
                    out.write(buf, 0, n);
                    if (fs != null) fs.write(buf, 0, n);
                }
            } catch (IOException e) {
                if (tmp != null) tmp.delete();
                throw e;
            }
            if (tmp != null) {
                if ((expected < 0 || copied == expected) && tmp.renameTo(file)) evict();
                else tmp.delete();
            }
        } finally {
            c.disconnect();
        }
    }

    private synchronized void evict() {
        File[] files = cacheDir.listFiles(f -> f.isFile() && CACHE_NAME.matcher(f.getName()).matches());
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        int count = files.length;
        for (File f : files) {
            if (total <= maxSize && count <= maxCount) break;
            long len = f.length();
            if (f.delete()) {
                total -= len;
                count--;
            }
        }
    }

    private File cacheFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String ext = dot >= 0 && name.substring(dot).matches("\\.[A-Za-z0-9]{1,4}") ? name.substring(dot) : "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(cacheDir, String.format("%032x", new BigInteger(1, md5)) + ext);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) return line.size() == 0 ? null : line.toString("ISO-8859-1");
            if (b != '\r') line.write(b);
        }
        return line.toString("ISO-8859-1");
    }

    public static class Builder {
        private File cacheDir;
        private long maxSize = 512L * 1024 * 1024;
        private int maxCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            cacheDir = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File dir) {
            cacheDir = dir;
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            maxSize = bytes;
            return this;
        }

        /**
         * In the library the last of maxCacheSize and maxCacheFilesCount wins, and a count limit
         * replaces the size limit. Here both limits hold together, so the 512 MB default still
         * applies when only a count is set.
         */
        public Builder maxCacheFilesCount(int count) {
            maxCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
