/*
 * Holds either a value or an AppException, as produced by BaseViewModel.call. then maps the value
 * and turns any throw into an error Promise, so Promise(5).then { it * 2 } holds 10. catch returns
 * Unit and so ends the chain, calling its handler only when there is an error.
 */
package com.sylatro.library.base.viewmodel

import com.sylatro.library.network.AppException
import com.sylatro.library.network.ExceptionHandle

class Promise<T>(
    var data: T?,
    private val error: AppException? = null
) {

    fun `catch`(handlerError: ((AppException) -> Unit)? = null) {
        if (error != null) {
            handlerError?.invoke(error)
        }
    }

    fun <K> then(func: (T) -> K): Promise<K> {
        return if (error != null) {
            Promise(null, error)
        } else {
            try {
                Promise(func(this.data as T), null)
            } catch (e: Throwable) {
                Promise(null, ExceptionHandle.handleException(e))
            }
        }
    }
}
