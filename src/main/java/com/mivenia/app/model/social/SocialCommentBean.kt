package com.mivenia.app.model.social

/**
 * 帖子评论分页列表
 */
data class SocialCommentBean(
    val total: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 10,
    val list: MutableList<PrimaryComment> = mutableListOf()
)
