/*
 * Pairs a user id, here a string, with an integer mute time.
 */
package com.mivenia.app.model

data class UserMutedBean (
    val user_id: String,
    val mute_time: Int
)
