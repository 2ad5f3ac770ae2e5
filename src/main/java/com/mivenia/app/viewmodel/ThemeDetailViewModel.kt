/*
 * Fetches one theme's detail page and publishes it through detailData. requestThemeDetailData
 * builds an ordered parameter map, wraps it with getRequestBody and hands the call to request; on
 * success a blank response becomes an empty ThemeDetailBean, otherwise the body is hex-decoded,
 * AES-decrypted and parsed with Gson.
 */
package com.mivenia.app.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.R
import com.mivenia.app.ext.request
import com.mivenia.app.model.ThemeDetailBean
import com.mivenia.app.network.api
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.appContext
import com.sylatro.library.ext.decodeHex
import com.sylatro.library.util.aes.AESUtils
import obfuse.NPStringFog
import java.nio.charset.Charset
import java.util.LinkedHashMap

class ThemeDetailViewModel: BaseViewModel() {

    var detailData = MutableLiveData<ThemeDetailBean>()

    fun requestThemeDetailData(topic_id: Int, page: Int, pageSize: Int, isShowDialog:Boolean = true){
        // LinkedHashMap keeps insertion order, so the entries reach getRequestBody as topic id,
        // page, then page size.
        val param = LinkedHashMap<String, String>().apply {
            put(NPStringFog.decode(""), topic_id.toString())
            put(NPStringFog.decode(""), page.toString())
            put(NPStringFog.decode(""), pageSize.toString())
        }
        request({ api.themeInfo(getRequestBody(param)) }, {
            if(TextUtils.isEmpty(it)){
                detailData.value = ThemeDetailBean()
            }else{
                // the response is hex encoded AES ciphertext
                val decode = String(it.decodeHex(), Charset.defaultCharset())
                val data = AESUtils.decrypt(decode)
                detailData.value = getGson().fromJson<ThemeDetailBean?>(data, object : TypeToken<ThemeDetailBean?>() {}.type)
            }
        }, {
            // The failure path only shows a toast and leaves detailData unchanged, so observers
            // keep their previous value.
            showToast(appContext.getString(R.string.request_error))
        }, isShowDialog)
    }
}
