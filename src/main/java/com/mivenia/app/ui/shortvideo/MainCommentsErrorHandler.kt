/*
 * Error callback for AppException that discards the exception and takes no action.
 */
package com.mivenia.app.ui.shortvideo

import com.sylatro.library.network.AppException

internal object MainCommentsErrorHandler: (AppException) -> Unit{
    override fun invoke(it: AppException) {

    }
}
