/*
 * Carries a single Int field, is_block_all, with generated value-based equality.
 */
package com.mivenia.app.model

data class BanChatRoomResp(
    val is_block_all: Int
)
