// Part of the stand-in for the app's server (StandInServer.kt): its answers for the short videos and lucky-movie cards.
package com.mivenia.standin

import com.google.gson.JsonArray
import com.mivenia.app.model.CommentsBean
import com.mivenia.app.model.CreateCommentReply
import com.mivenia.app.model.MainComment
import com.mivenia.app.model.RepliesBean
import com.mivenia.app.model.ShortVideoAllBean
import com.mivenia.app.model.ShortVideoBean
import com.mivenia.app.model.TotalCollectBean
import com.mivenia.app.model.UserBean

/** The short videos of the data file, each cut from one of its films. */
fun StandInServer.shortVideos(): List<ShortVideoBean> = state.getAsJsonArray("shortVideos").mapIndexed { i, e ->
    val s = e.asJsonObject
    val f = film(s.str("film"))
    ShortVideoBean(type = 1, no = i + 1, vid = s.str("id"), mix_name = f?.str("name").orEmpty(), title = s.str("title"),
        douban = s.str("film").toInt(), desc = f?.str("content").orEmpty(), cover = media("media/cover.png"),
        play_addr = media("media/episode.wav") + "?v=" + s.str("id"))
}

private fun StandInServer.comments(): JsonArray =
    state.getAsJsonArray("comments") ?: JsonArray().also { state.add("comments", it) }

internal fun StandInServer.shortVideoHandlers() {
    // the feed: num (readable) short videos, the list over again when it runs out
    on("getShortVideoDisplayList") { call ->
        val all = shortVideos()
        val num = call.query["num"]?.toIntOrNull() ?: all.size
        ShortVideoAllBean(MutableList(minOf(num, all.size)) { all[it] })
    }

    // the app expects this list encrypted with a key it hides; it gets the list's JSON as hex
    on("getShortVideoList") { gson.toJson(shortVideos()).toByteArray().joinToString("") { "%02x".format(it) } }

    // comments: which video and what text are not readable (the body is encrypted), so one list, and a new
    // comment (the signed-in user's) has no text; type "" is the only type the app recognises
    on("getCommentsList") {
        val list = comments().map { gson.fromJson(it, MainComment::class.java) }.toMutableList()
        CommentsBean(list.size, 1, list.size, list)
    }
    on("postCommentOrReply") {
        val me = signedIn()
        val c = MainComment((comments().size() + 1).toString(), "", me?.str("id").orEmpty(), "", "", 0, (System.currentTimeMillis() / 1000).toInt(),
            UserBean(me?.int("id") ?: 0, me?.str("nickname"), "", ""), 1, null, 0, 0)
        comments().add(gson.toJsonTree(c))
        CreateCommentReply("", c)
    }
    on("getMoreSubComments") { RepliesBean(mutableListOf(), false) }
    on("deleteCommentOrReply") { listOf<String>() }
    on("postLikeComment") { null }

    // a lucky-movie card collected: counted (which film is not readable); the cards are the explore job's getExploreMovie
    on("exploreCollect") {
        val n = (state.get("exploreCollects")?.asInt ?: 0) + 1
        state.addProperty("exploreCollects", n)
        TotalCollectBean(n)
    }
}
