/*
 * Immutable chat room snapshot holding online device count, block fields, member type and notice
 * text.
 */
package com.mivenia.app.model

data class ChatroomStatus(
    val online_devices: Int,
    val is_block: Int,
    val member_type: Int,
    val block_remain_time: Int,
    val room_notice: String
)
