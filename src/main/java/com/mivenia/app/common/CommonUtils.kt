/*
 * Helpers for the visible window height and rounded dp-to-pixel conversion.
 */
package com.mivenia.app.common

import android.app.Activity
import android.content.Context
import android.graphics.Rect

/**
 * 窗口高度与 dp 换算
 */
object CommonUtils {

    /**
     * 窗口可见区域高度
     */
    @JvmStatic
    fun getWindowHeight(activity: Activity): Int {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        // Falls back to the full display height when the visible frame still has no height.
        return if (rect.height() > 0) rect.height() else activity.resources.displayMetrics.heightPixels
    }

    /**
     * Adds 0.5 before truncating so the result rounds to nearest: 10dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
