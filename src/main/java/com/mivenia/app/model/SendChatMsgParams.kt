/*
 * Holds the inputs for sending one chat message: content type, content, target and original
 * message id.
 */
package com.mivenia.app.model

import com.mivenia.app.im.bean.MessageContentType
import com.mivenia.app.im.bean.TargetType

data class SendChatMsgParams(
        val type: MessageContentType,
        val content: ChatMsgContent,
        val targetId: String,
        val targetType: TargetType,
        val originalMessageId: Long)
