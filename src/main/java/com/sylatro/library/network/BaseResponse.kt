/*
 * Server reply contract: subclasses supply code, data, message and the success test.
 */
package com.sylatro.library.network

/**
 * 服务器返回数据的基类
 */
abstract class BaseResponse<T> {

    abstract val responseCode: Int

    abstract val responseData: T

    abstract val responseMsg: String

    abstract fun isSucces(): Boolean
}
