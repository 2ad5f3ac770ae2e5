/*
 * Shows ranking entries by their word as search chips. The first three positions are styled as hot
 * keys, with a yellow background, accent text and a trailing icon; the rest are plain chips.
 */
package com.mivenia.app.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.RankingItemBean
import obfuse.NPStringFog

class SearchHotKeyAdapter(mData: MutableList<RankingItemBean>) :
    BaseQuickAdapter<RankingItemBean, BaseViewHolder>(
        R.layout.adapter_search_item,
        mData
    ) {

    override fun convert(holder: BaseViewHolder, item: RankingItemBean) {
        val titleTv = holder.getView<TextView>(haneoq.uianwpsm.jahqwnf.quicka.R.id.titleTv)
        holder.setText(haneoq.uianwpsm.jahqwnf.quicka.R.id.titleTv, item.word)
        val drawable = context.resources.getDrawable(R.drawable.ic_search_hot)
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
        when (holder.layoutPosition) {
            0, 1, 2 -> {
                titleTv.setTextColor(ContextCompat.getColor(this.context, R.color.color_ffc267))
                titleTv.setBackgroundResource(R.drawable.shape_search_key_yellow_bg)
                titleTv.setCompoundDrawables(null, null, drawable, null)
            }
            else -> {
                titleTv.setTextColor(ContextCompat.getColor(this.context, R.color.search_key_text))
                titleTv.setBackgroundResource(R.drawable.shape_search_key_bg)
                // Clearing the icon keeps a recycled view from carrying the hot marker once it is
                // bound at position 3 or later.
                titleTv.setCompoundDrawables(null, null, null, null)
            }
        }
    }

}
