/*
 * Binds each ThemeListBean to the theme item layout, passing its topic_pic and a value of 8 to
 * GlideUtil.loadOval for the background image view.
 */
package com.mivenia.app.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.ThemeListBean
import com.sylatro.library.util.image.GlideUtil

class VideoPlayerThemeAdapter(mDatas: MutableList<ThemeListBean>) :
    BaseQuickAdapter<ThemeListBean, BaseViewHolder>(R.layout.adapter_videoplayer_theme, mDatas) {

    override fun convert(holder: BaseViewHolder, item: ThemeListBean) {
        val imgBg = holder.getView<ImageView>(R.id.img_bg)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvNumber = holder.getView<TextView>(R.id.numberTv)

        // Only the background image is filled from the item here.
        GlideUtil.loadOval(context, imgBg, item.topic_pic, 8)
    }
}
