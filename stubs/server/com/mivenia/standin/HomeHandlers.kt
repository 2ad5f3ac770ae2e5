// Part of the stand-in for the app's server (StandInServer.kt): its answers for the home tab, notices and messages.
package com.mivenia.standin

import com.google.gson.JsonObject
import com.mivenia.app.model.FeaturesDetailBean
import com.mivenia.app.model.MessageBean
import com.mivenia.app.model.MessageItemBean
import com.mivenia.app.model.RecommendListBean

/*
 * Home, topics, themes and notices (the category list, week schedule and topic list are answered in
 * ExploreSearchHandlers). The requests' own parameters never reach the server (hidden names, encrypted values), so
 * these answers come from the path and the server's state alone.
 * Home sections (data.json "home"): Recommend2Fragment sorts sections by comparing `layout` with hidden strings, which
 * are all "", so only "" is recognised, by its first branch, the carousel: the banner section has layout "", the
 * other sections keep their natural names, which the app as it stands passes over.
 */
private val started = (System.currentTimeMillis() / 1000).toInt()

fun StandInServer.recItem(f: JsonObject) = RecommendListBean(f.str("id"), f.str("name"), media("media/cover.png"),
    dynamic(f), f.str("type_name"), f.str("type_name"), f.str("year"), null, null, null)

private fun StandInServer.topic(t: JsonObject) = t.strings("films").mapNotNull { film(it) }

internal fun StandInServer.homeHandlers() {
    on("getMayLike") { films().sortedByDescending { it.int("hot") }.take(6).map { recItem(it) } }

    on("getTopicDetail") { call ->
        val t = state.getAsJsonArray("topics").map { it.asJsonObject }.firstOrNull { it.str("id") == call.pathArgs["id"] }
            ?: throw Refusal(404, "no such topic")
        val films = topic(t).map { recItem(it) }
        FeaturesDetailBean(t.str("id"), t.str("name"), media("media/cover.png"), topic(t).sumOf { it.int("hot") }.toString(), started.toLong(), started, films.size,
            t.str("name"), films.toMutableList())
    }

    on("requestNotices") {
        val list = state.getAsJsonArray("notices").flatMap { it.asJsonObject.getAsJsonArray("notices") }.map { it.asJsonObject }
            .map { MessageItemBean(it.int("id"), it.str("title"), it.str("content"), 0, started) }
        MessageBean(list.size, 1, list.size, list.toMutableList())
    }

    // answered in ciphertext under the app's hidden key, which the server does not have: "" is the app's empty list
    listOf("indexLabelList", "indexVodList", "indexVodRecList", "themeList", "themeInfo").forEach { on(it) { "" } }
}
