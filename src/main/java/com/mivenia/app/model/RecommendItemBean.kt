/*
 * Gson reads the JSON keys type_id and item into id and name.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

/**
 * name is null when not given; list has no default.
 */
data class RecommendItemBean(
    @SerializedName("type_id")
    val id:Int,
    @SerializedName("item")
    val name:String?=null,
    val list:List<VideoBean>)
