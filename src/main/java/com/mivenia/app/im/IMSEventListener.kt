/*
 * Supplies the IM client with its handshake message, heartbeat message and heartbeat interval, and
 * routes each incoming Output to the handler looked up by its typeValue. An appStatus of 1 gives a
 * 10 000 ms interval; any other value gives 30 000 ms. A message whose type has no handler is
 * dropped, since the null lookup result skips execute.
 */
package com.mivenia.app.im

import com.freddy.im.listener.OnEventListener
import com.mivenia.app.im.bean.AppMessage
import com.mivenia.app.im.handler.MessageHandlerFactory

import d.z.b.videol.MessageOuterClass

/**
 * IM 客户端事件：签到包、心跳包，收到的数据包按类型交给对应的 handler
 */
class IMSEventListener(val userId: String, val token: String?) : OnEventListener {

    override fun getHandshakeMsg(): MessageOuterClass.Input = RequestMessageBuilder.buildSignInInputMessage()

    override fun getHeartbeatMsg(): MessageOuterClass.Input = RequestMessageBuilder.buildHeartBeatInputMessage()

    // 前台心跳间隔短，后台长
    override fun getHeartbeatInterval(appStatus: Int): Long = if (appStatus == 1) 10_000L else 30_000L

    override fun dispatchMsg(msg: MessageOuterClass.Output) {
        MessageHandlerFactory.getHandlerByMsgType(msg.typeValue)?.execute(AppMessage(msg))
    }
}
