package com.mivenia.app.model

//聊天消息
data class ChatMessageBean(
    val group_id: String,
    val list: List<ServerPushNewMessage>,
    val limit: Int,
    val page: Int,
    val total: Long
)
