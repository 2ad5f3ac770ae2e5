/* Stand-in for SourceLog of the Lebo/hpplay cast SDK (not served): writes to android.util.Log. */
package com.hpplay.sdk.source.log;

import android.util.Log;

public final class SourceLog {
    private SourceLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, Throwable e) {
        Log.w(tag, e);
    }
}
