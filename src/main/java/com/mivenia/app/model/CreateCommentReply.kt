package com.mivenia.app.model

/**
 * 创建评论回复
 */
data class CreateCommentReply(
    val type: String,
    val data: MainComment?
)
