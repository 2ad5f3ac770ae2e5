// Part of the stand-in for the app's server (StandInServer.kt): its answers for the player, lines, comments and unlocks.
package com.mivenia.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mivenia.app.model.BarrageBeanNew
import com.mivenia.app.model.FeaturesBean
import com.mivenia.app.model.MembersItemBean
import com.mivenia.app.model.MovieUnlockBean
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.model.ParseBean
import com.mivenia.app.model.PlayBackBean
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.model.RecommendResponseBean
import com.mivenia.app.model.Tag
import com.mivenia.app.model.VideoDetailBean

/*
 * The player's answers. The app's parameters (which film, episode, line) are unreadable, so the detail answers the
 * film named by the state's "playerFilm"; that film is "the film last detailed" which the parse, unlock, line,
 * recommendation, barrage, favourite and history answers refer to. Paid episodes (points > 0) of a film are served on
 * its points line (type 1) as preview links until unlocked; unlocking spends the points of the first user.
 */
private const val FREE_LINE = "free"
private const val POINTS_LINE = "points"

private fun StandInServer.list(key: String): JsonArray = state.getAsJsonArray(key) ?: JsonArray().also { state.add(key, it) }

private fun StandInServer.lastFilm(): JsonObject = film(state.get("playerFilm")?.asString.orEmpty()) ?: films().first()

private fun JsonObject.episodes(): List<JsonObject> = getAsJsonArray("episodes").map { it.asJsonObject }

private fun StandInServer.user(): JsonObject = state.getAsJsonArray("users")[0].asJsonObject

private fun StandInServer.unlocked(ep: JsonObject) = list("unlocked").any { it.asString == ep.str("id") }

/** The first paid episode of the film that is still locked. */
private fun StandInServer.lockedEpisode(f: JsonObject) = f.episodes().firstOrNull { it.int("points") > 0 && !unlocked(it) }

private fun StandInServer.lines(f: JsonObject): List<PlayResourceListBean> {
    fun item(ep: JsonObject, code: String) = PlayResourceItemBean(ep.str("id"), ep.str("name"), code,
        media("media/episode.wav") + "?episode=" + ep.str("id"), true, "", mutableListOf(), false, false, 0L,
        isPreviewUrl = ep.int("points") > 0 && !unlocked(ep))
    fun line(name: String, code: String, type: Int, eps: List<JsonObject>) = PlayResourceListBean(name, code, eps.size, type,
        "", eps.map { item(it, code) }.toMutableList(), type == 1, false, "", listOf())
    val free = line("Free line", FREE_LINE, 0, f.episodes().filter { it.int("points") == 0 })
    return if (f.episodes().any { it.int("points") > 0 }) listOf(free, line("Points line", POINTS_LINE, 1, f.episodes())) else listOf(free)
}

private fun StandInServer.recommend(f: JsonObject) = films().filter { it.str("id") != f.str("id") }
    .sortedBy { if (it.int("type_id") == f.int("type_id")) 0 else 1 }.take(6)
    .map { RecommendListBean(it.str("id"), it.str("name"), media("media/cover.png"), dynamic(it), it.str("type_name"),
        it.str("type_name"), it.str("year"), null, null, null) }

private fun StandInServer.topicsOf(id: String) = state.getAsJsonArray("topics").map { it.asJsonObject }
    .filter { t -> t.strings("films").contains(id) }

