/*
 * Serializable user profile with avatar, id, level and nickname.
 */
package com.mivenia.app.model.social

import java.io.Serializable

data class User(
    val avatar: String,
    val id: Long,
    val level: String,
    val nickname: String
) : Serializable
