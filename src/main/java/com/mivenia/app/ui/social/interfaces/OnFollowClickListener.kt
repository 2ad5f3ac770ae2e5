/*
 * Callback contract for follow taps, carrying a user id and status, and for login-state changes.
 */
package com.mivenia.app.ui.social.interfaces

interface OnFollowClickListener {
    /**
     * 关注事件回调
     */
    fun onFollowClicked(userId: Long, status: Int)

    /**
     * 登录状态改变回调
     */
    fun loginStatusChange()
}
