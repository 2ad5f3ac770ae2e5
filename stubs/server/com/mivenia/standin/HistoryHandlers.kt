// Part of the stand-in for the app's server (StandInServer.kt): its answers for the history and favourites.
package com.mivenia.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mivenia.app.model.CollectBean
import com.mivenia.app.model.ColllectItemBean
import com.mivenia.app.model.MovieHistoryBean
import com.mivenia.app.model.PlayHistoryBean
import java.time.Instant
import java.time.ZoneOffset

/** The state's list under [key] ("history": {film, episode, position, time[, duration]}; "favourites": film ids). */
private fun StandInServer.stateList(key: String): JsonArray =
    state.getAsJsonArray(key) ?: JsonArray().also { state.add(key, it) }

/** When a history entry was written, in seconds (the time may be given in seconds or milliseconds). */
private fun seconds(h: JsonObject) = (h.get("time")?.asLong ?: 0).let { if (it > 99_999_999_999) it / 1000 else it }

/** History and favourites. The app's delete parameters (which entries) are unreadable, so a delete clears the whole list. */
internal fun StandInServer.historyHandlers() {
    // newest first, one entry per film (its latest episode), grouped by the day it was watched
    on("getPlayHistory") {
        stateList("history").map { it.asJsonObject }.sortedByDescending { seconds(it) }
            .distinctBy { it.str("film") }
            .mapNotNull { h -> film(h.str("film"))?.let { h to it } }
            .groupBy { (h, _) -> Instant.ofEpochSecond(seconds(h)).atZone(ZoneOffset.UTC).toLocalDate().toString() }
            .map { (day, rows) ->
                PlayHistoryBean(day, rows.mapIndexed { i, (h, f) ->
                    val ep = f.getAsJsonArray("episodes").map { it.asJsonObject }.firstOrNull { it.str("id") == h.str("episode") }
                    MovieHistoryBean(f.str("id") + "-" + h.str("episode"), f.str("id"), ep?.int("id") ?: 0, "", "",
                        f.str("name"), ep?.str("name").orEmpty(), dynamic(f), media("media/cover.png"), h.int("duration"),
                        h.int("position"), f.str("type_name"), 0, i, day)
                }.toMutableList())
            }
    }

    on("deletePlayHistory") { stateList("history").let { while (it.size() > 0) it.remove(0) }; null }

    on("getCollectionList") {
        val items = stateList("favourites").mapNotNull { film(it.asString) }.map { f ->
            ColllectItemBean(f.str("id"), f.str("id"), f.str("name"), dynamic(f), dynamic(f), f.str("type_name"),
                media("media/cover.png"), "", 0L)
        }
        CollectBean(items.size, 1, items.size, items.toMutableList())
    }

    on("deleteCollection") { stateList("favourites").let { while (it.size() > 0) it.remove(0) }; null }
}
