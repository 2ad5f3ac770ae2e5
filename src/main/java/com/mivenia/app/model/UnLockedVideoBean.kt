/*
 * Describes one unlocked movie; each field is nullable and defaults to empty text or zero.
 */
package com.mivenia.app.model

data class UnLockedVideoBean(

        var movie_id: String? = "",
        var movie_name: String? = "",
        var movie_cover: String? = "",
        var movie_total: String? = "",
        var create_time: Long? = 0
)
