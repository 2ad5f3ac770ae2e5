/*
 * Adds headers to every outgoing OkHttp request and never changes the URL. The headers include a
 * token chosen by URL substring, a timestamp, a child-account flag, a device description, the API
 * version and an API type label. The label comes from a first-match chain: social menu paths from
 * the cached app config, then a fixed special-endpoint list, then a latest-endpoint list, else a
 * default. All headers pass through addNamedHeader, so any whose name is empty is dropped.
 */
package com.mivenia.app.network

import android.os.Build
import android.util.Log

import com.mivenia.app.utils.CacheUtil
import com.sylatro.library.TimeUtils
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.Constants
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.MMKVUtil

import java.net.URLDecoder

import obfuse.NPStringFog

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class MyHeadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // 在发送请求前修改headers
        val urlString = chain.request().url.toString()
        
        // 检查URL是否在动态的social_menu中
        val apiType = when {
            // Order sets priority: a URL that matches both a menu path and a special endpoint gets
            // the dynamic label, though the special endpoint is still logged below.
            isDynamicUrl(urlString) -> NPStringFog.decode("")
            isSpecialEndpoint(urlString) -> NPStringFog.decode("")
            isLatestEndpoint(urlString) -> NPStringFog.decode("")
            else -> NPStringFog.decode("")
        }
        
        if (isSpecialEndpoint(urlString)) {
            Log.d(NPStringFog.decode(""),NPStringFog.decode("") + urlString)
            Log.d(NPStringFog.decode(""),NPStringFog.decode("") + apiType)
        }
        val newRequest = chain.request().newBuilder()

        if (chain.request().url.toString().contains(NPStringFog.decode(""))) {
            // The refresh token goes on URLs holding one decoded substring and the access token on
            // the rest; when no token is stored, no token header is added.
            if (MMKVUtil.getRefreshToken() != null) {
                newRequest.addNamedHeader("", NPStringFog.decode("") + MMKVUtil.getRefreshToken())
                    .build()
            }
        } else {
            if (MMKVUtil.getToken() != null) {
                newRequest.addNamedHeader("", NPStringFog.decode("") + MMKVUtil.getToken())
                    .build()
            }
        }
        if (chain.request().url.toString().contains(NPStringFog.decode(""))) {
            newRequest.addNamedHeader(NPStringFog.decode(""), "")
                .build()
        }
        newRequest.addNamedHeader(NPStringFog.decode(""), "")
            .build()
        newRequest.addNamedHeader(NPStringFog.decode(""), "")
            .build()
        var timestamp = TimeUtils.calculateTimeStamp().toString()
        newRequest.addNamedHeader(NPStringFog.decode(""), timestamp)
            .build()
        // 1 when the stored child flag is set, otherwise 0
        val childAccount = if (MMKVUtil.getChildBoolean(NPStringFog.decode("")) == true) 1 else 0
        // The flag is followed by a literal '}' character, so a set flag gives the decoded prefix,
        // then "1", then "}".
        newRequest.addNamedHeader(NPStringFog.decode(""), NPStringFog.decode("") + childAccount + '}')
        var info = NPStringFog.decode("") + MMKVUtil.getDeviceId() + NPStringFog.decode("") + Build.BRAND +
                NPStringFog.decode("") + Build.MODEL +
                NPStringFog.decode("") + Build.VERSION.SDK_INT +
                NPStringFog.decode("") + DeviceUtil.getVersionName(appContext) + NPStringFog.decode("")
        newRequest.addNamedHeader(NPStringFog.decode(""), info)
        newRequest.addNamedHeader(NPStringFog.decode(""), apiType)
        newRequest.addNamedHeader(NPStringFog.decode(""), Constants.APIVersionCode.toString())
        newRequest.addNamedHeader(NPStringFog.decode(""), "")
        return chain.proceed(newRequest.build())
    }
    
    /**
     * The URL is percent-decoded before matching, so encoded paths still match. A missing cache,
     * data or social_menu returns false, as does an empty list. Each menu path is prefixed with
     * one decoded string before the contains test.
     */
    fun isDynamicUrl(url: String): Boolean {
        val decodedUrl = URLDecoder.decode(url)
        // 从缓存中获取动态的socialMenu
        val socialMenuList = CacheUtil.getAppConfigCache()?.data?.social_menu
        
        // 检查URL是否包含任何social_menu中的path
        socialMenuList?.let { menuList ->
            return menuList.any { menu ->
                decodedUrl.contains(NPStringFog.decode("") + menu.path)
            }
        }
        
        return false
    }
    
    /**
     * Tests the raw URL, not a decoded one, against five substrings; any single match is enough.
     */
    fun isSpecialEndpoint(url: String): Boolean {
        return url.contains(NPStringFog.decode("")) || 
               url.contains(NPStringFog.decode("")) || 
               url.contains(NPStringFog.decode("")) || 
               url.contains(NPStringFog.decode("")) || 
               url.contains(NPStringFog.decode(""))
    }
    
    /**
     * Same raw-URL test as isSpecialEndpoint but with three substrings; it is consulted only when
     * the first two checks fail.
     */
    fun isLatestEndpoint(url: String): Boolean {
        return url.contains(NPStringFog.decode("")) || 
               url.contains(NPStringFog.decode("")) ||
               url.contains(NPStringFog.decode(""))
    }
}

// 请求头名隐藏后为空，OkHttp 不接受空的名：这些头不加
private fun Request.Builder.addNamedHeader(name: String, value: String): Request.Builder =
    if (name.isEmpty()) this else addHeader(name, value)
