/*
 * Carries one home recommendation group parsed by Gson, mapping JSON "type_id" to id and
 * "rec_name" to name, with its videos.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

import obfuse.NPStringFog

data class HomeRecommendBean(
    @SerializedName("type_id")val id:Int,
    val bgpic:String,
    @SerializedName("rec_name")val name:String,
    val list:List<VideoBean>
) {
    override fun toString(): String {
        return "${NPStringFog.decode("")}${id}${NPStringFog.decode("")}${bgpic}${NPStringFog.decode("")}${name}${NPStringFog.decode("")}${list}"
    }
}
