/*
 * Holds an integer id, a nullable nickname and avatar, and a level string that can be reassigned.
 */
package com.mivenia.app.model

data class UserBean(
    val id: Int,
    val nickname: String?,
    val avatar: String?,
    var level: String
)
