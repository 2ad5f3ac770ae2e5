/*
 * Keyboard listener for the panel library that ignores each visibility change and its height.
 */
package com.mivenia.app.ui.chatroom

import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener

internal class KeyboardStateListener : OnKeyboardStateListener {
    override fun onKeyboardChange(isVisible: Boolean, height: Int) {

    }
}
