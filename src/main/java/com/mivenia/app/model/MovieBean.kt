/*
 * Describes one movie entry with nested tags; only dynamic can be reassigned after construction.
 */
package com.mivenia.app.model

class MovieBean(
    val id: String,
    val name: String,
    val cover: String,
    val year: String,
    var dynamic: String,
    val type_name: String,
    val label: String,
    val is_collect: Boolean,
    val tags: Array<TabTitleBean>
)
