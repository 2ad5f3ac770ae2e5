/* Stand-in for PanelSwitchHelper's listener interfaces (com.effective.android.panel.interfaces.listener), with the DSL builders. */
package com.effective.android.panel.interfaces.listener

import android.view.View
import com.effective.android.panel.view.panel.IPanelView

interface OnKeyboardStateListener {
    fun onKeyboardChange(visible: Boolean, height: Int)
}

interface OnEditFocusChangeListener {
    fun onFocusChange(view: View?, hasFocus: Boolean)
}

interface OnViewClickListener {
    fun onClickBefore(view: View?)
}

interface OnPanelChangeListener {
    fun onKeyboard()
    fun onNone()
    fun onPanel(view: IPanelView?)
    fun onPanelSizeChange(panelView: IPanelView?, portrait: Boolean, oldWidth: Int, oldHeight: Int, width: Int, height: Int)
}

class OnKeyboardStateListenerBuilder : OnKeyboardStateListener {
    private var block: ((Boolean, Int) -> Unit)? = null
    fun onKeyboardChange(block: (visible: Boolean, height: Int) -> Unit) {
        this.block = block
    }

    override fun onKeyboardChange(visible: Boolean, height: Int) {
        block?.invoke(visible, height)
    }
}

class OnEditFocusChangeListenerBuilder : OnEditFocusChangeListener {
    private var block: ((View?, Boolean) -> Unit)? = null
    fun onFocusChange(block: (view: View?, hasFocus: Boolean) -> Unit) {
        this.block = block
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        block?.invoke(view, hasFocus)
    }
}

class OnViewClickListenerBuilder : OnViewClickListener {
    private var block: ((View?) -> Unit)? = null
    fun onClickBefore(block: (view: View?) -> Unit) {
        this.block = block
    }

    override fun onClickBefore(view: View?) {
        block?.invoke(view)
    }
}
