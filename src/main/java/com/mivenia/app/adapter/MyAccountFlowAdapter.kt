/*
 * Binds one account transaction record per row of a load-more list: each convert call fills the
 * name, content, formatted time, balance and amount views from a FlowDetailsBean. The action field
 * only picks the amount's color, with points_up for 0 and points_down for any other value. The
 * amount text is the same in both cases.
 */
package com.mivenia.app.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.FlowDetailsBean
import com.mivenia.app.utils.DateUtils

import obfuse.NPStringFog
import androidx.core.content.ContextCompat

/**
 *
 * desc   : Current Transaction Details
 */

class MyAccountFlowAdapter(mData: MutableList<FlowDetailsBean>) : BaseQuickAdapter<FlowDetailsBean, BaseViewHolder>(R.layout.adapter_myaccount_flow_item, mData), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: FlowDetailsBean) {
        val tv_name: TextView = holder.getView(R.id.tvName)
        val tv_content: TextView = holder.getView(R.id.tvContent)
        val tv_time: TextView = holder.getView(R.id.tvTime)
        val tv_surplus: TextView = holder.getView(R.id.tvBalance)
        val tv_count: TextView = holder.getView(R.id.tvCount)

        tv_name.text = item.type_name
        tv_content.text = item.content
        //----转换时间戳
        val strTime = DateUtils.parseDateformatForTimeLine(item.create_time * 1000L)
        // The formatted time comes from create_time multiplied by 1000L, so 1700000000 becomes
        // 1700000000000. The L suffix makes the product a Long, so it cannot overflow Int before
        // DateUtils formats it.
        tv_time.text = strTime
        tv_surplus.text = item.surplus.toString()
        if(item.action == 0){
            tv_count.text = "${item.amount}"
            tv_count.setTextColor(ContextCompat.getColor(context, R.color.points_up))
        }else{
            tv_count.text = "${item.amount}"
            tv_count.setTextColor(ContextCompat.getColor(context, R.color.points_down))
        }
    }
}
