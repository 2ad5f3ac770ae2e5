/*
 * close dismisses any held popup and clears the reference, so calling it again does nothing.
 */
package com.mivenia.app.ui.player

import android.widget.PopupWindow

/** 倍速选择弹窗：同一时间只开一个，离开播放页时关闭 */
object PlaySpeedPicker {
    private var popup: PopupWindow? = null

    fun close() {
        popup?.dismiss()
        popup = null
    }
}
