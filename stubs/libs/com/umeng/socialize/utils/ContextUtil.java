/* Stand-in for ContextUtil of Umeng Share (share-core, not served): the application context, taken from the running Application. */
package com.umeng.socialize.utils;

import android.app.ActivityThread;
import android.content.Context;

public final class ContextUtil {
    private ContextUtil() {
    }

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
