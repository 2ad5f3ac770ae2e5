/*
 * Mutable item record with no defaults, so every field must be supplied; all fields except the
 * Long create_time are strings.
 */
package com.mivenia.app.model

data class ColllectItemBean(
    var id: String,
    var movie_id: String,
    var movie_name: String,
    var episode_name: String,
    var movie_dynamic: String,
    var type_name: String,
    var movie_cover: String,
    var label: String,
    var create_time: Long
)
