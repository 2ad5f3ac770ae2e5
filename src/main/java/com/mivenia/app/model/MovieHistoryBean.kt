/*
 * Holds one watch-history entry: movie and episode identifiers, source, names, cover, duration and
 * current time, plus group, position, title and a selected flag that defaults to false.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

/**
 * As a data class, equals, hashCode and copy cover every constructor property, selected included,
 * so toggling selected changes equality and the hash.
 */
data class MovieHistoryBean(
    var id: String,
    var movie_id: String,
    var episode_id: Int,
    var movie_from: String,
    var from_name: String,
    var movie_name: String,
    var episode_name: String,
    var movie_dynamic: String,
    var movie_cover: String,
    var duration: Int,
    var current_time: Int,
    var label: String,
    var group: Int,
    var position: Int,
    var title: String,
    var selected: Boolean = false,
) {
    /**
     * Replaces the generated toString, joining every field in declaration order between decoded
     * separator strings.
     */
    override fun toString(): String {
        return (NPStringFog.decode("") + id + NPStringFog.decode("") + movie_id + NPStringFog.decode("") + episode_id
                + NPStringFog.decode("") + movie_from + NPStringFog.decode("") + from_name
                + NPStringFog.decode("") + movie_name + NPStringFog.decode("") + episode_name
                + NPStringFog.decode("") + movie_dynamic + NPStringFog.decode("") + movie_cover
                + NPStringFog.decode("") + duration + NPStringFog.decode("") + current_time
                + NPStringFog.decode("") + label + NPStringFog.decode("") + group
                + NPStringFog.decode("") + position + NPStringFog.decode("") + title
                + NPStringFog.decode("") + selected + "")
    }
}
