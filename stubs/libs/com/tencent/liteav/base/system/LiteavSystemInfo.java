/* Stand-in for LiteavSystemInfo of the Tencent LiteAV SDK (not served): device and app facts read from Build and the running Application. */
package com.tencent.liteav.base.system;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public final class LiteavSystemInfo {
    private LiteavSystemInfo() {
    }

    private static Application app() {
        return ActivityThread.currentApplication();
    }

    public static String getAppPackageName() {
        return app().getPackageName();
    }

    public static String getAppName() {
        return String.valueOf(app().getApplicationInfo().loadLabel(app().getPackageManager()));
    }

    public static String getAppVersion() {
        try {
            return app().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSystemOSVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    /** ConnectivityManager's type of the active network (TYPE_WIFI, TYPE_MOBILE...), -1 when offline. */
    public static int getNetworkType() {
        NetworkInfo info = app().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static String getDeviceUuid() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(id).getBytes()).toString();
    }
}
