/* Stand-in for TPPlayerMgr of Tencent ThumbPlayer (not served): the application context, taken from the running Application. */
package com.tencent.thumbplayer.api;

import android.app.ActivityThread;
import android.content.Context;

public final class TPPlayerMgr {
    private TPPlayerMgr() {
    }

    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}
