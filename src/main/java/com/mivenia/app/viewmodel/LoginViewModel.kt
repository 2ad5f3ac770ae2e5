/*
 * Backs the login, registration, password-recovery, captcha, social-account and security-question
 * screens with one shared pattern: each method builds a string map of fields, passes it through
 * getRequestMap or getRequestBody, and calls an api method inside requestAndCode. requestAndCode
 * takes the request block, then a success handler, a business-error handler
 * (responseMsg/responseCode), a system-error handler (errorMsg/errCode), then the loading-dialog
 * flag. Results reach the UI only through the MutableLiveData fields, and failures go to
 * errorResponse, registerErrorResponse, forgotPasswordErrorResponse or loginError depending on the
 * flow. checkAnswer stores sessionToken, which resetPassword later reads, so the answer must be
 * checked first.
 */
package com.mivenia.app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.requestAndCode
import com.mivenia.app.model.CountryBean
import com.mivenia.app.model.ErrorResponse
import com.mivenia.app.model.QuestionResponse
import com.mivenia.app.model.QuestionVO
import com.mivenia.app.model.RefreshTokenBean
import com.mivenia.app.model.SessionTokenVO
import com.mivenia.app.model.SocialLoginBean
import com.mivenia.app.model.SocialLoginCallbackBean
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.model.UserForgetInitBean
import com.mivenia.app.model.UserInfoBean
import com.mivenia.app.model.VerificationCodeBean
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.decodeHex
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.aes.AESUtils
import obfuse.NPStringFog
import java.nio.charset.Charset

/**
 * Each field is a LiveData the UI observes; several are written by more than one method, so an
 * observer cannot tell from the value alone which request produced it.
 */
class LoginViewModel : BaseViewModel() {
    var forgetInit = MutableLiveData<UserForgetInitBean>()
    var forgetSendCode = MutableLiveData<Array<String>>()
    var setPassWord = MutableLiveData<Array<String>>()
    /**
     * Set only by requestLoginData on success; its failures go to loginError instead.
     */
    var loginData = MutableLiveData<RefreshTokenBean>()
    /**
     * Holds just the numeric code from either error kind; the message text is logged, not stored.
     */
    var loginError = MutableLiveData<Int>()
    /**
     * Shared by phone, email and username registration, so all three successes arrive on this one
     * stream.
     */
    var registerData = MutableLiveData<RefreshTokenBean>()
    var codeData = MutableLiveData<MutableList<String>>()
    var userInfoData = MutableLiveData<UserInfoBean>()
    var loginMailCodeData = MutableLiveData<UserInfoBean>()
    var invitationCodeData = MutableLiveData<Array<String>>()

    /**
     * Carries both outcomes of requestCheckCaptcha: failures are posted here as a bean with the
     * error message in its third field.
     */
    var checkCaptchaData = MutableLiveData<UserCaptchaBean>()
    var userCaptchaData = MutableLiveData<UserCaptchaBean>()

    var loginBean = MutableLiveData<SocialLoginBean>()
    var callBackBean = MutableLiveData<SocialLoginCallbackBean>()
    var socialBindBean = MutableLiveData<RefreshTokenBean>()
    var registerSocialBean = MutableLiveData<RefreshTokenBean>()
    var forgotCodeData = MutableLiveData<UserInfoBean>()
    /**
     * true after a successful requestBindSocial, false after either error kind.
     */
    var commonResponse = MutableLiveData<Boolean>()
    var strVerificationCode = MutableLiveData<VerificationCodeBean>()

    var countryData = MutableLiveData<MutableList<CountryBean>>()

    /**
     * General error sink used by most methods; registration and password setting use the two
     * narrower sinks below.
     */
    var errorResponse = MutableLiveData<ErrorResponse>()
    var registerErrorResponse = MutableLiveData<ErrorResponse>()
    var forgotPasswordErrorResponse = MutableLiveData<ErrorResponse>()
    var userCaptchaRefreshData = MutableLiveData<UserCaptchaBean>()
    /**
     * Written by checkAnswer and read by resetPassword, which sends its session_token; null after
     * a failed check.
     */
    var sessionToken = MutableLiveData<SessionTokenVO?>()
    /**
     * Null after a failed security-question fetch, so observers can tell failure from an empty
     * list.
     */
    var questionList = MutableLiveData<MutableList<QuestionVO>?>()
    var registerQuestion = MutableLiveData<QuestionResponse?>()


