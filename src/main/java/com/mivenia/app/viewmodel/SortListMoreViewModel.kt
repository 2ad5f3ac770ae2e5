/*
 * Loads one page of videos for a category and publishes it through sortMoreListData. The type id,
 * page and page size are sent as string params. The hex reply is decoded, AES-decrypted and parsed
 * by Gson into a list of VideoBean. An empty reply and an error both post an empty list, so
 * observers get a value on those paths too and can stop loading or paging.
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
import com.sylatro.library.util.aes.AESUtils
import com.sylatro.library.util.showToast
import java.nio.charset.Charset
import obfuse.NPStringFog

class SortListMoreViewModel : BaseViewModel() {
    var sortMoreListData = MutableLiveData<List<VideoBean>>()
    fun requestSortMoreData(type_id:Int,page:Int,pageSize:Int,isShowDialog: Boolean = true) {
        val params = mutableMapOf<String, String>().apply {
            this[NPStringFog.decode("")] = type_id.toString()
            this[NPStringFog.decode("")] = page.toString()
            this[NPStringFog.decode("")] = pageSize.toString()
        }
        request({ api.indexVodRecList(getRequestBody(params)) }, {
           // An empty reply posts an empty list rather than leaving the old value, which would
           // look like a repeat of the previous page.
           if(TextUtils.isEmpty(it)){
               sortMoreListData.value= mutableListOf()
           }
            else{
                // Same decoding as the short-video calls: hex to bytes, bytes to text with the
                // default charset, then AES decryption to JSON.
                val data = AESUtils.decrypt(it.decodeHex().toString(Charset.defaultCharset()))
                sortMoreListData.value = getGson().fromJson(data, object : TypeToken<List<VideoBean>>() {}.type)
           }
        }, error = {
            showToast(it.message)
            sortMoreListData.value= mutableListOf()
        }, isShowDialog = isShowDialog)
    }

}
