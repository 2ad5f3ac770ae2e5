/*
 * Mutable page of ColllectItemBean entries with total, page and pageSize, defaulting to zeros and
 * an empty list.
 */
package com.mivenia.app.model

data class CollectBean(
    var total: Int = 0,
    var page: Int = 0,
    var pageSize: Int = 0,
    var list: MutableList<ColllectItemBean> = mutableListOf()
)
