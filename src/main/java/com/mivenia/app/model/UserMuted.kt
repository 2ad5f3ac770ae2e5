/*
 * Records a muted user's id, name, avatar and expiry as read-only values.
 */
package com.mivenia.app.model

data class UserMuted (
    val user_id: Int,
    val nickname: String,
    val avatar: String,
    val expire_at: Long
)
