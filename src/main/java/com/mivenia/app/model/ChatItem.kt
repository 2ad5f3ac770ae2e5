/*
 * Group chat entry whose name, avatar, extend, online count and latest message can be reassigned.
 */
package com.mivenia.app.model

data class ChatItem(
    val id: String, // 群聊id
    var name: String, // 群名称
    var avatar: String,
    val type: String,
    var extend: Extend,
    var online_num: Int, // 在线成员数量
    var latest_message: LastMsg, // 最后一条消息
)
