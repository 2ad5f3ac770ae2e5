/*
 * Shows a paged list of features from PlayerViewModel. setView requests page 1, and the adapter's
 * load-more module calls loadMore to raise page and request the next one. The observer on
 * allMovieFeaturesListData replaces or appends rows depending on page, then ends or completes
 * loading by comparing the row count with total. Clicking an item opens a detail screen or a
 * browser, chosen by itemType and passed the item's id.
 */
package com.mivenia.app.ui.featrues

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.mivenia.app.adapter.MovieFeaturesListAdapter
import com.mivenia.app.databinding.ActivityFeaturesListBinding
import com.mivenia.app.model.FeaturesBean
import com.mivenia.app.router.Router
import com.mivenia.app.viewmodel.PlayerViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import obfuse.NPStringFog

class FeaturesListActivity : BaseVMActivity<PlayerViewModel, ActivityFeaturesListBinding>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeaturesListActivity::class.java))
        }
    }

    private val movieAdapter: MovieFeaturesListAdapter by lazy {
        MovieFeaturesListAdapter()
    }
    private var page = 1

    private fun loadMore() {
        // page is raised before the request, so when the result arrives the observer sees page > 1
        // and appends. For example, the first load-more moves page from 1 to 2.
        page++
        mViewModel.requestAllFeatures(page)
    }

    override fun getRootLayout(): View {
        mBinding = ActivityFeaturesListBinding.inflate(layoutInflater)
        return mBinding.root
    }


    override fun setListener() {
        super.setListener()
        movieAdapter.setOnItemClickListener { adapter, _, position ->
            val item = movieAdapter.getItem(position)
            // Only item types 0 and 1 react to a click; any other value does nothing.
            when (movieAdapter.getItem(position).itemType) {
                0 -> {
                    FeaturesDetailActivity.start(this, item.id)
                }

                1 -> Router.openBrowser(
                    this,
                    item.id
                )
            }
        }
    }

    override fun setView() {
        super.setView()
        mRootView.showTitle(NPStringFog.decode(""))
        mBinding.mRecyclerView.adapter = movieAdapter
        mBinding.loadingView.visibility = View.VISIBLE
        mViewModel.requestAllFeatures(page)
        setupLoadMore()
    }

    private fun setupLoadMore() {
        movieAdapter.loadMoreModule.setOnLoadMoreListener { this.loadMore() }
        movieAdapter.loadMoreModule.isAutoLoadMore = true
        // With this false, load-more does not start when the first page does not fill the screen.
        movieAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.allMovieFeaturesListData.observe(this, Observer {
            mBinding.loadingView.visibility = View.GONE
            val dataList: MutableList<FeaturesBean> = ArrayList()
            dataList.addAll(it.list)
            // Page 1 replaces the adapter's list, and later pages append to it.
            if (page > 1) {
                movieAdapter.addData(dataList)
            } else {
                movieAdapter.setNewInstance(dataList)
            }
            // If total is 25 and the adapter holds 20 rows, loadMoreComplete lets another page
            // load. Once it holds 25 or more, loadMoreEnd(false) stops further loading.
            if (movieAdapter.data.size >= it.total) {
                //no more data
                movieAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                movieAdapter.loadMoreModule.loadMoreComplete()
            }
        })
    }
}
