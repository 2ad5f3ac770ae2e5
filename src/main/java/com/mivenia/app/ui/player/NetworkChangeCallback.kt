/*
 * Watches for networks becoming available. When the device is then on a mobile connection, it
 * shows a player tip and queues message 103 on the activity's handler after a two-second delay.
 */
package com.mivenia.app.ui.player

import android.net.ConnectivityManager
import android.net.Network
import com.sylatro.library.util.NetworkUtil
import obfuse.NPStringFog
import xyz.doikki.videocontroller.delegate.PlayLoadingAnimation

class NetworkChangeCallback(private val activity: VideoPlayerActivity) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        if (NetworkUtil.isMobile(activity)) {
            // onAvailable is delivered on a connectivity thread rather than the main thread, so
            // the view work is posted to the UI thread.
            activity.runOnUiThread {
                activity.showPlayerTips(
                    PlayLoadingAnimation.NORMAL,
                    NPStringFog.decode("")
                )
            }
            // Handler messages can be sent from any thread, so this call needs no UI-thread hop.
            // The delay is 2000 ms.
            activity.handler.sendEmptyMessageDelayed(103, 2000)
        }
    }
}
