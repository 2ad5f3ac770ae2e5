/*
 * Always returns 1.0; no speed preference is stored or read.
 */
package com.mivenia.app.ui.player

/** 播放偏好：默认倍速为正常速度 */
object PlayPreferences {
    fun getSpeed(): Float = 1.0f
}
