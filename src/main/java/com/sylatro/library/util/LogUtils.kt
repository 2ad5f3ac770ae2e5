/*
 * Splits long strings into pieces of MAX_CHUNK_LENGTH characters for Logcat.
 */
package com.sylatro.library.util

import android.util.Log

@Suppress("unused")
object LogUtils {

    private const val MAX_CHUNK_LENGTH = 2000
    /**
     * 用于大量打印日志分片打印
     */
    @JvmStatic
    fun dplus(tag: String, msg: String) {
        var len = MAX_CHUNK_LENGTH
        var start = 0
        val length = msg.length
        var i = 0
        // Example: a 4500-character message logs 0–1999 as tag+"0" and 2000–3999 as tag+"1" with
        // Log.d, then logs 4000–4499 under the plain tag with Log.e. Text after 100 chunks is not
        // logged.
        while (i < 100) {
            if (length > len) {
                val s1 = msg.substring(start, len)
                Log.d("$tag$i", s1)
                start = len
                len += MAX_CHUNK_LENGTH
                i++
            } else {
                val s = msg.substring(start, length)
                Log.e(tag, s)
                break
            }
        }
    }
}
