/*
 * Once a message with what == 5 arrives, this handler re-sends that same message to itself every
 * 10 seconds.
 */
package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

@SuppressLint("HandlerLeak")
class LocalBatteryHandler : Handler() {

        
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Other codes are ignored, and the cycle continues until the pending message 5 is removed
        // from this handler.
        if (msg.what == 5) {
            sendEmptyMessageDelayed(5, 10_000) // 10 secondes en millisecondes
        }
    }
}
