/*
 * Binds each FeaturesBean to a feature item. Glide loads the cover with a center crop followed by
 * a rounded-corner transform, and the name, movie count and view count are set as text.
 */
package com.mivenia.app.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.FeaturesBean
import com.mivenia.app.utils.RoundedCornersTransform
import com.luck.picture.lib.utils.DensityUtil

import obfuse.NPStringFog

class ZhuiJuMovieFeaturesAdapter :
    BaseQuickAdapter<FeaturesBean, BaseViewHolder>(R.layout.item_zhuiju_movie_features) {

    override fun convert(holder: BaseViewHolder, item: FeaturesBean) {
        val ivCover = holder.getView<ImageView>(R.id.iv_cover)

        // The signature is keyed on the cover URL, so cached images follow that value. The default
        // drawable covers both the loading and the error states.
        Glide.with(context)
            .load(item.cover)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_default_big)
                    .error(R.drawable.ic_default_big)
                    .priority(Priority.HIGH)
                    .signature(ObjectKey(item.cover))
                    .transforms(
                        CenterCrop(), RoundedCornersTransform(
                            context,
                            DensityUtil.dip2px(context, 4f).toFloat(),
                            true,
                            false,
                            true,
                            false
                        )
                    )
            )
            .into(ivCover)

        // The counts are concatenated into strings so that setText receives text rather than an
        // Int.
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_movie_count, NPStringFog.decode("") + item.movie_count)
        holder.setText(R.id.tv_view_count, NPStringFog.decode("") + item.view)
    }
}
