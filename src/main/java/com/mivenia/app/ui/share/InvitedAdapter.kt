/*
 * Binds one invited-user row in a list that can load more pages. Each row shows the creation time,
 * the nickname and the avatar, with a default picture when there is no avatar; the count view is
 * hidden. Implementing LoadMoreModule gives the BaseQuickAdapter its load-more module.
 */
package com.mivenia.app.ui.share

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.InviteData
import com.mivenia.app.utils.DateUtils
import com.sylatro.library.util.image.GlideUtil

class InvitedAdapter(mData: MutableList<InviteData>) :
    BaseQuickAdapter<InviteData, BaseViewHolder>(R.layout.item_invited_detail, mData),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: InviteData) {
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val tvCount = holder.getView<TextView>(R.id.tvCount)
        val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
        // create_time is in seconds; multiplying by 1000L gives milliseconds in Long arithmetic,
        // so 60 becomes 60000.
        tvTime.text = DateUtils.parseDateformatForTimeLine(item.create_time * 1000L)
        tvName.text = item.nickname
        tvCount.visibility = View.GONE
        item.avatar.apply {
            // For a null or blank avatar, the pending Glide request on this recycled view is
            // cleared, so the previous row's image cannot arrive late, and the default picture is
            // shown instead.
            if (this != null && !this.isBlank()) {
                GlideUtil.loadAvatarOval(context, ivPhoto, item.avatar, 360)
            } else {
                Glide.with(context).clear(ivPhoto)
                ivPhoto.setImageResource(R.drawable.profilepicture_new)
            }

        }
    }
}