    /**
     * Binds a social account to existing credentials; all five values go in the request body, and
     * success posts the returned token bean to socialBindBean.
     */
    fun socialLoginBind(
        userName: String,
        password: String,
        platform: String,
        social_id: String,
        captcha: String,
        isShowDialog: Boolean = true,
    ) {
        // Argument order for requestAndCode here and below: request block, success, business
        // error, system error, dialog flag.
        requestAndCode({
            val requestMap = getRequestBody(
                mutableMapOf(
                    NPStringFog.decode("") to userName,
                    NPStringFog.decode("") to password,
                    NPStringFog.decode("") to platform,
                    NPStringFog.decode("") to social_id,
                    NPStringFog.decode("") to captcha
                )
            )
            api.socialLoginBind(requestMap)
        }, { success ->
            socialBindBean.value = success
        }, { bizError ->
            errorResponse.value = ErrorResponse(bizError.responseMsg, bizError.responseCode)
            // Business errors are both recorded for observers and shown as a toast with the
            // server's message.
            showToast(bizError.responseMsg)
        }, { sysError ->
            errorResponse.value = ErrorResponse(sysError.errorMsg, sysError.errCode)
            // System error code 2013 shows a fixed message instead of the error's own text; every
            // other code shows errorMsg.
            if (sysError.errCode == 2013) {
                showToast(NPStringFog.decode(""))
            } else {
                showToast(sysError.errorMsg)
            }
        }, isShowDialog)
    }

    //<editor-fold desc="usercenter">
    fun requestUserCaptcha(isShowDialog: Boolean = true) {
        requestAndCode({
            val requestMap = getRequestMap(mutableMapOf())
            api.getUserCaptcha(requestMap)
        }, {
            // A bean with a non-empty key is always published.
            if (it.key.isNotEmpty()) {
                userCaptchaData.value = it
            } else {
                // An empty-key result is published when no dialog was requested; with the dialog
                // requested it is published only while the loading state still reports the dialog
                // as shown. For example, key "" with isShowDialog true after the dialog has closed
                // posts nothing.
                if (isShowDialog) {
                    if (getLoadingChange().getShowDialog().value!!) {
                        userCaptchaData.value = it
                    }
                } else {
                    userCaptchaData.value = it
                }
            }
        }, { error ->
            errorResponse.value = ErrorResponse(error.responseMsg, error.responseCode)
            showToast(error.responseMsg)
        }, { errCode ->
            errorResponse.value = ErrorResponse(errCode.errorMsg, errCode.errCode)
            showToast(errCode.errorMsg)
        }, isShowDialog)
    }


    /**
     * Validates a captcha answer; the dialog flag is fixed to false, so this runs without a
     * loading dialog whatever the caller shows.
     */
    fun requestCheckCaptcha(key: String, code: String) {
        requestAndCode({
            val requestMap = getRequestBody(
                mutableMapOf(
                    NPStringFog.decode("") to key,
                    NPStringFog.decode("") to code
                )
            )
            api.checkCaptcha(requestMap)
        }, {
            checkCaptchaData.value = it
        }, { error ->
            val s = error.responseMsg
            // Business errors are folded into checkCaptchaData instead of errorResponse, with no
            // toast, so one observer handles pass and fail.
            checkCaptchaData.value = UserCaptchaBean(NPStringFog.decode(""), NPStringFog.decode(""), s)
        }, { errCode ->
            val responseMsg = errCode.errorMsg
            // System errors take the same path, carrying errorMsg in the third field.
            checkCaptchaData.value = UserCaptchaBean(NPStringFog.decode(""), NPStringFog.decode(""), responseMsg)
        }, false)
    }

    /**
     * Defaults to no dialog; isCancel is passed through unchanged to requestAndCode.
     */
    fun requestUserInfoData(isShowDialog: Boolean = false, isCancel: Boolean = true) {
        requestAndCode({
            val requestMap = getRequestMap(mutableMapOf())
            api.getUserInfo(requestMap)
        }, {
            userInfoData.value = it
        }, { error ->
            errorResponse.value = ErrorResponse(error.responseMsg, error.responseCode)
            showToast(error.responseMsg)

        }, { errCode ->
            errorResponse.value = ErrorResponse(errCode.errorMsg, errCode.errCode)
            showToast(errCode.errorMsg)
        }, isShowDialog, isCancel = isCancel)
    }
    //</editor-fold>

