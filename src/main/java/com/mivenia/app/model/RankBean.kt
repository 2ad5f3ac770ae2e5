/*
 * A list entry that can be sent through Serializable and is marked as either a title row or a
 * video row by its type.
 */
package com.mivenia.app.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class RankBean(val type: Int) : Serializable, MultiItemEntity {
    var mTypeDatas: List<String> = mutableListOf()
    var mVideoDatas: List<VideoBean> = mutableListOf()

    /**
     * itemType returns the constructor type unchanged, so RankBean(TYPE_VIDEO) reports 102.
     */
    override val itemType get() = type

    companion object {
        const val TYPE_TITLE = 101
        const val TYPE_VIDEO = 102
    }
}
