/*
 * Builds seven WeekDay entries for the current week, counted from Monday. Each entry holds a
 * formatted date, a short Chinese weekday name and a flag marking today.
 */
package com.mivenia.app.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import obfuse.NPStringFog

object DateWeekUtils {

    /**
     * 获取本地周几天信息
     */
    fun getGetWeekDay(): List<WeekDay> {
        // 获取当天的日期
        val calendar = Calendar.getInstance()
        // 设置星期的第一天为星期一
        calendar.firstDayOfWeek = Calendar.MONDAY
        val firstDayOfWeek = calendar.firstDayOfWeek
        val pattern = NPStringFog.decode("")
        val df = SimpleDateFormat(pattern)
        val today = df.format(calendar.time)
        val weekList: MutableList<WeekDay> = ArrayList<WeekDay>()
        // 循环一周的每一天
        for (i in 0..6) {
            // 设置为本周的第 i 天
            calendar[Calendar.DAY_OF_WEEK] = firstDayOfWeek + i
            val day = WeekDay()
            val df2 = SimpleDateFormat(pattern)
            day.day = df2.format(calendar.time)
            // Today is found by comparing formatted date strings. Its day text is then replaced
            // with a fixed label.
            if (today == day.day) {
                day.day = NPStringFog.decode("")
                day.isToday = true
            }
            // 获取星期的简称
            day.week = calendar.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.SHORT, Locale.CHINA
            )?.replace(NPStringFog.decode(""), "")
            // 将日期添加到列表中
            weekList.add(day)
        }
        return weekList
    }


}
