/*
 * Enum naming five states of the chat room's bottom input area.
 */
package com.mivenia.app.ui.chatroom

/** 聊天室底部输入区状态 */
enum class ChatBottomStatus {
    BOTTOM_STATE_NORMAL, BOTTOM_STATE_UNLOGIN, BOTTOM_STATE_BLOCKED, BOTTOM_STATE_ROOM_BLOCKED, BOTTOM_STATE_SIGNFAI
}
