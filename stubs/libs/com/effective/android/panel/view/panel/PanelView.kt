/* Stand-in for PanelSwitchHelper's panel views (com.effective.android.panel.view.panel): a panel is a FrameLayout whose children come from the layout. */
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

interface IPanelView

open class PanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IPanelView
