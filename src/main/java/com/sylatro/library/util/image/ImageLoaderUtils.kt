/*
 * Checks whether a context can still take an image request, by unwrapping it to any Activity
 * inside and rejecting a finishing or destroyed one.
 */
package com.sylatro.library.util.image

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ImageLoaderUtils {

    /** Glide 不能给已销毁的 Activity 加载图片 */
    @JvmStatic
    fun assertValidRequest(context: Context?): Boolean {
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        if (c is Activity) return !c.isFinishing && !c.isDestroyed
        // No Activity was found, so any non-null context passes, such as the application context.
        return context != null
    }
}
