/*
 * Holds one page of muted users for a group, together with its paging counters.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class UserMutedObjBean(
    val group_id: String,
    val list: List<UserMuted>,
    val pageSize: Int,
    val page: Int,
    val total: Long,
){
    /**
     * Joins each field, in declaration order, after a decoded label.
     */
    override fun toString(): String = NPStringFog.decode("") + group_id +
        NPStringFog.decode("") + list + NPStringFog.decode("") + pageSize +
        NPStringFog.decode("") + page + NPStringFog.decode("") + total

}
