/*
 * Pairs a type string with a nullable SecondaryComment payload for a post comment reply.
 */
package com.mivenia.app.model

import com.mivenia.app.model.social.SecondaryComment

data class CreatePostCommentReply(
    val type: String,
    val data: SecondaryComment?
)
