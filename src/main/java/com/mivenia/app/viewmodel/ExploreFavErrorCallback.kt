/*
 * Error handler for explore favourite requests that ignores every AppException.
 */
package com.mivenia.app.viewmodel

import com.sylatro.library.network.AppException

object ExploreFavErrorCallback : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        // No-op
    }
}
