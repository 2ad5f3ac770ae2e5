/*
 * Receives keyboard visibility and height changes from the panel library and ignores them.
 */
package com.mivenia.app.ui.shortvideo

import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener

class KeyboardStateListener : OnKeyboardStateListener {
    override fun onKeyboardChange(visibility: Boolean, height: Int) {

    }
}
