/*
 * Stand-in for TPPlayerConfig of Tencent ThumbPlayer (not served): the player's settings at their unset defaults (platform 0, data report off, no
 * memory/storage limit), a per-install GUID, and download-proxy folders under the app's own directories.
 */
package com.tencent.thumbplayer.config;

import android.content.Context;

import com.tencent.thumbplayer.api.TPPlayerMgr;

import java.io.File;
import java.util.UUID;

public final class TPPlayerConfig {
    private TPPlayerConfig() {
    }

    public static int getPlatform() {
        return 0;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static synchronized String getGuid() {
        android.content.SharedPreferences prefs = TPPlayerMgr.getAppContext().getSharedPreferences("thumbplayer", Context.MODE_PRIVATE);
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    private static String dir(File base, String name) {
        File d = new File(base, name);
        d.mkdirs();
        return d.getAbsolutePath();
    }

    public static String getProxyCacheDir() {
        return dir(TPPlayerMgr.getAppContext().getCacheDir(), "tp_proxy_cache");
    }

    public static String getProxyDataDir() {
        return dir(TPPlayerMgr.getAppContext().getFilesDir(), "tp_proxy_data");
    }

    public static String getProxyConfigDir() {
        return dir(TPPlayerMgr.getAppContext().getFilesDir(), "tp_proxy_config");
    }

    public static boolean isDataReportEnable() {
        return false;
    }

    public static long getProxyMaxUseMemoryMB() {
        return 0;
    }

    public static long getProxyMaxStorageSizeMB() {
        return 0;
    }
}
