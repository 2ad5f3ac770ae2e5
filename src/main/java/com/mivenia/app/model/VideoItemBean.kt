/*
 * Serializable video entry whose JSON keys are fixed by Gson's @SerializedName where they differ
 * from or must match field names. Its two helpers pick a display name and a play address from
 * overlapping fields.
 */
package com.mivenia.app.model

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import obfuse.NPStringFog

/**
 * Every field but headers has a default, so each constructor call must supply headers.
 */
data class VideoItemBean(
    val item: String = NPStringFog.decode(""),
    var src: String = NPStringFog.decode(""),
    var playUrl: String = NPStringFog.decode(""),
    var vodType: Int = 1,
    @SerializedName("vodTypeName")
    var vodTypeName: String = NPStringFog.decode(""),
    @SerializedName("vod_id")
    var vod_id: String = NPStringFog.decode(""),
    @SerializedName("vod_name")
    var vod_name: String = NPStringFog.decode(""),//名称
    var type: String = NPStringFog.decode(""),//分类
    @SerializedName("typeName")
    var typeName: String = NPStringFog.decode(""),//分类
    var name: String = NPStringFog.decode(""),
    var url: String = NPStringFog.decode(""),
    @SerializedName("vod_url")
    var vodUrl: String = NPStringFog.decode(""),//播放地址
    @SerializedName("is_parse")
    var isParse: Int = 1,//是否解析
    var user_agent: String = NPStringFog.decode(""),
    var headers: List<HeaderBean>,
    var isDownloading: Boolean = false//是否正在下载中
) : Serializable {

    /**
     * Uses item when it is non-empty and otherwise falls back to name, which may itself be empty.
     */
    fun getItemName(): String {
        return if (TextUtils.isEmpty(item)) {
            name
        } else item
    }

    /**
     * Prefers vodUrl and falls back to src. playUrl and url are never consulted here.
     */
    fun getVideoUrl(): String {
        return if (!TextUtils.isEmpty(vodUrl)) {
            vodUrl
        } else src
    }
}
