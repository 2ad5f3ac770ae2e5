/*
 * Groups three mutable option lists: res_type and sort hold SortBean items, type holds
 * TabTitleBean items.
 */
package com.mivenia.app.model

class MovieSearchScreenBean(
    var res_type: List<SortBean>,
    var type: List<TabTitleBean>,
    var sort: List<SortBean>
)
