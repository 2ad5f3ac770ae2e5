/*
 * This error callback shows the AppException's message as a toast and does nothing else.
 */
package com.mivenia.app.viewmodel

import com.sylatro.library.network.AppException
import com.sylatro.library.util.showToast

object LoginViewModelRequestLoginMailCodeData4 : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        showToast(it.message)
    }
}
