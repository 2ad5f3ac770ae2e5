/*
 * Sends a fetched captcha to userCaptchaData when isFirst is set, otherwise to
 * userCaptchaRefreshData; postValue lets this run from any thread.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.UserCaptchaBean

class LoginViewModelRequestUserCaptcha2(
    private val isFirst: Boolean,
    private val model: LoginViewModel
) : (UserCaptchaBean) -> Unit {
    override fun invoke(bean: UserCaptchaBean) {
        val liveData = if (isFirst) model.userCaptchaData else model.userCaptchaRefreshData
        liveData.postValue(bean)
    }
}
