/*
 * Binds a paged feature list with two row types, 0 for features and 1 for ads, using the layouts
 * registered in init. Feature rows load a cropped and rounded cover and show title, description
 * and counts. Ad rows only load their image.
 */
package com.mivenia.app.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.FeaturesBean
import com.mivenia.app.utils.RoundedCornersTransform
import com.sylatro.library.util.image.GlideUtil
import com.luck.picture.lib.utils.DensityUtil
import obfuse.NPStringFog

class MovieFeaturesListAdapter : BaseMultiItemQuickAdapter<FeaturesBean, BaseViewHolder>(),LoadMoreModule {
    /**
     * convert handles only these two item types, so a bean's itemType must be 0 or 1 to get
     * content bound.
     */
    init {
        addItemType(0, R.layout.item_movie_features_list)
        addItemType(1, R.layout.item_movie_features_ad)
    }
    override fun convert(holder: BaseViewHolder, item: FeaturesBean) {
        when (item.itemType) {
            0 -> {
                // This load matches MovieFeaturesAdapter except for the corner flags (true, true,
                // false, false here versus true, false, true, false there), so the two lists round
                // different corners of the same 4dp radius.
                Glide.with(context).load(item.cover)
                    .apply(
                        RequestOptions().placeholder(R.drawable.ic_default_big)
                            .error(R.drawable.ic_default_big).priority(Priority.HIGH)
                            .signature(ObjectKey(item.cover)).transforms(
                                CenterCrop(),
                                RoundedCornersTransform(
                                    context,
                                    DensityUtil.dip2px(context, 4f).toFloat(),
                                    true,
                                    true,
                                    false,
                                    false
                                )
                            )
                    ).into(holder.getView<ImageView>(R.id.iv_cover))
                holder.setText(R.id.tv_title, item.name)
                // toString() turns the description into text; if description is null, Kotlin's
                // toString extension produces the word "null".
                holder.setText(R.id.tv_content, item.description.toString())
                // The counts are concatenated after decoded prefixes, as in MovieFeaturesAdapter.
                holder.setText(R.id.tv_movie_count, NPStringFog.decode("") + item.movie_count)
                holder.setText(R.id.tv_view_count, NPStringFog.decode("") + item.view)
            }

            // Ad rows load item.cover with GlideUtil's advert loader and a last argument of 4.
            // Unlike IntegralTaskAdapter's ad rows, no click listener is set here.
            1 -> {
                GlideUtil.loadAdvertOval(
                    context,
                    holder.getView(R.id.iv_ad),
                    item.cover,
                    4
                )
            }
        }

    }
}
