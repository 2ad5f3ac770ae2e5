/*
 * Holds the sender details nested in each IMMessage: its type, the numeric id compared with the
 * current user, avatar, nickname and optional rank image.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

/**
 * 服务发消息 发送人信息IMMessage
 */
data class IMSender(
    val sender_type: Int,
    val sender_id: Int,
    val avatar_url: String,
    val nickname: String,
    val rank_img: String?
) {
    override fun toString(): String {
        return "${NPStringFog.decode("")}${sender_type}${NPStringFog.decode("")}${sender_id}${NPStringFog.decode("")}${avatar_url}" +
                "${NPStringFog.decode("")}${nickname}${NPStringFog.decode("")}${rank_img}"
    }
}
