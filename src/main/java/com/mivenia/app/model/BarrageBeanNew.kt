/*
 * Groups an id, user_id, style_type, content, play_time, sent_time and avatar into one record.
 */
package com.mivenia.app.model

data class BarrageBeanNew(
    val id: String,
    val user_id: Long,
    val style_type: Int,
    val content: String,
    val play_time: Int,
    val sent_time: Long,
    val avatar: String
)
