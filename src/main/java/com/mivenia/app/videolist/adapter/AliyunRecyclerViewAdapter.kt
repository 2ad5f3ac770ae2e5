/*
 * Binds short videos to full-page items showing cover, title, description, and comment and share
 * buttons; no video plays here, and the holder only exposes playerContainer for a player view.
 * Taps on the page, the comment button and the share button all reach one onItemClick with the
 * tapped view, so the receiver tells them apart by view id. setData replaces the list, while
 * addMoreData appends and notifies only the new range.
 */
package com.mivenia.app.videolist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.model.ShortVideoBean
import com.sylatro.library.util.image.GlideUtil

/**
 * 短视频列表：一页一个视频，封面、标题、简介和评论、分享按钮；播放画面由列表播放器放进当前页的 playerContainer
 */
class AliyunRecyclerViewAdapter(private val context: Context) :
    RecyclerView.Adapter<AliyunRecyclerViewAdapter.MyHolder>() {

    /**
     * Public so the player view can read the video at a position; changes should go through
     * setData or addMoreData so the RecyclerView is notified.
     */
    val data: MutableList<ShortVideoBean> = ArrayList()

    /** 页面内的点击：view 为被点击的控件 */
    var onItemClick: ((view: View, position: Int) -> Unit)? = null

    fun setData(list: List<ShortVideoBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun addMoreData(list: List<ShortVideoBean>) {
        val start = data.size
        data.addAll(list)
        // Notifying only the inserted range leaves existing holders unbound; rebinding one would
        // show its cover again over a playing video.
        notifyItemRangeInserted(start, list.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(context).inflate(R.layout.item_list_player, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val video = data[position]
        holder.title.text = video.title
        holder.desc.text = video.desc
        // Shown on every bind because a reused holder may have had its cover hidden by the player.
        holder.cover.visibility = View.VISIBLE
        GlideUtil.loadUrl(context, holder.cover, video.cover)
        // bindingAdapterPosition is read at tap time, so it follows items that have moved. It is
        // -1 for a holder being removed, and onPageClick's getOrNull turns that into no action.
        listOf(holder.itemView, holder.comment, holder.share).forEach { v ->
            v.setOnClickListener { onItemClick?.invoke(it, holder.bindingAdapterPosition) }
        }
    }

    override fun getItemCount(): Int = data.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playerContainer: FrameLayout = itemView.findViewById(R.id.playerContainer)
        val cover: ImageView = itemView.findViewById(R.id.ivCover)
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val desc: TextView = itemView.findViewById(R.id.tvDesc)
        val comment: TextView = itemView.findViewById(R.id.tvComment)
        val share: TextView = itemView.findViewById(R.id.tvShare)
    }
}
