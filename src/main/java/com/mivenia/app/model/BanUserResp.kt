/*
 * Carries an Int is_ban together with an array of Int user_ids.
 */
package com.mivenia.app.model

data class BanUserResp(
    val is_ban: Int,
    val user_ids: Array<Int>
)
