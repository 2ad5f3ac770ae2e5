/*
 * Lists episodes for download. The name of the row at layout position select is colored
 * color_D73F3F and the others black. A download icon shows only while an item's isDownloading is
 * set.
 */
package com.mivenia.app.adapter

import android.view.View
import androidx.core.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.VideoItemBean

class VideoDownloadAdapter(mData: MutableList<VideoItemBean>, var select:Int=0) :
    BaseQuickAdapter<VideoItemBean, BaseViewHolder>(R.layout.adapter_select_several_down, mData) {
    override fun convert(holder: BaseViewHolder, item: VideoItemBean) {
        val tv = holder.getView<TextView>(R.id.nameTv)
        tv.text = item.item

        // Holds a color resource id that ContextCompat.getColor resolves. Every row sets it, so a
        // recycled row loses an earlier highlight.
        var color = R.color.black
        if(select==holder.layoutPosition) {
            color = R.color.color_D73F3F
        }
        tv.setTextColor(ContextCompat.getColor(context,color))

        val imgDown = holder.getView<ImageView>(R.id.img_down)

        if(item.isDownloading){
            imgDown.visibility = View.VISIBLE
        }else{
            imgDown.visibility = View.GONE
        }
    }
}
