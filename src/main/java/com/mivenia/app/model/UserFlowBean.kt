/*
 * Holds paging counters, a mutable list of FlowDetailsBean entries, and three DayFlowBean
 * summaries with one PercentageBean.
 */
package com.mivenia.app.model

import java.util.ArrayList

data class UserFlowBean(
    var total : Int,
    var page : Int,
    var pageSize : Int,
    var list: MutableList<FlowDetailsBean> = ArrayList(),
    var today : DayFlowBean,
    var yesterday : DayFlowBean,
    var thisweek : DayFlowBean,
    var compare_lastweek_percent : PercentageBean
)
