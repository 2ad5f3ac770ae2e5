/*
 * Holds one message's sender, content, send time and user, with content and user reassignable.
 */
package com.mivenia.app.model

data class LastMsg(
    val from: String,
    var content: ChatMsgContent,
    val send_time: Long,
    var user: MsgUser
)
