/*
 * Reads ConnectivityManager through the application context and looks only at the currently active
 * network. isNetworkAvailable reports whether such a network exists and is available, and isMobile
 * reports whether its type is mobile data.
 */
package com.sylatro.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import obfuse.NPStringFog;

public class NetworkUtil
{

    /**
     * 直接从系统服务获取网络是否可用
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getApplicationContext().getSystemService(ConnectivityManager.class);
        if (connectivity == null)
        {
            return false;
        }
        else
        {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, so the result is false.
            if (info != null && info.isAvailable())
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isMobile(Context context)
    {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(ConnectivityManager.class);
        NetworkInfo mMobileNetworkInfo = mConnectivityManager
                .getActiveNetworkInfo();

        if (mMobileNetworkInfo == null)
        {
            return false;
        }

        // Any other type, Wi-Fi for example, gives false even while connected.
        if (mMobileNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            return true;
        }

        return false;
    }
}
