/*
 * Holds movie fields; not a data class, so instances compare by identity and have no copy.
 */
package com.mivenia.app.model

class LuckyMovieBean(
    val id: String,
    val name: String,
    val cover: String,
    val year: String,
    val blurb: String,
    val is_collect: Boolean,
    val tags: Array<TabTitleBean>,
    val members: Array<ActorBean>
)
