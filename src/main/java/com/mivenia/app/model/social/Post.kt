/*
 * Describes one social post with its files, author, counters and an optional ad payload; the three
 * flags are computed from file_type or type on every read.
 */
package com.mivenia.app.model.social

import com.mivenia.app.model.AdsInfo
import obfuse.NPStringFog
import java.io.Serializable

/**
 * Counters, is_followed and is_liked are var so callers can update them in place; the other fields
 * stay fixed.
 */
data class Post(
    var comment_count: String,
    val create_time: String,
    val description: String,
    val file_type: String,
    val files: List<PostFile>,
    var is_followed: Boolean,
    var is_liked: Boolean,
    val is_saved: Boolean,
    var like_count: String,
    val post_id: Int,
    val user: User,
    val ads_info: AdsInfo?,
    val is_top: Int,
    val type: String
): Serializable {

    val isVideo: Boolean get() {
        return file_type == NPStringFog.decode("")
    }
    val isAudio: Boolean get() {
        return file_type == NPStringFog.decode("")
    }

    val isAds: Boolean get() {
        return type == NPStringFog.decode("")
    }
}
