/*
 * Asks the server for version information and publishes the returned CheckVersionBean through
 * versionResult without a loading dialog. Unlike the theme requests, the parameters go through
 * getRequestMap and the result is stored as-is, with no decryption.
 */
package com.mivenia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.CheckVersionBean
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.DeviceUtil
import obfuse.NPStringFog
import java.util.LinkedHashMap

class VersionViewModel : BaseViewModel() {

    val versionResult = MutableLiveData<CheckVersionBean>()

    fun requestVersion() {
        val params = LinkedHashMap<String, String>().apply {
            put(NPStringFog.decode(""), "")
            // The installed app's version code, sent as a string.
            put(NPStringFog.decode(""), DeviceUtil.getVersionCode(appContext).toString())
        }
        request({ api.requestVersion(getRequestMap(params)) }, {
            versionResult.value = it
        }, isShowDialog = false)
    }
}
