package com.mivenia.app.model

/**
静音列表
 */
data class MutedList(
    var muted_list: List<UserMuted> = arrayListOf()
)
