/*
 * One page of search results with counts, paging, result type, and items defaulting to an empty
 * list.
 */
package com.mivenia.app.model

class SearchResultBean (
    var total: Int,
    var page: Int,
    var pageSize: Int,
    var res_type: String,
    var list: List<ResultItemBean> = arrayListOf()
)
