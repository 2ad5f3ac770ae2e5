/*
 * Holds one page of posts with paging numbers and total.
 */
package com.mivenia.app.model.social

data class SocialPostBean(
    val list: List<Post>,
    val page: Int,
    val pageSize: Int,
    val total: Int
)
