package com.mivenia.app.model.social

/**
 * 评论下的回复
 */
data class SecondaryComment(
    val user_id: Long = 0,
    val user: User = User("", 0, "", ""),
    val content: String = "",
    val create_time: String = "",
    val status: Int = 1,
    var reply_like_count: String = "0",
    var is_liked: Boolean = false
)
