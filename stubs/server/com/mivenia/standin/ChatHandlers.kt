// Part of the stand-in for the app's server (StandInServer.kt): its answers for the chat rooms (its WebSocket on okhttp's MockWebServer).
package com.mivenia.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mivenia.app.model.AvatarBean
import com.mivenia.app.model.BanChatRoomResp
import com.mivenia.app.model.BanUserResp
import com.mivenia.app.model.BlockUserResp
import com.mivenia.app.model.ChatRoomUserStatus
import com.mivenia.app.model.ChatroomStatus
import com.mivenia.app.model.RevokeMsgBean
import com.mivenia.app.model.RoomMaxSeq
import com.mivenia.app.model.SendMsgResp
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

fun StandInServer.rooms(): List<JsonObject> = state.getAsJsonArray("rooms").map { it.asJsonObject }

fun StandInServer.room(idOrName: String): JsonObject? = rooms().firstOrNull { it.str("id") == idOrName || it.str("name") == idOrName }

/** The user a chat token belongs to: the access token a sign-in hands out names its user ("access-<id>-<n>", AccountHandlers). */
fun StandInServer.chatUser(token: String): JsonObject? =
    token.takeIf { it.isNotEmpty() }?.let { t -> state.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { t.startsWith("access-${it.int("id")}-") } }

private fun JsonObject.bool(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asBoolean ?: false

private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
    pairs.forEach { (k, v) ->
        when (v) {
            is JsonElement -> add(k, v)
            is Number -> addProperty(k, v)
            is Boolean -> addProperty(k, v)
            null -> add(k, JsonNull.INSTANCE)
            else -> addProperty(k, v.toString())
        }
    }
}

fun StandInServer.msgUser(name: String): JsonObject {
    val u = state.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.str("nickname") == name }
    return obj("id" to (u?.str("id") ?: name), "nickname" to name, "level" to "", "avatar" to "")
}

/** A room message as the app parses it (model/ServerPushNewMessage.kt); message_id is the room's sequence number. */
fun StandInServer.chatMessage(room: JsonObject, m: JsonObject) = obj(
    "from" to "user", "user" to msgUser(m.str("user")), "target_type" to "group", "target_id" to room.str("id"),
    "type" to "text", "content" to obj("text" to m.str("text")), "message_id" to m.int("seq"),
    "send_time" to (m.get("time")?.asLong ?: 0L), "original_message_id" to 0, "original_message_snippet" to ""
)

fun extend(room: JsonObject) = obj(
    "everyone_mute" to room.bool("everyone_mute"), "maximum_people" to (room.get("maximum_people")?.asInt ?: 500),
    "disable_send_audio" to room.bool("disable_send_audio"), "disable_send_image" to room.bool("disable_send_image"),
    "notification" to room.str("notification"), "webview_url" to "", "target_url" to ""
)

/** The room as a chat list entry (model/ChatItem.kt): "group" rooms open the native chat screen. */
fun StandInServer.chatItem(room: JsonObject): JsonObject {
    val last = room.getAsJsonArray("messages").lastOrNull()?.asJsonObject
    return obj(
        "id" to room.str("id"), "name" to room.str("name"), "avatar" to "", "type" to "group", "extend" to extend(room),
        "online_num" to room.int("members"),
        "latest_message" to (last?.let {
            obj("from" to "user", "content" to obj("text" to it.str("text")), "send_time" to (it.get("time")?.asLong ?: 0L),
                "user" to msgUser(it.str("user")))
        })
    )
}

/**
 * The chat WebSocket (network/WebSocketManager.kt connects to CHATROOM_WS + its query), on its own port; it also serves
 * the chat uploads. Frames are JSON text {requestId, type, data}; answers carry errorCode and msg as well.
 * What the app sends: its keys are hidden (""), so each of its frames is one key "" holding the last value it put.
 * While it encrypts ("needDecrypt") that value is the sign string: the server answers errorCode 3000, which makes the
 * app send plain frames and sign in again; then {"": {"": token}} is its sign-in and {"": {"": room id or name}} its
 * join (its leave looks the same); message, setting and mute frames hold only their last value and can't be read.
 * A client that sends the keys (a second client) is read in full.
 * What it answers: the sign-in answer is typed "" (the app takes only a "" type, as its sign-in answer); every other
 * answer and push carries its own type name.
 */
class ChatSocket(private val server: StandInServer) {
    private class Client(val socket: WebSocket, var user: JsonObject? = null, val rooms: MutableSet<String> = mutableSetOf())

    private val web = MockWebServer()
    private val clients = ConcurrentHashMap<WebSocket, Client>()
    private val uploads = ConcurrentHashMap<String, ByteArray>()

