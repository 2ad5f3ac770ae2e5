/*
 * Holds one video's catalog data, read from JSON by Gson, together with local playback state such
 * as the chosen source, position and progress. Fields with @SerializedName take the JSON key it
 * names, and the rest are matched by their Kotlin names. Equality and hashing both use vodName
 * alone, so collections treat two beans with the same name as one video. historyTime turns
 * currentPosition, counted in seconds, into a display string for history entries. For example, 90
 * seconds becomes 90000 milliseconds, multiplied as a Long so large values cannot overflow Int,
 * and 0 returns its own fixed value.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName
import com.sylatro.library.ext.stringForTime

import java.io.Serializable

import obfuse.NPStringFog

/**
 * The hand-written equals, hashCode and toString replace the data-class versions, while copy and
 * the componentN functions are still generated. Being Serializable, a bean serializes the contents
 * of list and mResourceList along with its own fields.
 */
data class VideoBean(
    @SerializedName("vod_pic")
    var vodPic: String = NPStringFog.decode(""),
    /**
     * 视频id
     */
    @SerializedName("vod_id")
    var vodId: String = NPStringFog.decode(""),
    /**
     * 视频名字
     */
    @SerializedName("vod_name")
    var vodName: String = NPStringFog.decode(""),
    /**
     * 分数
     */
    @SerializedName("vod_douban_score")
    var vodScore: String = NPStringFog.decode(""),
    @SerializedName("blurb")
    var blurb: String = NPStringFog.decode(""),
    /**
     * 类型
     */
    @SerializedName("className")
    var className: String = NPStringFog.decode(""),
    /**
     * 地区
     */
    @SerializedName("area")
    var area: String = NPStringFog.decode(""),
    /**
     * 年份
     */
    @SerializedName("year")
    var year: String = NPStringFog.decode(""),
    @SerializedName("type_id")
    var typeId: String = NPStringFog.decode(""),
    @SerializedName("type_id_1")
    var type_id_1: String = NPStringFog.decode(""),
    /**
     * 导演
     */
    @SerializedName("director")
    var director: String = NPStringFog.decode(""),
    /**
     * 演员
     */
    @SerializedName("actor")
    var actor: String = NPStringFog.decode(""),
    /**
     * 发布日期
     */
    @SerializedName("pubdate")
    var pubdate: String = NPStringFog.decode(""),

    /**
     * 是否收藏
     */
    @SerializedName("is_collection")
    var is_collection: Int = 0,
    /**
     * 详情列表
     */
    var list: MutableList<VideoItemBean> = ArrayList(),
    /**
     * 记录显示数据时的播放位置
     */
    var playPosition: Int = 0,
    var mResourceList: MutableList<VideoItemBean> = ArrayList(),
    /**
     * 记录选择的源位置
     */
    var resourcesPosition: Int = 0,
    /**
     * 记录播放时当前的播放进度（秒），用作历史记录
     */
    var currentPosition: Int = 0,
    /**
     * 当前进度
     */
    var progress: Int = 0,
    /**
     * 当前时长
     */
    var duration: Int = 0,
    /**
     * 视频类型
     */
    var vodType: Int = 1
) : Serializable {
    // Two beans count as equal when their names match
    override fun equals(other: Any?): Boolean {
        // A null or non-VideoBean argument fails the safe cast and returns false before any field
        // is read.
        val bean = other as? VideoBean ?: return false
        if (vodName == bean.vodName) {
            return true
        }
        return if (vodName == bean.vodName) {
            true
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        // This must stay tied to vodName so that it agrees with equals. If vodName changes on a
        // bean already held in a HashSet or used as a HashMap key, the bean stays filed under its
        // old hash.
        return vodName.hashCode()
    }

    /**
     * 播放时刻，历史记录专用
     */
    val historyTime: String
        get() = if (currentPosition == 0) NPStringFog.decode("") else (currentPosition.toLong() * 1000).stringForTime()

    override fun toString(): String {
        // Joins every constructor field in declaration order, and list and mResourceList print
        // through their own toString.
        return NPStringFog.decode("") + vodPic +
                NPStringFog.decode("") + vodId + NPStringFog.decode("") + vodName +
                NPStringFog.decode("") + vodScore + NPStringFog.decode("") +
                blurb + NPStringFog.decode("") + className +
                NPStringFog.decode("") + area + NPStringFog.decode("") + year +
                NPStringFog.decode("") + typeId + NPStringFog.decode("") +
                type_id_1 + NPStringFog.decode("") + director +
                NPStringFog.decode("") + actor + NPStringFog.decode("") + pubdate +
                NPStringFog.decode("") + is_collection +
                NPStringFog.decode("") + list + NPStringFog.decode("") +
                playPosition + NPStringFog.decode("") + mResourceList +
                NPStringFog.decode("") + resourcesPosition +
                NPStringFog.decode("") + currentPosition +
                NPStringFog.decode("") + progress + NPStringFog.decode("") +
                duration + NPStringFog.decode("") + vodType + ""
    }
}
