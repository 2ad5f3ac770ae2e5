/*
 * Binds a recommended video's cover, name and score text, and fills a rating bar from the score.
 */
package com.mivenia.app.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.RatingBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.VideoBean
import com.sylatro.library.util.image.GlideUtil

class HomeRecommendItemAdapter(mDatas: MutableList<VideoBean>) :
        BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.adapter_home_recommend_item, mDatas) {

    override fun convert(holder: BaseViewHolder, item: VideoBean) {
        val img = holder.getView<ImageView>(R.id.img)
        GlideUtil.loadOval(context, img, item.vodPic)
        holder.setText(R.id.tv_name,item.vodName)
                .setText(R.id.tv_score,item.vodScore)
        // The bar shows half the score, e.g. "8.4" gives 4.2; an empty score leaves the bar
        // untouched, and a non-empty one must parse as a number.
        if (!TextUtils.isEmpty(item.vodScore)){
            holder.getView<RatingBar>(R.id.rb_grade).rating = item.vodScore.toFloat().div(2)
        }


    }


}
