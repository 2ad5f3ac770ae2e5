/*
 * Wraps an array of HomeRecomdBean; the generated equals compares that array by reference, not by
 * content.
 */
package com.mivenia.app.model

data class RecommendBean(
    val data: Array<HomeRecomdBean>
)
