package com.mivenia.app.model

data class MsgUser(
    val id: String,        // 用户ID
    val nickname: String,  // 用户昵称
    val level: String,     // 用户等级
    val avatar: String // 用户头像
)
