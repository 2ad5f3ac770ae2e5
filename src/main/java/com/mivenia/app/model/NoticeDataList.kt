package com.mivenia.app.model

/**
 * 根数据类
 */
data class NoticeDataList(
    val noticeDataList: List<NoticeData>
)
