/*
 * Enum of WebSocket connection states: connecting, open and canceled.
 */
package com.mivenia.app.network

/**
 * WebSocket 连接状态
 */
enum class ConnectStatus {
    Connecting,
    Open,
    Canceled
}
