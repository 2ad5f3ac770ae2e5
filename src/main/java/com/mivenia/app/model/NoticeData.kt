package com.mivenia.app.model

/**
 * 通知分类数据类
 */
data class NoticeData(
    val id: Int,
    val name: String,
    var notices: List<Notice>,
    var isSelected: Boolean = false,//是否被选中
    var hasRedDot: Boolean = false//是否显示小红点
)
