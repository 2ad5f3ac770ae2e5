// Part of the stand-in for the app's server (StandInServer.kt): its answers for the sign-in, registration, password and account screens.
package com.mivenia.standin

import com.google.gson.JsonObject
import com.mivenia.app.model.AvatarBean
import com.mivenia.app.model.QuestionResponse
import com.mivenia.app.model.QuestionVO
import com.mivenia.app.model.RefreshTokenBean
import com.mivenia.app.model.SessionTokenVO
import com.mivenia.app.model.SocialLoginBean
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.model.UserForgetInitBean
import com.mivenia.app.model.UserInfoBean
import java.io.File
import java.util.Base64
import java.util.concurrent.atomic.AtomicInteger

/*
 * Sign-in, registration, password recovery and the account screens. The app's parameters never reach the server
 * (their names are hidden and the body key is hidden), so it can't tell who signs in, nor check a password, a code,
 * a captcha or an answer, nor learn a new nickname: it keeps one session by path alone. A login signs the session
 * in on the account registered last (the seeded one at first); a register path adds an account and signs it in.
 * Only the avatar upload carries readable data (the image part): it is stored and served back as the avatar URL.
 */
private val serial = AtomicInteger()

private fun StandInServer.users(): List<JsonObject> = state.getAsJsonArray("users").map { it.asJsonObject }

/** The account a login reaches: the one registered last. */
private fun StandInServer.latest(): JsonObject = users().last()

fun StandInServer.signedIn(): JsonObject? = state.get("session")?.takeIf { !it.isJsonNull }
    ?.let { id -> users().firstOrNull { it.int("id") == id.asInt } }

private fun StandInServer.signIn(u: JsonObject): RefreshTokenBean {
    state.addProperty("session", u.int("id"))
    val n = serial.incrementAndGet()
    return RefreshTokenBean("access-${u.int("id")}-$n", "Bearer", 7200, "refresh-${u.int("id")}-$n")
}

private fun StandInServer.register(): RefreshTokenBean {
    val id = users().maxOf { it.int("id") } + 1
    val u = JsonObject().apply {
        addProperty("id", id); addProperty("username", "user$id"); addProperty("nickname", "New viewer $id")
        addProperty("email", ""); addProperty("integral", 0); addProperty("invite_code", "INV%03d".format(id))
    }
    state.getAsJsonArray("users").add(u)
    return signIn(u)
}

private fun StandInServer.account(): JsonObject = signedIn() ?: throw Refusal(1001, "Please log in first")

private fun StandInServer.userInfo(u: JsonObject) = UserInfoBean(
    id = u.int("id"), inviter_id = u.int("inviter_id"), username = u.str("username"), nickname = u.str("nickname"),
    phone = u.str("phone"), email = u.str("email"), avatar = u.str("avatar"), status = 1, integral = u.int("integral"),
    invite_code = u.str("invite_code"), create_time = "2026-01-01 00:00:00"
)

private fun StandInServer.questions() = state.getAsJsonArray("securityQuestions").map {
    QuestionVO(it.asJsonObject.int("id"), it.asJsonObject.str("question"))
}.toMutableList()

/** The first part of a multipart/form-data body. */
private fun filePart(call: Call): ByteArray? {
    val type = call.headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value ?: return null
    val boundary = ("--" + type.substringAfter("boundary=", "").trim('"')).toByteArray(Charsets.ISO_8859_1)
    val body = String(call.body, Charsets.ISO_8859_1)
    val start = body.indexOf("\r\n\r\n").takeIf { it >= 0 }?.plus(4) ?: return null
    val end = body.indexOf("\r\n" + String(boundary, Charsets.ISO_8859_1), start).takeIf { it >= 0 } ?: return null
    return call.body.copyOfRange(start, end)
}

internal fun StandInServer.accountHandlers() {
    // refreshes the signed-in session's token; without a session it is a visitor's token that signs in nothing
    on("requestTouristLogin") {
        signedIn()?.let { signIn(it) } ?: RefreshTokenBean("visitor-${serial.incrementAndGet()}", "Bearer", 7200, "")
    }

    // the image is the server's own picture: the server can't learn what the user types back
    on("getUserCaptcha") {
        val png = File(filesDir, "media/cover.png").readBytes()
        UserCaptchaBean("captcha-${serial.incrementAndGet()}", "data:image/png;base64," + Base64.getEncoder().encodeToString(png), "")
    }
    on("checkCaptcha") { UserCaptchaBean("ticket-${serial.incrementAndGet()}", "", "") }
    on("getCode") { mutableListOf<String>() }

    on("login") { signIn(latest()) }
    on("loginMailCode") { "" }
    listOf("registerPhone", "registerEmail", "registerWithUserName", "registerSocial").forEach { on(it) { register() } }
    on("socialLoginBind") { signIn(latest()) }
    on("socialActionBind") { account(); null }
    // the provider's page: it links back to the app by the manifest's deep link and signs in nothing by itself
    on("getSocialLogin") { SocialLoginBean("", media("web/social-login.html")) }

    on("getSecurityQuestion") { QuestionResponse(questions(), "session-${serial.incrementAndGet()}") }
    on("getForgetSecurityQuestion") { questions() }
    on("checkAnswer") { SessionTokenVO("session-${serial.incrementAndGet()}") }
    on("resetPassword") { listOf<String>() }
    on("getForgetInit") {
        val u = latest()
        UserForgetInitBean(u.str("username"), u.str("email").isNotEmpty(), u.str("phone").isNotEmpty(), u.str("phone"),
            u.str("email"), "session-${serial.incrementAndGet()}", u.int("id"))
    }
    on("getForgetGetCode") { arrayOf<String>() }
    on("setPassWord") { arrayOf<String>() }

    on("getUserInfo") { userInfo(account()) }
    on("setAvatar") {
        val u = account()
        val image = filePart(it) ?: throw Refusal(1002, "No image received")
        val path = "uploads/avatar-${u.int("id")}-${serial.incrementAndGet()}.png"
        uploads[path] = image
        u.addProperty("avatar", media(path))
        AvatarBean(media(path))
    }
    listOf("setNickName", "setUserName", "addInvitationCode").forEach { on(it) { account(); arrayOf<String>() } }
    listOf("changePhone", "changeEmail", "changePassword").forEach { on(it) { account(); listOf<String>() } }
}
