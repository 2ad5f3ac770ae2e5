// Part of the stand-in for the app's server (StandInServer.kt): its answers for the start: server time, config, adverts, tips.
package com.mivenia.standin

import com.google.gson.JsonObject
import com.mivenia.app.model.AboutBean
import com.mivenia.app.model.AdvertBean
import com.mivenia.app.model.AdvertConfig
import com.mivenia.app.model.AppConfigBean
import com.mivenia.app.model.DataBean
import com.mivenia.app.model.FeedbackBean
import com.mivenia.app.model.HomeRecemdItemBean
import com.mivenia.app.model.HomeRecomdBean
import com.mivenia.app.model.HomeRightDataBean
import com.mivenia.app.model.MovieScreenBean
import com.mivenia.app.model.MovieSearchScreenBean
import com.mivenia.app.model.Notice
import com.mivenia.app.model.NoticeData
import com.mivenia.app.model.RankingItemBean
import com.mivenia.app.model.RouteParams
import com.mivenia.app.model.SearchFilterBean
import com.mivenia.app.model.SearchRankingBean
import com.mivenia.app.model.ServerTimeBean
import com.mivenia.app.model.SocialMenu
import com.mivenia.app.model.SortBean
import com.mivenia.app.model.TabTitleBean

/** The films of the data file, by id. */
fun StandInServer.films(): List<JsonObject> = state.getAsJsonArray("films").map { it.asJsonObject }

fun StandInServer.film(id: String): JsonObject? = films().firstOrNull { it.str("id") == id }

fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

fun JsonObject.int(key: String): Int = get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0

fun JsonObject.strings(key: String): List<String> = getAsJsonArray(key)?.map { it.asString }.orEmpty()

fun StandInServer.media(path: String) = baseUrl + path

/** How the app shows a film in its lists; the latest episode name is the film's "dynamic" line. */
fun StandInServer.homeItem(f: JsonObject) = HomeRecemdItemBean(
    sub_title = f.str("content"), label = f.str("type_name"), type = f.int("type_id"), click = "", id = f.str("id"),
    movie_name = f.str("name"), movie_cover = media("media/cover.png"), movie_dynamic = dynamic(f),
    type_name = f.str("type_name"), movie_id = f.str("id"), episode_id = 0, movie_from = "", duration = 0,
    current_time = 0, episode_name = ""
)

fun dynamic(f: JsonObject): String = f.getAsJsonArray("episodes").let { eps ->
    if (eps.size() > 1) eps.last().asJsonObject.str("name") else f.str("year")
}

fun StandInServer.tabs(): List<TabTitleBean> = state.getAsJsonArray("categories").map { c ->
    TabTitleBean().apply { id = c.asJsonObject.int("id"); name = c.asJsonObject.str("name") }
}

internal fun StandInServer.startupHandlers() {
    on("getServerTime") { ServerTimeBean("UTC", (System.currentTimeMillis() / 1000).toInt()) }

    on("getAppConfig") {
        val sorts = listOf("Latest" to "time", "Popular" to "hot", "Rating" to "score")
            .map { (n, v) -> SortBean().apply { name = n; value = v } }
        val filters = tabs().filter { it.id != 0 }.map { t ->
            val inType = films().filter { it.int("type_id") == t.id }
            SearchFilterBean(t.id, t.name, inType.flatMap { it.strings("class") }.distinct(),
                inType.map { it.str("area") }.distinct(), inType.map { it.str("year") }.distinct())
        }
        AppConfigBean(
            index_top_nav = tabs(), movie_screen = MovieScreenBean(filters, sorts),
            movie_search_screen = MovieSearchScreenBean(sorts, tabs().filter { it.id != 0 }, sorts),
            movie_type_tabs = tabs().filter { it.id != 0 },
            feedback = state.getAsJsonArray("feedback").map { FeedbackBean(it.asJsonObject.str("name"), it.asJsonObject.int("value")) },
            about = state.getAsJsonArray("about").map { AboutBean(it.asJsonObject.str("text"), media(it.asJsonObject.str("link"))) },
            start_countdown = 1,
            latest_notice_hash = state.getAsJsonArray("notices").flatMap { it.asJsonObject.getAsJsonArray("notices") }
                .maxOfOrNull { it.asJsonObject.int("id") }?.toString().orEmpty(),
            social_menu = state.getAsJsonArray("socialMenu").map { SocialMenu(it.asJsonObject.str("text"), it.asJsonObject.str("path")) }
        )
    }

    // the server places no ads: every slot is empty, but the task and invite pages read the first entry of
    // task_count_under, so that slot holds one ad without image or link
    on("getAdvert") {
        AdvertConfig(listOf(), listOf(), listOf(), listOf(), listOf(), listOf(), listOf(), listOf(), listOf(), listOf(),
            listOf(), listOf(), listOf(), listOf(), listOf(), listOf(), listOf(AdvertBean(0, 0, "", "", DataBean("", ""))),
            listOf(), listOf())
    }

    // the home sections of the data file, each with its films
    on("indexList") {
        state.getAsJsonArray("home").map { s ->
            val o = s.asJsonObject
            HomeRecomdBean(o.str("layout"), o.str("title"), HomeRightDataBean("", "", RouteParams(o.int("type_id"), listOf())),
                o.strings("films").mapNotNull { film(it) }.map { homeItem(it) }, listOf())
        }
    }

    on("searchTipList") { state.getAsJsonArray("hotWords").mapIndexed { i, w -> RankingItemBean(w.asString, 100 - i * 10) } }

    on("searchRanking") {
        state.getAsJsonArray("ranking").map { r ->
            SearchRankingBean(r.asJsonObject.str("name"),
                r.asJsonObject.strings("films").mapNotNull { film(it) }.mapIndexed { i, f -> RankingItemBean(f.str("name"), 100 - i) })
        }
    }

    on("getNotices") {
        state.getAsJsonArray("notices").map { c ->
            val o = c.asJsonObject
            NoticeData(o.int("id"), o.str("name"), o.getAsJsonArray("notices").map { n ->
                val m = n.asJsonObject
                Notice(o.int("id"), m.str("content"), noticeExtend(), m.int("id"), m.str("title"), 0L, 0L)
            })
        }
    }
}

private fun noticeExtend() = com.mivenia.app.model.ExtendVO("", "", "", com.mivenia.app.model.Parameters("", ""))
