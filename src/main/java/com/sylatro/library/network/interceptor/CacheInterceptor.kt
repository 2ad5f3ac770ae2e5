package com.sylatro.library.network.interceptor

import com.sylatro.library.ext.appContext
import com.sylatro.library.util.NetworkUtil
import obfuse.NPStringFog
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @desc: Forces cached responses while offline and rewrites the response cache header
 * depending on the network state; offline responses may be served for [day] days.
 */

class CacheInterceptor(var day: Int = 7) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val isNetworkAvailable = NetworkUtil.isNetworkAvailable(appContext)
        if (!isNetworkAvailable) {
            request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build()
        }
        val originalResponse = chain.proceed(request)
        return if (isNetworkAvailable) {
            originalResponse.newBuilder().removeHeader(NPStringFog.decode("")).namedHeader("", NPStringFog.decode("")).build()
        } else originalResponse.newBuilder().removeHeader(NPStringFog.decode("")).namedHeader("", NPStringFog.decode("") + 60 * 60 * 24 * day).build()
    }
}

// 响应头名隐藏后为空，OkHttp 不接受空的名：这些头不加
private fun Response.Builder.namedHeader(name: String, value: String): Response.Builder =
    if (name.isEmpty()) this else header(name, value)
