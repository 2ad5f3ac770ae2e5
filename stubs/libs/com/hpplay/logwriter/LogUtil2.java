/* Stand-in for LogUtil2 of the Lebo/hpplay cast SDK's log writer (not served): writes errors to android.util.Log. */
package com.hpplay.logwriter;

public final class LogUtil2 {
    private LogUtil2() {
    }

    public static void error(String tag, Throwable e) {
        android.util.Log.e(tag, String.valueOf(e), e);
    }
}
