/*
 * Binds each episode of a play resource into a numbered cell. Cells for downloaded or downloading
 * episodes show an icon. The one cell whose layout position equals the mutable select field is
 * highlighted. Callers that change select must rebind the affected rows, because the highlight is
 * set only in convert.
 */
package com.mivenia.app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.PlayResourceItemBean
import com.sylatro.library.util.image.GlideUtil

/**
 * 播放页电视剧适配器
 * @property select Int
 */
class SelectSeveralAdapter(mData: MutableList<PlayResourceItemBean>, var select:Int=0) :
    BaseQuickAdapter<PlayResourceItemBean, BaseViewHolder>(R.layout.item_videoplay_movie, mData) {
    override fun convert(holder: BaseViewHolder, item: PlayResourceItemBean) {
        val tvNum = holder.getView<TextView>(R.id.tv_num)
        val ivCurrentPlay = holder.getView<ImageView>(R.id.ivCurrentPlay)
        val ivDownload = holder.getView<ImageView>(R.id.ivDownload)

        tvNum.text = item.episode_name

        // Both flags are checked, so an episode still in progress shows the same icon as a
        // finished one; the GONE branch resets recycled cells.
        if(item.isDownlaoded || item.isDownloading){
            ivDownload.visibility = View.VISIBLE
        }else{
            ivDownload.visibility = View.GONE
        }

        // Compares select with layoutPosition, so select is an index into the shown list, not an
        // episode id; both branches reset the icon and background for recycled holders.
        if(select==holder.layoutPosition) {
            ivCurrentPlay.visibility = View.VISIBLE
            tvNum.setBackgroundResource(R.drawable.teleplay_pressed_color)
            GlideUtil.loadGif(context, ivCurrentPlay, R.drawable.gif_movie_play,0)
        } else {
            ivCurrentPlay.visibility = View.GONE
            tvNum.setBackgroundResource(R.drawable.bg_unselect)
        }
    }
}
