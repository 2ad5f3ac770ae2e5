package com.mivenia.app.model.social

import com.mivenia.app.model.AdsInfo
import obfuse.NPStringFog
import java.io.Serializable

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

    fun isVideo(): Boolean {
        return file_type == NPStringFog.decode("")
    }
    fun isAudio(): Boolean {
        return file_type == NPStringFog.decode("")
    }

    fun isAds(): Boolean {
        return type == NPStringFog.decode("")
    }
}
