/*
 * Pairs an integer type with an array of integer user ids.
 */
package com.mivenia.app.model

data class BlockUserResp(
    val type: Int,
    val user_ids: Array<Int>
)
