package com.mivenia.app.ui.player

/** 线路样式：普通线路 / 积分(VIP)线路 */
enum class SourceStyle {
    NORMAL, VIP
}
