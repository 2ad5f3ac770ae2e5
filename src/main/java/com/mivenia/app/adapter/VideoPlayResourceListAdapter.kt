/*
 * Shows the episodes of the item being played as rows, each holding the episode name and a type
 * line; no selection state is kept.
 */
package com.mivenia.app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.VideoItemBean
import obfuse.NPStringFog

/**
 * 正在播放的选集适配器
 */
class VideoPlayResourceListAdapter(mData:MutableList<VideoItemBean>):BaseQuickAdapter<VideoItemBean,BaseViewHolder>(R.layout.adapter_play_resource_list,mData) {
    override fun convert(holder: BaseViewHolder, item: VideoItemBean) {
        val tvName = holder.getView<TextView>(R.id.nameTv)
        val typeTv = holder.getView<TextView>(R.id.typeTv)
        tvName.text = item.vod_name
        // The type line joins vodTypeName and typeName around a decoded separator.
        typeTv.text = item.vodTypeName+ NPStringFog.decode("") + item.typeName
    }
}
