/*
 * Wraps nullable MovieUnlockBean data with errorCode and msg, and success is true unless given.
 */
package com.mivenia.app.model

data class MovieUnlockBeanResponse (
    val data: MovieUnlockBean?,
    val errorCode: Int,
    val msg: String?,
    val success: Boolean=true
)
