/*
 * Runs on every global layout pass of the login bottom sheet and expands the sheet when the soft
 * keyboard appears. The keyboard height is taken as the root view's height minus the bottom of the
 * visible window frame.
 */
package com.mivenia.app.ui.newlogin

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

import com.mivenia.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import obfuse.NPStringFog

class KeyboardLayoutListener(private val fragment: LoginSignupBottomSheetFragment) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
    val r = Rect()
    fragment.bottomSheetView.getWindowVisibleDisplayFrame(r)
    val screenHeight: Int = fragment.bottomSheetView.getRootView().getHeight()
    val keypadHeight = screenHeight - r.bottom

    // Counted as open once that gap exceeds 15% of the root height; e.g. a 2000 px root with a
    // visible bottom at 1200 gives 800 > 300, so the sheet expands.
    if (keypadHeight > screenHeight * 0.15) {
        // 键盘弹出
        Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
        // 将 BottomSheetDialogFragment 移到键盘上方
        val bottomSheetDialog = fragment.sheetDialog as BottomSheetDialog
        val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheetInternal!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    } else {
        // 键盘收起
        Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
    }
}
    }
