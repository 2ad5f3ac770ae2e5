/*
 * Pairs a room id with its highest sequence number, both integers.
 */
package com.mivenia.app.model

data class RoomMaxSeq(
    val room_id: Int,
    val max_seq: Int
)
