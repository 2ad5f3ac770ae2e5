/*
 * Stand-in for PanelSwitchHelper (com.effective.android:panelSwitchHelper-androidx), which no registry here serves.
 * Works on the fragment's view: its first EditText is the input, its PanelViews the panels (hidden at start), the view
 * with the measurer's trigger id switches between the first panel and the keyboard. The keyboard state is read from the
 * window insets on each layout. States and callbacks: none, keyboard, panel.
 */
package com.effective.android.panel

import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListenerBuilder
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListenerBuilder
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.interfaces.listener.OnViewClickListenerBuilder
import com.effective.android.panel.utils.hideSoftInput
import com.effective.android.panel.utils.showSoftInput
import com.effective.android.panel.view.panel.PanelView

class PanelSwitchHelper private constructor(private val b: Builder) {
    private val root: View = b.fragment.requireView()
    private val panels = mutableListOf<PanelView>()
    private val editText: EditText? = findViews(root)
    private var state = NONE
    private var keyboardVisible = false
    private var keyboardHeight = 0

    init {
        panels.forEach { it.visibility = View.GONE }
        // Only the first PanelView found can ever be opened here, and only through the one view
        // whose id the measurer returns; in the library, each PanelView names its own trigger view
        // through its panel_triggerView attribute.
        val trigger = b.measurer.triggerId().takeIf { it != View.NO_ID }?.let { root.findViewById<View>(it) }
        trigger?.setOnClickListener { v ->
            b.clickListeners.forEach { it.onClickBefore(v) }
            if (state == PANEL) toKeyboard() else panels.firstOrNull()?.let { toPanel(it) }
        }
        editText?.setOnFocusChangeListener { v, hasFocus ->
            b.focusListeners.forEach { it.onFocusChange(v, hasFocus) }
            if (hasFocus && state != KEYBOARD) toKeyboard()
        }
        editText?.setOnClickListener { v ->
            b.clickListeners.forEach { it.onClickBefore(v) }
            if (state != KEYBOARD) toKeyboard()
        }
        root.viewTreeObserver.addOnGlobalLayoutListener { readKeyboard() }
    }

    /** Hides the panel and the keyboard. */
    fun resetState() {
        panels.forEach { it.visibility = View.GONE }
        editText?.hideSoftInput()
        setState(NONE)
    }

    private fun toKeyboard() {
        panels.forEach { it.visibility = View.GONE }
        setState(KEYBOARD)
        editText?.showSoftInput()
    }

    private fun toPanel(panel: PanelView) {
        editText?.hideSoftInput()
        val oldW = panel.width
        val oldH = panel.height
        val h = if (b.measurer.synchronize() && keyboardHeight > 0) keyboardHeight else b.measurer.defaultHeight()
        panel.layoutParams?.let { it.height = h; panel.layoutParams = it }
        panel.visibility = View.VISIBLE
        setState(PANEL)
        b.panelListeners.forEach { it.onPanel(panel) }
        val portrait = root.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        b.panelListeners.forEach { it.onPanelSizeChange(panel, portrait, oldW, oldH, root.width, h) }
    }

    private fun setState(s: Int) {
        if (state == s) return
        state = s
        if (b.logTrack) Log.d("PanelSwitchHelper", "state $s")
        when (s) {
            NONE -> b.panelListeners.forEach { it.onNone() }
            KEYBOARD -> b.panelListeners.forEach { it.onKeyboard() }
        }
    }

    private fun readKeyboard() {
        val insets = ViewCompat.getRootWindowInsets(root) ?: return
        val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
        val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        if (visible == keyboardVisible && (!visible || height == keyboardHeight)) return
        keyboardVisible = visible
        if (visible) keyboardHeight = height
        b.keyboardListeners.forEach { it.onKeyboardChange(visible, height) }
        if (visible) {
            panels.forEach { it.visibility = View.GONE }
            setState(KEYBOARD)
        } else if (state == KEYBOARD) {
            setState(NONE)
        }
    }

    private fun findViews(v: View): EditText? {
        if (v is PanelView) {
            panels.add(v)
            return null
        }
        var edit = v as? EditText
        if (v is ViewGroup) for (i in 0 until v.childCount) findViews(v.getChildAt(i)).let { if (edit == null) edit = it }
        return edit
    }

    class PanelHeightMeasurerBuilder {
        internal var defaultHeight: () -> Int = { 0 }
        internal var triggerId: () -> Int = { View.NO_ID }
        internal var synchronize: () -> Boolean = { true }

        fun getTargetPanelDefaultHeight(block: () -> Int) {
            defaultHeight = block
        }

        fun getPanelTriggerId(block: () -> Int) {
            triggerId = block
        }

        fun synchronizeKeyboardHeight(block: () -> Boolean) {
            synchronize = block
        }
    }

    class Builder(internal val fragment: Fragment) {
        internal val keyboardListeners = mutableListOf<OnKeyboardStateListener>()
        internal val focusListeners = mutableListOf<OnEditFocusChangeListener>()
        internal val clickListeners = mutableListOf<OnViewClickListener>()
        internal val panelListeners = mutableListOf<OnPanelChangeListener>()
        internal var measurer = PanelHeightMeasurerBuilder()
        internal var contentScrollOutside = true
        internal var logTrack = false

        fun addPanelHeightMeasurer(block: PanelHeightMeasurerBuilder.() -> Unit): Builder = apply {
            measurer = PanelHeightMeasurerBuilder().apply(block)
        }

        fun addKeyboardStateListener(l: OnKeyboardStateListener): Builder = apply { keyboardListeners += l }
        fun addKeyboardStateListener(block: OnKeyboardStateListenerBuilder.() -> Unit): Builder =
            addKeyboardStateListener(OnKeyboardStateListenerBuilder().apply(block))

        fun addEditTextFocusChangeListener(l: OnEditFocusChangeListener): Builder = apply { focusListeners += l }
        fun addEditTextFocusChangeListener(block: OnEditFocusChangeListenerBuilder.() -> Unit): Builder =
            addEditTextFocusChangeListener(OnEditFocusChangeListenerBuilder().apply(block))

        fun addViewClickListener(l: OnViewClickListener): Builder = apply { clickListeners += l }
        fun addViewClickListener(block: OnViewClickListenerBuilder.() -> Unit): Builder =
            addViewClickListener(OnViewClickListenerBuilder().apply(block))

        fun addPanelChangeListener(l: OnPanelChangeListener): Builder = apply { panelListeners += l }

        /** Whether the content may scroll out of view when a panel opens; this stand-in never moves the content. */
        fun contentScrollOutsideEnable(enable: Boolean): Builder = apply { contentScrollOutside = enable }

        fun logTrack(enable: Boolean): Builder = apply { logTrack = enable }

        fun build(): PanelSwitchHelper = PanelSwitchHelper(this)
    }

    private companion object {
        const val NONE = 0
        const val KEYBOARD = 1
        const val PANEL = 2
    }
}
