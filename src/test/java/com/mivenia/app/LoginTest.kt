package com.mivenia.app

import android.view.View
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.mine.SettingActivity
import com.mivenia.standin.str
import com.sylatro.library.util.MMKVUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Sign in and out from the mine tab. Signed out, the tab's entries that need an account open the login sheet; the sheet
 * signs in with the server's image captcha and the tab then shows the user the server returned; signing out in the
 * settings returns the tab to signed out.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun signInOnTheMineTabsSheetAndSignOutInTheSettings() {
        val server = AppDriver.startServer()
        val main = AppDriver.main(server)
        val nickname = server.state.getAsJsonArray("users")[0].asJsonObject.str("nickname")
        AppDriver.tap(main, "id:tabMine")
        assertFalse(nickname in AppDriver.texts(main))

        val before = server.calls.size
        AppDriver.tap(main, "Points mall")
        assertNull("signed out, the mall waits for an account", shadowOf(AppDriver.app).nextStartedActivity)
        val login = AppDriver.find(AppDriver.windows(main).first(), "id:btnLoginSignup")!!
        AppDriver.tap(main, "id:etPhoneEmailForLoginInput=demo@example.com")
        assertFalse("no password yet", login.isEnabled)
        AppDriver.tap(main, "id:etPasswordForLoginInput=demo1234")
        assertTrue(login.isEnabled)
        AppDriver.tap(main, "id:btnLoginSignup")
        AppDriver.waitUntil(what = "the captcha") { AppDriver.tap(main, "id:et_img_code=ab12") }
        AppDriver.tap(main, "id:tv_submit")

        AppDriver.waitUntil(what = "the signed-in mine tab") { nickname in AppDriver.texts(main) }
        val signIn = setOf("getUserCaptcha", "checkCaptcha", "login", "getUserInfo")
        assertEquals(signIn.toList(), server.calls.drop(before).filter { it in signIn }.distinct())
        assertTrue(MMKVUtil.isLogin())

        AppDriver.tap(main, "id:imgSet")
        val settings = AppDriver.follow(SettingActivity::class.java)
        AppDriver.tap(settings, "id:logout_ly")
        assertSame(main, AppDriver.back(settings))
        assertFalse(nickname in AppDriver.texts(main))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.loginArrow).visibility)
    }
}
