/*
 * Shows short toasts from text or a string resource. A null context or empty text does nothing,
 * and the toast is built on the application context instead of the one passed in.
 */
package com.mivenia.app.videolist

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * 短时 Toast
 */
object ToastUtils {

    @JvmStatic
    fun show(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(context: Context?, @StringRes resId: Int) {
        context?.let { show(it, it.getString(resId)) }
    }
}
