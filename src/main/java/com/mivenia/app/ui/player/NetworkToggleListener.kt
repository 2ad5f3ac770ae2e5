/*
 * Acts on a boolean. True registers a NetworkChangeCallback with a default NetworkRequest, and
 * false shows a short toast.
 */
package com.mivenia.app.ui.player

import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.widget.Toast
import obfuse.NPStringFog

class NetworkToggleListener : Function1<Boolean, Unit> {
    /**
     * Must be set before invoke is called, or the lateinit read throws.
     */
    lateinit var activity: VideoPlayerActivity

    override operator fun invoke(p: Boolean) {
        if (p) {
            val networkRequest = NetworkRequest.Builder().build()
            val connectivityManager =
                activity.getSystemService(ConnectivityManager::class.java)
            // Registration can throw, for example when the app already holds too many network
            // callbacks. The exception is only printed, so the toggle never crashes the activity.
            // Each call with true registers a new callback instance.
            try {
                connectivityManager.registerNetworkCallback(
                    networkRequest, NetworkChangeCallback(activity)
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            Toast.makeText(activity, NPStringFog.decode(""), Toast.LENGTH_SHORT).show()
        }
    }
}
