package com.mivenia.app.model

// 群信息
data class GroupInfo(
    val id: String,
    var name: String,
    var avatar: String,
    val type: String,
    var extend: Extend
)
