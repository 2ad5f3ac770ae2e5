/*
 * Builds one loading dialog at construction with either layout, a transparent window and the given
 * cancel flag; showLoading and hideLoadDialog check isShowing first, so repeat calls do nothing.
 */
package com.sylatro.library.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.sylatro.library.databinding.SmallLoadingViewBinding
import com.sylatro.library.databinding.SmallLoadingViewTransBinding

/**
 * 加载中弹窗；isTransport 为 true 时用透明背景的样式
 */
class DialogLoadingUtil(activity: Activity, isTransport: Boolean, isCancel: Boolean) {

    private val dialog = Dialog(activity).apply {
        setContentView(
            if (isTransport) SmallLoadingViewTransBinding.inflate(layoutInflater).root
            else SmallLoadingViewBinding.inflate(layoutInflater).root
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(isCancel)
        // Outside touches never close it; the back key can only when isCancel is true.
        setCanceledOnTouchOutside(false)
    }

    fun showLoading() {
        if (!dialog.isShowing) dialog.show()
    }

    fun hideLoadDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }

    fun isShow(): Boolean = dialog.isShowing
}
