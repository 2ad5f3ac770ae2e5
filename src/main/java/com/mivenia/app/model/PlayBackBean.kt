/*
 * Immutable record of string ids plus integer duration and current-time values.
 */
package com.mivenia.app.model

data class PlayBackBean(
    val id: String,
    val movie_from: String,
    val episode_id: String,
    val duration: Int,
    val current_time: Int
)
