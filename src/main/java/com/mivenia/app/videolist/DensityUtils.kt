/*
 * Rounds dp times density to the nearest pixel; a null context uses density 1, so dp passes
 * through unchanged.
 */
package com.mivenia.app.videolist

import android.content.Context

/**
 * dp 转 px
 */
object DensityUtils {

    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int =
        (dpValue * (context?.resources?.displayMetrics?.density ?: 1f) + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context?, dpValue: Int): Int = dip2px(context, dpValue.toFloat())
}
