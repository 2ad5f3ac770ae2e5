/*
 * Shows short toasts through the app context from any thread, posting to the main looper when
 * called elsewhere; null or empty text shows nothing, and the extensions route strings and
 * resource ids here.
 */
package com.sylatro.library.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.sylatro.library.base.BaseApp

fun showToast(msg: String?) {
    if (msg.isNullOrEmpty()) return
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(BaseApp.context, msg, Toast.LENGTH_SHORT).show()
    } else {
        Handler(Looper.getMainLooper()).post { Toast.makeText(BaseApp.context, msg, Toast.LENGTH_SHORT).show() }
    }
}

@JvmName("showToastOf")
fun String?.showToast() = showToast(this)

fun Int.showToast() = showToast(BaseApp.context.getString(this))

@JvmName("showToastRes")
fun showToast(resId: Int) = resId.showToast()
