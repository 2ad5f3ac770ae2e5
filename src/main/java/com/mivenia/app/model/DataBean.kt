/*
 * Pairs an image with a link; type may be null but defaults to empty.
 */
package com.mivenia.app.model

data class DataBean(
    val image: String,
    val url: String,
    val type: String? = ""
)
