/*
 * Prepares each outgoing OkHttp request before passing it on. It may remove a marker substring
 * from the URL, then adds a token header, fixed headers, a timestamp, a child-account flag, a
 * device description, a path-dependent header and the API version. Every decision tests the
 * original URL, and the rewritten URL is applied only at the end, so the marker still steers which
 * headers are chosen.
 */
package com.mivenia.app.network

import android.os.Build

import com.sylatro.library.TimeUtils
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.Constants
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.MMKVUtil

import obfuse.NPStringFog

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlAndHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        var url = request.url
        // Strip the marker from the URL when one is present
        var newUrl = if ((url.toString().contains(NPStringFog.decode(""))
                    || url.toString().contains(NPStringFog.decode("")))
            )
            // Either of two markers triggers rewriting, but only the first decoded marker is
            // removed; the string is then re-parsed, and an unparseable result gives null.
            url.toString().replace(NPStringFog.decode(""), "").toHttpUrlOrNull()
        else
            url
        val builder = request.newBuilder()
        if (url.toString().contains(NPStringFog.decode(""))) {
            // apply runs only when a token is stored, so a missing token adds no header.
            MMKVUtil.getRefreshToken()?.apply {
                builder.addHeader("", NPStringFog.decode("") + this)
            }
        } else {
            MMKVUtil.getToken()?.apply {
                builder.addHeader("", NPStringFog.decode("") + this)
            }
        }

        if (url.toString().contains(NPStringFog.decode(""))) {
            builder.addHeader(NPStringFog.decode(""), "")
        }

        builder.addHeader(NPStringFog.decode(""), "")
        builder.addHeader(NPStringFog.decode(""), "")
        var timestamp = TimeUtils.calculateTimeStamp().toString()
        builder.addHeader(NPStringFog.decode(""), timestamp)
        // 1 when the stored flag is set, otherwise 0
        val childAccount = if (MMKVUtil.getBoolean(NPStringFog.decode("")) == true) 1 else 0
        builder.addHeader(NPStringFog.decode(""), NPStringFog.decode("") + childAccount + "")

        var deviceInfo = NPStringFog.decode("") + MMKVUtil.getDeviceId() + NPStringFog.decode("") + Build.BRAND +
                NPStringFog.decode("") + Build.MODEL +
                NPStringFog.decode("") + Build.VERSION.SDK_INT +
                NPStringFog.decode("") + DeviceUtil.getVersionName(appContext) + NPStringFog.decode("")
        builder.addHeader(NPStringFog.decode(""), deviceInfo)
        builder.addHeader("", if (containsPathKeyword(url.toString())) NPStringFog.decode("") else NPStringFog.decode(""))
        builder.addHeader(NPStringFog.decode(""), Constants.APIVersionCode.toString())
        builder.addHeader(NPStringFog.decode(""), "")
        // When newUrl is null the request keeps its original URL.
        newUrl?.apply {
            builder.url(this)
        }
        return chain.proceed(builder.build())
    }

    /**
     * Returns the result of one substring test on the whole URL string.
     */
    private fun containsPathKeyword(requestUrl: String): Boolean {
        val isChech = requestUrl.contains(NPStringFog.decode(""))
        if (isChech) {
            return true
        }
        return false
    }
}
