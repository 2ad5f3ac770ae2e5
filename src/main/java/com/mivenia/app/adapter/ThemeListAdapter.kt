/*
 * Binds topic entries into cards. Each card's topic picture is loaded through GlideUtil.loadOval
 * with a value of 8 passed, and no selection state is kept.
 */
package com.mivenia.app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.ThemeListBean
import com.sylatro.library.util.image.GlideUtil

/**
 * 专题适配器
 */
class ThemeListAdapter(mDatas: MutableList<ThemeListBean>) : BaseQuickAdapter<ThemeListBean, BaseViewHolder>(R.layout.adapter_theme_list,mDatas) {
    override fun convert(holder: BaseViewHolder, item: ThemeListBean) {
        val imgBg = holder.getView<ImageView>(R.id.img_bg)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val descTv = holder.getView<TextView>(R.id.descTv)
        val numberTv = holder.getView<TextView>(R.id.numberTv)

        // The picture is the only field this method writes from the item.
        GlideUtil.loadOval(context, imgBg, item.topic_pic,8)
    }
}