    /** Every frame received, and every frame sent (tests read them). */
    val received: MutableList<String> = CopyOnWriteArrayList()
    val sent: MutableList<String> = CopyOnWriteArrayList()

    val url: String get() = "ws://127.0.0.1:${web.port}/ws?"

    fun start() {
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl?.encodedPath.orEmpty()
                if (path.startsWith("/uploads/")) {
                    val bytes = uploads[path.removePrefix("/uploads/")] ?: return MockResponse().setResponseCode(404)
                    return MockResponse().setBody(Buffer().write(bytes))
                }
                return MockResponse().withWebSocketUpgrade(listener)
            }
        }
        web.start(InetAddress.getLoopbackAddress(), 0)
    }

    fun stop() = web.shutdown()

    fun upload(name: String, bytes: ByteArray): String {
        val key = "${System.nanoTime()}-$name"
        uploads[key] = bytes
        return "http://127.0.0.1:${web.port}/uploads/$key"
    }

    /** The sockets that joined [roomId]. */
    fun members(roomId: String): Int = clients.values.count { roomId in it.rooms }

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            clients[webSocket] = Client(webSocket)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            received += text
            val client = clients[webSocket] ?: return
            val frame = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
            synchronized(server.state) { handle(client, frame) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            clients.remove(webSocket)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            clients.remove(webSocket)
        }
    }

    private fun send(client: Client, type: String, data: JsonElement?, requestId: String = "", code: Int = 0, msg: String = "") {
        val text = server.gson.toJson(obj("requestId" to requestId, "type" to type, "data" to data, "errorCode" to code, "msg" to msg))
        sent += text
        client.socket.send(text)
    }

    private fun handle(client: Client, frame: JsonObject) {
        if (frame.has("type")) return handleTyped(client, frame.get("type").asString, frame.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject(), frame.str("requestId"))
        val value = frame.get("") ?: return
        if (value.isJsonPrimitive) return send(client, "", null, code = 3000, msg = "send plain frames")
        val inner = value.takeIf { it.isJsonObject }?.asJsonObject?.get("")?.takeIf { it.isJsonPrimitive }?.asString ?: return
        val user = server.chatUser(inner)
        when {
            user != null -> auth(client, user, "")
            client.user != null && server.room(inner) != null -> join(client, server.room(inner)!!, "")
        }
    }

    private fun auth(client: Client, user: JsonObject, requestId: String) {
        client.user = user
        val list = JsonArray().apply { server.rooms().forEach { add(server.chatItem(it)) } }
        send(client, "", obj("chat_list" to list), requestId)
    }

    private fun join(client: Client, room: JsonObject, requestId: String) {
        client.rooms += room.str("id")
        val muted = room.getAsJsonArray("muted").any { it.asString == client.user?.str("nickname") }
        val messages = JsonArray().apply { room.getAsJsonArray("messages").toList().takeLast(50).forEach { add(server.chatMessage(room, it.asJsonObject)) } }
        send(client, "joinChatGroup", obj(
            "online_num" to room.int("members"),
            "group_info" to obj("id" to room.str("id"), "name" to room.str("name"), "avatar" to "", "type" to "group", "extend" to extend(room)),
            "i_mute" to obj("status" to muted, "end_time" to 0), "i_is_admin" to (client.user?.bool("admin") ?: false),
            "messages" to messages
        ), requestId)
    }

    private fun handleTyped(client: Client, type: String, data: JsonObject, requestId: String) {
        if (type == "auth") {
            server.chatUser(data.str("token"))?.let { auth(client, it, requestId) } ?: client.socket.close(4001, "unknown token")
            return
        }
        val user = client.user ?: return
        val room = server.room(data.str("group_id").ifEmpty { data.str("target_id") })
        when (type) {
            "joinChatGroup" -> room?.let { join(client, it, requestId) }
            "leaveChatGroup" -> room?.let { client.rooms -= it.str("id") }
            "getChatMessages" -> room?.let { r ->
                val list = JsonArray().apply { r.getAsJsonArray("messages").forEach { add(server.chatMessage(r, it.asJsonObject)) } }
                send(client, "getChatMessages", obj("group_id" to r.str("id"), "list" to list, "limit" to 50, "page" to 1, "total" to list.size()), requestId)
            }
            "getMutedList" -> room?.let { r ->
                val list = JsonArray().apply {
                    r.getAsJsonArray("muted").forEach { n ->
                        val u = server.msgUser(n.asString)
                        add(obj("user_id" to (u.str("id").toIntOrNull() ?: 0), "nickname" to n.asString, "avatar" to "", "expire_at" to 0))
                    }
                }
                send(client, "getMutedList", obj("group_id" to r.str("id"), "list" to list, "pageSize" to 30, "page" to 1, "total" to list.size()), requestId)
            }
            "sendChatMessage" -> room?.let { r ->
                if (r.getAsJsonArray("muted").any { it.asString == user.str("nickname") }) return send(client, "sendChatMessage", null, requestId, 3012, "muted")
                val messages = r.getAsJsonArray("messages")
                val seq = (messages.maxOfOrNull { it.asJsonObject.int("seq") } ?: 0) + 1
                val text = data.get("content")?.let { if (it.isJsonObject) it.asJsonObject.str("text") else it.asString }.orEmpty()
                val m = obj("seq" to seq, "user" to user.str("nickname"), "text" to text, "time" to System.currentTimeMillis())
                messages.add(m)
                val out = server.chatMessage(r, m)
                send(client, "sendChatMessage", out, requestId)
                clients.values.filter { it !== client && r.str("id") in it.rooms }.forEach { send(it, "serverPushNewMessage", out) }
            }
            "settingChatGroup" -> room?.let { r ->
                listOf("name", "notification", "maximum_people", "everyone_mute", "disable_send_audio", "disable_send_image")
                    .forEach { k -> data.get(k)?.let { r.add(k, it) } }
                val update = obj("group_id" to r.str("id"), "setting" to extend(r))
                clients.values.filter { r.str("id") in it.rooms || it === client }.forEach { send(it, "groupEventSettingUpdate", update, requestId) }
            }
        }
    }
}

