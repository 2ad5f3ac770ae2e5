/*
 * Shows a paged, pull-to-refresh list of themes and opens a theme's detail screen on tap. initData
 * builds the adapter over themeList and requests page 1. The refresh and load-more listeners set
 * pageIndex before each request. Results arrive through the themeListData observer, which replaces
 * the list on page 1 and appends on later pages; the request's failure callback only hides loading
 * and ends the gestures.
 */
package com.mivenia.app.ui.theme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.mivenia.app.adapter.ThemeListAdapter
import com.mivenia.app.databinding.ActThemeListBinding
import com.mivenia.app.model.ThemeListBean
import com.mivenia.app.viewmodel.ThemeListViewModel
import com.sylatro.library.base.activity.BaseVMActivity

import obfuse.NPStringFog

class ThemeListActivity :
    BaseVMActivity<ThemeListViewModel, ActThemeListBinding>() {

    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, ThemeListActivity::class.java))
        }
    }

    /**
     * Assigned in initData, while setView and setListener read it, so they must run after initData
     * or the property access throws.
     */
    private lateinit var themeListAdapter: ThemeListAdapter
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private val themeList = mutableListOf<ThemeListBean>()
    /**
     * 1-based page sent with each request; the observer also reads it to choose replace (page 1)
     * or append.
     */
    private var pageIndex = 1
    private var pageSize = 10

    /**
     * The lambda runs on failure; both finish calls end whichever gesture, refresh or load more,
     * started the request.
     */
    private fun requestThemeList() {
        mViewModel.requestThemeListData(pageIndex, pageSize) {
            mBinding.loadingView.visibility = View.GONE
            if (pageIndex == 1) {
                mBinding.emptyCl.visibility = View.VISIBLE
            }
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore()
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.themeListData.observe(this) {
            mBinding.loadingView.visibility = View.GONE
            if (it.isNullOrEmpty().not()) {
                if (pageIndex == 1) {
                    themeList.clear()
                }
                themeList.addAll(it)
                // A full page means more items may follow
                if (it.isNotEmpty() && it.size == pageSize) {
                    mBinding.refreshLayout.setEnableLoadMore(true)
                } else {
                    mBinding.refreshLayout.setEnableLoadMore(false)
                }
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore()
                themeListAdapter.notifyDataSetChanged()
            } else {
                mBinding.loadingView.visibility = View.GONE
                if (pageIndex == 1) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                }
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMore()
            }
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActThemeListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        themeListAdapter = ThemeListAdapter(themeList)
        mBinding.loadingView.visibility = View.VISIBLE
        requestThemeList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityTitle(NPStringFog.decode(""))
    }

    override fun setListener() {
        super.setListener()
        // position indexes themeList directly, relying on the adapter showing that list in the
        // same order.
        themeListAdapter.setOnItemClickListener { _, _, position ->
            ThemeDetailActivity.startActivity(this, themeList[position].topic_id)
        }
        mBinding.refreshLayout.setOnRefreshListener {
            pageIndex = 1
            requestThemeList()
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            pageIndex++
            requestThemeList()
        }
    }

    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = themeListAdapter
    }
}
