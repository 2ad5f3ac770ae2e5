/*
 * Full-screen vertical pager of short videos that hands one shared ExoPlayer and its TextureView
 * to whichever page is selected, and passes refresh, load-more and tap events to listeners. Page
 * callbacks from ViewPagerLayoutManager drive moveTo, which moves the texture, builds the player
 * on first use and loads the page's URL. A long pull-down near the top calls onRefresh, and
 * selecting one of the last two pages calls onLoadMore once until new data arrives. destroy
 * releases the player, and the next moveTo builds a new one.
 */
package com.mivenia.app.videolist.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.tiktok.view.viewpagerlayoutmanager.OnViewPagerListener
import com.bytedance.tiktok.view.viewpagerlayoutmanager.ViewPagerLayoutManager
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.model.ShortVideoBean
import com.mivenia.app.videolist.adapter.AliyunRecyclerViewAdapter

/**
 * 短视频列表播放器：竖向一页一个视频，停在哪页就把同一个播放器交给哪页播放（按对照表里该位置的 uid）；
 * 第一页下拉刷新，翻到接近末尾加载更多
 */
class AliyunListPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * onLoadMore must be answered with addMoreData or setData, since only those clear the flag
     * that blocks further loads.
     */
    interface OnRefreshDataListener {
        fun onRefresh()
        fun onLoadMore()
    }

    /** action：0 点击视频，1 分享 */
    fun interface OnItemListener {
        /**
         * data is the ShortVideoBean that was tapped, and extra is its vid for both actions.
         */
        fun onItem(data: Any?, action: Int, position: Int, extra: String?)
    }

    private val recyclerView = RecyclerView(context)
    private val adapter = AliyunRecyclerViewAdapter(context)
    private val textureView = TextureView(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var player: ExoPlayer? = null
    /**
     * Maps position to media id; replaced as a whole by setCorrelationTable, and a position with
     * no entry falls back to the video's vid.
     */
    private var correlationTable = SparseArray<String>()
    private var refreshListener: OnRefreshDataListener? = null
    private var itemListener: OnItemListener? = null
    private var progressBar: ProgressBar? = null
    /**
     * -1 means no page is playing. moveTo skips a position equal to this, so it is reset to -1
     * whenever the list or player is replaced, letting page 0 load again.
     */
    private var currentPosition = -1
    /**
     * Pages selected while in the background are prepared but not started.
     */
    private var onBackground = false
    /**
     * Limits onLoadMore to one call per batch; cleared by setData and addMoreData.
     */
    private var loadingMore = false
    private var downY = 0f

    /** 正在播放的视频 */
    val currentVideo: ShortVideoBean? get() = adapter.data.getOrNull(currentPosition)

    init {
        val layoutManager = ViewPagerLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                // Starts page 0 once the layout manager reports that it is ready.
                moveTo(0)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {}

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                moveTo(position)
                // With 10 items, selecting page 8 or 9 requests more. With no refresh listener the
                // flag is not set, so a listener attached later can still load.
                if (position >= adapter.itemCount - 2 && !loadingMore && refreshListener != null) {
                    loadingMore = true
                    refreshListener?.onLoadMore()
                }
            }
        })
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.onItemClick = { view, position -> onPageClick(view, position) }
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun onPageClick(view: View, position: Int) {
        val video = adapter.data.getOrNull(position) ?: return
        when (view.id) {
            // A comment tap raises the app-wide showShortVideoComment event instead of calling the
            // item listener.
            R.id.tvComment -> App.eventViewModelInstance.showShortVideoComment.value = true
            R.id.tvShare -> itemListener?.onItem(video, 1, position, video.vid)
            else -> itemListener?.onItem(video, 0, position, video.vid)
        }
    }

    fun setData(list: List<ShortVideoBean>) {
        loadingMore = false
        currentPosition = -1
        adapter.setData(list)
        // The holder for page 0 exists only after layout, so moveTo(0) is posted to run after the
        // scroll; currentPosition was reset, so it is not skipped as already playing.
        recyclerView.scrollToPosition(0)
        post { moveTo(0) }
    }

    fun addMoreData(list: List<ShortVideoBean>) {
        loadingMore = false
        // Items are only appended, so the current page keeps playing and the positions in the
        // correlation table keep their meaning.
        adapter.addMoreData(list)
    }

    fun getCorrelationTable(): SparseArray<String> = correlationTable

    fun setCorrelationTable(table: SparseArray<String>) {
        correlationTable = table
    }

    fun setProgressBar(bar: ProgressBar) {
        progressBar = bar
    }

    fun setItemListener(listener: OnItemListener) {
        itemListener = listener
    }

    fun setOnRefreshDataListener(listener: OnRefreshDataListener) {
        refreshListener = listener
    }

    fun getRecyclerView(): RecyclerView = recyclerView

    /** 切到后台暂停，回到前台继续 */
    fun setOnBackground(background: Boolean) {
        onBackground = background
        // A null player means nothing has played yet; moveTo applies onBackground when it builds
        // the player.
        player?.playWhenReady = !background
    }

    fun destroy() {
        // Setting player to null and currentPosition to -1 lets the next moveTo build a new
        // player, even for the same page.
        player?.release()
        player = null
        currentPosition = -1
    }

    private fun moveTo(position: Int) {
        // Ignores the page already playing and any position outside the data, including -1.
        if (position == currentPosition || position !in 0 until adapter.itemCount) return
        // A page whose holder is not laid out yet is skipped without updating currentPosition, so
        // a later call for that page still runs.
        val holder = recyclerView.findViewHolderForAdapterPosition(position) as? AliyunRecyclerViewAdapter.MyHolder ?: return
        currentPosition = position
        (textureView.parent as? ViewGroup)?.removeView(textureView)
        // A view can have only one parent, so the shared texture has just been detached from the
        // previous page before being added here.
        holder.playerContainer.addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Built once and reused for every page; only the media item changes between pages.
        val p = player ?: ExoPlayer.Builder(context).build().also { p ->
            player = p
            p.setVideoTextureView(textureView)
            // REPEAT_MODE_ONE loops each video until the page changes.
            p.repeatMode = Player.REPEAT_MODE_ONE
            p.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // The bar, if one was set, shows only while buffering.
                    progressBar?.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
                }

                // The holder is looked up by currentPosition when the frame renders, so the cover
                // hidden belongs to the page now playing.
                override fun onRenderedFirstFrame() {
                    (recyclerView.findViewHolderForAdapterPosition(currentPosition) as? AliyunRecyclerViewAdapter.MyHolder)
                        ?.cover?.visibility = View.GONE
                }
            })
        }
        val video = adapter.data[position]
        // setMediaItem replaces the previous page's video.
        p.setMediaItem(MediaItem.Builder().setUri(video.play_addr).setMediaId(correlationTable.get(position) ?: video.vid).build())
        p.prepare()
        p.playWhenReady = !onBackground
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            // Pull to refresh: a release more than eight touch slops below the press, while on
            // page 0 or before any page has played, calls onRefresh. Interception is still left to
            // FrameLayout.
            MotionEvent.ACTION_UP -> if (currentPosition <= 0 && ev.y - downY > touchSlop * 8) refreshListener?.onRefresh()
        }
        return super.onInterceptTouchEvent(ev)
    }
}
