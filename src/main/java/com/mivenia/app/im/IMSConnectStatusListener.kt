/*
 * Reacts to IM connection status: a failure posts CONNECTION_FAILED to WsManager.connectResult,
 * while a successful connection does nothing here.
 */
package com.mivenia.app.im

import com.freddy.im.listener.OnConnectStatusListener
import com.mivenia.app.network.WsManager

/**
 * IM 连接状态：连接失败时通知聊天室
 */
class IMSConnectStatusListener : OnConnectStatusListener {

    override fun onConnected() {
    }

    override fun onConnectFailed() {
        WsManager.connectResult.postValue(WsManager.CONNECTION_FAILED)
    }
}
