/*
 * Keeps one OkHttp WebSocket to the chat room server for the whole process and routes every
 * request and reply through it. Public methods wrap their arguments in Android Messages and queue
 * them on a main-looper handler, which calls the private send* builders; each builder assembles a
 * map of request id, type and data and sends it through encodeParams. Incoming text frames arrive
 * in onMessage, are decrypted unless they already look like plain JSON, and dispatchResponse picks
 * a handle* method by error code and type and posts it to the main thread, where it publishes a
 * typed RoomListBean on LiveEventBus or updates roomListModel. The fields webSocket and
 * connectStatus hold the shared connection state: onOpen and onMessage mark it Open, and onFailure
 * cancels and clears the socket so reconnect can build a new one. A successful auth reply starts a
 * ping that repeats every 50 seconds, and needDecrypt decides whether outgoing frames are
 * encrypted and signed or sent as plain JSON.
 */
package com.mivenia.app.network

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.im.bean.FetchType
import com.mivenia.app.im.bean.MessageContentType
import com.mivenia.app.im.bean.MsgResponseType
import com.mivenia.app.im.bean.TargetType
import com.mivenia.app.model.ChatList
import com.mivenia.app.model.ChatMessageBean
import com.mivenia.app.model.ChatMsgContent
import com.mivenia.app.model.GetChatMsgParams
import com.mivenia.app.model.JoinChatGroupMsg
import com.mivenia.app.model.RoomListBean
import com.mivenia.app.model.SendChatMsgParams
import com.mivenia.app.model.ServerPushNewMessage
import com.mivenia.app.model.SettingPushBean
import com.mivenia.app.model.UpdateGroupNameBean
import com.mivenia.app.model.UserJoinedGroupBean
import com.mivenia.app.model.UserMutedBean
import com.mivenia.app.model.UserMutedObjBean
import com.mivenia.app.utils.config.CHATROOM_WS
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.TimeUtils
import com.sylatro.library.ext.appContext
import com.sylatro.library.ext.unicodeToCN
import com.sylatro.library.network.ExceptionHandle
import com.sylatro.library.network.interceptor.EncryptInterceptor
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.GsonUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.aes.AESUtils
import com.sylatro.library.util.aes.HMacMD5
import java.lang.ref.WeakReference
import obfuse.NPStringFog
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * OkHttp calls these listener overrides off the main thread, so every handler that touches
 * LiveData or LiveEventBus is first posted to the main looper.
 */
object WebSocketManager : WebSocketListener() {

    /**
     * The socket is null before init and after onFailure. Every send* method uses a safe call on
     * it, so a request handled while it is null is dropped without any error.
     */
    private var webSocket: WebSocket? = null
    /**
     * The status is null until init runs. getChatMessages only queues work when it is Open, and
     * isConnectFailure reports true only for Canceled.
     */
    private var connectStatus: ConnectStatus? = null
    /**
     * The auth reply replaces this chat list wholesale. Chat message replies then rewrite the
     * latest message content of the entry whose id equals chatGroupId.
     */
    var roomListModel = MutableLiveData<RoomListBean<ChatList>>()
    var leaveChatGroupModel = MutableLiveData<Boolean>()

    /**
     * When true, encodeParams encrypts and signs each frame. A plain-JSON reply with error code
     * 3000 sets it to false, and nothing in this object sets it back to true.
     */
    var needDecrypt = true
    /**
     * One shared client with EncryptInterceptor serves init and every reconnect.
     */
    private val client: OkHttpClient =
        OkHttpClient.Builder().addInterceptor(EncryptInterceptor()).build()
    /**
     * The handler is created lazily on the main looper, so every queued request is built and sent
     * in order on the main thread.
     */
    private val weakHandler by lazy { WeakReferenceHandler(this) }

    /**
     * sendChatMessage uses this as its request id. Every other send* method uses the current time
     * instead. It starts as the creation time and is overwritten by each chatMessage call.
     */
    var send_request_ID = System.currentTimeMillis().toString()

    /**
     * This holds the last group given to joinChatGroup or GetMutedListGroup. The chat message
     * handlers use it to choose which chat list entry's latest message to update.
     */
    private var chatGroupId = NPStringFog.decode("")

