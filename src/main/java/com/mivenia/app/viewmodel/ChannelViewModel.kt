/*
 * Loads one page of videos for a type id and publishes them through mVodData. requestVodList sends
 * ordered parameters through request, then hex-decodes and AES-decrypts the response text and
 * parses it as JSON. An empty response or a request error posts an empty list instead.
 */
package com.mivenia.app.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.VideoBean
import com.mivenia.app.network.api
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.decodeHex
import com.sylatro.library.network.AppException
import com.sylatro.library.util.aes.AESUtils
import com.sylatro.library.util.showToast
import java.nio.charset.Charset
import obfuse.NPStringFog

class ChannelViewModel : BaseViewModel() {
    /**
     * Holds only the latest page; each call replaces the list rather than appending to it.
     */
    val mVodData = MutableLiveData<List<VideoBean>>()

    fun requestVodList(type_id: Int, page: Int, pageSize: Int,isShowDialog:Boolean=true) {
        // LinkedHashMap keeps insertion order, so getRequestBody receives type, page and size in
        // that order.
        val params: MutableMap<String, String> = LinkedHashMap()
        params[NPStringFog.decode("")] = type_id.toString()
        params[NPStringFog.decode("")] = page.toString()
        params[NPStringFog.decode("")] = pageSize.toString()
        request({
            val requestBody = getRequestBody(params)
            api.indexVodList(requestBody)
        }, { resultString ->
            if (TextUtils.isEmpty(resultString)) {
                // An empty response counts as no results, not as an error.
                mVodData.value = ArrayList()
            } else {
                // Response is hex-encoded AES ciphertext
                val decrypt = AESUtils.decrypt(String(resultString.decodeHex(), Charset.defaultCharset()))
                // TypeToken keeps the List<VideoBean> element type that generic erasure would
                // otherwise lose.
                mVodData.value = getGson().fromJson<List<VideoBean>>(decrypt,
                    object : TypeToken<List<VideoBean>>() {}.type)
            }

        }, { e: AppException ->
            showToast(e.message)
            // Replaces any earlier page with an empty list so observers are not left showing stale
            // data.
            mVodData.value = ArrayList()
        },isShowDialog)
    }
}
