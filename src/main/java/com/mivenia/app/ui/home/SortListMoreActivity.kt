/*
 * Shows a paged three-column grid of videos for one type id, with pull-to-refresh and paging when
 * the user scrolls near the end. The companion startActivity passes the type id, title and image
 * URL as extras, and initData reads them and asks the view model for page 1 of 10. The observer in
 * createObserver fills the shared videos list that the adapter wraps. It also updates hasMore and
 * isLoading, which the refresh and scroll listeners read before they change page and request more.
 * Tapping a grid item opens the player screen for that video's id.
 */
package com.mivenia.app.ui.home

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.adapter.CommentVideoAdapter
import com.mivenia.app.databinding.ActivitySortListMoreBinding
import com.mivenia.app.model.VideoBean
import com.mivenia.app.ui.player.VideoPlayResourceListActivity
import com.mivenia.app.viewmodel.SortListMoreViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.image.GlideUtil

import obfuse.NPStringFog

class SortListMoreActivity : BaseVMActivity<SortListMoreViewModel, ActivitySortListMoreBinding>() {
    private var typeId = 0
    private var title: String? = null
    private lateinit var imgUrl: String
    /**
     * The same list instance is given to the adapter, so the grid only changes when this list is
     * cleared or added to in place.
     */
    private var videos = mutableListOf<VideoBean>()
    /**
     * True only when the last page came back with exactly the page size of 10.
     */
    private var hasMore: Boolean = false
    private var adapter = CommentVideoAdapter(videos)
    /**
     * Set before a scroll-triggered request and cleared when any result arrives, so that request
     * is not sent twice.
     */
    private var isLoading: Boolean = false
    private var page = 1
    override fun getRootLayout(): View {
        mBinding = ActivitySortListMoreBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        typeId = intent.getIntExtra(NPStringFog.decode(""), 0)
        // A missing extra becomes the text "null", because toString is called on a null String.
        title = intent.getStringExtra(NPStringFog.decode("")).toString()
        imgUrl = intent.getStringExtra(NPStringFog.decode("")).toString()
        mBinding.tvTitle.text = title
        mRootView.hideTitleBar()
        mViewModel.requestSortMoreData(typeId, page, 10)
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.sortMoreListData.observe(this) {
            isLoading = false
            // Page 1, whether first load or refresh, replaces the list; later pages append to it.
            if (page == 1) {
                videos.clear()
            }
            videos.addAll(it)
            // For example, 10 items give true, while 7 items or an empty result give false and
            // turn load-more off.
            hasMore = (!it.isNullOrEmpty()) && it.size == 10

            if (hasMore) {
                mBinding.refreshLayout.setEnableLoadMore(true)
            } else {
                mBinding.refreshLayout.setEnableLoadMore(false)
            }
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore()
            // The whole grid redraws; the zero change duration set in setView keeps this redraw
            // from animating.
            adapter.notifyDataSetChanged()
        }
    }

    override fun setView() {
        super.setView()
        GlideUtil.loadOval(this, mBinding.bgImg, imgUrl)
        mBinding.recycleView.layoutManager = GridLayoutManager(this, 3)
        mBinding.recycleView.adapter = adapter
        val animator = mBinding.recycleView.itemAnimator
        animator!!.setChangeDuration(0)
    }

    override fun setListener() {
        super.setListener()
        mBinding.imgBack.setOnClickListener {
            finish()
        }
        // The position indexes the videos list directly, which is the list the adapter shows.
        adapter.setOnItemClickListener { adapter, view, position ->
            VideoPlayResourceListActivity.startActivity(this@SortListMoreActivity, videos[position].vodId, NPStringFog.decode(""))
        }

        mBinding.refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the observer clear the list before adding the new first page.
            page = 1
            mViewModel.requestSortMoreData(typeId, page, 10, false)
        }

        mBinding.refreshLayout.setOnLoadMoreListener {

        }



        //增加滚动监听器，到达底部时自动加载下页数据
        mBinding.recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Guards getChildAt(0) below, which would return null for an empty list.
                if (recyclerView.childCount > 0) {
                    try {
                        //判定是否接近底部，并且还有更多数据且当前未在加载
                        if ((recyclerView.getChildAt(0).layoutParams as RecyclerView.LayoutParams).getViewAdapterPosition() >= videos.size - 10 && hasMore
                            && !isLoading
                        ) {
                            // For example, with 20 videos loaded, a first visible position of 10
                            // or more requests page 3.
                            page++
                            isLoading = true
                           mViewModel.requestSortMoreData(typeId, page, 10, false)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Puts the type id, title and image URL that initData reads back; nothing starts when the
         * context is null.
         */
        fun startActivity(context: Context?, type_id: Int, title: String?,imgUrl:String) {
            val intent = Intent(context, SortListMoreActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), type_id)
            intent.putExtra(NPStringFog.decode(""), title)
            intent.putExtra(NPStringFog.decode(""), imgUrl)
            context?.startActivity(intent)
        }
    }
}
