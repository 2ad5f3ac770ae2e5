/*
 * Adds coroutine helpers to BaseViewModel that run a suspending block on Dispatchers.IO inside
 * viewModelScope and hand the outcome back on the main thread. It also adds parseState helpers
 * that unpack a ResultState in an Activity or Fragment. The request variants optionally signal the
 * loading LiveData before and after the call, treat a BaseResponse whose isSucces() is false as a
 * business error, and convert thrown exceptions through ExceptionHandle into AppException. When
 * the IO block itself fails, CancellationException is rethrown so coroutine cancellation still
 * propagates.
 */
package com.mivenia.app.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.network.AppException
import com.sylatro.library.network.BaseResponse
import com.sylatro.library.network.ExceptionHandle
import com.sylatro.library.network.ResultState
import com.sylatro.library.network.paresException
import com.sylatro.library.network.paresResult
import com.sylatro.library.util.showToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 请求：成功时回调 resultBlock(data)，业务失败或异常时回调 error
 */
fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    resultBlock: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    isShowErrorToast: Boolean = false,
    showLoading: Boolean = false
): Job {
    return viewModelScope.launch {
        // showLoading acts as an alias for isShowDialog; either one turns the loading signals on.
        val dialog = isShowDialog || showLoading
        // LiveData notifies observers on every setValue, so the Boolean is simply the payload
        // observers receive; requestAndCode derives it from isCancel instead.
        if (dialog) getLoadingChange().getShowDialog().value = false
        runCatching {
            // Only the block runs on IO; everything after withContext, including the callbacks,
            // runs back on viewModelScope's main dispatcher.
            withContext(Dispatchers.IO) { block() }
        }.onSuccess { response ->
            if (dialog) getLoadingChange().getDismissDialog().value = false
            // A successful HTTP call can still be a business failure, in which case responseCode
            // and responseMsg become the AppException.
            if (response.isSucces()) {
                // An exception thrown by resultBlock itself is not rethrown but reported through
                // error after ExceptionHandle converts it.
                runCatching { resultBlock(response.responseData) }.onFailure {
                    it.printStackTrace()
                    error(ExceptionHandle.handleException(it))
                }
            } else {
                val e = AppException(response.responseCode, response.responseMsg)
                if (isShowErrorToast) showToast(e.errorMsg)
                error(e)
            }
        }.onFailure {
            // Dismisses first so the indicator also closes when the request is cancelled.
            if (dialog) getLoadingChange().getDismissDialog().value = false
            // Rethrowing keeps cancellation from being reported as an error.
            if (it is CancellationException) throw it
            it.printStackTrace()
            val e = ExceptionHandle.handleException(it)
            if (isShowErrorToast) showToast(e.errorMsg)
            error(e)
        }
    }
}

/**
 * 请求结果放进 ResultState 的 LiveData
 */
fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    resultState: MutableLiveData<ResultState<T>>,
    isShowDialog: Boolean = false
): Job {
    return viewModelScope.launch {
        if (isShowDialog) getLoadingChange().getShowDialog().value = false
        runCatching {
            withContext(Dispatchers.IO) { block() }
        }.onSuccess {
            if (isShowDialog) getLoadingChange().getDismissDialog().value = false
            // paresResult decides between success and error from the BaseResponse itself; this
            // overload shows no toast and has no callbacks.
            resultState.paresResult(it)
        }.onFailure {
            if (isShowDialog) getLoadingChange().getDismissDialog().value = false
            if (it is CancellationException) throw it
            it.printStackTrace()
            // Any exception other than cancellation becomes the LiveData's error state.
            resultState.paresException(it)
        }
    }
}

/**
 * 请求：业务错误 bizError 拿到完整响应（码和信息），异常走 sysError
 */
fun <T> BaseViewModel.requestAndCode(
    block: suspend () -> BaseResponse<T>,
    success: (T) -> Unit,
    bizError: (BaseResponse<T>) -> Unit = {},
    sysError: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    isCancel: Boolean = true
): Job {
    return viewModelScope.launch {
        // Here the Boolean sent to the show-dialog LiveData is the inverse of isCancel: false by
        // default, and true when isCancel is false.
        if (isShowDialog) getLoadingChange().getShowDialog().value = !isCancel
        runCatching {
            withContext(Dispatchers.IO) { block() }
        }.onSuccess { response ->
            if (isShowDialog) getLoadingChange().getDismissDialog().value = false
            if (response.isSucces()) {
                runCatching { success(response.responseData) }.onFailure {
                    it.printStackTrace()
                    sysError(ExceptionHandle.handleException(it))
                }
            } else {
                // Business failures pass the whole response so the caller can branch on its code;
                // this variant shows no toast.
                bizError(response)
            }
        }.onFailure {
            if (isShowDialog) getLoadingChange().getDismissDialog().value = false
            if (it is CancellationException) throw it
            it.printStackTrace()
            sysError(ExceptionHandle.handleException(it))
        }
    }
}

/**
 * 在 viewModelScope 中启动协程
 */
fun BaseViewModel.launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

/**
 * 在 IO 线程执行 block，结果回到主线程
 */
fun <T> BaseViewModel.launch(
    block: suspend () -> T,
    success: (T) -> Unit,
    error: (Throwable) -> Unit = {}
): Job {
    // No loading signals or response checks: success gets the block's raw result, and error gets
    // any non-cancellation Throwable unconverted.
    return viewModelScope.launch {
        runCatching {
            withContext(Dispatchers.IO) { block() }
        }.onSuccess(success).onFailure { if (it is CancellationException) throw it; error(it) }
    }
}

/**
 * Loading only invokes onLoading; Success and Error first dismiss the loading indicator, and when
 * onError is null an Error just dismisses it.
 */
fun <T> AppCompatActivity.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null,
    onLoading: (() -> Unit)? = null
) {
    when (resultState) {
        is ResultState.Loading -> onLoading?.invoke()
        is ResultState.Success -> {
            dismissLoadingExt()
            onSuccess(resultState.data)
        }
        is ResultState.Error -> {
            dismissLoadingExt()
            onError?.invoke(resultState.error)
        }
    }
}

/**
 * Same dispatch as the Activity version, using the Fragment's dismissLoadingExt.
 */
fun <T> Fragment.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null,
    onLoading: (() -> Unit)? = null
) {
    when (resultState) {
        is ResultState.Loading -> onLoading?.invoke()
        is ResultState.Success -> {
            dismissLoadingExt()
            onSuccess(resultState.data)
        }
        is ResultState.Error -> {
            dismissLoadingExt()
            onError?.invoke(resultState.error)
        }
    }
}