    fun requestSocialLoginUrl(platform: String, action: String, isShowDialog: Boolean = true) {
        requestAndCode({
            val requestMap = getRequestMap(
                mutableMapOf(
                    NPStringFog.decode("") to platform,
                    NPStringFog.decode("") to action
                )
            )
            api.getSocialLogin(requestMap)
        }, { success ->
            loginBean.value = success
        }, { bizError ->
            showToast(bizError.responseMsg)
            errorResponse.value = ErrorResponse(bizError.responseMsg, bizError.responseCode)
            // Posting null on failure lets an observer waiting for the bean stop waiting instead
            // of never being notified.
            loginBean.value = null
        }, { sysError ->
            showToast(sysError.errorMsg)
            errorResponse.value = ErrorResponse(sysError.errorMsg, sysError.errCode)
            // Same reset after a system error.
            loginBean.value = null

        }, isShowDialog, isCancel = false)
    }

    /**
     * Submits an invitation code in the request body; the returned string array goes to
     * invitationCodeData.
     */
    fun addInvitationCode(code: String, isShowDialog: Boolean = true) {
        requestAndCode({
            val requestMap = getRequestBody(mutableMapOf(NPStringFog.decode("") to code))
            api.addInvitationCode(requestMap)
        }, {
            invitationCodeData.value = it
        }, { error ->
            errorResponse.value = ErrorResponse(error.responseMsg, error.responseCode)
            showToast(error.responseMsg)

        }, { errCode ->
            errorResponse.value = ErrorResponse(errCode.errorMsg, errCode.errCode)
            showToast(errCode.errorMsg)
        })
    }

    /**
     * Sets a new password in the forgot-password flow using the code and session token from
     * earlier steps; success posts the returned array to setPassWord.
     */
    fun setPassWord(
        password: String,
        repassword: String,
        forget_code: String,
        session_token:String,
        b: CallBack,
        isShowDialog: Boolean = true
    ) {
        requestAndCode({
            val requestMap = getRequestBody(
                mutableMapOf(
                    NPStringFog.decode("") to password,
                    NPStringFog.decode("") to repassword,
                    NPStringFog.decode("") to forget_code,
                    NPStringFog.decode("") to session_token,
                )
            )
            api.setPassWord(requestMap)
        }, { success ->
            setPassWord.value = success
        }, { bizError ->
            showToast(bizError.responseMsg)
            // Failures here go to forgotPasswordErrorResponse, not errorResponse, so the
            // forgot-password screen can observe them separately.
            forgotPasswordErrorResponse.value =
                ErrorResponse(bizError.responseMsg, bizError.responseCode)
            // After the toast and the LiveData update, the caller's CallBack is told of the
            // failure.
            b?.onFail()
        }, { sysError ->
            showToast(sysError.errorMsg)
            forgotPasswordErrorResponse.value =
                ErrorResponse(sysError.errorMsg, sysError.errCode)
            // System errors reach the callback in the same way.
            b?.onFail()
        }, isShowDialog)
    }

    /**
     * Asks the server to send a recovery code by send_type for the session named by session_token;
     * the returned array goes to forgetSendCode.
     */
    fun requestForgotPwdSendCodeData(
        send_type: String,
        session_token:String,
        isShowDialog: Boolean) {
        requestAndCode({
            val requestMap = getRequestMap(mutableMapOf(
                NPStringFog.decode("") to send_type,
                NPStringFog.decode("") to session_token,

            ))
            api.getForgetGetCode(requestMap)
        }, {
                forgetSendCode.value = it


        }, { error ->
            errorResponse.value = ErrorResponse(error.responseMsg, error.responseCode)
            showToast(error.responseMsg)

        }, { errCode ->
            errorResponse.value = ErrorResponse(errCode.errorMsg, errCode.errCode)
            showToast(errCode.errorMsg)
        }, isShowDialog)
    }

    /**
     * Failure hook passed into setPassWord; it has no success method, so success is seen only
     * through setPassWord's LiveData.
     */
    interface CallBack {
        fun onFail()
    }

    /**
     * Starts password recovery from a username and captcha; the resulting bean goes to forgetInit
     * for the later send-code and set-password steps.
     */
    fun requestForgotPwdInitData(
        username: String,
        captcha: String,
        isShowDialog: Boolean
    ) {
        requestAndCode({
            val requestMap = getRequestMap(mutableMapOf(
                NPStringFog.decode("") to username,
                NPStringFog.decode("") to captcha
            ))
            api.getForgetInit(requestMap)
        }, {
            forgetInit.value = it
        }, { error ->
            errorResponse.value = ErrorResponse(error.responseMsg, error.responseCode)
            showToast(error.responseMsg)
        }, { errCode ->
            errorResponse.value = ErrorResponse(errCode.errorMsg, errCode.errCode)
            showToast(errCode.errorMsg)
        }, isShowDialog)
    }

