package com.mivenia.app.delegate

import com.mivenia.app.model.social.PrimaryComment
import com.mivenia.app.model.social.SecondaryComment

/**
 * Callbacks for an item tap, a reply to a primary comment, and like changes on primary or
 * secondary comments, each like change carrying a position and status.
 */
interface SocialDetailDelegate {
    fun onTapItem()

    fun onTapReply(vo: PrimaryComment, position:Int)

    fun onTapCommentLike(vo: PrimaryComment, position:Int, status:Int)
    fun onTapReplyLike(vo: SecondaryComment, position:Int, status:Int)
}
