/*
 * Time helpers that estimate the current time from a stored server time plus device uptime since a
 * stored base, falling back to the wall clock. They also format epoch seconds and second counts as
 * text.
 */
package com.sylatro.library

import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import obfuse.NPStringFog

class TimeUtils {
    companion object {
        fun calculateTimeStamp(): Int {
            val serverTimeStr = MMKVUtil.getString(Constants.KEY_SERVERTIME)
            // The stored server time is used only when the string is non-empty and differs from
            // NPStringFog.decode(""); a non-numeric value makes toInt throw NumberFormatException.
            return if (NPStringFog.decode("") != serverTimeStr && !TextUtils.isEmpty(serverTimeStr)) {
                val serverTime = serverTimeStr?.toInt()
                val systemUpTime = SystemClock.elapsedRealtime()
                // toInt keeps only the low 32 bits of the uptime in milliseconds.
                val systemUpTimeInt = systemUpTime.toInt()
                val localTimeBase = MMKVUtil.getInt(Constants.KEY_LOCALTIMEBASE)
                val localTimeBaseInt = localTimeBase ?: 0
                // Example: serverTime 1000, uptime 7000 and base 5000 give 1000 + 2000 +
                // TIMEBUFFER; a missing base counts as 0.
                val localTimeDelta = systemUpTimeInt - localTimeBaseInt
                val finalTimeStamp =
                    serverTime?.plus(localTimeDelta)?.plus(Constants.TIMEBUFFER) ?: 0
                finalTimeStamp
            } else {
                // The fallback is wall-clock time in epoch seconds.
                val systemTimeStamp = (System.currentTimeMillis() / 1000).toInt()
                systemTimeStamp
            }
        }

        // 将时间戳转换为日期时间格式
        @RequiresApi(Build.VERSION_CODES.O)
        fun convertTimestampToDateTime(timestamp: Long): String {
            val dateTime =
                LocalDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneId.systemDefault())
            return dateTime.toString()
        }

        // 将秒转换为时分秒格式
        fun secondToTime(second: Int): String {
            var seconds = second
            // Example: 90061 gives days 1, hours 1, minutes 1 and seconds 1. Each part is the
            // remainder of the next larger unit, so hours stay below 24 and minutes below 60.
            val days: Int = (seconds / (60 * 60 * 24))
            val hours: Int = (seconds % (60 * 60 * 24)) / (60 * 60)
            val minutes: Int = (seconds % (60 * 60)) / 60
            seconds %= 60

            val hourS: String = NPStringFog.decode("")
            val minuteS: String = NPStringFog.decode("")
            val secondS: String = ""
            val time = if (days > 0) days.toString() + NPStringFog.decode("") + hours + hourS + minutes + minuteS + seconds + secondS
            else if (hours > 0) hours.toString() + hourS + minutes + minuteS + seconds + secondS
            else minutes.toString() + minuteS + seconds + secondS

            return time
        }
    }
}
