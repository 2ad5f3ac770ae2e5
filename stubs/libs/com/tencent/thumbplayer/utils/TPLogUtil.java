/* Stand-in for TPLogUtil of Tencent ThumbPlayer (not served): writes to android.util.Log. */
package com.tencent.thumbplayer.utils;

import android.util.Log;

public final class TPLogUtil {
    private TPLogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
