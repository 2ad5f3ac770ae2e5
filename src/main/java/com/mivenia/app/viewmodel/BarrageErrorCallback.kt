/*
 * Error handler for barrage requests that ignores every AppException.
 */
package com.mivenia.app.viewmodel

import com.sylatro.library.network.AppException

object BarrageErrorCallback : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        // No-op
    }
}
