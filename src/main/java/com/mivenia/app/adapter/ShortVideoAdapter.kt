/*
 * Binds short-video entries into cells, loading each cover through GlideUtil.loadOval and showing
 * the title; no selection or other state is kept.
 */
package com.mivenia.app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.ShortVideoBean
import com.sylatro.library.util.image.GlideUtil

class ShortVideoAdapter(mData: MutableList<ShortVideoBean>): BaseQuickAdapter<ShortVideoBean,BaseViewHolder>(R.layout.adapter_short_video,mData) {
    override fun convert(holder: BaseViewHolder, item: ShortVideoBean) {
        val coverImg = holder.getView<ImageView>(R.id.coverImg)
        val titleTv = holder.getView<TextView>(R.id.titleTv)

        // Uses the loadOval call without the extra numeric argument the other adapters pass.
        GlideUtil.loadOval(context,coverImg,item.cover)
        titleTv.text = item.title
    }
}
