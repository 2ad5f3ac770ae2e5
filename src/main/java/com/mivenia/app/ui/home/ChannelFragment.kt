/*
 * Shows a three-column grid of videos for one channel id, passed in through fragment arguments.
 * requestVodList is called with a page size of 10 from setView, from pull-to-refresh and from the
 * scroll listener. Each result arrives in mVodData, where page 1 clears videoList before the new
 * items are added; the adapter is built over that same list. page, hasMorePages and isLoading keep
 * the scroll listener from sending overlapping requests, and paging stops once a short page
 * arrives. The adapter is only assigned in initData, so initData has to run before setView and
 * before the observer fires.
 */
package com.mivenia.app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.adapter.HomeChannelAdapter
import com.mivenia.app.databinding.FgChannelBinding
import com.mivenia.app.model.VideoBean
import com.mivenia.app.viewmodel.ChannelViewModel
import com.sylatro.library.base.fragment.BaseFragment
import obfuse.NPStringFog

/**
 * 首页-频道
 */

class ChannelFragment : BaseFragment<ChannelViewModel, FgChannelBinding>() {

    companion object {
        fun newInstance(id: Int): ChannelFragment {
            val fragment = ChannelFragment()
            val args = Bundle()
            // initData reads the id back using the same decoded key.
            args.putInt(NPStringFog.decode(""), id)// pass args
            fragment.arguments = args
            return fragment
        }
    }

    //频道ID
    private var channelId = 0

    private val videoList = mutableListOf<VideoBean>()
    private lateinit var adapter: HomeChannelAdapter
    private var page = 1
    private var hasMorePages = false
    private var isLoading = false

    override fun createObserver() {
        super.createObserver()
        mViewModel.mVodData.observe(this) {
            // Clearing isLoading here lets the scroll listener ask for the next page.
            isLoading = false
            if (page == 1) videoList.clear()
            videoList.addAll(it)
            // Only a full page of 10 counts as possibly having more. For example, a reply with 7
            // items sets this to false and turns off load-more.
            hasMorePages = !it.isEmpty() && it.size == 10
            if (hasMorePages) {
                mBinding.refreshLayout.setEnableLoadMore(true)//启用上拉加载功能
            } else {
                mBinding.refreshLayout.setEnableLoadMore(false)//上拉加载没有更多启用
            }
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore()
            adapter.notifyItemChanged(videoList.size - 1)
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FgChannelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // The `!!` throws when the fragment has no arguments, so it must be created through
        // newInstance.
        channelId = arguments?.getInt(NPStringFog.decode(""))!!
        //设置Adapter
        adapter = HomeChannelAdapter(videoList, channelId)
    }

    override fun setView() {
        //设置RecyclerView
        mBinding.recycleView.apply {
            layoutManager = GridLayoutManager(this@ChannelFragment.context, 3)
            adapter = this@ChannelFragment.adapter
        }.itemAnimator!!.changeDuration = 0L
        mViewModel.requestVodList(channelId, page, 10, false)

    }

    override fun lazyLoadData() {

    }

    override fun setListener() {
        super.setListener()
        //刷新监听
        mBinding.refreshLayout.setOnRefreshListener {
            // Resetting page to 1 makes the observer clear videoList before adding the fresh
            // results.
            page = 1
            mViewModel.requestVodList(channelId, page, 10, false)
        }
        // The refresh layout's own load-more does nothing, so further pages come only from the
        // scroll listener below.
        mBinding.refreshLayout.setOnLoadMoreListener {
        }
        //下拉加载监听(上拉加载更多)
        mBinding.recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (recyclerView.childCount > 0) {
                    try {
                        // The value read here is the adapter position of the RecyclerView's child
                        // at index 0.
                        val lastVisibleItemPosition: Int =
                            (recyclerView.getChildAt(0).layoutParams as RecyclerView.LayoutParams)
                                .viewAdapterPosition
                        // For example, with 20 videos loaded, a position of 10 or more requests
                        // the next page, but only when the last reply was full and no request is
                        // pending.
                        if (lastVisibleItemPosition >= videoList.size - 10 && hasMorePages && !isLoading) {
                            page++
                            isLoading = true
                            mViewModel.requestVodList(channelId, page, 10, false)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
