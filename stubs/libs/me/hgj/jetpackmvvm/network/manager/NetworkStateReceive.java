/*
 * Stand-in for JetpackMvvm's connectivity receiver (me.hgj.jetpackmvvm.network.manager.NetworkStateReceive), which no
 * registry here serves. On each broadcast it reads whether the active network has internet and logs changes; nothing
 * in the project observes the state (its own com.mivenia.app.network.NetworkStateMonitor does that).
 */
package me.hgj.jetpackmvvm.network.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Log;

public class NetworkStateReceive extends BroadcastReceiver {
    private Boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        boolean now = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (connected == null || connected != now) Log.i("NetworkStateReceive", now ? "network available" : "network lost");
        connected = now;
    }
}
