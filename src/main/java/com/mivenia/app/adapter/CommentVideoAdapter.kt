/*
 * Shows VideoBean entries as a title and a rounded cover, using the adapter_comment_video layout.
 * Tapping a cover opens the play resource list screen for that entry's vodId.
 */
package com.mivenia.app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.VideoBean
import com.mivenia.app.ui.player.VideoPlayResourceListActivity
import com.sylatro.library.util.image.GlideUtil
import obfuse.NPStringFog

class CommentVideoAdapter(mData: MutableList<VideoBean>) :
    BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.adapter_comment_video, mData) {
    /**
     * Runs on every bind and replaces the click listener each time, so a recycled row always opens
     * the video it currently shows.
     */
    override fun convert(helper: BaseViewHolder, item: VideoBean) {
        helper.setText(R.id.titleTv, item.vodName)
        val icon = helper.getView<ImageView>(R.id.icon)
        GlideUtil.loadOval(context, icon, item.vodPic, 3, R.drawable.ic_comment_defult_bg)
        icon.setOnClickListener {
            VideoPlayResourceListActivity.startActivity(
                context,
                item.vodId,
                NPStringFog.decode("")
            )
        }
    }
}
