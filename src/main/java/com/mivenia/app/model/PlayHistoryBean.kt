/*
 * Mutable titled group of MovieHistoryBean entries; the list starts empty by default.
 */
package com.mivenia.app.model

class PlayHistoryBean(
    var title: String,
    var list: MutableList<MovieHistoryBean> = mutableListOf()
)
