/*
 * Fetches a video's details and its resource list from the api and publishes them through
 * LiveData. Each non-empty response is hex text that is turned into bytes, read as a string,
 * decrypted with AESUtils and parsed by Gson. The two request methods are independent and can be
 * called in any order.
 */
package com.mivenia.app.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.ext.requestAndCode
import com.mivenia.app.model.PlayResourceBean
import com.mivenia.app.model.VideoBean
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.decodeHex
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.aes.AESUtils
import com.sylatro.library.util.showToast
import com.google.gson.reflect.TypeToken
import obfuse.NPStringFog
import java.nio.charset.Charset

class PlayResourceViewModel : BaseViewModel() {

    val mResourceData = MutableLiveData<List<PlayResourceBean>>()
    val mVideoResourceData = MutableLiveData<VideoBean>()

    /**
     * Only ever set to 40000, from the failure path of requestVideoResource; other error codes
     * leave it unchanged.
     */
    val mStatueData = MutableLiveData<Int>()

    fun requestVideoResource(vod_id: String, type: String) {
        val map = mutableMapOf<String, String>()
        val key1 = NPStringFog.decode("")
        val key2 = NPStringFog.decode("")

        map[key1] = vod_id
        map[key2] = type

        requestAndCode({ api.getVideoInfo(getRequestBody(map)) }, {
            // An empty response skips parsing, so mVideoResourceData keeps whatever value it held
            // before.
            if (!TextUtils.isEmpty(it)) {
                // The bytes are read in the platform's default charset before decryption, so the
                // decrypted text must be JSON.
                val res = AESUtils.decrypt(String(it.decodeHex(), Charset.defaultCharset()))
                LogUtil.d(NPStringFog.decode("") + res)
                mVideoResourceData.value = getGson().fromJson(res, VideoBean::class.java)
            }
        }, {
            if (it.responseCode == 40000) {
                mStatueData.value = 40000
            }
        })
    }

    /**
     * 获取资源
     * @param vod_id Int
     * @param isShowDialog Boolean
     */
    fun requestVodResourceList(vod_id: Int, isShowDialog: Boolean = true) {
        val map = mutableMapOf<String, String>()
        map[NPStringFog.decode("")] = vod_id.toString()
        request({ api.vodResourceList(getRequestBody(map)) }, {
            // Empty data still publishes an empty list, so observers always get a value.
            if (TextUtils.isEmpty(it)) {
                mResourceData.value = arrayListOf()
            } else {
                mResourceData.value = getGson().fromJson(
                    AESUtils.decrypt(String(it.decodeHex(), Charset.defaultCharset())),
                    object : TypeToken<MutableList<PlayResourceBean>>() {}.type
                )
            }
        }, {
            // On failure the error message is shown and the list is also cleared, matching the
            // empty-data case.
            it.message.showToast()
            mResourceData.value = arrayListOf()
        }, isShowDialog)
    }

}
