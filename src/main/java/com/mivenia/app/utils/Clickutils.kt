/*
 * One shared timestamp for the whole app, so a click anywhere within 500 ms of the last accepted
 * click is refused.
 */
package com.mivenia.app.utils

import android.os.SystemClock

/**
 * 防止连续点击
 */
object Clickutils {

    private const val MIN_CLICK_INTERVAL = 500L

    private var lastClickTime = 0L

    @JvmStatic
    fun canClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Refused clicks do not move lastClickTime.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) return false
        lastClickTime = now
        return true
    }
}
