/*
 * Pairs a type string with a nullable PrimaryComment payload for a post comment.
 */
package com.mivenia.app.model

import com.mivenia.app.model.social.PrimaryComment

data class CreatePostComment(
    val type: String,
    val data: PrimaryComment?
)
