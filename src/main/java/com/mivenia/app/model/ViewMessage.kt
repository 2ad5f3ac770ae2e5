/*
 * Holds one chat message as shown in a list: sender details, rank styling, a sequence number, a
 * mutable state and fields describing a linked item. It implements MultiItemEntity, so a
 * multi-type adapter chooses each row's layout by reading itemType. The companion constants give
 * the expected type values, split by side and by content kind.
 */
package com.mivenia.app.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import obfuse.NPStringFog

/**
 * 封装消息的界面model
 */
data class ViewMessage(val type: Int,//消息类型
                       var nickName: String,
                       var message: String,
                       var avatar: String,
                       val time: Long,
                       var level: Int,
                       var rank_color: String,
                       var rank_name: String,
                       var rank_img: String,
                       val sendId: Int?,
                       val seq: Int,
                       var state: Int = 0,
                        val linkseq:Int,
                        val link_content: String,
                        val link_name: String,
                        val link_time:Long,
                       var membertype:Int) : MultiItemEntity {
    /**
     * The constructor accepts any Int for type, so a caller must pass one of these constants for
     * itemType to match a layout.
     */
    companion object {
        const val LEFT_TEXT = 1
        const val LEFT_IMG = 2
        const val RIGHT_TEXT = 3
        const val RIGHT_IMG = 4
        const val SYSTEM_MSG_TEXT = 5
        const val LEFT_REPLY = 6
        const val RIGHT_REPLY = 7
        const val LEFT_AUDIO = 8
        const val RIGHT_AUDIO = 9
    }

    /**
     * Returns the constructor's type unchanged, so a row's layout is fixed when the message is
     * created.
     */
    override val itemType: Int get() {
        return type
    }

    /**
     * Joins all seventeen fields in declaration order, each preceded by an NPStringFog.decode
     * result.
     */
    override fun toString(): String {
        return NPStringFog.decode("") + type +
                NPStringFog.decode("") + nickName + NPStringFog.decode("") +
                message + NPStringFog.decode("") + avatar + NPStringFog.decode("") +
                time + NPStringFog.decode("") + level +
                NPStringFog.decode("") + rank_color +
                NPStringFog.decode("") + rank_name +
                NPStringFog.decode("") + rank_img + NPStringFog.decode("") +
                sendId + NPStringFog.decode("") + seq + NPStringFog.decode("") + state +
                NPStringFog.decode("") + linkseq +
                NPStringFog.decode("") + link_content +
                NPStringFog.decode("") + link_name +
                NPStringFog.decode("") + link_time +
                NPStringFog.decode("") + membertype + ""
    }
}
