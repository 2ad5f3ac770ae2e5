package com.mivenia.app

import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.mivenia.app.model.ChatItem
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.chatroom.ChatActivity
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.utils.ChatMessageSharedPreferencesHelper
import com.mivenia.standin.chatItem
import com.mivenia.standin.rooms
import com.mivenia.standin.str
import com.sylatro.library.util.MMKVUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Chat rooms from the chat tab of MainActivity2: signing in on the tab's login sheet opens the chat socket
 * (RoomListFragment.connectAndSync -> WebSocketManager), whose sign-in answer lists the server's rooms; a room opens
 * ChatActivity, and a typed message goes out over the socket and shows in the room at once.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @Test
    fun signedInUserSeesTheRoomsAndSendsAMessage() {
        val server = AppDriver.startServer()
        val main = AppDriver.main(server)
        AppDriver.tap(main, "id:tabChat")
        assertTrue("Sign in to join the chat rooms." in AppDriver.texts(main))

        // the tab's Sign in opens the login sheet; its login asks the server's image captcha first
        AppDriver.tap(main, "text:Sign in")
        val sheet = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<LoginSignupBottomSheetFragment>().single()
        sheet.binding.etPhoneEmailForLoginInput.setText("demo@example.com")
        sheet.binding.etPasswordForLoginInput.setText("demo1234")
        sheet.binding.btnLoginSignup.performClick()
        AppDriver.waitUntil(what = "the captcha") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.et_img_code) != null }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.et_img_code).text = "ab12"
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_submit).performClick()

        val rooms = server.rooms().map { it.str("name") }
        AppDriver.waitUntil(what = "the room list") { AppDriver.texts(main).containsAll(rooms) }
        // the app's encrypted sign-in can't be read: after the server's 3000 it signs in again in plain
        assertTrue("""{"":{"":"${MMKVUtil.getToken()}"}}""" in server.chat.received)

        AppDriver.tap(main, "text:${rooms[0]}")
        val room = AppDriver.follow(ChatActivity::class.java)
        assertEquals("#${rooms[0]}", AppDriver.texts(room).first())
        (AppDriver.find(room.window.decorView, "id:msgedit") as TextView).text = "Hello room"
        AppDriver.tap(room, "id:sendmsg")
        assertTrue("Hello room" in AppDriver.texts(room))
        // the join names the room by its name (the id and name share one hidden argument key); the message frame
        // holds only the last value put, the target type
        assertTrue("""{"":{"":"${rooms[0]}"}}""" in server.chat.received)
        AppDriver.waitUntil(what = "the message frame") { server.chat.received.last() == """{"":{"":""}}""" }
        server.stop()
    }

    /** Signed out, the tab lists the rooms that an earlier sign-in kept, each once. */
    @Test
    fun signedOutTheKeptRoomsShowOnce() {
        val server = AppDriver.startServer()
        val kept = JsonArray().apply { server.rooms().forEach { add(server.chatItem(it)) } }
        ChatMessageSharedPreferencesHelper(AppDriver.app).saveChatItemList(Gson().fromJson(kept, Array<ChatItem>::class.java).toList())
        val main = AppDriver.main(server)
        AppDriver.tap(main, "id:tabChat")
        val rooms = server.rooms().map { it.str("name") }
        assertEquals(rooms, AppDriver.texts(main).filter { it in rooms })
        server.stop()
    }
}
