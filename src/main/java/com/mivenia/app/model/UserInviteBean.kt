/*
 * Holds one page of InviteData entries alongside paging fields and period counters.
 */
package com.mivenia.app.model

/**
 * Only list has a default, a new empty list.
 */
data class UserInviteBean (
    var total: Int,
    var page: Int,
    var pageSize: Int,
    val list: MutableList<InviteData> = arrayListOf(),
    var today: Int,
    var yesterday: Int,
    var thisweek: Int
)
