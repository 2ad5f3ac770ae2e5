/*
 * Empty focus listener for the panel library's input field; it ignores every focus change.
 */
package com.mivenia.app.ui.chatroom

import android.view.View
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener

internal class EditFocusChangeListener: OnEditFocusChangeListener {
    override fun onFocusChange(view: View?, focus: Boolean) {

    }
}