/** A multipart upload's first file: (file name, bytes). */
private fun multipartFile(call: Call): Pair<String, ByteArray> {
    val boundary = call.headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value
        ?.substringAfter("boundary=", "")?.trim('"') ?: throw Refusal(400, "not a multipart upload")
    MultipartReader(Buffer().write(call.body), boundary).use { reader ->
        val part = reader.nextPart() ?: throw Refusal(400, "empty upload")
        val name = part.headers["Content-Disposition"]?.substringAfter("filename=\"", "")?.substringBefore('"').orEmpty()
        return name.ifEmpty { "upload" } to part.body.readByteArray()
    }
}

/**
 * The REST side of the chat (the seq-based room API of viewmodel/ChatRoomModel.kt). Its parameters are hidden, so it
 * answers for the app's one room (IMConstants.ROOMID = 1, the first room) and reads only the uploads.
 */
internal fun StandInServer.chatHandlers() {
    fun first() = rooms().first()
    fun maxSeq(r: JsonObject) = r.getAsJsonArray("messages").maxOfOrNull { it.asJsonObject.int("seq") } ?: 0

    on("requestChatRoomStatus") {
        val r = first()
        ChatroomStatus(r.int("members"), if (r.bool("everyone_mute")) 1 else 0, 1, 0, r.str("notification"))
    }
    on("getChatRoomUserStatus") { ChatRoomUserStatus(0, 0, 1, 0) }
    on("getRoomMaxSeq") { rooms().map { RoomMaxSeq(it.int("id"), maxSeq(it)) } }
    on("getLatestMsg") {
        val r = first()
        obj("messages" to JsonArray().apply {
            r.getAsJsonArray("messages").forEach { e ->
                val m = e.asJsonObject
                add(obj("sender" to obj("sender_id" to 0, "nickname" to m.str("user"), "avatar_url" to ""), "receiver_type" to 2,
                    "receiver_id" to r.int("id"), "message_type" to 1, "message_content" to m.str("text"), "seq" to m.int("seq"),
                    "send_time" to (m.get("time")?.asLong ?: 0L), "status" to 0, "rank_level" to 0, "link_seq" to 0,
                    "to_user_ids" to JsonArray(), "member_type" to 1))
            }
        })
    }
    // the message itself can't be read: the next sequence number is taken, nothing is stored
    on("postSendMsg") { synchronized(state) { SendMsgResp((maxSeq(first()) + 1).toString(), 0) } }
    on("revokeMsg") { RevokeMsgBean(emptyArray()) }
    on("blockUser") { BlockUserResp(0, emptyArray()) }
    on("banUser") { BanUserResp(0, emptyArray()) }
    on("banChatRoom") { BanChatRoomResp(if (first().bool("everyone_mute")) 1 else 0) }
    on("uploadChatImage") { multipartFile(it).let { (name, bytes) -> AvatarBean(chat.upload(name, bytes)) } }
    on("uploadChatAudio") { multipartFile(it).let { (name, bytes) -> AvatarBean(chat.upload(name, bytes)) } }
}
