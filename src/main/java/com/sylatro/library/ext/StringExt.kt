/*
 * String and Long extension helpers, plus two top-level functions, for hex conversion, pattern
 * checks, hashing, range replacement, duration formatting, JSON output and number parsing. Each
 * pattern, algorithm name and format string comes from NPStringFog.decode and is rebuilt on every
 * call. The functions share no state, and toJson goes through GsonSingleton.gson.
 */
package com.sylatro.library.ext

import android.text.TextUtils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Formatter
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import obfuse.NPStringFog

/**
 * 十六进制字符串转bytes
 */
fun String.decodeHex() = chunked(2).map { it.toInt(16).toByte() }.toByteArray()

/**
 * 音频文件转名称
 */
fun String.extractAudioBaseName(): String? {
    val regex = Regex(NPStringFog.decode(""))
    val matchResult = regex.find(this)
    // Returns null when nothing matches or group 1 did not take part in the match; otherwise
    // returns the text of the first capture group of the first match.
    return matchResult?.groups?.get(1)?.value
}


/**
 * 验证邮箱
 */
fun String.isEmail(): Boolean {
    var isMatch = false
    val expression = NPStringFog.decode("")
    val pattern = Pattern.compile(expression)
    val matcher = pattern.matcher(this)
    // matches() requires the whole string to fit the pattern, not just a substring.
    isMatch = matcher.matches()
    return isMatch
}

/**
 * 验证手机号
 */
fun String?.isPhone(): Boolean {
    // A null receiver is never a phone number, and Pattern.matches compiles the expression again
    // on every call.
    return if (this != null) {
        val expression = NPStringFog.decode("")
        Pattern.matches(expression, this)
    } else {
        false
    }
}

/**
 * 判断字符串结尾
 */
fun String.isValid(): Boolean {
    return this.toString().endsWith(NPStringFog.decode(""))
}

/**
 * 字符串摘要转十六进制字符串
 */
fun md5Encode(text: String): String {
    var encode = NPStringFog.decode("")
    try {
        val instance = MessageDigest.getInstance(NPStringFog.decode(""))
        val digest = instance.digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuffer()
        for (b in digest) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff", while 10
            // becomes "a" and is padded to "0a".
            var hex = Integer.toHexString((b.toInt()) and 0xFF)
            if (hex.length < 2) {
                hex = "0$hex"
            }
            sb.append(hex)
        }
        encode = sb.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    // If the algorithm is unavailable, the value assigned at the start is returned unchanged.
    return encode
}

/**
 * 替换指定区间的字符
 */
fun String?.replaceRangeStr(firstPos: Int, lastPos: Int, replaceStr: String?): String {
    // Throws on a null or empty receiver, a firstPos below 1 or a lastPos past the length;
    // StringBuilder.replace also throws when firstPos exceeds lastPos.
    return if (TextUtils.isEmpty(this) || firstPos <= 0 || lastPos > this?.length!!) {
        throw IllegalArgumentException()
    } else {
        StringBuilder(this).replace(firstPos, lastPos, replaceStr).toString()
    }
}

/**
 * 毫秒时间转时间显示格式
 */
fun Long.stringForTime(): String {
    // Example: 3725000 ms gives 3725 s, then seconds 5, minutes 62 % 60 = 2 and hours 1; hours
    // never wrap, so 90000000 ms gives 25.
    var totalSeconds = this / 1000

    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600

    var formatBuilder: StringBuilder? = StringBuilder()
    var formatter: Formatter? = Formatter(formatBuilder, Locale.getDefault())

    // When hours is above zero, the three-value format is used; otherwise only minutes and seconds
    // are formatted.
    return if (hours > 0) formatter?.format(NPStringFog.decode(""), hours, minutes, seconds)
        .toString() else formatter?.format(NPStringFog.decode(""), minutes, seconds).toString()
}

/**
 * 对象转json字符串
 */
fun Any?.toJson(): String = GsonSingleton.gson.toJson(this)


/**
 * 工具方法安全转换
 */
fun String.toSafeInt(i: Int = 0): Int = try {
    // toInt truncates toward zero and the result is multiplied by 1000, so "2.7" gives 2000;
    // unparsable text returns i instead.
    val d = toDouble()
    (d).toInt() * 1000
} catch (e: NumberFormatException) {
    /**
     * 解析异常
     */
    e.printStackTrace()
    println(Unit.toJson())
    i
}

/**
 * unicode转中文
 */
fun unicodeToCN(str: String): String {
    val p = Pattern.compile(NPStringFog.decode(""))
    val m: Matcher = p.matcher(str)
    var _str = str
    while (m.find()) {
        // Group 2 is parsed as hex into a char, and every occurrence of group 1's text in the
        // result is replaced; the matcher keeps scanning the unmodified input.
        val unicode = m.group(2)
        val ch = unicode.toInt(16).toChar()
        val r = m.group(1)
        _str = _str.replace(r, ch + NPStringFog.decode(""))
    }
    return _str
}
