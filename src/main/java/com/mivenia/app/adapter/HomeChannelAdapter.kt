/*
 * Renders videos as a rounded cover with a name; tapping the cover opens
 * VideoPlayResourceListActivity for that video's vodId.
 */
package com.mivenia.app.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.VideoBean
import com.mivenia.app.ui.player.VideoPlayResourceListActivity
import com.sylatro.library.util.image.GlideUtil

import obfuse.NPStringFog

class HomeChannelAdapter(mData: MutableList<VideoBean>,var typeId : Int = 0) :
        BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.adapter_home_channel, mData) {

    override fun convert(holder: BaseViewHolder, item: VideoBean) {
        val icon = holder.getView<ImageView>(R.id.icon)
        val titleTv = holder.getView<TextView>(R.id.titleTv)
        GlideUtil.loadOval(context, icon, item.vodPic,3)
        titleTv.text = item.vodName
        // Only the cover is clickable, and the listener is reset on each bind so a recycled view
        // opens the video it currently shows.
        icon.setOnClickListener {
            VideoPlayResourceListActivity.startActivity(context,
                    item.vodId, NPStringFog.decode(""))
        }
    }


}
