package com.mivenia.app.model

/**
 * 演员信息
 */
data class ActorBean(
        val member_id: String,
        val name: String,
        val type: Int
)
