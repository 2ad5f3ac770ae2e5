/*
 * Holds one page of MainComment entries along with total, page and pageSize values; the list is
 * reassignable and mutable.
 */
package com.mivenia.app.model

data class CommentsBean(
    val total: Int,
    val page: Int,
    val pageSize: Int,
    var list: MutableList<MainComment>,
)
