/*
 * Holds two screen requests. The advert request stores its result in the shared
 * AppConfigModel.advertData. It sets activeCall to true on success and on failure, so observers go
 * on either way. The username request posts the returned array to userNameData. It shows a toast
 * when the server rejects the request or when the call itself fails.
 */
package com.mivenia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.ext.requestAndCode
import com.mivenia.app.model.AdvertConfig
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import java.util.LinkedHashMap
import obfuse.NPStringFog

class AccountNameViewModel : BaseViewModel() {

    var userNameData = MutableLiveData<Array<String>>()
    var activeCall = MutableLiveData<Boolean>()

    fun requestAdvertConfig() {
        val params = LinkedHashMap<String, String>()
        request<AdvertConfig>({
            val requestMap = params.getRequestMap()
            api.getAdvert(requestMap)
        }, {
            AppConfigModel.advertData = it
            activeCall.value = true
        }, {
            activeCall.value = true
        }, false)
    }

    fun requestSetUserNameData(user_name: String, isShowDialog: Boolean = true) {
        val params = LinkedHashMap<String, String>()
        // The name is the only parameter, sent in the request body under a decoded key.
        params[NPStringFog.decode("")] = user_name
        requestAndCode<Array<String>>({
            val requestBody = params.getRequestBody()
            api.setUserName(requestBody)
        }, {
            userNameData.value = it
        }, {
            showToast(it.responseMsg)
        }, {
            showToast(it.errorMsg)
        }, isShowDialog = isShowDialog)
    }

}
