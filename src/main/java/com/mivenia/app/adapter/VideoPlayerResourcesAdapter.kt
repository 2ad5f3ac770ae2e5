/*
 * Lists playback sources inside the player, each showing a name, optional tips and a total count.
 * The row at layout position select gets a different background shape, so callers that change
 * select must rebind to move it.
 */
package com.mivenia.app.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.PlayResourceListBean
import obfuse.NPStringFog

/**
 * 播放器中  资源列表
 * @property select Int
 */
class VideoPlayerResourcesAdapter(mDatas: MutableList<PlayResourceListBean>, var select:Int=0) :
        BaseQuickAdapter<PlayResourceListBean, BaseViewHolder>(R.layout.adapter_player_resources, mDatas) {
    override fun convert(holder: BaseViewHolder, item: PlayResourceListBean) {
        val rlItemView = holder.getView<RelativeLayout>(R.id.rl_itemview)
        holder.setText(R.id.tv_name,item.name)
        // Null or blank tips leave tv_tips as it is rather than clearing it.
        if(!item.tips.isNullOrBlank()){
            holder.setText(R.id.tv_tips,item.tips)
        }
        // The count text is total followed by a decoded suffix.
        holder.setText(R.id.tv_count,"${item.total}${NPStringFog.decode("")}")
        rlItemView.setBackgroundResource(if(select==holder.layoutPosition) R.drawable.shape_r4_3ae2d8 else R.drawable.shape_r4_f3f5f9)
    }
}
