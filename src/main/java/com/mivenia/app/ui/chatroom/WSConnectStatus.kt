/*
 * Three chat room connection states: connecting, succeeded and failed.
 */
package com.mivenia.app.ui.chatroom

/** 聊天室连接状态 */
enum class WSConnectStatus {
    Connecting, ConnectSuccess, ConnectFail
}
