/* Stand-in for TPSystemInfo of Tencent ThumbPlayer (not served): device facts from android.os.Build. */
package com.tencent.thumbplayer.core.common;

import android.os.Build;

public final class TPSystemInfo {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private TPSystemInfo() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getCpuHarewareName() {
        return Build.HARDWARE;
    }
}
