/*
 * Binds one ranking row per ResultItemBean in a paged list that can load more pages, filling
 * cover, title, up to four tag chips, a corner label, blurb, update text, a row of hot icons and a
 * rank badge. Every field is set or hidden on each bind, because recycled rows would otherwise
 * keep the previous item's values. The rank comes from the row's layout position, not from the
 * item, so the order of the list decides the numbers.
 */
package com.mivenia.app.adapter

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.ResultItemBean
import com.mivenia.app.videolist.DensityUtils
import com.sylatro.library.util.image.GlideUtil

class RankingItemAdapter(mData: MutableList<ResultItemBean>) :
    BaseQuickAdapter<ResultItemBean, BaseViewHolder>(R.layout.adapter_home_ranking_item, mData),
    LoadMoreModule {
    /**
     * Called for every bind, including recycled views, so each branch below must set both content
     * and visibility.
     */
    override fun convert(holder: BaseViewHolder, item: ResultItemBean) {
        val imageView = holder.getView<ImageView>(R.id.iconImg)
        // Null or blank covers fall back to the bundled default drawable, so a row never keeps an
        // earlier item's image.
        if (item.cover.isNullOrBlank()) {
            GlideUtil.loadOval(context, imageView, R.drawable.ic_default_big, 4)
        } else {
            GlideUtil.loadOval(context, imageView, item.cover, 4)
        }
        holder.getView<TextView>(R.id.titleTv).text = item.name
        //标签
        val tvTag1 = holder.getView<TextView>(R.id.tag1)
        val tvTag2 = holder.getView<TextView>(R.id.tag2)
        val tvTag3 = holder.getView<TextView>(R.id.tag3)
        val tvTag4 = holder.getView<TextView>(R.id.tag4)
        // GONE rather than INVISIBLE lets the remaining tags close up, so a missing type or year
        // leaves no gap.
        if (!item.type_name.isNullOrBlank()) {
            tvTag1.text = item.type_name
            tvTag1.visibility = View.VISIBLE
        } else {
            tvTag1.visibility = View.GONE
        }
        if (!item.year.isNullOrBlank()) {
            tvTag2.text = item.year
            tvTag2.visibility = View.VISIBLE
        } else {
            tvTag2.visibility = View.GONE
        }
        // Null and empty tag lists both hide the third and fourth chips.
        if (item.tags != null && item.tags!!.size > 0) {
            // The condition is true for any size of at least 2. Five tags show tags[0] and
            // tags[1], two tags show the same pair, and one tag shows only tag3.
            if (item.tags!!.size >= 3 || item.tags!!.size == 2) {
                tvTag3.text = item.tags!![0].name
                tvTag3.visibility = View.VISIBLE
                tvTag4.text = item.tags!![1].name
                tvTag4.visibility = View.VISIBLE
            } else {
                tvTag3.text = item.tags!![0].name
                tvTag3.visibility = View.VISIBLE
                tvTag4.visibility = View.GONE
            }
        } else {
            tvTag3.visibility = View.GONE
            tvTag4.visibility = View.GONE
        }
        //右上角
        val tvLabel = holder.getView<TextView>(R.id.labeTv)
        if (item.label.isNullOrBlank()) {
            tvLabel.visibility = View.GONE
        } else {
            tvLabel.text = item.label
            tvLabel.visibility = View.VISIBLE
        }
        //简介
        holder.setText(R.id.blurbTv, item.blurb)
        //更新
        holder.setText(R.id.tvDynamic, item.dynamic)
        //热度
        val llStar = holder.getView<LinearLayout>(R.id.starBar)
        // A score of 0 or less hides the bar. A score of 3 draws three 16dp icons.
        if (item.popularity_score > 0) {
            llStar.visibility = View.VISIBLE
            // Clearing first is required because recycled rows still hold the icons from their
            // last bind, and adding without clearing would stack them.
            llStar.removeAllViews()
            for (i in 0 until item.popularity_score) {
                // Inserting at index 0 puts each new icon first. All icons are identical, so the
                // result looks the same as appending.
                llStar.addView(addHotView(), 0)
            }
        } else {
            llStar.visibility = View.GONE
        }
        // Rank number badge: the first three places get their own background
        val tvNum = holder.getView<TextView>(R.id.numTv)
        // Positions 0, 1 and 2 each get their own background, and every later row shares one.
        when (holder.layoutPosition) {
            0 -> {
                tvNum.setBackgroundResource(R.drawable.shape_ranking1_bg)
            }
            1 -> {
                tvNum.setBackgroundResource(R.drawable.shape_ranking2_bg)
            }
            2 -> {
                tvNum.setBackgroundResource(R.drawable.shape_ranking3_bg)
            }
            else -> tvNum.setBackgroundResource(R.drawable.shape_ranking_other_bg)
        }
        // The badge is one-based, so position 0 shows "1" and position 9 shows "10".
        tvNum.text = (holder.layoutPosition + 1).toString()
    }

    /**
     * Builds a new view on every call, because a view can belong to only one parent. The 16dp size
     * is converted to pixels for the current screen density.
     */
    private fun addHotView(): ImageView {
        val imageHot = ImageView(context)
        imageHot.setImageResource(R.drawable.hot_icon)
        val params = LinearLayout.LayoutParams(
            DensityUtils.dip2px(context, 16f), DensityUtils.dip2px(context, 16f)
        )
        params.gravity = Gravity.CENTER_VERTICAL
        imageHot.layoutParams = params
        return imageHot
    }
}
