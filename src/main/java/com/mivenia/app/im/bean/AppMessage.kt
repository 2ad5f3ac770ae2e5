/*
 * Carries a message to a handler either as a server Output or as a locally built Head plus body;
 * response defaults to null and body to empty.
 */
package com.mivenia.app.im.bean

import d.z.b.videol.MessageOuterClass

/**
 * 交给 handler 的消息：服务端数据包，或本地消息的消息头和内容
 */
class AppMessage(
    val response: MessageOuterClass.Output? = null,
    val head: Head = Head(),
    val body: String = ""
) {
    class Head(
        var msgId: String = "",
        var msgType: Int = 0,
        var msgContentType: Int = 0,
        var fromId: String = "",
        var toId: String = "",
        var timestamp: Long = 0,
        var extend: String = ""
    )
}
