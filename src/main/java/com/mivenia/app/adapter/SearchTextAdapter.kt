/*
 * Lists autocomplete suggestions by name, colouring the first case-sensitive occurrence of
 * searchData in each name.
 */
package com.mivenia.app.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.SearchCompleteBean

import obfuse.NPStringFog
import androidx.core.content.ContextCompat

/**
 * 搜索文本提示词适配器
 */
class SearchTextAdapter(tex: MutableList<SearchCompleteBean>, var  searchData:String = NPStringFog.decode("")):
    BaseQuickAdapter<SearchCompleteBean, BaseViewHolder>(R.layout.adapter_search_text_item,tex){
    override fun convert(holder: BaseViewHolder, item: SearchCompleteBean) {

        var titleTv =  holder.getView<TextView>(R.id.titleTv)

        //标题高亮显示
        if (searchData.isNotEmpty() && item.name.contains(searchData)){
            val  title = SpannableString(item.name)
            val  color = ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_highlight))
            var  firstIndex = item.name.indexOf(searchData)
            title.setSpan(color,firstIndex,firstIndex + searchData.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            titleTv.text = title
        }else{
            titleTv.text =  item.name
        }
    }
}
