/*
 * Immutable record of one chat room user's block flag, remaining block time, member type and user
 * id.
 */
package com.mivenia.app.model

data class ChatRoomUserStatus(
    val block_remain_time: Int,
    val is_block: Int,
    val member_type: Int,
    val user_id: Int
)
