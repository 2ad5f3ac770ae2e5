/*
 * This error callback ignores the AppException, so the failure is silently dropped.
 */
package com.mivenia.app.viewmodel

import com.sylatro.library.network.AppException

object LoginViewModelRequestCodeData4 : (AppException) -> Unit {
    override fun invoke(it: AppException) = Unit
}
