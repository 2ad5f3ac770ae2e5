/*
 * Turns request outcomes into ResultState values set on a MutableLiveData. Exceptions become Error
 * through ExceptionHandle, a BaseResponse becomes Success or Error by its own success check, and a
 * bare value becomes Success.
 */
package com.sylatro.library.network

import androidx.lifecycle.MutableLiveData

/**
 * @desc: Parses request results and errors into ResultState values
 */

fun <T> MutableLiveData<ResultState<T>>.paresException(e: Throwable) {
    this.value = ResultState.onAppError(ExceptionHandle.handleException(e))
}

fun <T> MutableLiveData<ResultState<T>>.paresResult(result: BaseResponse<T>) {
    // A failed response is not thrown. Its server code and message are kept inside an
    // AppException.
    this.value = if (result.isSucces()) {
        ResultState.onAppSuccess(result.responseData)
    } else {
        ResultState.onAppError(AppException(result.responseCode, result.responseMsg))
    }
}

fun <T> MutableLiveData<ResultState<T>>.paresResult(result: T) {
    this.value = ResultState.onAppSuccess(result)
}

sealed class ResultState<out T> {
    companion object {
        fun <T> onAppSuccess(data: T): ResultState<T> = Success(data)
        fun <T> onAppLoading(loadingMessage: String): ResultState<T> = Loading(loadingMessage)
        fun <T> onAppError(error: AppException): ResultState<T> = Error(error)
    }

    /**
     * Loading and Error hold no data, so they extend ResultState<Nothing>. Because T is covariant,
     * they fit any ResultState<T>.
     */
    data class Loading(val loadingMessage: String) : ResultState<Nothing>()
    data class Success<out T>(val data: T) : ResultState<T>()
    data class Error(val error: AppException) : ResultState<Nothing>()
}
