/* Stand-in for DeviceConfig of Umeng Share (share-core, not served): whether shared external storage is mounted writable. */
package com.umeng.socialize.utils;

import android.os.Environment;

public final class DeviceConfig {
    private DeviceConfig() {
    }

    public static boolean isSdCardWrittenable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
