/*
 * Holds a reply's success flag, error code, message and error message.
 */
package com.sylatro.library.network

data class Response<T>(val success: Boolean, val errorCode: Int, val msg: String, val errorMsg: String)
