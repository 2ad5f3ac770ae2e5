/*
 * Binds a recommendation block: a title, a rounded background image and a vertical nested list of
 * the block's videos drawn by HomeRecommendItemAdapter. Tapping a nested row opens
 * VideoPlayResourceListActivity for that video.
 */
package com.mivenia.app.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.HomeRecommendBean
import com.mivenia.app.ui.player.VideoPlayResourceListActivity
import com.sylatro.library.util.image.GlideUtil

import obfuse.NPStringFog

class HomeRecommendTopAdapter(mData: MutableList<HomeRecommendBean>) :
    BaseQuickAdapter<HomeRecommendBean, BaseViewHolder>(R.layout.adapter_home_recommend_top, mData) {

    override fun convert(holder: BaseViewHolder, item: HomeRecommendBean) {
        holder.setText(R.id.titleTv, item.name)
        val bgImg=holder.getView<ImageView>(R.id.bgImg)
        GlideUtil.loadOval(context,bgImg,item.bgpic,6)
        // A new child adapter and layout manager are created on every bind, over a copy of
        // item.list.
        val adapter = HomeRecommendItemAdapter(item.list.toMutableList())
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        // position indexes item.list directly, which lines up because the copy keeps the same
        // order and is not changed here.
        adapter.setOnItemClickListener { adapter, view, position ->
            VideoPlayResourceListActivity.startActivity(context,
                    item.list[position].vodId, NPStringFog.decode(""))
        }
    }


}
