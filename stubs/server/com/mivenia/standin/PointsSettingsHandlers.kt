// Part of the stand-in for the app's server (StandInServer.kt): its answers for the points, tasks, settings and about.
package com.mivenia.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mivenia.app.model.CheckVersionBean
import com.mivenia.app.model.DailyTaskBean
import com.mivenia.app.model.DayFlowBean
import com.mivenia.app.model.FlowDetailsBean
import com.mivenia.app.model.IntegralVideoDetailListBean
import com.mivenia.app.model.IntegralVideoDetailWrapBean
import com.mivenia.app.model.InviteData
import com.mivenia.app.model.PercentageBean
import com.mivenia.app.model.QRcode
import com.mivenia.app.model.RichTextBean
import com.mivenia.app.model.ShareInfoBean
import com.mivenia.app.model.UserFlowBean
import com.mivenia.app.model.UserInviteBean
import com.mivenia.app.model.VersionBean
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO

/*
 * Points, tasks, invitations, sharing and the version check. The app sends no request that names a task it finished,
 * so the daily check-in (the first task of the data file) is made by the server when the signed-in user's task list is
 * first asked for on a day: its points go to the user and into the points flow. Episodes unlocked in the player (the
 * state's "unlocked", spent from the same user) show in the flow and in the unlocked-videos lists.
 */
private const val DAY = 86_400L

private fun now() = System.currentTimeMillis() / 1000

private fun StandInServer.arr(key: String): JsonArray = state.getAsJsonArray(key) ?: JsonArray().also { state.add(key, it) }

private fun StandInServer.pointsUser(): JsonObject = state.getAsJsonArray("users")[0].asJsonObject

private fun JsonObject.time(): Long = get("time")?.asLong ?: (now() - int("daysAgo") * DAY)

private class Unlock(val film: JsonObject, val episode: JsonObject, val time: Long)

/** The episodes unlocked in the player, each with the time the server first saw it unlocked. */
private fun StandInServer.unlocks(): List<Unlock> {
    val times = state.getAsJsonObject("unlockTimes") ?: JsonObject().also { state.add("unlockTimes", it) }
    return arr("unlocked").mapNotNull { id ->
        val film = films().firstOrNull { f -> f.getAsJsonArray("episodes").any { it.asJsonObject.str("id") == id.asString } }
            ?: return@mapNotNull null
        if (!times.has(id.asString)) times.addProperty(id.asString, now())
        Unlock(film, film.getAsJsonArray("episodes").map { it.asJsonObject }.first { it.str("id") == id.asString },
            times.get(id.asString).asLong)
    }
}

private fun StandInServer.checkIn() {
    val today = now() / DAY
    if (state.get("checkedInDay")?.asLong == today) return
    val task = state.getAsJsonArray("tasks")[0].asJsonObject
    val user = pointsUser()
    user.addProperty("integral", user.int("integral") + task.int("points"))
    arr("pointsFlow").add(JsonObject().apply {
        addProperty("type_name", task.str("name")); addProperty("action", 0); addProperty("amount", task.int("points"))
        addProperty("content", "Checked in"); addProperty("time", now())
    })
    state.addProperty("checkedInDay", today)
}

/** Earned (action 0) and spent (action 1) points, newest first. */
private fun StandInServer.flow(): List<FlowDetailsBean> {
    val earned = arr("pointsFlow").map { it.asJsonObject }
        .map { FlowDetailsBean(it.str("type_name"), it.int("action"), it.int("amount"), it.str("content"), 0, it.time().toInt()) }
    val spent = unlocks().map {
        FlowDetailsBean("Unlock", 1, it.episode.int("points"), it.film.str("name") + " " + it.episode.str("name"), 0, it.time.toInt())
    }
    var balance = pointsUser().int("integral")
    return (earned + spent).sortedByDescending { it.create_time }.map { f ->
        f.copy(surplus = balance).also { balance -= if (f.action == 0) f.amount else -f.amount }
    }
}

