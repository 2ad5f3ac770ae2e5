/*
 * Binds NoticeData groups to top rows with a name, a selection underline and a red dot. The dot is
 * derived from the group's child notices. updateData swaps in a new list and animates the
 * differences.
 */
package com.mivenia.app.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.NoticeData

class AnnounceTopAdapter(data: MutableList<NoticeData>) :
    BaseQuickAdapter<NoticeData, BaseViewHolder>(R.layout.top_announce_item_view, data) {

    override fun convert(holder: BaseViewHolder, item: NoticeData) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val ivDot = holder.getView<View>(R.id.dot)
        val ivLine = holder.getView<View>(R.id.line)

        //设置文本
        tvTitle.text = item.name
        ivLine.visibility = if (item.isSelected) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        // Writes back into the model: the group's flag becomes true if at least one child notice
        // has a red dot, and false otherwise.
        item.hasRedDot = item.notices.any { it.hasRedDot }

        ivDot.visibility = if (item.hasRedDot) View.VISIBLE else View.INVISIBLE
    }

    fun updateData(newItems: List<NoticeData>) {
        // The diff must be computed against the current data before setNewData replaces it, or
        // both sides of the comparison would be the new list.
        val diffResult = DiffUtil.calculateDiff(NoticeDataDiffCallback(data, newItems))
        setNewData(newItems.toMutableList())
        diffResult.dispatchUpdatesTo(this)
    }
}
