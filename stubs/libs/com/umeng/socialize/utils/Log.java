/* Stand-in for Umeng Share's logger (com.umeng.socialize.utils.Log, share-core is not served): writes to android.util.Log. */
package com.umeng.socialize.utils;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void um(String msg) {
        android.util.Log.i("umeng_socialize", msg);
    }
}
