/*
 * Binds each Notice to a row with its title, a red-dot marker and a background that depends on
 * whether it is selected.
 */
package com.mivenia.app.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.Notice

class AnnounceNavAdapter(data: MutableList<Notice>) :
    BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.nav_announce_item_view, data) {

    override fun convert(holder: BaseViewHolder, item: Notice) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val root = holder.getView<View>(R.id.root)
        tvTitle.text = item.title
        // INVISIBLE rather than GONE keeps the dot's space, so titles stay aligned whether or not
        // the dot is shown.
        holder.getView<View>(R.id.dot).visibility = if (item.hasRedDot) View.VISIBLE else View.INVISIBLE
        // The background is set in both branches because recycled rows would otherwise keep a
        // previous item's selection look.
        if (item.isSelected) {
            root.setBackgroundResource(R.drawable.bg_select)
        } else {
            root.setBackgroundResource(R.drawable.un_selected)
        }
    }
}
