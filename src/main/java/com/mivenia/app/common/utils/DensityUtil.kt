/*
 * Converts dp to pixels and reads the screen size, all from the current display metrics.
 */
package com.mivenia.app.common.utils

import android.content.Context

/**
 * dp 转 px 与屏幕尺寸
 */
object DensityUtil {

    /**
     * Returns unrounded pixels as a Float, unlike CommonUtils.dip2px: 3dp at density 2.75 gives
     * 8.25.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
