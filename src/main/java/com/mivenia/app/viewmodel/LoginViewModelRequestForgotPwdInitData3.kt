/*
 * This callback treats a forgot-password init response as an error. It logs the type with the
 * message, stores the message and code in the model's errorResponse LiveData, then shows the
 * message as a toast.
 */
package com.mivenia.app.viewmodel

import android.util.Log
import com.mivenia.app.model.ErrorResponse
import com.mivenia.app.model.UserForgetInitBean
import com.sylatro.library.network.BaseResponse
import obfuse.NPStringFog

class LoginViewModelRequestForgotPwdInitData3(
    private val type: String,
    private val model: LoginViewModel
) : (BaseResponse<UserForgetInitBean>) -> Unit {
    override fun invoke(it: BaseResponse<UserForgetInitBean>) {
        Log.e(NPStringFog.decode(""), "$type ${it.responseMsg}")
        model.errorResponse.value = ErrorResponse(it.responseMsg, it.responseCode)
        model.showToast(it.responseMsg)
    }
}
