/*
 * Renders each search-history string as a chip with the same text colour and background at every
 * position.
 */
package com.mivenia.app.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import obfuse.NPStringFog
import androidx.core.content.ContextCompat

class SearchHistoryAdapter(mData: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_search_item, mData) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The view is fetched so it can be styled, and setText on the holder fills this same
        // titleTv view.
        val titleTv = holder.getView<TextView>(haneoq.uianwpsm.jahqwnf.quicka.R.id.titleTv)
        holder.setText(haneoq.uianwpsm.jahqwnf.quicka.R.id.titleTv, item)
        titleTv.setTextColor(ContextCompat.getColor(context, R.color.search_key_text))
        titleTv.setBackgroundResource(R.drawable.shape_search_key_bg)
    }

}
