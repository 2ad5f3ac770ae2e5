/*
 * Mutable episode play item with URL, headers and download flags; getUrlForAnalysis picks which
 * URL to analyse.
 */
package com.mivenia.app.model

import com.google.gson.JsonObject

data class PlayResourceItemBean(
    var episode_id: String,
    var episode_name: String,
    val from_code: String,
    var play_url: String,
    var ready_to_play: Boolean,
    var user_agent: String,
    var headers: MutableList<JsonObject> = mutableListOf(),
    var isDownloading: Boolean, //是否正在下载
    var isDownlaoded: Boolean, //是否已下载
    var createTaskTime: Long, //任务创建时间
    var isLocalParsed: Boolean = false, // 是否已做本地连接解析
    var isPreviewUrl: Boolean = false, // 是否是预览短地址
    var originalUrl: String? = "" // 保存原始完整URL
) {
    /**
     * Returns originalUrl only if isLocalParsed is true and originalUrl is non-empty; otherwise
     * play_url, e.g. isLocalParsed true with originalUrl null yields play_url.
     */
    fun getUrlForAnalysis(): String {
        // 已做本地解析且有原始URL时，优先使用原始URL进行解析
        return if (isLocalParsed && !originalUrl.isNullOrEmpty()) {
            originalUrl ?: ""
        } else {
            play_url
        }
    }
}
