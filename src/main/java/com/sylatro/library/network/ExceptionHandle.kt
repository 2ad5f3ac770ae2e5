/*
 * Maps any throwable from a request to an AppException: existing ones pass through, null gives
 * UNKNOWN, parse failures (IllegalStateException included) become PARSE_ERROR, HTTP errors keep
 * their status code and message, IO errors become NETWORK_ERROR and the rest UNKNOWN.
 */
package com.sylatro.library.network

import com.google.gson.Gson
import com.google.gson.JsonParseException
import org.json.JSONException
import java.io.IOException
import java.text.ParseException

/**
 * 把请求中的异常统一转成 AppException
 */
object ExceptionHandle {

    val gson = Gson()

    fun handleException(e: Throwable?): AppException {
        return when (e) {
            null -> AppException(Error.UNKNOWN, null)
            is AppException -> e
            is JsonParseException, is JSONException, is ParseException, is IllegalStateException ->
                AppException(Error.PARSE_ERROR, e)
            is retrofit2.HttpException -> AppException(e.code(), e.message(), e.message, e)
            is IOException -> AppException(Error.NETWORK_ERROR, e)
            else -> AppException(Error.UNKNOWN, e)
        }
    }
}
