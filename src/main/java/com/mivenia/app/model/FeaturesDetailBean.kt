/*
 * Holds one feature's details plus its RecommendListBean movies, as a data class whose equality
 * and hashCode include the whole list.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class FeaturesDetailBean(
    val id: String,
    val name: String,
    val cover: String,
    var view: String,
    val create_time: Long,
    val update_time: Int,
    val movie_count: Int,
    val description: String,
    val movies: MutableList<RecommendListBean> = mutableListOf()
) {
    override fun toString(): String {
        return NPStringFog.decode("") + id +
                NPStringFog.decode("") + name + NPStringFog.decode("") + cover +
                NPStringFog.decode("") + view + NPStringFog.decode("") +
                create_time + NPStringFog.decode("") + update_time +
                NPStringFog.decode("") + movie_count +
                NPStringFog.decode("") + description +
                NPStringFog.decode("") + movies + ""
    }
}
