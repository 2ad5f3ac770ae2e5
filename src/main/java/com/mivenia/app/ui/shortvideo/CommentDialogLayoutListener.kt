/*
 * Checks the comment dialog's bottom sheet on each global layout pass by measuring how much of the
 * root view lies below the visible window frame. When that hidden part exceeds 15% of the root
 * height, the code treats it as an on-screen keyboard and forces the dialog's bottom sheet to the
 * expanded state. Otherwise it only logs.
 */
package com.mivenia.app.ui.shortvideo

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import com.mivenia.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import obfuse.NPStringFog

class CommentDialogLayoutListener(private val commentDialog: CommentDialog) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        //r will be populated with the coordinates of your view that area still visible.
        commentDialog.bottomSheetView.getWindowVisibleDisplayFrame(r)
        // Height of the root view hidden below the visible frame, 0 when nothing covers the
        // bottom.
        val heightDiff = commentDialog.bottomSheetView.rootView.height - r.bottom
        // For a 2000px root, a hidden height above 300px takes this branch.
        if (heightDiff > commentDialog.bottomSheetView.rootView.height * 0.15) { // if more than 15% of the screen, its probably a keyboard...
            Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
            val dialog = commentDialog.dialog
            // The dialog must be a BottomSheetDialog containing design_bottom_sheet, or the cast
            // or !! throws.
            val bottomSheet =
                (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

        } else {
            Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
        }
    }
}
