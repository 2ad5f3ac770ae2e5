/*
 * Fetches a URL's body as text on whatever thread runs this Runnable and passes it to the
 * callback's onSuccess, along with the response headers converted by HttpTask.parseHeaders. An
 * IOException is logged and retried by calling run again on the same instance. Once the retries
 * are spent, onFailure is called. The retry counter is an instance field, so it accumulates across
 * the nested attempts.
 */
package com.tencent.liteav.txcvodplayer.playinfo;

import com.tencent.liteav.base.util.LiteavLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import obfuse.NPStringFog;

final class HttpTask$1 implements Runnable {
  final HttpTask val$task;
  final String val$url;
  final HttpTask.HttpCallback val$callback;
  /**
   * Shared by the recursive retry calls; it is only ever incremented, never reset.
   */
  private int retryCount = 0;
  
  HttpTask$1(HttpTask task, String url, HttpTask.HttpCallback callback) {
    val$task = task;
    val$url = url;
    val$callback = callback;
  }
  
  @Override
  public final void run() {
    BufferedReader reader = null;
    try {
      URLConnection connection = new URL(val$url).openConnection();
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      connection.connect();
      InputStream inputStream = connection.getInputStream();
      // A null stream is reported as a failure straight away, without any retry.
      if (inputStream == null) {
        HttpTask.HttpCallback callback = val$callback;
        if (callback != null) {
          callback.onFailure();
        }
        return;
      }
      reader = new BufferedReader(new InputStreamReader(inputStream));
      StringBuilder builder = new StringBuilder();
      while (true) {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        builder.append(line);
        builder.append(NPStringFog.decode(""));
      }
      if (val$callback != null) {
        Map headers = HttpTask.parseHeaders(connection.getHeaderFields());
        val$callback.onSuccess(builder.toString(), headers);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // retry the request up to three times before reporting a failure
      if (retryCount++ < 3) {
        LiteavLog.i(NPStringFog.decode(""),
            new StringBuilder(NPStringFog.decode(""))
                .append(retryCount).append(NPStringFog.decode("")).append(val$url).toString());
        run();
      } else {
        HttpTask.HttpCallback callback = val$callback;
        if (callback != null) {
          callback.onFailure();
        }
      }
    } finally {
      // Runs only after any nested retry has returned, so a reader opened by an outer attempt
      // stays open until its retries finish.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ignored) {
        }
      }
    }
  }
}
