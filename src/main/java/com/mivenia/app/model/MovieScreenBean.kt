/*
 * Holds the filter and sort option lists, both replaceable after construction.
 */
package com.mivenia.app.model

class MovieScreenBean(
    var filter: List<SearchFilterBean>,
    var sort: List<SortBean>
)
