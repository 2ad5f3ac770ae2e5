/*
 * Formats timestamps with fixed SimpleDateFormat patterns and checks whether a time falls on the
 * current day.
 */
package com.mivenia.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import obfuse.NPStringFog

object DateUtils {

    fun isUpdateTimeToday(update_time: Long): Boolean {
        // update_time is in seconds and is multiplied by 1000 to get milliseconds, so 1,000 s
        // becomes 1,000,000 ms. Both dates are formatted with the same pattern and compared as
        // strings, so the check is only as precise as that pattern.
        val messageDate = Date(update_time * 1000)
        val sdf = SimpleDateFormat(NPStringFog.decode(""), Locale.getDefault())
        val messageDateString = sdf.format(messageDate)
        val todayDateString = sdf.format(Date())
        return messageDateString == todayDateString
    }

    fun parseDateformatForComment(timeStamp: Long): String {
        val simpleDateFormat = SimpleDateFormat(NPStringFog.decode(""))
        // These formatters take milliseconds, unlike the seconds used by isUpdateTimeToday.
        // format(Object) accepts the Long as a Number and uses the default time zone.
        return simpleDateFormat.format(timeStamp)
    }

    fun parseDateformatForReplyMsg(timeStamp: Long): String {
        val simpleDateFormat = SimpleDateFormat(NPStringFog.decode(""))
        return simpleDateFormat.format(timeStamp)
    }

    fun parseDateformatForTimeLine(timeStamp: Long): String {
        val simpleDateFormat =
            SimpleDateFormat(NPStringFog.decode(""))
        return simpleDateFormat.format(timeStamp)
    }

    fun parseDateformatForTimeLineHHmm(timeStamp: Long): String {
        val simpleDateFormat = SimpleDateFormat(NPStringFog.decode(""))
        return simpleDateFormat.format(timeStamp)
    }

}
