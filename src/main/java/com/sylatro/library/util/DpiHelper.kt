/*
 * Converts dp to pixels by display density, rounded: 10 dp at density 2.75 gives 28.
 */
package com.sylatro.library.util

import com.sylatro.library.base.BaseApp

object DpiHelper {

    @JvmStatic
    fun dipToPx(dip: Float): Int = (dip * BaseApp.context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dipToPx(dip: Int): Int = dipToPx(dip.toFloat())
}