private fun change(flow: List<FlowDetailsBean>, from: Long, to: Long): Int =
    flow.filter { it.create_time in from until to }.sumOf { if (it.action == 0) it.amount else -it.amount }

private fun day(n: Int) = DayFlowBean(if (n >= 0) "+" else "-", kotlin.math.abs(n))

private fun unlockItem(u: Unlock, usedPoints: Int, episode: JsonObject) = IntegralVideoDetailListBean(
    u.episode.str("id"), u.film.str("id"), u.film.str("name"), "", "", usedPoints.toString(), u.time.toString(),
    episode.str("id"), episode.str("name"))

private fun qrDataUrl(text: String): String {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
    val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
    val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    return "data:image/png;base64," + Base64.getEncoder().encodeToString(png)
}

internal fun StandInServer.pointsSettingsHandlers() {
    // the app tells its task pages apart only by hidden codes (""), so every task is a native one with the code ""
    on("getUserDailyTasks") {
        checkIn()
        state.getAsJsonArray("tasks").map { it.asJsonObject }.mapIndexed { i, t ->
            DailyTaskBean(t.int("id"), "", t.str("name"), media("media/cover.png"), "+${t.int("points")} points", 1,
                t.int("points"), 1, "", i == 0)
        }
    }

    on("getFlow") {
        val flow = flow()
        val today = now() / DAY * DAY
        val thisWeek = change(flow, today - 6 * DAY, today + DAY)
        val lastWeek = change(flow, today - 13 * DAY, today - 6 * DAY)
        UserFlowBean(pointsUser().int("integral"), 1, 10, flow.toMutableList(), day(change(flow, today, today + DAY)),
            day(change(flow, today - DAY, today)), day(thisWeek),
            PercentageBean(if (lastWeek == 0) 100.0 else kotlin.math.abs((thisWeek - lastWeek) * 100.0 / lastWeek),
                if (thisWeek >= lastWeek) "+" else "-"))
    }

    on("getInviteDetails") {
        val invites = arr("invites").map { it.asJsonObject }
        val today = now() / DAY * DAY
        fun count(from: Long, to: Long) = invites.count { it.time() in from until to }
        UserInviteBean(invites.size, 1, 10, invites.sortedByDescending { it.time() }
            .map { InviteData(it.str("nickname"), "", it.time().toInt()) }.toMutableList(),
            count(today, today + DAY), count(today - DAY, today), count(today - 6 * DAY, today + DAY))
    }

    on("getInviteNotices") { arr("inviteNotices").map { it.asString } }

    on("getInviteRules") { RichTextBean(state.getAsJsonObject("rules").str("invite")) }

    on("getIntegralRules") { RichTextBean(state.getAsJsonObject("rules").str("integral")) }

    // the invite code the app reports is encrypted: the server counts the reports
    on("requestInviteReport") { arr("inviteReports").add(now()); null }

    on("getShareInfo") {
        val code = pointsUser().str("invite_code")
        val link = baseUrl + "web/mall.html?invite=" + code
        ShareInfoBean("Watch films and series with me, invite code $code: $link", link, QRcode(2, qrDataUrl(link)))
    }

    on("getUnlockMovieList") {
        IntegralVideoDetailWrapBean(unlocks().groupBy { it.film.str("id") }.values.map { u ->
            unlockItem(u.last(), u.sumOf { it.episode.int("points") }, u.last().episode)
        })
    }

    on("getUnlockEpisodeList") { call ->
        IntegralVideoDetailWrapBean(unlocks().filter { it.film.str("id") == call.pathArgs["movieId"] }
            .map { unlockItem(it, it.episode.int("points"), it.episode) })
    }

    on("requestVersion") {
        val v = state.getAsJsonObject("version")
        CheckVersionBean("update", VersionBean("Version ${v.str("name")}", "android", v.str("intro"), v.str("name"),
            v.int("code"), media(v.str("file")), 0, now().toInt(), 0))
    }
}
