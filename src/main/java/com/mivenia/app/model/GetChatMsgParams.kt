/*
 * Groups the fetch type, chat id, message id and target type passed together when getting chat
 * messages.
 */
package com.mivenia.app.model

import com.mivenia.app.im.bean.FetchType
import com.mivenia.app.im.bean.TargetType

data class GetChatMsgParams(
    val fetchType: FetchType,
    val chatId: String,
    val messageId: Long,//消息id
    val targetType: TargetType//消息目标方类型
)
