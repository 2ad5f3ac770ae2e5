/* Stand-in for LiteavLog of the Tencent LiteAV SDK (not served): writes to android.util.Log, formatting args with String.format. */
package com.tencent.liteav.base.util;

import android.util.Log;

public final class LiteavLog {
    private LiteavLog() {
    }

    private static String fmt(String msg, Object... args) {
        return args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, fmt(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, fmt(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, fmt(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, fmt(msg, args));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
