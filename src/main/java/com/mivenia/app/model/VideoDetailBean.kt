/*
 * Holds the detail data for one video: its descriptive fields, collect flag, tags, members,
 * recommendations, play sources and last playback state.
 */
package com.mivenia.app.model

/**
 * All other parameters must be passed, but the four list parameters default to fresh empty lists
 * for each instance, since Kotlin evaluates defaults on every constructor call.
 */
class VideoDetailBean(
        var id: String,
        var name: String,
        var hot:String,
        var year: String,
        var area: String,
        var dynamic: String,
        var cover: String,
        var content: String,
        var type_name: String,
        var is_collect: Boolean,
        var tags: List<Tag> = mutableListOf(),
        var members: MutableList<MembersItemBean> = mutableListOf(),
        var recommendList: MutableList<RecommendListBean> = mutableListOf(),
        var play_from: MutableList<PlayResourceListBean> = mutableListOf(),
        var playPosition: Int,
        var last_playback: PlayBackBean,
        var type_id: Int,
        var popularity_score: Int,
        var has_related_topics: Boolean,
        var comments_count: String
)
