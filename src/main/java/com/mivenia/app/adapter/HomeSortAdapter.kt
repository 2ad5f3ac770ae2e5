/*
 * Binds a category section: its name, a "more" link to SortListMoreActivity, and a horizontal
 * nested list of its videos drawn by HomeRecommendSortAdapter.
 */
package com.mivenia.app.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.RecommendItemBean
import com.mivenia.app.ui.home.SortListMoreActivity

class HomeSortAdapter(mData: MutableList<RecommendItemBean>) :
    BaseQuickAdapter<RecommendItemBean, BaseViewHolder>(R.layout.adapter_home_sort, mData) {
    override fun convert(holder: BaseViewHolder, item: RecommendItemBean) {
        holder.setText(R.id.titleTv, item.name)
        val recyclerView = holder.getView<RecyclerView>(R.id.recycleView)
        val moreTv = holder.getView<TextView>(R.id.moreTv)
        moreTv.setOnClickListener {
            // Passes the first video's cover along; an empty category sends an empty string
            // instead of failing.
            SortListMoreActivity.startActivity(context, item.id, item.name, item.list.firstOrNull()?.vodPic.orEmpty())
        }
        // A fresh adapter over a copy of item.list is attached on every bind, so a recycled row
        // always shows the section now bound to it.
        val adapter = HomeRecommendSortAdapter(item.list.toMutableList())

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter


    }
}
