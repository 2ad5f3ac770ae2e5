/*
 * Binds each row of points-unlocked movies in a BaseQuickAdapter list; LoadMoreModule turns on the
 * library's load-more support for paging.
 */
package com.mivenia.app.ui.intergalvideo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.IntegralVideoDetailListBean
import com.sylatro.library.util.image.GlideUtil

/** 积分解锁的影片列表：封面、片名、解锁花费的积分 */
class IntegralVideoAdapter :
    BaseQuickAdapter<IntegralVideoDetailListBean, BaseViewHolder>(R.layout.item_integral_video), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: IntegralVideoDetailListBean) {
        GlideUtil.loadOval(context, holder.getView(R.id.img_video), item.movie_cover, 4)
        holder.setText(R.id.tv_title_video, item.movie_name)
        // The third line joins the episode name and the points used with a middle dot.
        holder.setText(R.id.tv_num_video, "${item.episode_name} · ${item.used_points}")
    }
}
