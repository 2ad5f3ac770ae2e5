/*
 * Data class for one weekday label, its date text and whether it is today; toString joins the
 * three fields.
 */
package com.mivenia.app.utils

import obfuse.NPStringFog

/**
 * @desc 本周的星期和日期
 */
data class WeekDay(
    var week: String? = null,   // 星期
    var day: String? = null,       // 日期
    var isToday: Boolean = false // 是否是当前日期
) {
    override fun toString(): String {
        return NPStringFog.decode("") + week + NPStringFog.decode("") + day +
                NPStringFog.decode("") + isToday + ""
    }
}
