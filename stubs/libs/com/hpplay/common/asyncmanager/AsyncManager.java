/*
 * Stand-in for AsyncManager of the Lebo/hpplay cast SDK (not served): runs an AsyncHttpParameter with HttpURLConnection on a background AsyncTask
 * (requestMethod 0: GET of url+params, 1: POST of params), up to tryCount tries, then calls the listener.
 */
package com.hpplay.common.asyncmanager;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class AsyncManager {
    private static final AsyncManager INSTANCE = new AsyncManager();

    public static AsyncManager getInstance() {
        return INSTANCE;
    }

    public AsyncTask exeHttpTask(AsyncHttpParameter parameter, AsyncHttpRequestListener listener) {
        return new HttpTask(parameter, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static final class HttpTask extends AsyncTask<Void, Void, AsyncHttpParameter> {
        private final AsyncHttpParameter parameter;
        private final AsyncHttpRequestListener listener;

        HttpTask(AsyncHttpParameter parameter, AsyncHttpRequestListener listener) {
            this.parameter = parameter;
            this.listener = listener;
        }

        @Override
        protected AsyncHttpParameter doInBackground(Void... v) {
            AsyncHttpParameter.In in = parameter.in;
            for (int i = 0; i < Math.max(1, in.tryCount) && !isCancelled(); i++) {
                try {
                    boolean post = in.requestMethod == 1;
                    String url = post || in.params == null ? in.url : in.url + in.params;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(in.connectTimeout);
                    conn.setReadTimeout(in.readTimeout);
                    if (in.requestHeaders != null) for (Map.Entry<String, String> h : in.requestHeaders.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
                    if (post) {
                        conn.setDoOutput(true);
                        try (OutputStream out = conn.getOutputStream()) {
                            if (in.params != null) out.write(in.params.getBytes("UTF-8"));
                        }
                    }
                    try (InputStream body = conn.getInputStream(); ByteArrayOutputStream buf = new ByteArrayOutputStream()) {
                        byte[] b = new byte[8192];
                        for (int n; (n = body.read(b)) > 0; ) buf.write(b, 0, n);
                        parameter.out.result = buf.toString("UTF-8");
                        parameter.out.resultType = 0;
                        return parameter;
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    parameter.out.resultType = 2;
                    parameter.out.result = String.valueOf(e);
                }
            }
            return parameter;
        }

        @Override
        protected void onPostExecute(AsyncHttpParameter result) {
            if (listener != null) listener.onRequestResult(result);
        }
    }
}
