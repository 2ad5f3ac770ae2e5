/*
 * Renders each rank category as a row holding a horizontal RecyclerView. Every bind builds a new
 * ScreenAdapter from a copy of the row's mTypeDatas. Only row 0 keeps its choice across rebinds,
 * through typeSelect. Clicks in any row are marked in the inner adapter and forwarded to
 * itemListener with the raw item, the row index and the inner position.
 */
package com.mivenia.app.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.RankBean
import com.mivenia.app.utils.ListViewItemListener

import obfuse.NPStringFog

/**
 * 排行   -  分类Adapter
 * @property itemListener ListViewItemListener
 */
class RankTypeAdapter(mData: MutableList<RankBean>,val itemListener: ListViewItemListener) : BaseQuickAdapter<RankBean, BaseViewHolder>(R.layout.adapter_item_recycleview, mData) {

    //影片类型
    var typeSelect = 0

    override fun convert(holder: BaseViewHolder, item: RankBean) {
        val recycleView = holder.getView<RecyclerView>(R.id.recycleView)
        val adapter: ScreenAdapter
        if(holder.layoutPosition == 0){//第一个条目单独监听用
            adapter = ScreenAdapter(item.mTypeDatas.toMutableList(),typeSelect)
        }else{
            adapter = ScreenAdapter(item.mTypeDatas.toMutableList())
        }

        recycleView.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        recycleView.adapter = adapter

        //item 点击事件
        adapter.setOnItemClickListener { _, _, position ->
            if(holder.layoutPosition == 0){
                // holder.layoutPosition is read at click time, so this check reflects where the
                // row sits then, not where it was when bound.
                typeSelect =  position
            }
            //点击选中
            adapter.setDefSelect(position)
            //直接传原始数据过去，不用判断选中
            itemListener.doPassActionListener(item.mTypeDatas[position],holder.layoutPosition,position,NPStringFog.decode(""))
        }
    }

}
