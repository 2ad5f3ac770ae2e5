/*
 * Post-processes each HTTP response. When a response header matches a fixed marker, the body is
 * AES-decrypted, unicode-decoded and put into a rebuilt response. Otherwise the response passes
 * through unchanged. The final text is then stored in MMKV for requests whose method and path
 * match fixed values.
 */
package com.sylatro.library.network.interceptor

import android.util.Log
import com.sylatro.library.ext.unicodeToCN
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.aes.AESUtils
import obfuse.NPStringFog
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import java.nio.charset.Charset

/**
 * @desc：response decode (unicode2ch) and decrypt
 */
class EncryptInterceptor : Interceptor {

    /**
     * Exact encoded paths whose response text is cached. Duplicate entries collapse into one.
     */
    private val cachePaths = hashSetOf(
        NPStringFog.decode(""),
        "",
        NPStringFog.decode(""),
        "",
        NPStringFog.decode(""),
        ""
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val headers = chain.request().headers
        // A missing header gives null, which never equals the marker, so the plain branch runs.
        var safeCodeHeader = response.headers[NPStringFog.decode("")]
        val data: String
        val newResponse: Response
        // Encrypted responses are decrypted and unicode-decoded before being passed on
        if (NPStringFog.decode("").equals(safeCodeHeader)) {
            val parsedContent = parseContent(response)
            data = unicodeToCN(AESUtils.aesDecrypt(parsedContent.content))
            val body = ResponseBody.create(parsedContent.contentType, data)
            newResponse = response.newBuilder().body(body).build()
        } else {
            // Plain bodies are still read so their text can be cached. The original response is
            // returned as is.
            val parsedContent = parseContent(response)
            data = (parsedContent.content)
            newResponse = response
        }

        var path = chain.request().url.encodedPath
        // The key defaults to the path. For one path, a query value is appended so entries differ
        // per value. A missing parameter keeps the bare path.
        var key = path
        if (path == NPStringFog.decode("")) {
            val columnId = chain.request().url.queryParameter(NPStringFog.decode(""))
            if (columnId != null) {
                key = path + NPStringFog.decode("") + columnId
            }
        }
        //缓存数据
        if (chain.request().method.equals(NPStringFog.decode("")) && cachePaths.contains(path)
            && data?.isNotEmpty() == true && newResponse.code == 200
        ) {
            //将结果存入MMKV缓存
            var cacheTip = NPStringFog.decode("") + path + NPStringFog.decode("") + data
            Log.e(NPStringFog.decode(""), cacheTip)
            MMKVUtil.putString(key, data)
        }

        return newResponse
    }

    class ParsedContent(val content: String, val contentType: MediaType?)

    fun parseContent(response: Response): ParsedContent {
        val responseBody = response.body!!
        val source: BufferedSource = responseBody.source()
        /**
         * Requesting Long.MAX_VALUE bytes pulls the whole body into the buffer. Reading from a
         * clone leaves the buffer intact for later consumers.
         */
        source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body
        val buffer: Buffer = source.buffer()
        val defCharset: java.nio.charset.Charset = Charset.defaultCharset()
        val contentType = responseBody.contentType()
        /**
         * The charset comes from Content-Type. If there is no type or no charset parameter, the
         * platform default is used.
         */
        var charset = contentType?.charset(defCharset) ?: defCharset
        val content = buffer.clone().readString(charset)
        return ParsedContent(content, contentType)
    }
}
