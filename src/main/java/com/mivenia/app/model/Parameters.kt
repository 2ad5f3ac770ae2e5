package com.mivenia.app.model

/**
 话题参数
 */
data class Parameters(
    val topic_id: String,
    val video_id: String
)
