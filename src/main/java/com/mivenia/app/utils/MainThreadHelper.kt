/*
 * Posts runnables to the main looper's Handler from a main-dispatcher coroutine, so they run on a
 * later main loop pass even when called from the main thread.
 */
package com.mivenia.app.utils

import android.os.Handler
import android.os.Looper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MainThreadHelper {
    val handler = Handler(Looper.getMainLooper())
    fun runOnMainThred(runnable: Runnable) {
        GlobalScope.launch(Dispatchers.Main) {
            handler.post(runnable)
        }

    }

    fun runOnMainThred(runnable: Runnable, delay: Long) {
        GlobalScope.launch(Dispatchers.Main) {
            // The delay is in milliseconds, counted from when the coroutine posts it.
            handler.postDelayed(runnable, delay)
        }

    }
}
