/*
 * Splits an episode list into pager pages of 50, each page a five-column grid of episode labels.
 * Page count comes from views, not from items, so a page past the end of items shows an empty
 * grid. Each page gets its own EpisodeAdapter bound to its page index, and all of them read the
 * shared items, playPosition, selectList and downloadMode fields. In normal mode a tap plays the
 * episode and redraws every page; in download mode a tap toggles the episode's global index in
 * selectList and redraws only that page and its download label. Each view must contain
 * recyclerView, tv_all_download, tv_download and ll_download children.
 */
package com.mivenia.app.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.mivenia.app.R
import com.mivenia.app.model.PlayResourceItemBean

/**
 * 选集分页：每页 50 集一个网格，点击选集播放；下载模式下点击为勾选，底部按钮下载所选
 */
class VideoTeleplayViewpagerAdpter(
    private val context: Context,
    private val views: List<View>,
    private var items: List<PlayResourceItemBean>,
    private var playPosition: Int,
    private val listener: TeleplayClickListener
) : PagerAdapter() {

    /**
     * onClick gets the global episode index; onDownload gets selectList itself, not a copy;
     * onClickAllDownload fires after a page has been fully selected.
     */
    interface TeleplayClickListener {
        fun onClick(num: Int)
        fun onClickAllDownload()
        fun onDownload(selectList: ArrayList<Int>?)
    }

    /**
     * Looked up once, one per page, in the same order as views.
     */
    val recyclerViews: List<RecyclerView> = views.map { it.findViewById(R.id.recyclerView) }
    /**
     * Global episode indices (page * 50 + position), shared by all pages, so it can hold entries
     * from several pages at once.
     */
    private val selectList = ArrayList<Int>()
    private var downloadMode = false

    init {
        views.forEachIndexed { page, view ->
            recyclerViews[page].layoutManager = GridLayoutManager(context, 5)
            // Each page's adapter is fixed to its page index, so page 1 shows items 50 to 99.
            recyclerViews[page].adapter = EpisodeAdapter(page)
            view.findViewById<TextView>(R.id.tv_all_download).setOnClickListener {
                selectList.clear()
                // Replaces the whole selection with this page's range: with 120 items, page 1
                // selects 50..99 and page 2 selects 100..119.
                for (i in page * PAGE_SIZE until minOf(items.size, (page + 1) * PAGE_SIZE)) selectList.add(i)
                refresh(page)
                listener.onClickAllDownload()
            }
            // The receiver gets the live list, so later selection changes are visible through it.
            view.findViewById<TextView>(R.id.tv_download).setOnClickListener { listener.onDownload(selectList) }
        }
    }

    /**
     * Shows or hides each page's download bar, then redraws all pages so checked colours appear or
     * vanish with the mode.
     */
    fun setDownloadMode(downloadMode: Boolean) {
        this.downloadMode = downloadMode
        views.forEach { it.findViewById<View>(R.id.ll_download).visibility = if (downloadMode) View.VISIBLE else View.GONE }
        notifyDataSetChanged()
    }

    /**
     * Empties the selection and redraws every page and label.
     */
    fun clearSelectData() {
        selectList.clear()
        notifyDataSetChanged()
    }

    /**
     * Pages outside views are ignored; the label shows the size of the selection across all pages,
     * not this page's share of it.
     */
    fun refreshDownloadButton(page: Int) {
        if (page !in views.indices) return
        views[page].findViewById<TextView>(R.id.tv_download).text =
            context.getString(R.string.player_download_selected, selectList.size)
    }

    /**
     * Only stores the value; nothing is redrawn until notifyDataSetChanged is called.
     */
    fun updatePlayPosition(position: Int) {
        playPosition = position
    }

    /**
     * Only swaps the list; the grids keep the old contents until notifyDataSetChanged redraws
     * them.
     */
    fun setResourceItems(items: List<PlayResourceItemBean>) {
        this.items = items
    }

    /**
     * Redraws one page's grid and its download label.
     */
    private fun refresh(page: Int) {
        recyclerViews[page].adapter?.notifyDataSetChanged()
        refreshDownloadButton(page)
    }

    /**
     * Also redraws every page grid, because the pager's own notify only makes the pager re-check
     * its pages and does not touch the grids inside them.
     */
    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        recyclerViews.forEachIndexed { page, _ -> refresh(page) }
    }

    override fun getCount(): Int = views.size

    /**
     * Pages are the View objects themselves, so identity decides the match.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * Reuses the same view each time; it is first taken off any old parent, since a view can have
     * only one parent and addView would throw otherwise.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private inner class EpisodeAdapter(private val page: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Items on this page, clamped to 0..50: with 120 items, page 2 shows 20 and page 3 shows
         * 0.
         */
        override fun getItemCount(): Int = (items.size - page * PAGE_SIZE).coerceIn(0, PAGE_SIZE)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            text.gravity = Gravity.CENTER
            // A 40dp minimum height converted to pixels with the screen density.
            text.minHeight = (40 * parent.resources.displayMetrics.density).toInt()
            text.setSingleLine(true)
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A plain holder is enough because the item view is the TextView itself.
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Global index into items, e.g. position 3 on page 2 is 103.
            val index = page * PAGE_SIZE + position
            val item = items[index]
            val text = holder.itemView as TextView
            text.text = item.episode_name
            // Checked styling applies only in download mode, even if selectList still holds
            // entries from before.
            val checked = downloadMode && index in selectList
            // The playing episode and checked ones use the highlight colour; all others are white.
            text.setTextColor(if (index == playPosition || checked) Color.parseColor("#FFD583") else Color.WHITE)
            // Episodes already downloaded or still downloading get the pressed background in both
            // modes.
            text.setBackgroundResource(if (item.isDownlaoded || item.isDownloading) R.drawable.teleplay_pressed_color else R.drawable.bg_unselect)
            text.setOnClickListener {
                if (downloadMode) {
                    // remove here removes by value and returns false when the index is absent, so
                    // this one line either unselects or selects it.
                    if (!selectList.remove(index)) selectList.add(index)
                    refresh(page)
                } else {
                    // playPosition is updated before the listener runs, then every page is redrawn
                    // so the old highlight clears on whichever page it was.
                    playPosition = index
                    listener.onClick(index)
                    this@VideoTeleplayViewpagerAdpter.notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        /**
         * Episodes per page, used both to slice items and to size each grid.
         */
        private const val PAGE_SIZE = 50
    }
}
