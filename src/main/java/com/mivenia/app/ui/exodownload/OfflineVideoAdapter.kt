/*
 * Lists Media3 downloads, showing cover, title, progress bar, percentage and bytes downloaded,
 * with title and cover taken from toMediaTagItem on each request id. As a ListAdapter it diffs
 * submitted lists by request id and redraws a row only when its state or byte count changes. In
 * edit mode each row shows a checked or unchecked mark depending on whether its id is in
 * mSelectedArray. Clicks go to onClick with the item, the view and the current position, and the
 * caller decides what happens.
 */
package com.mivenia.app.ui.exodownload

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.downoadvideo.formatFileSize
import com.mivenia.app.downoadvideo.toMediaTagItem
import com.sylatro.library.util.image.GlideUtil

/**
 * 正在下载列表：每项显示下载进度与已下载大小，点击交给 onClick（暂停/继续或编辑选择）
 */
@OptIn(UnstableApi::class)
class OfflineVideoAdapter(private val onClick: (Download, View, Int) -> Unit) :
    ListAdapter<Download, OfflineVideoAdapter.Holder>(Diff) {

    var isEditing = false
    /**
     * Snapshots of selected downloads, matched to rows by request id. The caller adds and removes
     * entries, and binding replaces each matching entry with the newest snapshot.
     */
    val mSelectedArray = mutableListOf<Download>()

    fun clearSelectedArray() = mSelectedArray.clear()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iconImg)
        val title: TextView = view.findViewById(R.id.titleTv)
        val progress: ProgressBar = view.findViewById(R.id.progressBar)
        val percent: TextView = view.findViewById(R.id.percentTv)
        val size: TextView = view.findViewById(R.id.speedTv)
        val unchecked: ImageView = view.findViewById(R.id.iv_checked)
        val checked: ImageView = view.findViewById(R.id.iv_checked1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_offline_video, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        // toMediaTagItem may give null, which leaves the title and cover empty.
        val tag = item.request.id.toMediaTagItem()
        holder.title.text = tag?.title
        GlideUtil.loadOval(holder.itemView.context, holder.icon, tag?.imageUrl, 4)
        // Media3 reports an unknown percentage as a negative value (C.PERCENTAGE_UNSET). Clamping
        // turns -1 into 0, and 37.5 fills the bar to 37.
        val percent = item.percentDownloaded.coerceAtLeast(0f)
        holder.progress.progress = percent.toInt()
        holder.percent.text = holder.itemView.context.getString(R.string.dh_percent, percent)
        holder.size.text = item.bytesDownloaded.formatFileSize()
        val selIdx = mSelectedArray.indexOfFirst { it.request.id == item.request.id }
        if (selIdx >= 0) mSelectedArray[selIdx] = item
        holder.unchecked.visibility = if (isEditing && selIdx < 0) View.VISIBLE else View.GONE
        holder.checked.visibility = if (isEditing && selIdx >= 0) View.VISIBLE else View.GONE
        // The position is read at click time, so it reflects moves made since binding; it can be
        // NO_POSITION (-1).
        holder.itemView.setOnClickListener { onClick(item, it, holder.bindingAdapterPosition) }
    }

    private object Diff : DiffUtil.ItemCallback<Download>() {
        override fun areItemsTheSame(a: Download, b: Download) = a.request.id == b.request.id
        /**
         * Selection and edit mode are not part of the diff, so changing them needs a notify call
         * from the caller.
         */
        override fun areContentsTheSame(a: Download, b: Download) =
            a.state == b.state && a.bytesDownloaded == b.bytesDownloaded
    }
}
