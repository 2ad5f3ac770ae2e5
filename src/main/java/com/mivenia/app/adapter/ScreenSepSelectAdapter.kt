/*
 * Lists string labels in white text and shows a play icon on the row whose position equals
 * currentPage.
 */
package com.mivenia.app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R

class ScreenSepSelectAdapter(
    mData: MutableList<String>,
    var currentPage: Int = 0
) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.adapter_screen_vod_sep_select_several,
    mData
) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val nameTv = holder.getView<TextView>(R.id.nameTv)
        val ivCurrentPlay = holder.getView<ImageView>(R.id.ivCurrentPlay)
        nameTv.text = item
        nameTv.setTextColor(ContextCompat.getColor(this.context, R.color.white))
        ivCurrentPlay.visibility = if (currentPage == holder.layoutPosition) View.VISIBLE else View.GONE
    }

    /**
     * Only the page is stored here; rows change on their next bind, so the caller must notify the
     * adapter.
     */
    fun updatePage(page: Int) {
        this.currentPage = page
    }

}