    /**
     * Binds a social account to the current user; only true or false reaches commonResponse, and
     * the response body is not used.
     */
    fun requestBindSocial(platform: String, social_id: String, isShowDialog: Boolean = true) {
        requestAndCode({
            val requestMap = getRequestBody(
                mutableMapOf(
                    NPStringFog.decode("") to platform,
                    NPStringFog.decode("") to social_id
                )
            )
            api.socialActionBind(requestMap)
        }, {
            commonResponse.value = true
        }, { error ->
            showToast(error.responseMsg)
            // A business error toasts, records the error, then posts false.
            errorResponse.value = ErrorResponse(error.responseMsg, error.responseCode)
            commonResponse.value = false
        }, { errCode ->
            errorResponse.value = ErrorResponse(errCode.errorMsg, errCode.errCode)
            // This branch uses the library's top-level showToast with errCode.message rather than
            // the member showToast with errorMsg used elsewhere.
            com.sylatro.library.util.showToast(errCode.message)
            commonResponse.value = false
        }, isShowDialog, isCancel = false)
    }

    /**
     * Requests a verification code for a username, type and ticket; the returned list goes to
     * codeData.
     */
    fun requestCodeData(
        username: String,
        type: String,
        ticket: String,
        isShowDialog: Boolean = true
    ) {
        // Writes the username, type and ticket to the error-level log before the request is made.
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + username + " " + type + " " + ticket)
        // The system-error handler below is empty, so on such a failure codeData, errorResponse
        // and the toast are all left untouched.
        requestAndCode({
            val requestMap =
                getRequestMap(
                    mutableMapOf(
                        NPStringFog.decode("") to username,
                        NPStringFog.decode("") to type,
                        NPStringFog.decode("") to ticket
                    )
                )
            api.getCode(requestMap)
        }, {
            codeData.value = it
        }, { error ->
            errorResponse.value = ErrorResponse(error.responseMsg, error.responseCode)
            showToast(error.responseMsg)
        }, { }, isShowDialog)
    }

    /**
     * Registers by phone with the fields in the request body; success goes to the shared
     * registerData.
     */
    fun requestRegisterPhoneData(
        username: String,
        code: String,
        password: String,
        invitationCode: String
        , isShowDialog: Boolean = true
    ) {
        requestAndCode({
            val requestMap = getRequestBody(
                mutableMapOf(
                    NPStringFog.decode("") to username, NPStringFog.decode("") to code,
                    NPStringFog.decode("") to password,
                    NPStringFog.decode("") to invitationCode
                )
            )
            api.registerPhone(requestMap)
        }, {
            registerData.value = it
        }, { error ->
            registerErrorResponse.value = ErrorResponse(error.responseMsg, error.responseCode)
            showToast(error.responseMsg)

        }, { errCode ->
            registerErrorResponse.value = ErrorResponse(errCode.errorMsg, errCode.errCode)
            showToast(errCode.errorMsg)
        })
    }

    /**
     * Registers by email; apart from the api call it mirrors requestRegisterPhoneData, including
     * the shared registerData and registerErrorResponse.
     */
    fun requestRegisterEmailData(
        username: String, code: String, password: String,
        invitationCode: String,
        isShowDialog: Boolean = true,
    ) {
        // Logs username, code and invitation code; the password is not included.
        Log.e(NPStringFog.decode(""), "$username $code $invitationCode")
        requestAndCode({
            val requestMap =
                getRequestBody(
                    mutableMapOf(
                        NPStringFog.decode("") to username,
                        NPStringFog.decode("") to code,
                        NPStringFog.decode("") to password,
                        NPStringFog.decode("") to invitationCode
                    )
                )
            api.registerEmail(requestMap)
        }, {
            registerData.value = it
        }, { error ->
            registerErrorResponse.value = ErrorResponse(error.responseMsg, error.responseCode)
            showToast(error.responseMsg)

        }, { errCode ->
            registerErrorResponse.value = ErrorResponse(errCode.errorMsg, errCode.errCode)
            showToast(errCode.errorMsg)
        })
    }

    /**
     * Logs in with a mailed code; the success payload is a string, not a bean, and is decoded here
     * before anything is published.
     */
    fun requestLoginMailCodeData(
        username: String,
        code: String,
        isShowDialog: Boolean = true
    ) {

        requestAndCode({
            val requestMap =
                getRequestBody(
                    mutableMapOf(
                        NPStringFog.decode("") to username,
                        NPStringFog.decode("") to code,
                    )
                )
            api.loginMailCode(requestMap)
        }, {
            // An empty payload posts nothing, so observers get no update at all.
            if (it.isNotEmpty()) {
                // the response is hex-encoded, AES-encrypted JSON
                val s = AESUtils.decrypt(String(it.decodeHex(), Charset.defaultCharset()))
                loginMailCodeData.value = getGson().fromJson(s, UserInfoBean::class.java)
            }
        }, { error ->
            showToast(error.responseMsg)
        }, { }, isShowDialog)
    }

    /**
     * Logs in with username, b and tiket; the dialog flag passed on is always false, whatever
     * isShowDialog holds.
     */
    fun requestLoginData(
        username: String,
        b:String,
        tiket:String,
        isShowDialog: Boolean = true,
    ) {
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + username + NPStringFog.decode("") + tiket)
        val params = mutableMapOf(
            NPStringFog.decode("") to username,
            NPStringFog.decode("") to b,
            NPStringFog.decode("") to tiket
        )
        // filterValues drops every entry whose value equals b, so b never reaches the debug log;
        // if username happened to equal b it would be dropped too.
        LogUtil.d(NPStringFog.decode("") + params.filterValues { it != b }.toJson())
        requestAndCode({
            val requestMap = getRequestBody(params)
            api.login(requestMap)
        }, {
            loginData.value = it
        }, { error ->
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + error.responseMsg)
            // Only the code is kept for observers; the message goes to the log.
            loginError.value = error.responseCode
            // The toast is skipped when b equals a fixed constant; any other value of b shows the
            // server message.
            if (b != NPStringFog.decode("")) {
                showToast(error.responseMsg)
            }
        }, { errCode ->
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + errCode.errorMsg)
            loginError.value = errCode.errCode
            // The same suppression applies to system errors.
            if (b != NPStringFog.decode("")) {
                showToast(errCode.errorMsg)
            }
        }, false)
    }


    /**
     * Fetches the security question for registration; biz errors post null without a toast, while
     * system errors also toast.
     */
    fun requestRegisterSecurityQuestion(
        userName: String,
        key: String,
        isShowDialog: Boolean = true
    ) {
        LogUtil.d(NPStringFog.decode("") + userName)
        requestAndCode({
            val requestMap = getRequestMap(
                mutableMapOf(
                    NPStringFog.decode("") to userName,
                    NPStringFog.decode("") to key,
                )
            )
            api.getSecurityQuestion(requestMap)
        }, { success ->
            registerQuestion.value = success
        }, { bizError ->
            errorResponse.value = ErrorResponse(bizError.responseMsg, bizError.responseCode)
            registerQuestion.value = null
        }, { sysError ->
            errorResponse.value = ErrorResponse(sysError.errorMsg, sysError.errCode)
            registerQuestion.value = null
            showToast(sysError.errorMsg)
        }, isShowDialog)
    }

    /**
     * Forgot-password counterpart: the list of questions goes to questionList, with the same
     * null-on-failure and toast rules.
     */
    fun requestSecurityQuestion(
        userName: String,
        key: String,
        isShowDialog: Boolean = true
    ) {
        LogUtil.d(NPStringFog.decode("") + userName)
        requestAndCode({
            val requestMap = getRequestMap(
                mutableMapOf(
                    NPStringFog.decode("") to userName,
                    NPStringFog.decode("") to key,
                )
            )
            api.getForgetSecurityQuestion(requestMap)
        }, { success ->
            questionList.value = success
        }, { bizError ->
            errorResponse.value = ErrorResponse(bizError.responseMsg, bizError.responseCode)
            questionList.value = null
        }, { sysError ->
            errorResponse.value = ErrorResponse(sysError.errorMsg, sysError.errCode)
            questionList.value = null
            showToast(sysError.errorMsg)
        }, isShowDialog)
    }

    /**
     * Sends the chosen question id (as a string) and answer; on success the returned session token
     * is stored for resetPassword.
     */
    fun checkAnswer(
        questionId: Int,
        answer: String,
        userName: String
    ) {
        val params = mutableMapOf(
            NPStringFog.decode("") to userName,
            NPStringFog.decode("") to questionId.toString(),
            NPStringFog.decode("") to answer
        )
        // The answer is filtered out of the logged map by value before logging.
        LogUtil.d(NPStringFog.decode("") + params.filterValues { it != answer }.toJson())
        requestAndCode({
            val requestMap = getRequestBody(params)
            api.checkAnswer(requestMap)
        }, { success ->
            sessionToken.value = success
        }, { bizError ->
            sessionToken.value = null
            errorResponse.value = ErrorResponse(bizError.responseMsg, bizError.responseCode)
        }, { sysError ->
            sessionToken.value = null
            errorResponse.value = ErrorResponse(sysError.errorMsg, sysError.errCode)
            showToast(sysError.errorMsg)
        }, true)
    }

    //注册问题
    fun registerWithUserName(
        userName: String,
        password: String,
        questionId: Int,
        answer: String,
        session_token: String,
        inviteCode: String = NPStringFog.decode(""),
        isShowDialog: Boolean = true
    ) {
        // Builds all six fields up front so the same map serves both the log line and the request.
        val params = mutableMapOf(
            NPStringFog.decode("") to userName,
            NPStringFog.decode("") to password,
            NPStringFog.decode("") to questionId.toString(),
            NPStringFog.decode("") to answer,
            NPStringFog.decode("") to session_token,
            NPStringFog.decode("") to inviteCode
        )
        // Entries whose value equals password, answer or session_token are left out of the log;
        // others, such as userName and inviteCode, are logged.
        LogUtil.d(
            NPStringFog.decode("") +
                params.filterValues { it != password && it != answer && it != session_token }.toJson()
        )
        // Success lands in registerData, shared with the phone and email flows; business errors
        // record the error without a toast.
        requestAndCode({
            val requestMap = getRequestBody(params)
            api.registerWithUserName(requestMap)
        }, { success ->
            registerData.value = success
        }, { bizError ->
            errorResponse.value = ErrorResponse(bizError.responseMsg, bizError.responseCode)
        }, { sysError ->
            errorResponse.value = ErrorResponse(sysError.errorMsg, sysError.errCode)
            showToast(sysError.errorMsg)
        }, isShowDialog)
    }

    /**
     * Finishes recovery after checkAnswer, taking the token from sessionToken; if it is null, a
     * fixed fallback value is sent instead.
     */
    fun resetPassword(password: String, repassword: String) {
        val params = mutableMapOf(
            NPStringFog.decode("") to password,
            NPStringFog.decode("") to repassword,
            "" to (sessionToken.value?.session_token ?: NPStringFog.decode(""))
        )
        // mapValues replaces every value with "***", so only the keys are logged.
        LogUtil.d(NPStringFog.decode("") + params.mapValues { "***" }.toJson())
        // The dialog is always shown here; success arrives as a list and is converted to an array
        // for setPassWord, while either failure posts null.
        requestAndCode({
            val requestMap = getRequestBody(params)
            api.resetPassword(requestMap)
        }, { success ->
            setPassWord.value = success.toTypedArray()
        }, { bizError ->
            setPassWord.value = null
            errorResponse.value = ErrorResponse(bizError.responseMsg, bizError.responseCode)
        }, { sysError ->
            setPassWord.value = null
            errorResponse.value = ErrorResponse(sysError.errorMsg, sysError.errCode)
            showToast(sysError.errorMsg)
        }, true)
    }


    /**
     * Registers a new account tied to a social login, sending all seven values in the body;
     * success goes to registerSocialBean, not registerData.
     */
    fun registerWithSocial(
        userName: String,
        password: String,
        repassword: String,
        invite_code: String,
        platform: String,
        social_id: String,
        captcha: String,
        isShowDialog: Boolean = true
    ) {
        requestAndCode({
            val requestMap = getRequestBody(
                mutableMapOf(
                    NPStringFog.decode("") to userName,
                    NPStringFog.decode("") to password,
                    NPStringFog.decode("") to repassword,
                    NPStringFog.decode("") to invite_code,
                    NPStringFog.decode("") to platform,
                    NPStringFog.decode("") to social_id,
                    NPStringFog.decode("") to captcha
                )
            )
            api.registerSocial(requestMap)
        }, {
            registerSocialBean.value = it
        }, { bizError ->
            errorResponse.value = ErrorResponse(bizError.responseMsg, bizError.responseCode)
            // Both error kinds record the error and toast the message.
            showToast(bizError.responseMsg)
        }, { sysError ->
            errorResponse.value = ErrorResponse(sysError.errorMsg, sysError.errCode)
            showToast(sysError.errorMsg)
        }, isShowDialog)
    }

}
