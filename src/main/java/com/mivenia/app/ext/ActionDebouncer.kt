/*
 * Runs the wrapped action only when more than 400 ms of elapsed realtime have passed since the
 * previous call.
 */
package com.mivenia.app.ext

import android.os.SystemClock

internal class ActionDebouncer(private val action: () -> Unit) {
    private var lastActionTime: Long = 0

    fun notifyAction() {
        val currentTimeStamp = SystemClock.elapsedRealtime()
        val shouldEnd = currentTimeStamp - lastActionTime > DEBOUNCE_INTERVAL_MILLISECONDS
        // This is updated even on suppressed calls, so taps every 300 ms keep suppressing the
        // action.
        lastActionTime = currentTimeStamp
        if (shouldEnd) {
            action()
        }
    }

    companion object {
        const val DEBOUNCE_INTERVAL_MILLISECONDS = 400L
    }
}
