/* Stand-in for NetworkUtil of the Lebo/hpplay cast SDK (not served): the BSSID of the connected Wi-Fi without colons ("" when none). */
package com.hpplay.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static String getWifiBSSIDNoneColon(Context context) {
        WifiManager wifi = context.getApplicationContext().getSystemService(WifiManager.class);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid.replace(":", "");
    }
}
