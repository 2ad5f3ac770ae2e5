/*
 * Carries one page of movies along with the total count and page size.
 */
package com.mivenia.app.model

class MovieListBean(
    val total: Int,
    val page: Int,
    val pageSize: Int,
    val list: List<MovieBean>
)
