/*
 * Shows invited members in a load-more list, one InviteData per row, with the nickname, formatted
 * create time and avatar; the count view is always hidden. Backgrounds depend on position: the
 * last row gets a drawable with rounded bottom corners and every other row a flat fixed color.
 */
package com.mivenia.app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.InviteData
import com.mivenia.app.utils.DateUtils
import com.sylatro.library.util.image.GlideUtil

/**
 *
 * desc   : 会员列表
 */

class MyInviteAdapter(mData: MutableList<InviteData>) : BaseQuickAdapter<InviteData, BaseViewHolder>(R.layout.adapter_myinvite_item, mData), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: InviteData) {
        val tvName: TextView = holder.getView(R.id.tvName)
        val tvTime: TextView = holder.getView(R.id.tvTime)
        val tvCount: TextView = holder.getView(R.id.tvCount)
        val ivPhoto: ImageView = holder.getView(R.id.ivPhoto)
        val rlItem: RelativeLayout = holder.getView(R.id.rlItem)

        //----转换时间戳
        val strTime = DateUtils.parseDateformatForTimeLine(item.create_time * 1000L)
        // The time text is create_time multiplied by 1000 as a Long and then formatted, the same
        // conversion the account flow list uses.
        tvTime.text = strTime
        tvName.text = item.nickname
        tvCount.visibility = View.GONE
        if (!item.avatar.isNullOrBlank()) {
            GlideUtil.loadAvatarOval(
                context,
                ivPhoto,
                item.avatar,
                360
            )
        } else {
            // Clearing Glide's request on this recycled ImageView stops an earlier row's avatar
            // load from arriving after the placeholder is set.
            Glide.with(context).clear(ivPhoto)
            ivPhoto.setImageResource(R.drawable.profilepicture_new)
        }
        // The comparison uses the current data size, so the last row's rounded background is only
        // correct after that row is bound again.
        if (holder.adapterPosition == data.size - 1) {
            rlItem.setBackgroundResource(R.drawable.shape_r4bottom_303033)
        } else {
            rlItem.setBackgroundColor(-0xcfcfcd)
        }
    }
}
