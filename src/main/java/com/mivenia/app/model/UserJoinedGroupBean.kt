/*
 * Pairs a group id, kept as a string, with its online count.
 */
package com.mivenia.app.model

data class UserJoinedGroupBean (
    var online_num: Int,
    var group_id: String
)
