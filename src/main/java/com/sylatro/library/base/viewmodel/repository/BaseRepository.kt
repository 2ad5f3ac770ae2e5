/*
 * Unwraps server responses and builds signed, encrypted request bodies. apiCall runs a suspending
 * request and returns its payload on success, or throws AppException otherwise. getRequestBody
 * calls getRequestMap, which stamps the parameters with a fresh timestamp, serializes them to JSON
 * with a lazily created Gson, AES-encodes the JSON and signs the result with an HMAC. The encoded
 * payload and its signature then become the two parts of a multipart form.
 */
package com.sylatro.library.base.viewmodel.repository

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sylatro.library.TimeUtils
import com.sylatro.library.network.AppException
import com.sylatro.library.network.BaseResponse
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.aes.AESUtils
import com.sylatro.library.util.aes.HMacMD5
import obfuse.NPStringFog
import okhttp3.MultipartBody
import okhttp3.RequestBody

open class BaseRepository {

    private val gsonLazy =
        lazy {
            GsonBuilder()
                        .create()
        }

    suspend fun <T> apiCall(retryWhenTimeError: Boolean=true, func: suspend () -> BaseResponse<T>): T? {
        sureDiffTime(false)
        val response= func.invoke()
        if (response.isSucces()){
            return response.responseData
        }else{

            // The response message is passed as both message arguments of AppException.
            throw AppException(response.responseCode,response.responseMsg,response.responseMsg)
        }
    }

    suspend fun updateDiffTime(){
    }
    private suspend fun sureDiffTime(hardUpdate: Boolean = false){
    }


    open fun getRequestBody(params: MutableMap<String, String>): RequestBody {
        val requestMap=getRequestMap(params)
        val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(NPStringFog.decode(""),requestMap[NPStringFog.decode("")]!!)
                .addFormDataPart(NPStringFog.decode(""),requestMap[NPStringFog.decode("")]!!)
                .build()
        return  body
    }

    open fun getRequestMap(params: MutableMap<String, String>): Map<String,String>{
        // the timestamp key is removed first and then set again
        val timeKey = NPStringFog.decode("")
        params.remove(timeKey)
        // This second key is also dropped, so it never reaches the encoded JSON.
        params.remove(NPStringFog.decode(""))
        params[timeKey]=TimeUtils.calculateTimeStamp().toString()
        val json=gson.toJson(params)
        LogUtil.e(NPStringFog.decode(""),json)
        val jsonEncode= AESUtils.newEncode(json)

        val fdsa= HMacMD5.encryptHMAC2String(jsonEncode,NPStringFog.decode(""))
        // linkedMapOf keeps insertion order: the encoded payload comes first, then its signature.
        val hashMap = linkedMapOf(NPStringFog.decode("") to jsonEncode, NPStringFog.decode("") to fdsa)
        // The caller's map is emptied here, so it can't be reused for another request.
        params.clear()
        return hashMap

    }

    val gson: Gson
        get() = gsonLazy.value
}
