/*
 * Fetches short-video lists and single video details and publishes the results through LiveData
 * that screens observe. The display list goes through an Api built against a separate short-video
 * base URL and arrives wrapped in ResultState. The other two calls use the shared api with params
 * from getRequestBody. Their replies are decoded from hex, AES-decrypted and parsed with Gson.
 * Video-detail failures with response code 40000 are passed to the UI through mStatueData.
 */
package com.mivenia.app.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.ext.requestAndCode
import com.mivenia.app.model.ShortVideoAllBean
import com.mivenia.app.model.ShortVideoBean
import com.mivenia.app.model.VideoBean
import com.mivenia.app.network.Api
import com.mivenia.app.network.NetworkApi
import com.mivenia.app.network.api
import com.mivenia.app.utils.config.getShortVideoBaseUrl
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.decodeHex
import com.sylatro.library.network.ResultState
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.aes.AESUtils
import com.sylatro.library.util.showToast
import java.nio.charset.Charset
import obfuse.NPStringFog

class ShortVideoViewModel : BaseViewModel() {
    var shortVideoData = MutableLiveData<List<ShortVideoBean>>()
    var shortVideoDisplayData = MutableLiveData<ResultState<ShortVideoAllBean>>()
    val mVideoResourceData = MutableLiveData<VideoBean>()
    val mStatueData = MutableLiveData<Int>() //失败状态处理
    //使用短视频专用的 baseUrl 调用接口
    fun requestShortVideoDisplayList(num: Int, isShowDialog: Boolean = true) {
        // The Api is looked up on every call with getShortVideoBaseUrl() and not kept in a field,
        // so this request does not go through the shared api.
        val shortVideoApi = NetworkApi.INSTANCE.getApi(Api::class.java, getShortVideoBaseUrl())
        request({ shortVideoApi.getShortVideoDisplayList(num) }, shortVideoDisplayData, isShowDialog)
    }

    fun requestShortVideoList(limit: Int, isShowDialog: Boolean = true) {
        val params = mutableMapOf<String, String>()
        // The limit is sent as a string because the params map holds only strings.
        params[NPStringFog.decode("")] = limit.toString()
        request({ api.getShortVideoList(getRequestBody(params)) }, {
            // An empty reply leaves shortVideoData unchanged, so observers get no update for that
            // call.
            if (!TextUtils.isEmpty(it)) {
                // The reply is a hex string: its bytes are read with the platform default charset,
                // then the text is AES-decrypted into JSON.
                val data = AESUtils.decrypt(it.decodeHex().toString(Charset.defaultCharset()))
                LogUtil.d(NPStringFog.decode("") + data)
                // The TypeToken keeps the generic List<ShortVideoBean> type, so Gson builds each
                // element as a ShortVideoBean.
                shortVideoData.value = getGson().fromJson(data, object : TypeToken<List<ShortVideoBean>>() {}.type)
            }
        }, error = {
            showToast(it.message)
        }, isShowDialog = isShowDialog)
    }


    fun requestVideoResource(vod_id: String, type: String) {
        val params = mutableMapOf<String, String>().apply {
            this[NPStringFog.decode("")] = vod_id
            this[NPStringFog.decode("")] = type
        }
        // The third lambda receives the error with its responseCode; only 40000 is forwarded, and
        // any other code is dropped here.
        requestAndCode({ api.getVideoInfo(getRequestBody(params)) }, {
            if (!TextUtils.isEmpty(it)) {
                val data = AESUtils.decrypt(it.decodeHex().toString(Charset.defaultCharset()))
                mVideoResourceData.value = getGson().fromJson(data, VideoBean::class.java)
            }
        }, {
            // 40000 状态码交给界面处理
            if (it.responseCode == 40000)
            {
                mStatueData.value = 40000
            }
        })
    }


}
