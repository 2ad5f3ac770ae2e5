/*
 * Keeps one chatroom socket client for the app and turns its callbacks into a connection result
 * and stored messages. init closes any earlier client, opens the message and sender DAOs and
 * registers a listener. A successful sign-in sends the room subscribe request, and the subscribe
 * callbacks post a result code to connectResult for observers. Sync callbacks write messages from
 * senders of type 2 to the database. Then, if chatRoomModel is set, they ask it to reload or fill
 * gaps, based on sequence numbers read before and after the writes.
 */
package com.mivenia.app.network

import androidx.lifecycle.MutableLiveData

import com.mivenia.app.im.IMSConnectStatusListener
import com.mivenia.app.im.IMSEventListener
import com.mivenia.app.im.RequestMessageBuilder
import com.mivenia.app.im.db.ImDatabase
import com.mivenia.app.im.db.bean.Message
import com.mivenia.app.im.db.bean.Sender
import com.mivenia.app.im.db.dao.MessageDao
import com.mivenia.app.im.db.dao.SenderDao
import com.mivenia.app.utils.config.CHATROOM_IP
import com.mivenia.app.utils.config.CHATROOM_PORT
import com.mivenia.app.viewmodel.ChatRoomModel
import com.freddy.im.IMSClientFactory
import com.freddy.im.UserInfo
import com.freddy.im.interf.IMSClientInterface
import com.freddy.im.listener.OnMessageListener
import com.sylatro.library.base.BaseApp
import com.sylatro.library.util.MMKVUtil

import d.z.b.videol.MessageOuterClass

object WsManager {
    /**
     * Assigned only in init, so closeSocket must check isInitialized before touching it.
     */
    private lateinit var imsClient: IMSClientInterface
    var messageDao: MessageDao? = null
    var senderDao: SenderDao? = null

    /**
     * Set from outside this object; while it is null, synced messages are still stored but no
     * reload is requested.
     */
    var chatRoomModel:ChatRoomModel? = null

    //连接结果
    val CONNECTION_FAILED = 0
    /**
     * These codes are compared directly with the sign-in code and the subscribe failure code from
     * the server.
     */
    val CONNECTION_SUCCESS = 1
    val CONNECTION_TOOMANYUSER = 2
    val CONNECTION_FEQUENCE = 3
    /**
     * Written with postValue because the callbacks may run off the main thread; if several values
     * are posted before the main thread runs, observers only receive the last one.
     */
    val connectResult = MutableLiveData<Int>()

    fun closeSocket() {
        // Without this guard the first call, before init, would throw because the lateinit
        // property is unset.
        if (::imsClient.isInitialized) {
            imsClient.close()
        }
    }

