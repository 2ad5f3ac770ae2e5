/* Stand-in for NetworkMonitor of Tencent ThumbPlayer (not served): the current network type from ConnectivityManager (0 none, 1 Wi-Fi, 2 cellular, 3 other) and its listeners. */
package com.tencent.thumbplayer.utils;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.tencent.thumbplayer.api.TPPlayerMgr;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkMonitor {
    public interface OnNetworkChangeListener {
        void onNetworkChanged(int previousType, int currentType, int previousDetail, int currentDetail);
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private final List<OnNetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(OnNetworkChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static int getNetworkType() {
        ConnectivityManager cm = TPPlayerMgr.getAppContext().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) return 0;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 1;
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? 2 : 3;
    }
}
