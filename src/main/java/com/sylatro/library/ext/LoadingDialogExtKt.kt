/*
 * Shows and hides one shared loading dialog from activities and fragments through a single
 * file-level DialogLoadingUtil. Showing reuses an existing dialog, and dismissing hides it and
 * clears the reference so the next show builds a new one.
 */
package com.sylatro.library.ext

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sylatro.library.util.DialogLoadingUtil
import obfuse.NPStringFog

private var loadingDialog: DialogLoadingUtil? = null

fun Activity.dismissLoadingExt() {
    loadingDialog?.hideLoadDialog()
    loadingDialog = null
}

fun Fragment.dismissLoadingExt() {
    loadingDialog?.hideLoadDialog()
    loadingDialog = null
}

/**
 * Returns false when no dialog exists.
 */
fun AppCompatActivity.isShowLoading():Boolean { return loadingDialog?.isShow()?:false}
/**
 * Logs each frame of the current thread's stack.
 */
fun printStack() {
    val stackTrace = Thread.currentThread().stackTrace
    for (element in stackTrace) Log.e(NPStringFog.decode(""), element.toString())
}
/**
 * Dialog
 */
fun AppCompatActivity.showLoadingExt(isTransport: Boolean, isCancel:Boolean=true) {

    // Skips finishing activities so that no dialog is attached to a closing window.
    if (!isFinishing) {
        if (loadingDialog == null) loadingDialog =
            DialogLoadingUtil(this,isTransport,isCancel)
        loadingDialog?.showLoading()
    }
}

/**
 * Dialog
 */
fun Fragment.showLoadingExt(isTransport: Boolean, isCancel:Boolean=true) {

    activity?.run {
        // Unlike the activity version, an already existing dialog is not shown again here; only a
        // newly created one is shown.
        if (!isFinishing&&loadingDialog == null) {
            loadingDialog =
                DialogLoadingUtil(this,isTransport, isCancel)
            loadingDialog?.showLoading()
        }
    }
}
