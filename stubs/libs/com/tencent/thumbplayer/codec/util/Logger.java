/* Stand-in for the codec Logger of Tencent ThumbPlayer (not served): writes to android.util.Log; debug lines only when isLoggable(). */
package com.tencent.thumbplayer.codec.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static boolean isLoggable() {
        return Log.isLoggable("TPCodec", Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
