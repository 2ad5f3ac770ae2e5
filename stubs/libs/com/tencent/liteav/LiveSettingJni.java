/* Stand-in for LiveSettingJni of the Tencent LiteAV SDK (native settings, not served): no user id is ever set here. */
package com.tencent.liteav;

public final class LiveSettingJni {
    private LiveSettingJni() {
    }

    public static String getUserId() {
        return null;
    }
}
