package com.mivenia.app

import android.content.ClipboardManager
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.share.ShareDetailNewActivity
import com.mivenia.app.viewmodel.UserViewModel
import com.mivenia.standin.int
import com.mivenia.standin.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Points and invitations. The task, points-detail and points-flow screens stop where they colour their numbers with
 * Color.parseColor of hidden colours (""), so the tasks and the flow are read through UserViewModel, the view model
 * those screens observe: the day's check-in adds its points at the server and heads the flow, and the invited users
 * are the server's. The invite poster (ShareDetailNewActivity) shows the QR code of the share link and copies the
 * invite text with the user's code.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PointsTest {

    @Test
    fun checkInAddsPointsAndThePosterCarriesTheShareLink() {
        val server = AppDriver.startServer()
        val user = server.state.getAsJsonArray("users")[0].asJsonObject
        val before = user.int("integral")
        val points = UserViewModel()
        points.requestUserDailyTasks()
        AppDriver.waitUntil(what = "tasks") { points.dailyTaskData.value != null }
        assertEquals(server.state.getAsJsonArray("tasks").map { it.asJsonObject.str("name") }, points.dailyTaskData.value!!.map { it.title })
        assertTrue(points.dailyTaskData.value!![0].is_success)
        assertEquals(before + 10, user.int("integral"))

        points.requestFlowList(1, 10)
        AppDriver.waitUntil(what = "points flow") { points.userFlowList.value != null }
        val flow = points.userFlowList.value!!
        assertEquals(before + 10, flow.total)
        assertEquals(listOf("Daily check-in" to 10, "Invite a friend" to 50), flow.list.map { it.type_name to it.amount })

        points.requestInviteList(1, 10)
        AppDriver.waitUntil(what = "invited users") { points.userInviteResult.value != null }
        assertEquals(listOf("Moon Viewer", "Harbor Fan", "Night Owl"), points.userInviteResult.value!!.list.map { it.nickname })

        val poster = AppDriver.launch(ShareDetailNewActivity::class.java)
        val qr = poster.findViewById<ImageView>(R.id.qrImg)
        AppDriver.waitUntil(what = "QR code") { qr.drawable is BitmapDrawable }
        val bitmap = (qr.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertEquals(server.baseUrl + "web/mall.html?invite=DEMO01", link)
        AppDriver.tap(poster, "Copy invite text")
        val copied = poster.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, copied.contains("DEMO01") && copied.contains(link))
        server.stop()
    }
}
