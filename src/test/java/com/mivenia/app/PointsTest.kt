/*
 * Each test starts a fresh server with AppDriver, reaches the mine tab and follows every activity
 * the app starts, so assertions run on the screen that is really in front. Expected values come
 * from server.state, the server's JSON data, so the checks hold for whatever users and invite
 * codes that data holds. The QR check decodes the poster's bitmap pixels with ZXing, so it tests
 * the image itself rather than any label.
 */
package com.mivenia.app

import android.content.ClipboardManager
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.integralgoods.IntegralGoodsWebViewActivity
import com.mivenia.app.ui.mine.MineUserInfoActivity
import com.mivenia.app.ui.newlogin.InvitationActivity
import com.mivenia.app.ui.point.InvitePointDetailActivity
import com.mivenia.app.ui.share.ShareDetailNewActivity
import com.mivenia.standin.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Points and invitations from the mine tab of a user who signed in before: the invite poster shows the QR code of the
 * server's share link and copies the invite text with the user's code; the points mall opens its web page screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PointsTest {

    @Test
    fun theInvitePosterCarriesTheShareLinkAndTheMallOpens() {
        val server = AppDriver.startServer()
        val main = AppDriver.mineTab(server)
        AppDriver.tap(main, "Share and invite")
        val poster = AppDriver.follow(ShareDetailNewActivity::class.java)
        val qr = poster.findViewById<ImageView>(R.id.qrImg)
        // The QR image is set only after loading, so the test polls until the ImageView holds a
        // BitmapDrawable; the cast on the next line would fail any earlier.
        AppDriver.waitUntil(what = "QR code") { qr.drawable is BitmapDrawable }
        val bitmap = (qr.drawable as BitmapDrawable).bitmap
        // getPixels fills the array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects; for example, a 300 by 300 image gives 90000 ints.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // HybridBinarizer turns luminance into black and white; QRCodeReader throws if it finds no
        // code, which fails the test.
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        // The first user in the server data is taken as the signed-in one, and its invite_code
        // must appear in both the link and the copied text.
        val code = server.state.getAsJsonArray("users")[0].asJsonObject.str("invite_code")
        assertEquals(server.baseUrl + "web/mall.html?invite=" + code, link)
        AppDriver.tap(poster, "Copy invite text")
        val copied = poster.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        // The copied text is also the assertion message, so a failure shows what the clipboard
        // held.
        assertTrue(copied, copied.contains(code) && copied.contains(link))

        // back returns the activity now in front; assertSame checks that the poster closed onto
        // the same main instance rather than a new one.
        assertSame(main, AppDriver.back(poster))
        AppDriver.tap(main, "Points mall")
        assertFalse(AppDriver.follow(IntegralGoodsWebViewActivity::class.java).isFinishing)
    }

    /** The points page's cards and lists are two pagers: a page chosen in either shows in both. */
    @Test
    fun thePointsPagesCardAndListTurnTogether() {
        val server = AppDriver.startServer()
        val main = AppDriver.mineTab(server)
        AppDriver.tap(main, "id:pointArea")
        val points = AppDriver.follow(InvitePointDetailActivity::class.java)
        // Swiping the list pager must move the card pager to page 1, and swiping the card pager
        // then moves the list pager to 2, so syncing is checked in both directions and across two
        // steps.
        AppDriver.swipeLeft(points.mBinding.viewPager)
        assertEquals(1, points.mBinding.cardViewPager.currentItem)
        AppDriver.swipeLeft(points.mBinding.cardViewPager)
        assertEquals(2, points.mBinding.viewPager.currentItem)
    }

    @Test
    fun theProfilesReferralRowOpensTheInvitationPageOnceTheProfileHasCome() {
        val server = AppDriver.startServer()
        val main = AppDriver.mineTab(server)
        AppDriver.tap(main, "id:headImg")
        val profile = AppDriver.follow(MineUserInfoActivity::class.java)
        // tapped before the server's profile is shown: nothing opens
        AppDriver.tap(profile, "id:rlReferal")
        // peekNextStartedActivity returns null when no activity has been started, and it does not
        // consume the intent.
        assertNull(shadowOf(AppDriver.app).peekNextStartedActivity())
        // The name from the server's profile shows that the profile has arrived, after which the
        // same tap must open the invitation screen.
        AppDriver.waitUntil(what = "the profile") { "Demo viewer" in AppDriver.texts(profile) }
        AppDriver.tap(profile, "id:rlReferal")
        assertFalse(AppDriver.follow(InvitationActivity::class.java).isFinishing)
    }
}
