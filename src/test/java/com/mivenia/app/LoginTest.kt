package com.mivenia.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.login.LoginActivity
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.utils.CacheUtil
import com.mivenia.standin.signedIn
import com.mivenia.standin.str
import com.sylatro.library.util.MMKVUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Sign in on the login screen as the app opens it (Router, the announcement popup, the mivenia://login link): account
 * and password, the server's image captcha, then the profile the server has for the session. The mine tab that shows
 * the nickname stops on a hidden colour (MineFragment2.onResume), so the profile is read where the app keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private fun edit(a: Activity, id: String) = AppDriver.find(a.window.decorView, "id:$id") as EditText

    @Test
    fun signInWithTheServersCaptchaLoadsTheProfile() {
        val server = AppDriver.startServer()
        val login = AppDriver.launch(LoginActivity::class.java)
        edit(login, "accountEt").setText("demo@example.com")
        edit(login, "pwdEt").setText("demo1234")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the buttons' 400 ms debounce
        assertTrue(AppDriver.tap(login, "id:submitTv"))

        AppDriver.waitUntil(what = "the captcha") { AppDriver.find(login.window.decorView, "id:et_img_code") != null }
        edit(login, "et_img_code").setText("ab12")
        assertTrue(AppDriver.tap(login, "id:tv_submit"))

        AppDriver.waitUntil(what = "the signed-in profile") { login.isFinishing }
        assertEquals(listOf("getUserCaptcha", "checkCaptcha", "login", "getUserInfo"),
            server.calls.filter { it in setOf("getUserCaptcha", "checkCaptcha", "login", "getUserInfo") })
        assertTrue(MMKVUtil.isLogin())
        assertEquals("Demo viewer", server.signedIn()!!.str("nickname"))
        assertEquals("Demo viewer", CacheUtil.getUserBean()!!.nickname)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        server.stop()
    }

    /** The login sheet (shown by the mine tab and the other screens that need an account) waits for both fields. */
    @Test
    fun theSheetsLoginButtonWaitsForBothFields() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("")
        sheet.show(host.supportFragmentManager, "")
        AppDriver.settle()
        val form = sheet.binding
        assertFalse(form.btnLoginSignup.isEnabled)
        form.etPasswordForLoginInput.setText("demo1234")
        assertFalse("no account yet", form.btnLoginSignup.isEnabled)
        form.etPhoneEmailForLoginInput.setText("demo@example.com")
        assertTrue(form.btnLoginSignup.isEnabled)
        form.etPasswordForLoginInput.setText("")
        assertFalse("password cleared", form.btnLoginSignup.isEnabled)
        form.etPasswordForLoginInput.setText("demo1234")
        form.etPhoneEmailForLoginInput.setText("")
        assertFalse("account cleared", form.btnLoginSignup.isEnabled)
    }
}
