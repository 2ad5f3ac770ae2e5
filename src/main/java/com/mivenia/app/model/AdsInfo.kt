package com.mivenia.app.model

import java.io.Serializable

/**
 *广告
 **/
data class AdsInfo(
    val icon: String,
    val title: String,
    val description: String,
    val jump_url: String,
    val btn_text: String,
    val profile_text: String
) : Serializable
