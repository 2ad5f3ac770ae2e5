/*
 * Shows one group's words as numbered rows and reports the tapped row's word through OnTextClick.
 */
package com.mivenia.app.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.RankingItemBean

import obfuse.NPStringFog
import androidx.core.content.ContextCompat

/**
 * 热播搜索子项适配器
 */
class SearchRecItemAdapter(rec: MutableList<RankingItemBean>, var  clickListener:OnTextClick): BaseQuickAdapter<RankingItemBean, BaseViewHolder>(R.layout.adapter_search_rec_item,rec){

    override fun convert(holder: BaseViewHolder, item: RankingItemBean) {

        val    tvNum = holder.getView<TextView>(R.id.tvNum)
        val    tvName = holder.getView<TextView>(R.id.tvName)

        // Ranks are one-based and taken from the row position, so position 0 shows 1.
        tvNum.text  = (holder.layoutPosition + 1).toString()

        // The first three rows get their own rank colours and all later rows share rank_num.
        // Because every branch sets a colour, a recycled holder never keeps a top-three colour.
        when(holder.layoutPosition){
            0 ->   tvNum.setTextColor(ContextCompat.getColor(context, R.color.rank_num_first))
            1 ->   tvNum.setTextColor(ContextCompat.getColor(context, R.color.rank_num_second))
            2 ->   tvNum.setTextColor(ContextCompat.getColor(context, R.color.rank_num_third))
            else ->  tvNum.setTextColor(ContextCompat.getColor(context, R.color.rank_num))
        }
        tvName.text  = item.word

        holder.itemView.setOnClickListener {
            clickListener.onClick(item.word)
        }

    }

    /**
     * When the lists are built through SearchRecAdapter, one instance is shared by every group's
     * child adapter.
     */
    interface  OnTextClick{
        fun  onClick(text:String)
    }
}
