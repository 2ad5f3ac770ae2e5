/*
 * Lists playback sources for the full-screen player and marks the row at index select with the
 * color_D73F3F name color and a visible img_select icon.
 */
package com.mivenia.app.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.PlayResourceBean

/**
 * 播放资源列表adapter
 */
class PlayerResourcesAdapter(mDatas: MutableList<PlayResourceBean>, var select: Int = 0) :
    BaseQuickAdapter<PlayResourceBean, BaseViewHolder>(R.layout.adapter_player_resources_fullscreen,mDatas) {

    override fun convert(holder: BaseViewHolder, item: PlayResourceBean) {
            holder.setText(R.id.tv_name,item.typeName)
            // Unselected rows use color_28272a and remove img_select from the layout. With the
            // default select of 0, the first row starts marked.
            if(select == holder.layoutPosition){
                holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_D73F3F))
                    .setVisible(R.id.img_select,true)
            }else{
                holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_28272a))
                    .setGone(R.id.img_select,true)
            }
    }

}
