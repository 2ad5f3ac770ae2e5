/*
 * Dismisses the fragment's block-user dialog when invoked, and does nothing if the dialog is null.
 */
package com.mivenia.app.ui.chatroom

internal class DismissBlockDialogAction(private val fragment: ChatFragment): Function0<Unit> {
    override fun invoke() {
        fragment.blockUserDialog?.dismiss()
    }
}
