/*
 * Binds message rows with a formatted update time. Type 0 shows title and content, while other
 * types show their title in the content slot with the title view gone.
 */
package com.mivenia.app.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.MessageItemBean
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.DpiHelper

class MessageAdapter(mData: MutableList<MessageItemBean>) :
    BaseQuickAdapter<MessageItemBean, BaseViewHolder>(R.layout.adapter_messager, mData) {
    override fun convert(holder: BaseViewHolder, item: MessageItemBean) {
        holder.setText(R.id.tv_time, DeviceUtil.getTimeByMill(item.update_time))
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        // New params are built on every bind and replace tv_time's params outright, so any size or
        // margin from the layout file is dropped in favor of wrap_content.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        if (item.type == 0) {
            holder.setText(R.id.tv_title, item.title)
            holder.setText(R.id.tv_content, item.content)
            // Making the title visible again here is needed because a recycled view may have come
            // from a non-zero-type row that set it gone.
            holder.setVisible(R.id.tv_title, true)
        } else {
            holder.setText(R.id.tv_content, item.title)
            holder.setGone(R.id.tv_title, true)
        }
        // Only the first row gets the smaller 8dp top gap, and every later row gets 24dp, both
        // converted to pixels by dipToPx.
        val topMargin = when {
            holder.layoutPosition == 0 -> 8F
            else -> 24F
        }
        params.setMargins(0, DpiHelper.dipToPx(topMargin), 0, 0)
        tvTime.layoutParams = params
    }
}
