/*
 * Binds each FeaturesBean to an explore card. Glide loads the cover into a RoundedCornerImageView,
 * and the name, movie count and view count go into text views.
 */
package com.mivenia.app.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.FeaturesBean
import com.mivenia.app.widget.RoundedCornerImageView

import obfuse.NPStringFog

class ZhuiJuMovieExploreAdapter :
    BaseQuickAdapter<FeaturesBean, BaseViewHolder>(R.layout.item_zhuiju_explore) {

    override fun convert(holder: BaseViewHolder, item: FeaturesBean) {
        val ivCover = holder.getView<RoundedCornerImageView>(R.id.iv_cover)

        // The cover URL is also the cache signature, so a changed URL is fetched again. The same
        // default drawable is shown while loading and when loading fails.
        Glide.with(context)
            .load(item.cover)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_default_big)
                    .error(R.drawable.ic_default_big)
                    .priority(Priority.HIGH)
                    .signature(ObjectKey(item.cover))
            )
            .into(ivCover)
        // The four radii 8, 8, 0, 0 are set on the custom image view itself rather than through a
        // Glide transform.
        ivCover.setCornerRadii(8f, 8f, 0f, 0f)

        holder.setText(R.id.tv_name, item.name)
        // String concatenation turns the numeric count into text, so BaseViewHolder uses its text
        // overload and not one that takes an Int.
        holder.setText(R.id.tv_movie_count, NPStringFog.decode("") + item.movie_count)
        holder.setText(R.id.tv_view_count, NPStringFog.decode("") + item.view)
    }
}
