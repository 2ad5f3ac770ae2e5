/*
 * Shows a list of strings and gives the row at defItem a shaped highlight background, while every
 * other row gets a transparent one. setDefSelect moves the highlight and rebinds all rows.
 */
package com.mivenia.app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R

/**
 *text -》haneoq.uianwpsm.jahqwnf.quicka.R.id.titleTv
 *
 *@param    defItem 默认选中位置
 */
class ScreenAdapter(mData: MutableList<String>, var defItem: Int = 0) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_screen, mData) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val text = holder.getView<TextView>(haneoq.uianwpsm.jahqwnf.quicka.R.id.titleTv)
        text.text = item
        // A defItem of -1 skips setting any background, so every row keeps whatever background it
        // already had.
        if (defItem!=-1){
            text.setBackgroundResource(
                if (defItem==holder.layoutPosition){
                    R.drawable.shape_comment_screen_item_bg
                }else {
                    R.color.transparent
                }
            )
        }
    }

    fun setDefSelect(position: Int) {
        defItem = position
        notifyDataSetChanged()
    }
}
