/* Stand-in for AppContextUtils of the Lebo/hpplay cast SDK (not served): the application context, taken from the running Application. */
package com.hpplay.sdk.source.utils;

import android.app.ActivityThread;
import android.content.Context;

public final class AppContextUtils {
    private static final AppContextUtils INSTANCE = new AppContextUtils();

    public static AppContextUtils getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}
