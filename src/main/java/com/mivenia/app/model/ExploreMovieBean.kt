/*
 * Pairs a collect_num count with an array of LuckyMovieBean entries.
 */
package com.mivenia.app.model

data class ExploreMovieBean(
    val collect_num: Int,
    val list: Array<LuckyMovieBean>,
)
