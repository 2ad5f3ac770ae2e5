/*
 * Adapts a server reply with typed data to BaseResponse's code, data and message accessors.
 */
package com.mivenia.app.model

import com.sylatro.library.network.BaseResponse

data class ApiResponse<T>(
    val success: Boolean,
    val errorCode: Int,
    val msg: String,
    val errorMsg: String,
    val data: T,
    val url: String
) : BaseResponse<T>() {

    override val responseCode: Int
        get() = errorCode

    override val responseData: T
        get() = data

    override val responseMsg: String
        get() = msg

    /**
     * Only errorCode 0 counts as success; the success field is not read here.
     */
    override fun isSucces(): Boolean {
        return errorCode == 0
    }
}
