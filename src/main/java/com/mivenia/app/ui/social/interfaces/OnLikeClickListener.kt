/*
 * Callback contract for like taps, carrying a post id and status, and for share taps.
 */
package com.mivenia.app.ui.social.interfaces

interface OnLikeClickListener {
    /**
     * 点赞事件回调
     */
    fun onLikeClicked(postId: Int, status: Int)

    /**
     * 分享事件回调
     */
    fun onClickShared()
}
