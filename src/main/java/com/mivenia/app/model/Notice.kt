package com.mivenia.app.model

/**
 * 通知项数据类
 */
data class Notice(
    val category_id: Int,
    val content: String,
    val extend: ExtendVO,
    val id: Int,
    val title: String,
    val create_time: Long,
    val update_time: Long,
    var isSelected: Boolean = false,//是否被选中
    var hasRedDot: Boolean = false,//是否显示小红点
    var isRead: Boolean = false//是否已阅读
)
