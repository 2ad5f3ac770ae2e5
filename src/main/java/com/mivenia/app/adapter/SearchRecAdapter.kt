/*
 * Binds each ranking group to a card showing its title and a nested vertical list of ranked words,
 * built by a fresh SearchRecItemAdapter on every bind. The click callback given to this adapter is
 * passed down unchanged, so a tap on a word in any group reaches the same listener.
 */
package com.mivenia.app.adapter

import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.SearchRankingBean

/**
 * 热播搜索适配器
 */
class SearchRecAdapter(rec: MutableList<SearchRankingBean>,    var  click:SearchRecItemAdapter.OnTextClick): BaseQuickAdapter<SearchRankingBean, BaseViewHolder>(R.layout.adapter_search_rec_recyclerview,rec){

    /**
     * Holds only the child adapter built by the latest convert call, because each bind replaces
     * it.
     */
    private lateinit var   searchRecItemAdapter:SearchRecItemAdapter

    override fun convert(holder: BaseViewHolder, item: SearchRankingBean) {

        var  llItem =  holder.getView<LinearLayout>(R.id.llItem)

        var   tvTitle = holder.getView<TextView>(R.id.tvTitle)
        tvTitle.text= item.title

        var  searchRec =   holder.getView<RecyclerView>(R.id.searchRec)

        //具体的热播字数据适配器设置
        searchRecItemAdapter =  SearchRecItemAdapter(item.list.toMutableList(),click)
        searchRec.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        searchRec.adapter =  searchRecItemAdapter


        // Position modulo 3 picks the card background. For example, position 4 gives 1 and uses
        // bg_search_rec1, and position 3 gives 0 and repeats the look of position 0.
        when( holder.layoutPosition % 3){
            0  ->  llItem.setBackgroundResource(R.drawable.bg_search_rec)
            1  ->  llItem.setBackgroundResource(R.drawable.bg_search_rec1)
            2  ->  llItem.setBackgroundResource(R.drawable.bg_search_rec2)

        }



    }
}
