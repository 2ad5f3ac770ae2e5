/*
 * Binds detail-page recommendations into cards with cover, name, optional label, optional type
 * name and a dynamic text. Each card's image height is computed from BaseApp.screenWidth, and the
 * cover and its frame are both given that height. When a type name is present, binding also
 * shortens item.dynamic in place.
 */
package com.mivenia.app.adapter

import com.sylatro.library.base.BaseApp
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.utils.UIUtil
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import obfuse.NPStringFog

/**
 * 影视详情的推荐列表
 */
class VideoDetailRecAdapter(mData : MutableList<RecommendListBean>):BaseQuickAdapter<RecommendListBean,BaseViewHolder>(R.layout.item_detail_rec,mData) {
    override fun convert(holder: BaseViewHolder, item: RecommendListBean) {
        val imgPart = holder.getView<FrameLayout>(R.id.imgpart)
        val img = holder.getView<ImageView>(R.id.img)
        val labelTv = holder.getView<TextView>(R.id.labeTv)

        // A null or blank cover loads the default drawable, so the image is reset on every bind.
        if(item.cover.isNullOrBlank()){
            GlideUtil.loadOval(context,img,R.drawable.ic_default_big,4)
        }else{
            GlideUtil.loadOval(context,img,item.cover,4)
        }
        val width = BaseApp.screenWidth

        // If screenWidth is null, the sizes from the layout file are kept.
        if (width != null) {
            // Subtracts 48dp, divides by 3, then scales by 153/114 in integer steps. For example,
            // width 1080 with 48dp = 144px gives (936 / 3) = 312, then 312 * 153 / 114 = 418.
            val imageHeight = (width - UIUtil.dip2px(context,48))/3*153/114
            img.layoutParams = FrameLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,imageHeight)
            imgPart.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,imageHeight)
        }
        holder.setText(R.id.moviename,item.name)
        if(item.label.isNullOrBlank()){
            labelTv.visibility = View.GONE
        }else{
            labelTv.text = item.label
            labelTv.visibility = View.VISIBLE
        }

        val typeTv = holder.getView<TextView>(R.id.typeTv)

        // Text longer than 5 characters is cut only when type_name is present. The cut keeps the
        // first 5 characters plus a decoded suffix and is stored back on item, so the bean keeps
        // the shortened text after binding.
        if(TextUtils.isEmpty(item.type_name)) {
            typeTv.visibility = View.GONE
        } else {
            typeTv.visibility = View.VISIBLE
            typeTv.text = item.type_name
            if(item.dynamic.length>5){
                item.dynamic = item.dynamic.substring(0,5)+NPStringFog.decode("")
            }
        }
        // Always written, so rows without a type_name show dynamic uncut.
        holder.setText(R.id.desc1,item.dynamic)
    }
}
