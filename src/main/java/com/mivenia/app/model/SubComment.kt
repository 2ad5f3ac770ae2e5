/*
 * Holds one reply under a comment. The id, parent_id, content, status and user fields can be
 * reassigned, and status and replyTo may be null.
 */
package com.mivenia.app.model

data class SubComment(
        var id: Int,
        val comment_id: Int,
        var parent_id: Int,
        val user_id: Int,
        val type: String,
        var content: String,
        val create_time: Int,
        var status: Int?,
        var user: UserBean,
        val replyTo: String?
)
