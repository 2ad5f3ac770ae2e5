/*
 * Carries a message and a list whose elements are typed only as Any.
 */
package com.mivenia.app.model.social

data class PostActionResponse(
    val msg: String,
    val data: List<Any>
)