    /**
     * dispatchResponse routes here any reply carrying error code 3000, 3001, 3003, 3005 or 3012,
     * whatever its type. The body is parsed untyped and posted under the SEND_CHAT_MESSAGE_ERROR
     * key.
     */
    private fun handleSendChatMessageError(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.SEND_CHAT_MESSAGE_ERROR.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<Any>>() {}.type
                )
            )

    }


    /**
     * Each msg.what is a MsgResponseType code, and msg.obj must have the type that the matching
     * public method stored in it. A mismatched obj fails its cast here on the main thread.
     */
    class WeakReferenceHandler(webSocketManager: WebSocketManager) :
        Handler(Looper.getMainLooper()) {
        private val manager: WeakReference<WebSocketManager?> = WeakReference(webSocketManager)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + msg.what)
            if (manager.get() == null) {
                return
            }

            // sendPing does nothing while the socket is null, but the message is still
            // rescheduled. Once started, the loop keeps running across disconnects and reconnects.
            if (msg.what == MsgResponseType.PING.code) {
                sendPing()
                val interval: Long = 50 * 1000 // 50 seconds in milliseconds
                sendEmptyMessageDelayed(MsgResponseType.PING.code, interval)
            } else if (msg.what == MsgResponseType.JOIN_CHAT_GROUP.code) {
                sendJoinChatGroup(msg.obj as String)
            } else if (msg.what == MsgResponseType.GET_MUTED_LIST.code) {
                sendGetMutedList(msg.obj as String)
            } else if (msg.what == MsgResponseType.LEAVE_CHAT_GROUP.code) {
                sendLeaveChatGroup(msg.obj as String)
            } else if (msg.what == MsgResponseType.GET_CHAT_MESSAGES.code) {
                sendGetChatMessages(msg.obj as GetChatMsgParams)
            } else if (msg.what == MsgResponseType.SEND_CHAT_MESSAGE.code) {
                sendChatMessage(msg.obj as SendChatMsgParams)
            } else if (msg.what == MsgResponseType.SETTING_CHAT_GROUP.code) {
                // This is an unchecked cast, so settingChatGroup and the user-management methods
                // must pass a MutableMap<String, Any>.
                sendSettingChatGroup(msg.obj as MutableMap<String, Any>)
            } else if (msg.what == MsgResponseType.GROUP_CHAT_USER_MANAGEMENT.code) {
                sendGroupChatUserManagement(msg.obj as MutableMap<String, Any>)
            } else if (msg.what == MsgResponseType.DELETE_CHAT_MESSAGE.code) {
                sendDeleteChatMessage(msg.obj as UpdateGroupNameBean)
            }
        }
    }

    /**
     * This sends straight on the socket it is given, not on the stored field. It is called from
     * onOpen and again after a plain 3000 reply, so it follows whatever needDecrypt holds at that
     * moment. The token comes from MMKVUtil, with a fallback when getToken returns null.
     */
    private fun sendAuth(webSocket: WebSocket) {
        val authParams = mutableMapOf<String, Any?>()
        authParams[NPStringFog.decode("")] = System.currentTimeMillis().toString()
        authParams[NPStringFog.decode("")] = ""
        val dataMap = mutableMapOf<String, Any?>()
        dataMap[""] = MMKVUtil.getToken() ?: NPStringFog.decode("")
        authParams[NPStringFog.decode("")] = dataMap
        webSocket.send(encodeParams(authParams))
    }


    /**
     * Setting LiveData.value requires the main thread, which is why dispatchResponse posts this
     * call instead of running it on the socket thread.
     */
    private fun handleAuth(bodyString: String) {
        roomListModel.value =
            Gson().fromJson(bodyString, object : TypeToken<RoomListBean<ChatList>>() {}.type)
    }

    /**
     * Each push is parsed as RoomListBean<ServerPushNewMessage> and posted under its own respType
     * key, so observers subscribe by that key.
     */
    private fun handleServerPushNewMessage(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.SERVER_PUSH_NEW_MESSAGE.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<ServerPushNewMessage>>() {}.type
                )
            )


    }

    private fun handleJoinChatGroupResponse(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.JOIN_CHAT_GROUP.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<JoinChatGroupMsg>>() {}.type
                )
            )
    }

    private fun handleMutedListResponse(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.GET_MUTED_LIST.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<UserMutedObjBean>>() {}.type
                )
            )
    }

    /**
     * This first publishes the reply typed as ChatMessageBean. It then parses the same body again
     * as ServerPushNewMessage to refresh the chat list. Any parse or null failure in that second
     * step is swallowed, so the list update is skipped while the event has already gone out.
     */
    private fun handleChatMessagesResponse(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.GET_CHAT_MESSAGES.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<ChatMessageBean>>() {}.type
                )
            )
        try {
            val chatMessagesData: RoomListBean<ServerPushNewMessage> =
                Gson().fromJson(bodyString, object : TypeToken<RoomListBean<ServerPushNewMessage>>() {}.type)
            val messagesBean = chatMessagesData.data
            // If no auth reply has filled the list yet, the value stays null and nothing changes.
            // Reassigning the same mutated object still notifies observers. Example: with
            // chatGroupId "g1" and entries g1 and g2, only g1's latest_message.content is
            // replaced.
            roomListModel.value = roomListModel.value?.apply {
                data.chat_list.map {
                    it.apply {
                        if (this.id == chatGroupId) {
                            latest_message.content = messagesBean.getContent()
                        }
                    }
                }
            }
        }catch (e:Exception){ }
    }

    /**
     * The inner payload carries content type, content, target id and target type. It is wrapped
     * with send_request_ID and the SEND_CHAT_MESSAGE type, and the map is logged before
     * encodeParams empties it.
     */
    private fun sendChatMessage(data: SendChatMsgParams) {
        val typeKey = NPStringFog.decode("")
        val messageParams = mutableMapOf<String, Any?>()
        messageParams[typeKey] = data.type.type
        messageParams[NPStringFog.decode("")] = data.content
        messageParams[NPStringFog.decode("")] = data.targetId
        messageParams[NPStringFog.decode("")] = data.targetType.value
        // The original message id is sent only for REPLY messages. For every other type it is left
        // out of the payload.
        if (data.type == MessageContentType.REPLY) {
            messageParams[NPStringFog.decode("")] = data.originalMessageId
        }
        val sendParams = mutableMapOf<String, Any?>()
        sendParams[NPStringFog.decode("")] = send_request_ID
        sendParams[typeKey] = MsgResponseType.SEND_CHAT_MESSAGE.respType
        sendParams[NPStringFog.decode("")] = messageParams
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(sendParams))
        webSocket?.send(encodeParams(sendParams))
    }

    /**
     * This mirrors handleChatMessagesResponse, except the published event is typed as
     * ServerPushNewMessage.
     */
    private fun handleSendChatMessageResponse(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.SEND_CHAT_MESSAGE.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<ServerPushNewMessage>>() {}.type
                )
            )

        try {
            val chatMessagesData: RoomListBean<ServerPushNewMessage> =
                Gson().fromJson(bodyString, object : TypeToken<RoomListBean<ServerPushNewMessage>>() {}.type)
            val messagesBean = chatMessagesData.data
            roomListModel.value = roomListModel.value?.apply {
                data.chat_list.map {
                    it.apply {
                        if (this.id == chatGroupId) {
                            latest_message.content = messagesBean.getContent()
                        }
                    }
                }
            }
        }catch (e:Exception){ }

    }

    /**
     * SETTING_CHAT_GROUP replies reach this method, but it takes no action, so nothing receives
     * the reply itself.
     */
    private fun handleSettingChatGroupResponse() {
    }

    private fun handleGroupEventSettingUpdate(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_SETTING_UPDATE.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<SettingPushBean>>() {}.type
                )
            )
    }

    private fun handleGroupEventUserJoined(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_JOINED.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<UserJoinedGroupBean>>() {}.type
                )
            )
    }

    /**
     * The muted, unmuted and banned events all carry UserMutedBean. Observers tell them apart only
     * by the respType key they subscribe to.
     */
    private fun handleGroupEventUserMuted(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_MUTED.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<UserMutedBean>>() {}.type
                )
            )
    }

    private fun handleGroupEventUserUnmuted(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_UNMUTED.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<UserMutedBean>>() {}.type
                )
            )
    }

    private fun handleGroupEventUserBanned(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_BANNED.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<UserMutedBean>>() {}.type
                )
            )
    }


    private fun handleGroupEventUserDeleteMessage(bodyString: String) {
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_DELETE_MESSAGE.respType,
            RoomListBean::class.java
        )
            .post(
                Gson().fromJson(
                    bodyString,
                    object : TypeToken<RoomListBean<ServerPushNewMessage>>() {}.type
                )
            )
    }

    /**
     * This parses the body untyped and checks the error codes first. It then matches the type
     * against each known respType and posts the chosen handler to the main looper through a new
     * Handler. Unknown types and LEAVE_CHAT_GROUP replies are ignored.
     */
    private fun dispatchResponse(bodyString: String) {
        val data: RoomListBean<Any> =
            Gson().fromJson(bodyString, object : TypeToken<RoomListBean<Any>>() {}.type)

        val type = data.type
        TextUtils.isEmpty(type)
        when (data.errorCode) {
            // Because this check runs before type dispatch, a reply of any type with one of these
            // codes reaches only the error event.
            3000, 3003, 3001,3005,3012 -> {
                Handler(Looper.getMainLooper()).post { handleSendChatMessageError(bodyString) }
                return
            }
        }
        //处理auth消息
        //判断是否是登录成功消息
        if (type == MsgResponseType.AUTH.respType) {
            // The status is marked Open before the handler runs, so getChatMessages calls made
            // right after the auth reply are accepted.
            connectStatus = ConnectStatus.Open
            Handler(Looper.getMainLooper()).post {
                handleAuth(bodyString)
            }

            // A delay of 0 sends the first ping as soon as the main thread reaches it. The handler
            // then reschedules it every 50 seconds.
            weakHandler.sendEmptyMessageDelayed(MsgResponseType.PING.code, 0)
        }
        //推送消息
        else if (type == MsgResponseType.SERVER_PUSH_NEW_MESSAGE.respType) {
            Handler(Looper.getMainLooper()).post {
                handleServerPushNewMessage(bodyString)
            }
        }
        //   加群
        else if (type == MsgResponseType.JOIN_CHAT_GROUP.respType) {
            Handler(Looper.getMainLooper()).post {
                handleJoinChatGroupResponse(bodyString)
            }
        }
        //获取禁言列表
        else if (type == MsgResponseType.GET_MUTED_LIST.respType) {
            Log.e(NPStringFog.decode(""), "")
            Handler(Looper.getMainLooper()).post {
                handleMutedListResponse(bodyString)
            }
        }
        //离开群聊不进行处理
        else if (type == MsgResponseType.LEAVE_CHAT_GROUP.respType) {
        }
        //获取单群消息
        else if (type == MsgResponseType.GET_CHAT_MESSAGES.respType) {
            Log.e(NPStringFog.decode(""), "")
            Handler(Looper.getMainLooper()).post {
                handleChatMessagesResponse(bodyString)
            }
        }
        //发送消息
        else if (type == MsgResponseType.SEND_CHAT_MESSAGE.respType) {
            Handler(Looper.getMainLooper()).post {
                handleSendChatMessageResponse(bodyString)
            }
        }
        //群设置
        else if (type == MsgResponseType.SETTING_CHAT_GROUP.respType) {
            Handler(Looper.getMainLooper()).post {
                handleSettingChatGroupResponse()
            }
        }
        //群设置更新
        else if (type == MsgResponseType.GROUP_EVENT_SETTING_UPDATE.respType) {
            Handler(Looper.getMainLooper()).post {
                handleGroupEventSettingUpdate(bodyString)
            }
        }
        //新加入群成员
        else if (type == MsgResponseType.GROUP_EVENT_USER_JOINED.respType) {
            Handler(Looper.getMainLooper()).post {
                handleGroupEventUserJoined(bodyString)
            }
        }
        //离开群
        else if (type == MsgResponseType.GROUP_EVENT_USER_LEFT.respType) {
            Handler(Looper.getMainLooper()).post {
                handleGroupEventUserJoined(bodyString)
            }
        }
        //禁言
        else if (type == MsgResponseType.GROUP_EVENT_USER_MUTED.respType) {
            Handler(Looper.getMainLooper()).post {
                handleGroupEventUserMuted(bodyString)
            }
        }
        //取消禁言
        else if (type == MsgResponseType.GROUP_EVENT_USER_UNMUTED.respType) {
            Handler(Looper.getMainLooper()).post {
                handleGroupEventUserUnmuted(bodyString)
            }
        }
        //封号
        else if (type == MsgResponseType.GROUP_EVENT_USER_BANNED.respType) {
            Handler(Looper.getMainLooper()).post {
                handleGroupEventUserBanned(bodyString)
            }
        }
        //删除消息
        else if (type == MsgResponseType.GROUP_EVENT_USER_DELETE_MESSAGE.respType) {
            Handler(Looper.getMainLooper()).post {
                handleGroupEventUserDeleteMessage(bodyString)
            }
        }

    }

    /**
     * The ping frame has a timestamp id, the PING type and an empty data map. Nothing is sent
     * while the socket is null.
     */
    private fun sendPing() {
        webSocket?.let {
            val params = mutableMapOf<String, Any?>()
            params[NPStringFog.decode("")] = System.currentTimeMillis().toString()
            params[NPStringFog.decode("")] = MsgResponseType.PING.respType
            params[NPStringFog.decode("")] = mutableMapOf<Any?, Any?>()
            it.send(encodeParams(params))
        }
    }

    /**
     * The frame carries only the group id, under the JOIN_CHAT_GROUP type with a timestamp id.
     */
    private fun sendJoinChatGroup(groupId: String) {
        val innerParams = mutableMapOf<String, Any?>()
        innerParams[NPStringFog.decode("")] = groupId

        val params = mutableMapOf<String, Any?>()
        params[NPStringFog.decode("")] = System.currentTimeMillis().toString()
        params[NPStringFog.decode("")] = MsgResponseType.JOIN_CHAT_GROUP.respType
        params[NPStringFog.decode("")] = innerParams

        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(params))
        webSocket?.send(encodeParams(params))
    }

    /**
     * The fixed values 50 and 1 are sent alongside the fetch type, message id, chat id and target
     * type taken from the caller.
     */
    private fun sendGetChatMessages(data: GetChatMsgParams) {
        Log.e(NPStringFog.decode(""), "")
        val innerParams = mutableMapOf<String, Any?>()
        innerParams[NPStringFog.decode("")] = data.fetchType.value
        innerParams[NPStringFog.decode("")] = 50
        innerParams[NPStringFog.decode("")] = 1
        innerParams[NPStringFog.decode("")] = data.messageId
        innerParams[NPStringFog.decode("")] = data.chatId
        innerParams[NPStringFog.decode("")] = data.targetType.value

        val params = mutableMapOf<String, Any?>()
        params[NPStringFog.decode("")] = System.currentTimeMillis().toString()
        params[NPStringFog.decode("")] = MsgResponseType.GET_CHAT_MESSAGES.respType
        params[NPStringFog.decode("")] = innerParams

        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(params))

        webSocket?.send(encodeParams(params))
    }

    /**
     * UpdateGroupNameBean is used here as a pair: group_id holds the chat id and name holds the
     * message id as a string. The target type is always GROUP. Example: deleteMsg("g1", 42) sends
     * chat "g1" and message "42".
     */
    private fun sendDeleteChatMessage(data: UpdateGroupNameBean) {
        val chatId = data.group_id
        val messageId = data.name

        val innerParams = mutableMapOf<String, Any?>()
        innerParams[NPStringFog.decode("")] = chatId
        innerParams[NPStringFog.decode("")] = messageId
        innerParams[NPStringFog.decode("")] = TargetType.GROUP.value

        val params = mutableMapOf<String, Any?>()
        params[NPStringFog.decode("")] = System.currentTimeMillis().toString()
        params[NPStringFog.decode("")] = MsgResponseType.DELETE_CHAT_MESSAGE.respType
        params[NPStringFog.decode("")] = innerParams

        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(params))
        webSocket?.send(encodeParams(params))
    }

    /**
     * 离开群聊-不回调
     */
    private fun sendLeaveChatGroup(groupId: String) {
        val innerParams = mutableMapOf<String, Any?>()
        innerParams[NPStringFog.decode("")] = groupId

        val params = mutableMapOf<String, Any?>()
        params[NPStringFog.decode("")] = System.currentTimeMillis().toString()
        params[NPStringFog.decode("")] = MsgResponseType.LEAVE_CHAT_GROUP.respType
        params[NPStringFog.decode("")] = innerParams

        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(params))
        webSocket?.send(encodeParams(params))
    }

    /**
     * The caller's map is sent as the data payload exactly as given.
     */
    private fun sendSettingChatGroup(data: MutableMap<String, Any>) {
        val params = mutableMapOf<String, Any?>()
        params[NPStringFog.decode("")] = System.currentTimeMillis().toString()
        params[NPStringFog.decode("")] = MsgResponseType.SETTING_CHAT_GROUP.respType
        params[NPStringFog.decode("")] = data
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(params))

        webSocket?.send(encodeParams(params))
    }

    /**
     * userBanned and userMuted both end up here, so the server tells the action apart only by the
     * contents of the map.
     */
    private fun sendGroupChatUserManagement(data: MutableMap<String, Any>) {
        val params = mutableMapOf<String, Any?>()
        params[NPStringFog.decode("")] = System.currentTimeMillis().toString()
        params[NPStringFog.decode("")] = MsgResponseType.GROUP_CHAT_USER_MANAGEMENT.respType
        params[NPStringFog.decode("")] = data
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(params))

        webSocket?.send(encodeParams(params))
    }

    /**
     * The fixed values 1 and 30 are sent along with the group id.
     */
    private fun sendGetMutedList(groupId: String) {
        val innerParams = mutableMapOf<String, Any?>()
        innerParams[NPStringFog.decode("")] = groupId
        innerParams[NPStringFog.decode("")] = 1
        innerParams[NPStringFog.decode("")] = 30
        val params = mutableMapOf<String, Any?>()
        params[NPStringFog.decode("")] = System.currentTimeMillis().toString()
        params[NPStringFog.decode("")] = MsgResponseType.GET_MUTED_LIST.respType
        params[NPStringFog.decode("")] = innerParams
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(params))
        webSocket?.send(encodeParams(params))
    }


    /**
     * This joins device id, brand, model, SDK level and app version into one string and adds a
     * fresh timestamp. It serializes that map to JSON, encodes it with AES and signs the result
     * with HMAC-MD5. The encoded text and the signature are appended to CHATROOM_WS, so each
     * connect attempt carries a new signature.
     */
    private fun buildConnectRequest(): Request {
        val map = LinkedHashMap<String, Any>()
        map[NPStringFog.decode("")] = NPStringFog.decode("") + MMKVUtil.getDeviceId() +
                NPStringFog.decode("") + Build.BRAND +
                NPStringFog.decode("") + Build.MODEL +
                NPStringFog.decode("") + Build.VERSION.SDK_INT +
                NPStringFog.decode("") + DeviceUtil.getVersionName(appContext) + NPStringFog.decode("")
        map[NPStringFog.decode("")] = TimeUtils.calculateTimeStamp().toString()
        val paramsStr = AESUtils.newEncode(ExceptionHandle.gson.toJson(map))
        val sign = HMacMD5.encryptHMAC2String(paramsStr, NPStringFog.decode(""))
        val wsUrl = CHATROOM_WS + (NPStringFog.decode("") + paramsStr + NPStringFog.decode("") + sign)
        return Request.Builder().url(wsUrl).build()
    }

    /**
     * The encrypted path builds a JSON object holding only the two entries that getRequestMap
     * returns. The plain path serializes the map as it stands. Callers log their map before this
     * call, because the encrypted path leaves the map empty.
     */
    private fun encodeParams(sendParams: MutableMap<String, Any?>): String {
        val string: String
        if (needDecrypt) {
            val map = getRequestMap(sendParams)
            val jsonObject = JsonObject()
            val paramsKey = NPStringFog.decode("")
            jsonObject.addProperty(paramsKey, map[paramsKey])
            val signKey = NPStringFog.decode("")
            jsonObject.addProperty(signKey, map[signKey])
            string = jsonObject.toString()
        } else {
            string = GsonUtil.gsonToString(sendParams)
        }
        return string
    }

    /**
     * This mutates its input. It strips two keys, re-adds the timestamp, encrypts and signs the
     * JSON, and clears params before returning the two-entry result.
     */
    fun getRequestMap(params: MutableMap<String, Any?>): Map<String, String> {
        val timeKey = NPStringFog.decode("")
        // Removing and then re-adding the time key moves it to the end of the LinkedHashMap that
        // mutableMapOf builds, so the timestamp is always serialized last and is always fresh.
        params.remove(timeKey)
        params.remove(NPStringFog.decode(""))
        params[timeKey] = TimeUtils.calculateTimeStamp().toString()

        val paramsStr = AESUtils.newEncode(ExceptionHandle.gson.toJson(params))
        val sign = HMacMD5.encryptHMAC2String(paramsStr, NPStringFog.decode(""))
        val newMap = LinkedHashMap<String, String>()
        newMap[NPStringFog.decode("")] = paramsStr
        newMap[NPStringFog.decode("")] = sign
        params.clear()
        return newMap
    }

    /**
     * This opens a new socket even if one already exists and marks the status Connecting until
     * onOpen or onMessage arrives.
     */
    fun init() {
        webSocket = client.newWebSocket(buildConnectRequest(), this)
        connectStatus = ConnectStatus.Connecting
    }


    /**
     * A new socket is built only when none is stored, which happens before init or after
     * onFailure. The return value says whether an attempt was started.
     */
    fun reconnect(): Boolean {
        if (webSocket == null) {
            Log.e(NPStringFog.decode(""), "")

            webSocket = client.newWebSocket(buildConnectRequest(), this)
            connectStatus = ConnectStatus.Connecting
            return true
        }
        return false
    }

    /**
     * This returns true only after onFailure has set Canceled. A null status gives false.
     */
    fun isConnectFailure(): Boolean {
        return connectStatus?.let { it == ConnectStatus.Canceled } ?: kotlin.run { return false }
    }

    /**
     * This also sets chatGroupId, so later chat message replies update this group's list entry.
     */
    fun GetMutedListGroup(groupId: String) {
        chatGroupId = groupId
        val msg = Message.obtain()
        msg.what = MsgResponseType.GET_MUTED_LIST.code
        msg.obj = groupId
        weakHandler.sendMessageDelayed(msg, 0)
    }

    /**
     * Besides queueing the join request, this records the group in chatGroupId for the
     * latest-message updates.
     */
    fun joinChatGroup(groupId: String) {
        Log.e("", NPStringFog.decode(""))

        chatGroupId = groupId
        val msg = Message.obtain()
        msg.what = MsgResponseType.JOIN_CHAT_GROUP.code
        msg.obj = groupId
        Log.e("", msg.toString())
        weakHandler.sendMessageDelayed(msg, 0)
    }

    /**
     * Unlike joining, leaving does not change chatGroupId, and its reply is ignored by
     * dispatchResponse.
     */
    fun leaveChatGroup(groupId: String) {
        val msg = Message.obtain()
        msg.what = MsgResponseType.LEAVE_CHAT_GROUP.code
        msg.obj = groupId
        weakHandler.sendMessageDelayed(msg, 0)
    }

    /**
     * This is the only public request that checks the connection first. When the status is not
     * Open, the call is dropped without a message being queued.
     */
    fun getChatMessages(
        fetchType: FetchType,
        chatId: String,
        messageId: Long,
        targetType: TargetType
    ) {
        if (connectStatus == ConnectStatus.Open) {
            val msg = Message.obtain()
            msg.what = MsgResponseType.GET_CHAT_MESSAGES.code
            msg.obj = GetChatMsgParams(fetchType, chatId, messageId, targetType)
            weakHandler.sendMessageDelayed(msg, 0)
        }
    }

    /**
     * The request id goes into the shared send_request_ID field now. The handler reads that field
     * later, when it builds the frame.
     */
    fun chatMessage(
        type: MessageContentType,
        content: ChatMsgContent,
        targetId: String,
        targetType: TargetType,
        originalMessageId: Long,
        requestId: String
    ) {
        send_request_ID = requestId

        val msg = Message.obtain()
        msg.what = MsgResponseType.SEND_CHAT_MESSAGE.code
        msg.obj = SendChatMsgParams(type, content, targetId, targetType, originalMessageId)
        weakHandler.sendMessageDelayed(msg, 0)

    }

    fun settingChatGroup(params: MutableMap<String, Any>) {
       val msg = Message.obtain()
        msg.what = MsgResponseType.SETTING_CHAT_GROUP.code
        msg.obj = params
        weakHandler.sendMessageDelayed(msg, 0)
    }

    fun userBanned(params: MutableMap<String, Any>) {
        val msg = Message.obtain()
        msg.what = MsgResponseType.GROUP_CHAT_USER_MANAGEMENT.code
        msg.obj = params
        weakHandler.sendMessageDelayed(msg, 0)
    }

    fun userMuted(params: MutableMap<String, Any>) {
        val msg = Message.obtain()
        msg.what = MsgResponseType.GROUP_CHAT_USER_MANAGEMENT.code
        msg.obj = params
        weakHandler.sendMessageDelayed(msg, 0)
    }

    /**
     * The Long message id is converted to a string so it fits the name field of
     * UpdateGroupNameBean.
     */
    fun deleteMsg(groupId: String, messageId: Long) {
        val msg = Message.obtain()
        msg.what = MsgResponseType.DELETE_CHAT_MESSAGE.code
        msg.obj = UpdateGroupNameBean(groupId, messageId.toString())
        weakHandler.sendMessageDelayed(msg, 0)
    }

    /**
     * Every text frame stores the socket and marks it Open. A frame with the expected start and
     * end markers is treated as plain JSON. Any other frame is AES-decrypted and unicode-converted
     * before dispatch. A plain frame with code 3000 is not dispatched, so the error event is not
     * posted for it.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        WebSocketManager.webSocket = webSocket
        connectStatus = ConnectStatus.Open
        if (!TextUtils.isEmpty(text) && text.startsWith(NPStringFog.decode("")) && text.endsWith(NPStringFog.decode(""))) {
            // Plain JSON message; error code 3000 switches to unencrypted sending and re-authenticates
            val data: RoomListBean<Any> =
                Gson().fromJson(text, object : TypeToken<RoomListBean<Any>>() {}.type)
            if (data.errorCode == 3000) {
                needDecrypt = false
                sendAuth(webSocket)
            } else {
                dispatchResponse(text)
            }
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + text)
        } else {
            val data = AESUtils.aesDecrypt(text)
            // If unicodeToCN returns null, the fallback string is dispatched instead.
            val decodeData = unicodeToCN(data) ?: NPStringFog.decode("")
            dispatchResponse(decodeData)
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + decodeData)

        }
    }

    /**
     * Binary frames are only logged and never dispatched.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + bytes)
    }

    /**
     * Closing only logs the event. webSocket stays set, so reconnect returns false until onFailure
     * clears it.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + reason + NPStringFog.decode("") + code)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + reason + NPStringFog.decode("") + code)
    }

    /**
     * Auth is sent only when the HTTP response code equals MsgResponseType.AUTH.code. Any other
     * code opens the socket with no auth frame.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        WebSocketManager.webSocket = webSocket
        connectStatus = ConnectStatus.Open
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + response.code + NPStringFog.decode("") + response)
        if (response.code == MsgResponseType.AUTH.code) {
            sendAuth(webSocket)
        }
    }

    /**
     * This callback runs on the socket thread after onFailure has reset the state, and it always
     * receives Canceled.
     */
    var onFailureCall: ((connectStatus: ConnectStatus) -> Unit)? = null

    /**
     * This cancels and clears the stored socket before setting Canceled, so a later reconnect call
     * creates a fresh connection.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        val prefix = NPStringFog.decode("")
        val tag = NPStringFog.decode("")
        Log.e(tag, prefix + t)
        response?.let { Log.e(tag, prefix + response.message) }
        WebSocketManager.webSocket?.cancel()
        WebSocketManager.webSocket = null
        connectStatus = ConnectStatus.Canceled
        onFailureCall?.invoke(connectStatus!!)
    }

}
