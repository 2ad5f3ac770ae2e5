/*
 * Implements the panel library's edit-focus callback with an empty body, so focus changes are
 * ignored.
 */
package com.mivenia.app.ui.shortvideo

import android.view.View
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener

class EditFocusChangeListener : OnEditFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {

    }
}
