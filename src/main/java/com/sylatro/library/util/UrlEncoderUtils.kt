/*
 * Checks whether a string contains a percent-encoded sequence. The class cannot be instantiated,
 * because its init block throws.
 */
package com.sylatro.library.util

import obfuse.NPStringFog

@Suppress("unused")
class UrlEncoderUtils private constructor() {

    init {
        throw IllegalStateException(NPStringFog.decode(""))
    }

    companion object {
        private fun isHexDigit(c: Char): Boolean {
            return '0' <= c && c < ':' || 'a' <= c && c < 'g' || 'A' <= c && c < 'G'
        }

        @JvmStatic
        fun hasUrlEncoded(str: String): Boolean {
            var encoded = false

            var i = 0
            val length = str.length

            while (i < length) {
                val c = str[i]
                // The first '%' that has two characters after it decides the result: "a%2Fb" gives
                // true, "50%off" gives false, and "100%" has no such '%', so it gives false.
                if (c == '%' && i + 2 < str.length) {
                    // 判断是否符合urlEncode规范
                    val c1 = str[i + 1]
                    val c2 = str[i + 2]
                    val isHexDigit = isHexDigit(c1) && isHexDigit(c2)
                    return isHexDigit
                }
                i++
            }

            return encoded
        }
    }
}
