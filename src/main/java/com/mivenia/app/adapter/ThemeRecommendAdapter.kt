/*
 * Binds the recommended videos for a topic into rows: the cover through GlideUtil.loadOval, the
 * name, a type line built from area, year and class name, and the blurb.
 */
package com.mivenia.app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.VideoBean
import com.sylatro.library.util.image.GlideUtil
import obfuse.NPStringFog

class ThemeRecommendAdapter(mData :MutableList<VideoBean>):BaseQuickAdapter<VideoBean,BaseViewHolder>(R.layout.adapter_theme_recommend,mData) {
    override fun convert(holder: BaseViewHolder, item: VideoBean) {
        val imgMovie = holder.getView<ImageView>(R.id.img_movie)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvType = holder.getView<TextView>(R.id.tv_type)
        val tvDescription = holder.getView<TextView>(R.id.tv_description)

        GlideUtil.loadOval(context,imgMovie,item.vodPic,3)
        tvTitle.text = item.vodName
        // Joins area, year and className with empty separators. Every occurrence of the decoded
        // string is first removed from className with String.replace.
        val des = item.area + "" + item.year +""+  item.className.replace(NPStringFog.decode(""),"")
        tvType.text = des
        tvDescription.text = item.blurb
    }
}
