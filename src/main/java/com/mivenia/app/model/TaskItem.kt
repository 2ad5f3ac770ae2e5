/*
 * Titled group of DailyTaskBean entries with a visibility flag, whose list defaults to empty.
 */
package com.mivenia.app.model

data class TaskItem(
    val title: String,
    val isShow: Boolean,
    val dataList: List<DailyTaskBean> = mutableListOf()
)
