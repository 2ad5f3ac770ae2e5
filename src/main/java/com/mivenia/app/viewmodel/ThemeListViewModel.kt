/*
 * Loads one page of the theme list and publishes it through themeListData. The request mirrors the
 * detail request: parameters go through getRequestBody, a blank response becomes an empty list,
 * and any other body is hex-decoded, AES-decrypted and parsed by Gson as a list of ThemeListBean.
 */
package com.mivenia.app.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.ThemeListBean
import com.mivenia.app.network.api
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.decodeHex
import com.sylatro.library.network.AppException
import com.sylatro.library.util.aes.AESUtils
import obfuse.NPStringFog
import java.nio.charset.Charset
import java.util.LinkedHashMap

class ThemeListViewModel : BaseViewModel() {

    var themeListData = MutableLiveData<List<ThemeListBean>>()

    /**
     * Failures go to the caller's error callback, which does nothing by default; the final false
     * passed to request means no loading dialog is shown.
     */
    fun requestThemeListData(page: Int, pageSize: Int, error: (e: AppException) -> Unit = {}) {
        val param = LinkedHashMap<String, String>().apply {
            put(NPStringFog.decode(""), page.toString())
            put(NPStringFog.decode(""), pageSize.toString())
        }
        request({ api.themeList(getRequestBody(param)) }, {
            if (TextUtils.isEmpty(it)) {
                themeListData.value = arrayListOf()
            } else {
                // the response is hex encoded AES ciphertext
                val decode = String(it.decodeHex(), Charset.defaultCharset())
                val data = AESUtils.decrypt(decode)
                themeListData.value = getGson().fromJson<MutableList<ThemeListBean>>(data, object : TypeToken<MutableList<ThemeListBean?>?>() {}.type)
            }
        }, { error(it) }, false)
    }
}
