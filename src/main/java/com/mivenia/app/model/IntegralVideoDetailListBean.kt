/*
 * Holds one video unlock record with movie, episode, points and time details. Every field is a
 * mutable nullable String with a decoded default, so numeric-looking values such as used_points
 * and expiration_date arrive as text and must be parsed before arithmetic.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

/**
 *  用户视频解锁记录bean
 */
data class IntegralVideoDetailListBean(
    var id: String? = NPStringFog.decode(""),
    var movie_id: String? = NPStringFog.decode(""),
    var movie_name: String? = NPStringFog.decode(""),
    var movie_cover: String? = NPStringFog.decode(""),
    var expiration_date: String? = NPStringFog.decode(""),
    var used_points: String? = NPStringFog.decode(""),
    var create_time: String? = NPStringFog.decode(""),
    var episode_id: String? = NPStringFog.decode(""),
    var episode_name: String? = NPStringFog.decode("")
) {
    /**
     * Joins a decoded label before each field value in declaration order; a field set to null
     * prints as the text null.
     */
    override fun toString(): String {
        return NPStringFog.decode("") + id +
                NPStringFog.decode("") + movie_id +
                NPStringFog.decode("") + movie_name +
                NPStringFog.decode("") + movie_cover +
                NPStringFog.decode("") + expiration_date +
                NPStringFog.decode("") + used_points +
                NPStringFog.decode("") + create_time +
                NPStringFog.decode("") + episode_id +
                NPStringFog.decode("") + episode_name + ""
    }
}
