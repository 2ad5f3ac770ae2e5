/*
 * Runs suspend work through call, which wraps each result or failure in a Promise and posts show
 * and dismiss signals to the lazily made UiLoadingChange. Request maps get a timestamp, are
 * serialized to JSON with the shared Gson, then encrypted and signed, and the body builders put
 * those two entries into multipart form fields. The extension forms forward to the member
 * versions, and each map builder clears the caller's map.
 */
package com.sylatro.library.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.sylatro.library.TimeUtils
import com.sylatro.library.network.AppException
import com.sylatro.library.network.ExceptionHandle
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.aes.AESUtils
import com.sylatro.library.util.aes.HMacMD5
import obfuse.NPStringFog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

open class BaseViewModel : ViewModel() {

    private val loadingChangeLazy = lazy {
        UiLoadingChange()
    }

    private val gsonLazy = lazy { Gson() }

    /**
     * 请求tip
     */
    private val showToastData = MutableLiveData<String>()

    /**
     * 在协程中运行，使用具体活动结果舱接收
     *
     * @param loading 是否显示loading
     * @param isTransport 发送给showDialog的值
     * @param func 操作体
     */
    suspend fun <T> call(
        loading: Boolean = false,
        isTransport: Boolean = false,
        func: suspend () -> T
    ): Promise<T> {
        // postValue rather than setValue lets call run on any coroutine dispatcher, and the
        // observer receives isTransport as its value.
        if (loading) getLoadingChange().getShowDialog().postValue(isTransport)
        return try {
            val result = func()
            if (loading) getLoadingChange().run {
                getDismissDialog().postValue(
                    false
                )
            }
            Promise(result, null)
        } catch (e: Throwable) {
            e.printStackTrace()
            getLoadingChange().getDismissDialog().postValue(false)
            // AppException passes through unchanged, and any other throwable is converted by
            // ExceptionHandle, so the Promise error is always an AppException.
            Promise(null, if (e is AppException) e else ExceptionHandle.handleException(e))
        }
    }


    fun getGson(): Gson = gsonLazy.value

    /**
     * Without its own JVM name, this extension and the member getRequestMap would both compile to
     * getRequestMap(Map), and the two signatures would clash.
     */
    @JvmName("toRequestMap")
    fun MutableMap<String, String>.getRequestMap(): Map<String, String> = getRequestMap(this)

    @JvmName("toRequestBody")
    fun MutableMap<String, String>.getRequestBody(): RequestBody = getRequestBody(this)

