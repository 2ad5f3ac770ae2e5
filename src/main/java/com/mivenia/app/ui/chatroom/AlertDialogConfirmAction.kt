/*
 * Forwards each invocation to the wrapped callback, adding no behaviour of its own.
 */
package com.mivenia.app.ui.chatroom

class AlertDialogConfirmAction(
    private val callback: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
