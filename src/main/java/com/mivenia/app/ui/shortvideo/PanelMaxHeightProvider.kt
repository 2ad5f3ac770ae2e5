/*
 * Returns 150 dp converted to pixels by UIUtil.dip2px; requireContext throws if the dialog is
 * detached.
 */
package com.mivenia.app.ui.shortvideo

import com.mivenia.app.utils.UIUtil

internal class PanelMaxHeightProvider(private val commentDialog: CommentDialog) :
    Function0<Int> {
    override fun invoke(): Int {
        return UIUtil.dip2px(commentDialog.requireContext(), 150)
    }
}