    /**
     * The cast lets the member overload write the String timestamp into a map typed with an out
     * projection, and the caller's map is still changed and cleared.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("toIMRequestMap")
    fun MutableMap<String, out Any?>.getIMRequestMap(): Map<String, String> = getIMRequestMap(this as MutableMap<String, Any?>)

    @Suppress("UNCHECKED_CAST")
    @JvmName("toIMRequestBody")
    fun MutableMap<String, out Any?>.getIMRequestBody(): RequestBody = getIMRequestBody(this as MutableMap<String, Any?>)

    fun getLoadingChange(): UiLoadingChange = loadingChangeLazy.value

    open fun getRequestBody(params: MutableMap<String, String>): RequestBody {

        val requestMap: Map<String, String> = getRequestMap(params)

        LogUtil.d(
            NPStringFog.decode(""),
            requestMap[NPStringFog.decode("")]
        )

        LogUtil.d(
            NPStringFog.decode(""),
            requestMap[NPStringFog.decode("")]
        )

        // Both parts are read back with !!, so any override of getRequestMap must keep putting
        // both entries.
        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                NPStringFog.decode(""),
                requestMap[NPStringFog.decode("")]!!
            )
            .addFormDataPart(
                NPStringFog.decode(""),
                requestMap[NPStringFog.decode("")]!!
            )
            .build()
    }

    fun getRequestFormBody(params: Map<String, String>): RequestBody = MultipartBody.Builder()
        .setType(MultipartBody.FORM).apply {
            // Entries are sent as they are, without the timestamp, encryption or signature that
            // getRequestMap adds.
            params.keys.forEach {
                addFormDataPart(it, params[it] ?: "")
            }
        }
        .build()

    open fun getRequestMap(params: MutableMap<String, String>): Map<String, String> {

        params.remove(NPStringFog.decode(""))

        params.remove(NPStringFog.decode(""))

        // The timestamp is written before serialization, so it ends up inside both the encrypted
        // text and the signed text.
        params[NPStringFog.decode("")] = TimeUtils.calculateTimeStamp().toString()

        val paramJsonData = getGson().toJson(params)

        val encrypt = AESUtils.newEncode(paramJsonData)

        // The signature is computed over the encrypted string, not the plain JSON, using a fixed
        // decoded key.
        val encryptHMACString = HMacMD5.encryptHMAC2String(
            encrypt,
            NPStringFog.decode("")
        )

        return mutableMapOf<String, String>().apply {
            put(NPStringFog.decode(""), encrypt)
            put(NPStringFog.decode(""), encryptHMACString)
        }.also {
            // also runs after the result map is built, so the returned entries stay intact while
            // the caller's map ends empty and must be refilled before any reuse.
            params.clear()
        }
    }

    open fun getIMRequestBody(params: MutableMap<String, Any?>): RequestBody {

        val requestMap: Map<String, String> = getIMRequestMap(params)

        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                NPStringFog.decode(""),
                requestMap[NPStringFog.decode("")]!!
            )
            .addFormDataPart(
                NPStringFog.decode(""),
                requestMap[NPStringFog.decode("")]!!
            )
            .build()
    }

    /**
     * Same steps as getRequestMap, but values may be any object, which Gson writes as nested JSON.
     */
    open fun getIMRequestMap(params: MutableMap<String, Any?>): Map<String, String> {

        params.remove(NPStringFog.decode(""))

        params.remove(NPStringFog.decode(""))

        params[NPStringFog.decode("")] = TimeUtils.calculateTimeStamp().toString()

        val paramJsonData = getGson().toJson(params)

        val encrypt = AESUtils.newEncode(paramJsonData)

        val encryptHMACString = HMacMD5.encryptHMAC2String(
            encrypt,
            NPStringFog.decode("")
        )

        return mutableMapOf<String, String>().apply {
            put(NPStringFog.decode(""), encrypt)
            put(NPStringFog.decode(""), encryptHMACString)
        }.also {
            params.clear()
        }
    }

    /**
     * 普通json格式
     *
     * @param params
     * @return
     */
    open fun getPlainJsonBody(params: MutableMap<String, Any?>): RequestBody {
        // toMediaTypeOrNull yields null for an invalid media type string, and no timestamp or
        // encryption is applied here.
        return RequestBody.create(
            NPStringFog.decode("").toMediaTypeOrNull(),
            getGson().toJson(params)
        )
    }

    /**
     * 具体UiChange容器，包含LiveData各种请求状态
     */
    inner class UiLoadingChange {
        /**
         * Each LiveData is created on first access and then reused, so posters and observers share
         * one instance per UiLoadingChange.
         */
        private val showDialogLazy = lazy { MutableLiveData<Boolean>() }
        private val dismissDialogLazy = lazy { MutableLiveData<Boolean>() }
        private val cancelableDialogLazy = lazy { MutableLiveData<Boolean>() }

        fun getShowDialog(): MutableLiveData<Boolean> {
            return showDialogLazy.value
        }

        fun getDismissDialog(): MutableLiveData<Boolean> {
            return dismissDialogLazy.value
        }

        fun getCancelableDialog(): MutableLiveData<Boolean> {
            return cancelableDialogLazy.value
        }
    }

    fun getShowToastData(): MutableLiveData<String> {
        return showToastData
    }

    /**
     * 显示Toast请求
     */
    fun showToast(content: String) {
        // The fully qualified name makes the call reach the top-level showToast instead of
        // recursing into this member.
        com.sylatro.library.util.showToast(content)
    }
}
