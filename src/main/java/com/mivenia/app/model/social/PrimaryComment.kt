/*
 * Top-level comment data class with a default for every constructor property. isExpand sits in the
 * body, so it is left out of equals, hashCode and copy, and @Transient marks its field transient
 * for serializers.
 */
package com.mivenia.app.model.social

/**
 * 帖子的一级评论
 */
data class PrimaryComment(
    val user_id: Long = 0,
    val user: User = User("", 0, "", ""),
    val content: String = "",
    val create_time: String = "",
    val status: Int = 1,
    var comment_like_count: String = "0",
    var is_liked: Boolean = false,
    val replies: Replies = Replies()
) {
    @Transient
    var isExpand: Boolean = false

    data class Replies(val list: MutableList<SecondaryComment> = mutableListOf())
}
