/*
 * Models a server chat message and converts it for display: covertViewMessage picks an item type
 * from whether the current user in AppConfigModel sent it and whether message_type is 3, then
 * copies the fields into a ViewMessage.
 */
package com.mivenia.app.model

import com.mivenia.app.viewmodel.AppConfigModel

import d.z.b.videol.MessageOuterClass

import obfuse.NPStringFog

/**
 * 服务端消息结构
 */
data class IMMessage(
    val sender: IMSender,
    val receiver_type: Int,
    val receiver_id: Int,
    val message_type: Int,
    val message_content: String,
    val seq: Int,
    val send_time: Long,
    val status: Int,
    val rank_level: Int,
    val link_seq: Int,
    val link_message: MessageOuterClass.LinkMessage,//引用消息
    val to_user_ids: Array<Int>,
    val member_type: Int,
    val rank_color: String?,
    val rank_name: String?
) {

    /**
     * 解析服务端数据,转IM服务显示的类型
     */
    fun covertViewMessage(): ViewMessage {

        var itemType = 1

        val uid = AppConfigModel.currentUserId
        // A non-empty id must be numeric for toInt. Example: with id "42", sender_id 42 and type 3
        // the result is 4; another sender with type 3 gives 2; any other message from someone else
        // stays 1.
        if (uid.isNotEmpty() && uid.toInt() == sender.sender_id) {
            itemType = if(message_type == 3)4 else 3
        } else if (message_type == 3) {
            itemType = 2
        }

        // Absent names, texts and rank fields become empty strings and an absent link time becomes
        // 0, so ViewMessage receives no nulls.
        return ViewMessage(
            itemType, sender.nickname ?: "", message_content
                ?: "", sender.avatar_url ?: "", send_time, rank_level, rank_color ?: "", rank_name ?: "",sender.rank_img?:"",
            sender.sender_id, seq, linkseq = link_seq,
            link_time =  link_message?.sendTime ?: 0,
            link_content = link_message?.messageContent?:"",
            link_name = link_message?.senderName?:"",
            membertype = member_type)
    }

    /**
     * contentToString prints the ids, since an Array's own toString shows only its identity.
     */
    override fun toString(): String {
        return "${NPStringFog.decode("")}${sender}${NPStringFog.decode("")}${receiver_type}${NPStringFog.decode("")}${receiver_id}" +
                "${NPStringFog.decode("")}${message_type}${NPStringFog.decode("")}${message_content}${NPStringFog.decode("")}${seq}" +
                "${NPStringFog.decode("")}${send_time}${NPStringFog.decode("")}${status}${NPStringFog.decode("")}${rank_level}" +
                "${NPStringFog.decode("")}${link_seq}${NPStringFog.decode("")}${link_message}${NPStringFog.decode("")}${to_user_ids.contentToString()}" +
                "${NPStringFog.decode("")}${member_type}${NPStringFog.decode("")}${rank_color}${NPStringFog.decode("")}${rank_name}"
    }
}
