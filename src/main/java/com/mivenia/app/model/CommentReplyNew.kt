/*
 * Pairs a message string with a nullable CreateCommentReply payload, which holds a type and an
 * optional MainComment.
 */
package com.mivenia.app.model

data class CommentReplyNew(
    val msg: String,
    val data: CreateCommentReply?
)
