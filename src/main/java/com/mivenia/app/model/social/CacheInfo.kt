/*
 * Tags a nullable list of posts with a type string; instances compare by value.
 */
package com.mivenia.app.model.social

data class CacheInfo(
    val data: List<Post>?,
    val type: String
)
