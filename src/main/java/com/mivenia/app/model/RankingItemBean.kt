/*
 * Immutable pair of a search word and its integer hot value.
 */
package com.mivenia.app.model

data class RankingItemBean(
    val word: String,
    val hot: Int
)
