package com.mivenia.app

import com.mivenia.app.network.WebSocketManager
import com.mivenia.app.support.AppDriver
import com.sylatro.library.util.MMKVUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Chat rooms: the connection the chat tab opens (RoomListFragment.connectAndSync -> WebSocketManager.init) signs in to
 * the stand-in's chat socket and receives the server's rooms, which the tab lists (roomListModel).
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @Test
    fun signedInUserGetsTheServersRooms() {
        val server = AppDriver.startServer()
        // signed in: the token a sign-in stores, known to the server
        server.state.getAsJsonArray("users")[0].asJsonObject.addProperty("token", "token-demo")
        MMKVUtil.setToken("token-demo")
        MMKVUtil.setIsLogin(true)

        WebSocketManager.init()
        AppDriver.waitUntil(what = "the room list") { WebSocketManager.roomListModel.value != null }

        val rooms = WebSocketManager.roomListModel.value!!.data.chat_list
        assertEquals(listOf("Movie talk", "Anime club"), rooms.map { it.name })
        assertEquals("Watching Harbor Lights tonight", rooms[0].latest_message.content.text)
        // the encrypted sign-in can't be read; after the server's 3000 the app signs in again in plain
        assertTrue("""{"":{"":"token-demo"}}""" in server.chat.received)
        server.stop()
    }
}
