/*
 * Shows filter tabs and highlights the one whose layout position equals the stored position. A tap
 * on another tab reports its position and item, and refreshAdapter moves the highlight.
 */
package com.mivenia.app.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.TabTitleBean

/**
 * position is the highlighted index; it changes only through refreshAdapter, not by tapping.
 */
class CollectionFilterAdapter(mData: MutableList<TabTitleBean>, private var position: Int, val onClick:(position: Int, item: TabTitleBean) -> Unit) :
    BaseQuickAdapter<TabTitleBean, BaseViewHolder>(R.layout.filter_item, mData) {

    override fun convert(helper: BaseViewHolder, item: TabTitleBean) {
        val name: TextView = helper.getView(R.id.tv_name)
        name.text = item.name

        if (position == helper.layoutPosition) {
            name.setBackgroundResource(R.drawable.bg_search_play)
        } else {
            name.background = null
        }

        helper.itemView.setOnClickListener {
            // Tapping the tab that is already highlighted does nothing, so onClick never fires for
            // the current selection.
            if (position == helper.layoutPosition) {
                return@setOnClickListener
            }
            // The callback does not move the highlight; the caller must call refreshAdapter with
            // the new position.
            onClick(helper.layoutPosition, item)
        }
    }

    fun refreshAdapter(position: Int) {
        this.position = position
        // Rebinds every row, since both the old and new highlighted rows must be redrawn.
        notifyDataSetChanged()
    }
}
