// Part of the stand-in for the app's server (StandInServer.kt): its answers for the explore tab and search.
package com.mivenia.standin

import com.google.gson.JsonObject
import com.mivenia.app.model.ActorBean
import com.mivenia.app.model.ExploreMovieBean
import com.mivenia.app.model.FeaturesBean
import com.mivenia.app.model.FeaturesListBean
import com.mivenia.app.model.LuckyMovieBean
import com.mivenia.app.model.MembersItemBean
import com.mivenia.app.model.MovieBean
import com.mivenia.app.model.MovieListBean
import com.mivenia.app.model.RankingTitleBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.model.ResultItemBean
import com.mivenia.app.model.SearchCompleteBean
import com.mivenia.app.model.SearchResultBean
import com.mivenia.app.model.TabTitleBean
import com.mivenia.app.model.TagItemBean
import java.time.LocalDate

/** How the app shows a film in rankings and search results; popularity is one star per 200 of the film's heat. */
fun StandInServer.resultItem(f: JsonObject) = ResultItemBean(
    id = f.str("id"), name = f.str("name"), dynamic = dynamic(f), cover = media("media/cover.png"), year = f.str("year"),
    blurb = f.str("content"), type_name = f.str("type_name"),
    tags = f.strings("class").mapIndexed { i, c -> TagItemBean(i + 1, c) },
    members = f.strings("actors").map { MembersItemBean(1, it) }, highlight = f.str("name"), is_collect = false,
    label = "", hot = f.str("hot"), popularity_score = (f.int("hot") / 200).coerceIn(1, 5)
)

private fun StandInServer.filmsOf(o: JsonObject) = o.strings("films").mapNotNull { film(it) }

private fun StandInServer.byHeat() = films().sortedByDescending { it.int("hot") }

/*
 * The app's request parameters never arrive (their names are hidden and empty): the server can't read which ranking,
 * which day, which category and filters, or which keyword is asked for, and answers from its own state alone.
 */
internal fun StandInServer.exploreSearchHandlers() {
    on("getRankingTitleList") {
        state.getAsJsonArray("ranking").map { r ->
            val o = r.asJsonObject
            RankingTitleBean(o.int("id"), o.str("name"), filmsOf(o).map { resultItem(it) }.toMutableList())
        }
    }

    // the ranking asked for can't be read: the server's first ranking
    on("getRankingDetailList") { filmsOf(state.getAsJsonArray("ranking")[0].asJsonObject).map { resultItem(it) } }

    // the keyword can't be read: every film the server holds, hottest first (page 1, all at once)
    on("searchList") { byHeat().let { l -> SearchResultBean(l.size, 1, l.size, "", l.map { resultItem(it) }) } }

    on("searchText") { byHeat().map { SearchCompleteBean(it.str("name"), dynamic(it), it.str("name")) } }

    on("getExploreMovie") {
        ExploreMovieBean(0, films().map { f ->
            LuckyMovieBean(f.str("id"), f.str("name"), media("media/cover.png"), f.str("year"), f.str("content"), false,
                f.strings("class").mapIndexed { i, c -> TabTitleBean().apply { id = i + 1; name = c } }.toTypedArray(),
                f.strings("actors").mapIndexed { i, a -> ActorBean("${f.str("id")}-$i", a, 1) }.toTypedArray())
        }.toTypedArray())
    }

    // Shared with the home job (chase-drama schedule, topics, category lists); the lead keeps one of each.
    // the day asked for can't be read: the schedule of the server's today (1 = Monday, as the app counts)
    on("getWeekDrama") {
        state.getAsJsonObject("schedule").strings(LocalDate.now().dayOfWeek.value.toString()).mapNotNull { film(it) }.map { f ->
            RecommendListBean(f.str("id"), f.str("name"), media("media/cover.png"), dynamic(f), "", f.str("type_name"),
                f.str("year"), null, null, null)
        }
    }

    on("getAllFeatures") {
        val topics = state.getAsJsonArray("topics").map { it.asJsonObject }
        FeaturesListBean(topics.size, topics.map { t ->
            FeaturesBean(t.str("id"), t.str("name"), media("media/cover.png"), filmsOf(t).sumOf { it.int("hot") }.toString(),
                0, filmsOf(t).size, t.str("name"))
        }, 1, topics.size)
    }

    // the category and filters can't be read: every film, hottest first
    on("queryMovieList") {
        byHeat().let { l ->
            MovieListBean(l.size, 1, l.size, l.map { f ->
                MovieBean(f.str("id"), f.str("name"), media("media/cover.png"), f.str("year"), dynamic(f), f.str("type_name"),
                    "", false, f.strings("class").mapIndexed { i, c -> TabTitleBean().apply { id = i + 1; name = c } }.toTypedArray())
            })
        }
    }
}
