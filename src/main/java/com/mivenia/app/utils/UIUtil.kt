/*
 * Stateless layout and formatting helpers: dp values become pixels through the display density,
 * screen width and height come from the current display metrics, episode numbers map to 50-item
 * pages by ceiling division (episode 51 is on page 2, a count of 0 gives 0), and millisecond
 * durations become zero-padded clock text.
 */
package com.mivenia.app.utils

import android.content.Context
import java.util.Locale

/**
 * 尺寸换算、屏幕尺寸、剧集分页与时间格式
 */
object UIUtil {

    /** 每页剧集数 */
    private const val VOD_PAGE_SIZE = 50

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28. With a null context the density falls back to 1, so dp equals px.
     */
    @JvmStatic
    fun dip2px(context: Context?, dp: Double): Int =
        (dp * (context?.resources?.displayMetrics?.density ?: 1f) + 0.5).toInt()

    @JvmStatic
    fun dip2px(context: Context?, dp: Int): Int = dip2px(context, dp.toDouble())

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dip2px(context, dp.toDouble())

    /**
     * Same result as the Int dip2px; every overload ends in the Double version.
     */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dip2px(context, dp.toDouble())

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * 第 count 集所在的页（从 1 开始）；传入总集数时即为总页数
     */
    @JvmStatic
    fun getVodLocation(count: Int): Int = (count + VOD_PAGE_SIZE - 1) / VOD_PAGE_SIZE

    /**
     * 毫秒转 时:分:秒（不足一小时为 分:秒）
     */
    @JvmStatic
    fun formattedTime(millis: Long): String {
        // Fractions of a second are dropped: 3,725,000 ms is 3725 s, shown as 01:02:05, while
        // 65,000 ms shows as 01:05. Locale.US keeps the digits ASCII whatever the device locale.
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}
