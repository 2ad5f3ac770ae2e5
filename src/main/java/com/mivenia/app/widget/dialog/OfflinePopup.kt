/*
 * Shows layout_offline_popup as an XPopup position popup.
 */
package com.mivenia.app.widget.dialog

import android.content.Context
import com.mivenia.app.R
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.DragOrientation

class OfflinePopup(context: Context) : PositionPopupView(context) {

    /**
     * Sets DragToLeft as the direction the popup library uses when this popup is dragged.
     */
    override fun getDragOrientation(): DragOrientation {
        return DragOrientation.DragToLeft
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_offline_popup
    }

}