    fun init() {
        // Closing first means a repeated init does not leave the previous connection open when
        // imsClient is replaced.
        closeSocket()
        imsClient = IMSClientFactory.getIMSClient()
        messageDao = ImDatabase.getInstance(BaseApp.context).messageDao()
        senderDao = ImDatabase.getInstance(BaseApp.context).senderDao()
        imsClient.init(CHATROOM_IP, CHATROOM_PORT,
            UserInfo(MMKVUtil.getDeviceId(), MMKVUtil.getToken(), MMKVUtil.getUserId()),
            IMSEventListener(MMKVUtil.getUserId(), MMKVUtil.getToken()), IMSConnectStatusListener(),
            object : OnMessageListener {
                //登录回调
                override fun onSiginReceived(signInOutput: MessageOuterClass.SignInOutput?) {
                    // A null output or null code does nothing, and codes other than 0 and 1 post
                    // no result, so observers keep waiting.
                    signInOutput?.code?.toInt()?.let {
                        // Success here posts nothing yet; CONNECTION_SUCCESS is only posted once
                        // the subscribe reply arrives.
                        if (it == CONNECTION_SUCCESS) {
                            //登录成功，则发送订阅请求
                            imsClient.sendMsg(RequestMessageBuilder.buildSubRoomInputMessage())
                            imsClient.setAppStatus(1)
                        } else if (it == CONNECTION_FAILED) {
                            connectResult.postValue(CONNECTION_FAILED)
                        }
                    }
                }

                //订阅回调
                override fun onSubscribeReceived(subscribeRoomOutput: MessageOuterClass.SubscribeRoomOutput?) {
                    // This is the only place a success result is posted, so observers see success
                    // only after both sign-in and subscription.
                    connectResult.postValue(CONNECTION_SUCCESS)
                }

                override fun onSubscribeFailed(responCode: Int) {
                    // Code 1 is ignored, codes 2 and 3 are both reported as
                    // CONNECTION_TOOMANYUSER, and any other code posts nothing.
                    when (responCode) {
                        CONNECTION_SUCCESS -> {
                        }
                        CONNECTION_FAILED -> connectResult.postValue(CONNECTION_FAILED)
                        CONNECTION_TOOMANYUSER, CONNECTION_FEQUENCE -> connectResult.postValue(
                            CONNECTION_TOOMANYUSER
                        )
                    }
                }

                //消息回调
                override fun onMessageReceived(messageOutput: MessageOuterClass.MessageOutput?) {

                }

                //心跳回调
                override fun onHeartBeatReceived(heartBeatOutput: MessageOuterClass.HeartBeatOutput?) {
                }

                //同步消息回调
                override fun onSyncMessageReceived(syncOutput: MessageOuterClass.SyncOutput?) {
                    syncOutput?.let {
                        val messagesList = it.messagesList
                        // Both values are read before any insert so they describe the database as
                        // it was before this sync; they are null if messageDao was never set.
                        val oldSeq = messageDao?.getOldestSeq()
                        val lastSeq = messageDao?.getLastestSeq()
                        for (element in messagesList) {
                            if (element.sender.senderTypeValue == 2) {//只入库发送者类型为2的消息
                                val messageEntity = Message(
                                    element.linkSeq.toInt(),
                                    element.receiverTypeValue,
                                    element.receiverId.toInt(),
                                    element.messageTypeValue,
                                    element.messageContent,
                                    element.seq.toInt(),
                                    element.sendTime,
                                    element.statusValue,
                                    element.sender.senderId.toInt(),
                                    element.sender.senderTypeValue,
                                    element.sender.avatarUrl,
                                    element.sender.nickname,
                                    element.sender.rankLevel.toInt(),
                                    element.sender.rankColor,
                                    element.sender.rankName,
                                    element.sender.rankImg,
                                    element.sender.memberType.toInt(),
                                    0,
                                    element.linkMessage.senderName,
                                    element.linkMessage.messageContent,
                                    element.linkMessage.sendTime
                                )
                                // Each qualifying message is inserted one at a time, and its
                                // sender row is written alongside it, so a sender with several
                                // messages is inserted once per message.
                                messageDao?.insertMessage(messageEntity)

                                val senderEntity = Sender(
                                    element.sender.senderTypeValue,
                                    element.sender.senderId.toInt(),
                                    element.sender.avatarUrl,
                                    element.sender.nickname,
                                    element.sender.rankLevel.toInt(),
                                    element.sender.rankColor,
                                    element.sender.rankName,
                                    element.sender.rankImg,
                                    element.sender.memberType.toInt()
                                )
                                senderDao?.insertSender(senderEntity)
                            }
                        }

                        // The oldest sequence is read again after the inserts so it can be
                        // compared with the value from before them.
                        val latestSeq = messageDao?.getOldestSeq()
                        if(chatRoomModel!=null){
                            // For example, if the oldest stored seq was 50 and this sync inserted
                            // seq 40, oldSeq 50 > latestSeq 40, so the model is asked for the gap
                            // starting from 50.
                            if (oldSeq != null && latestSeq != null && oldSeq > latestSeq) {
                                //消息断层了
                                chatRoomModel!!.getMessageGapFromDb(oldSeq)
                            } else if(lastSeq != null && lastSeq > 0){
                                //当前聊天室消息非0，补齐到最新消息
                                chatRoomModel!!.getMessagesGapToLatestMsg(lastSeq)
                            }else{//当前没有消息存在则从数据库中获取
                                // Reached when no gap was detected and the latest seq is null or
                                // not above 0, that is, when the chatroom had no stored messages.
                                chatRoomModel!!.getMessageFromDb()
                            }
                        }
                    }
                }
            })
    }
}