internal fun StandInServer.playerHandlers() {
    var lineListed = FREE_LINE

    on("getMovieDetail") {
        val f = lastFilm()
        lineListed = FREE_LINE
        VideoDetailBean(f.str("id"), f.str("name"), f.str("hot"), f.str("year"), f.str("area"), dynamic(f),
            media("media/cover.png"), f.str("content"), f.str("type_name"),
            list("favourites").any { it.asString == f.str("id") },
            f.strings("class").mapIndexed { i, c -> Tag(i + 1, c) },
            f.strings("actors").map { MembersItemBean(2, it) }.toMutableList(), mutableListOf(), lines(f).toMutableList(),
            0, PlayBackBean("", "", "", 0, 0), f.int("type_id"), 0, topicsOf(f.str("id")).isNotEmpty(), "0")
    }

    // a line switch: the app asks for another line than the one it plays, so the answer is the film's next line
    on("getVideoList") {
        val lines = lines(lastFilm())
        val next = lines[(lines.indexOfFirst { it.code == lineListed } + 1) % lines.size]
        lineListed = next.code
        next.list
    }

    on("getParseUrl") {
        val f = lastFilm()
        val locked = lockedEpisode(f)
        val points = user().int("integral")
        ParseBean("", listOf(), media("media/episode.wav"), media("media/episode.wav"), 0, true, locked?.int("points") ?: 0,
            points, 30, locked == null, f.episodes().none { it.int("points") > 0 }, locked == null, locked != null, true, null)
    }

    on("getUnlockRequired") {
        val ep = lockedEpisode(lastFilm()) ?: throw Refusal(400, "Nothing to unlock")
        val points = user().int("integral")
        MovieUnlockRequiredBean(ep.int("points"), points, true, maxOf(0, ep.int("points") - points), 30, "",
            ep.str("id"), false, false)
    }

    on("movieUnlock") {
        val ep = lockedEpisode(lastFilm()) ?: throw Refusal(400, "Nothing to unlock")
        val u = user()
        val points = u.int("integral")
        if (points < ep.int("points")) throw Refusal(400, "Not enough points: ${ep.int("points")} needed, $points left")
        u.addProperty("integral", points - ep.int("points"))
        list("unlocked").add(ep.str("id"))
        MovieUnlockBean(1, ep.int("points"), points - ep.int("points"), listOf(ep.str("id")), false)
    }

    // the watched film is known, the episode and position the app reports are not
    on("reportHistory") {
        list("history").add(JsonObject().apply {
            addProperty("film", lastFilm().str("id"))
            addProperty("episode", "")
            addProperty("position", 0)
            addProperty("time", System.currentTimeMillis() / 1000)
        })
        listOf<String>()
    }

    // favourite on/off for the film last detailed
    on("collect") {
        val favourites = list("favourites")
        val id = lastFilm().str("id")
        val i = favourites.indexOfFirst { it.asString == id }
        if (i >= 0) favourites.remove(i) else favourites.add(id)
        listOf(id)
    }

    on("getMovieRecommend") { call ->
        RecommendResponseBean(false, recommend(call.pathArgs["movieId"]?.let { film(it) } ?: lastFilm()))
    }

    on("getUserRecommend") { recommend(lastFilm()) }

    on("getMovieFeatures") { call ->
        topicsOf(call.pathArgs["movieId"].orEmpty()).map { t ->
            FeaturesBean(t.str("id"), t.str("name"), media("media/cover.png"), "0", 0, t.strings("films").size, "")
        }
    }

    // barrages sent for the film last detailed, by second; a sent barrage's text is unreadable, so it is counted only
    on("requestBarrageV2") {
        list("barrages").map { it.asJsonObject }.filter { it.str("film") == lastFilm().str("id") && it.str("content").isNotEmpty() }
            .map { BarrageBeanNew(it.str("id"), 0, 0, it.str("content"), it.int("second"), 0, "") }
            .groupBy { it.play_time.toString() }
    }

    on("requestSendBarrage") {
        list("barrages").add(JsonObject().apply { addProperty("film", lastFilm().str("id")) })
        null
    }

    on("feedback") {
        list("feedbackReports").add(JsonObject().apply {
            addProperty("film", lastFilm().str("id"))
            addProperty("time", System.currentTimeMillis() / 1000)
        })
        null
    }

    // these three answer AES-encrypted text whose key is hidden in the app: the server has nothing it could encrypt
    on("getAdvertInfo") { "" }
    on("getVideoInfo") { "" }
    on("vodResourceList") { "" }
}
