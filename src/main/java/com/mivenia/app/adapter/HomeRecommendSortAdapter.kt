/*
 * Cell of the horizontal category list in HomeSortAdapter: a name and a rounded cover that opens
 * VideoPlayResourceListActivity for its vodId when tapped.
 */
package com.mivenia.app.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.VideoBean
import com.mivenia.app.ui.player.VideoPlayResourceListActivity
import com.sylatro.library.util.image.GlideUtil

import obfuse.NPStringFog

class HomeRecommendSortAdapter(mData: MutableList<VideoBean>) :
        BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.adapter_home_recommend_sort, mData) {

    override fun convert(holder: BaseViewHolder, item: VideoBean) {
        holder.setText(R.id.titleTv,item.vodName)
        val icon = holder.getView<ImageView>(R.id.icon)
        GlideUtil.loadOval(context, icon, item.vodPic,3)
        // Set on each bind, so a recycled cell opens the video currently shown in it.
        icon.setOnClickListener {
            VideoPlayResourceListActivity.startActivity(context,
                    item.vodId, NPStringFog.decode(""))
        }
    }


}
