/*
 * Lists episodes by name and shows an animated play marker on at most one row. The marker appears
 * only where the row position matches currentPage and playPage equals currentPlayPage. updatePage
 * changes those two values without rebinding, so the caller must refresh the list before the
 * marker moves.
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

class ScreenSelectAdapter(
    private var mData: MutableList<PlayResourceItemBean>,
    private var currentPage: Int = 0,
    private var playPage: Int = 0,
    private var currentPlayPage: Int = 0
) : BaseQuickAdapter<PlayResourceItemBean, BaseViewHolder>(
    R.layout.adapter_screen_select_several,
    mData
) {

    override fun convert(holder: BaseViewHolder, item: PlayResourceItemBean) {
        val nameTv = holder.getView<TextView>(R.id.nameTv)
        val ivCurrentPlay = holder.getView<ImageView>(R.id.ivCurrentPlay)
        nameTv.text = item.episode_name
        // From 100 upward only the remainder picks the row, so currentPage 205 marks position 5,
        // while currentPage 42 marks position 42.
        if (currentPage>=100){
            if (currentPage%100 == holder.layoutPosition && playPage==currentPlayPage) {
                ivCurrentPlay.visibility = View.VISIBLE
                // The gif is loaded again each time the marked row is bound.
                GlideUtil.loadGif(context, ivCurrentPlay, R.drawable.gif_movie_play, 0)
            } else {
                ivCurrentPlay.visibility = View.GONE
            }
        }else{
            if (currentPage == holder.layoutPosition && playPage==currentPlayPage) {
                ivCurrentPlay.visibility = View.VISIBLE
                GlideUtil.loadGif(context, ivCurrentPlay, R.drawable.gif_movie_play, 0)
            } else {
                ivCurrentPlay.visibility = View.GONE
            }
        }
    }

    fun updatePage(playPage: Int, currentPlayPage: Int) {
        this.playPage = playPage
        this.currentPlayPage = currentPlayPage
    }
}
