/*
 * Shows the user's invite counts, a paged list of invited users and a tappable advert image.
 * initData builds the adapter over inviteList and requests the counts and page 1. The two view
 * model results observed in createObserver fill the score views and replace or append list rows.
 * pageIndex is shared state: loadMore raises it, the swipe refresh resets it to 1, and the list
 * observer reads it to choose between clearing and appending. setView attaches the adapter that
 * initData creates, so it depends on initData having run first.
 */
package com.mivenia.app.ui.point

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.databinding.ActInvetedDetailBinding
import com.mivenia.app.model.InviteData
import com.mivenia.app.router.Router
import com.mivenia.app.ui.share.InvitedAdapter
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.UserViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.image.GlideUtil

class InviteDetailsFragment :
    BaseFragment<UserViewModel, ActInvetedDetailBinding>() {

    /**
     * Backing list handed to InvitedAdapter. Rows are changed in place and announced with
     * notifyDataSetChanged, so this instance must not be replaced.
     */
    private val inviteList = mutableListOf<InviteData>()
    private lateinit var adapter: InvitedAdapter
    /**
     * 1-based number of the last requested page. The list observer reads it to tell a first page,
     * which replaces rows, from a later page, which appends.
     */
    private var pageIndex = 1
    /**
     * A page with exactly this many rows signals that another page may follow.
     */
    private var pageSize = 10
    private fun initAdvertView() {
        GlideUtil.loadAdvertOval(
            requireContext(),
            mBinding.ivAd,
            AppConfigModel.advertData.task_count_under[0].data.image,
            4
        )
        // Tapping the advert opens the url of the same first task_count_under entry whose image
        // was loaded above.
        mBinding.ivAd.setOnClickListener {
            Router.openBrowser(
                this.mActivity,
                AppConfigModel.advertData.task_count_under[0].data.url
            )
        }
    }

    private fun setupLoadMore() {
        adapter.loadMoreModule.apply {
            setOnLoadMoreListener {
                loadMore()
            }
            isAutoLoadMore = true
            // Keeps load-more from triggering while the loaded rows do not fill the screen.
            isEnableLoadMoreIfNotFullPage = false
        }
    }

    override fun createObserver() {
        super.createObserver()

        mViewModel.userInviteCount.observe(this, {
            // Ends the swipe spinner here because the swipe refresh listener re-requests this
            // count.
            mBinding.swipeRefreshLayout.isRefreshing = false
            it?.let {
                mBinding.tvMyScore.text = it.total.toString()
                mBinding.todayScore.text = it.today.toString()
                mBinding.yestdayScore.text = it.yesterday.toString()
                mBinding.weekScore.text = it.thisweek.toString()
            }
        })

        mViewModel.userInviteResult.observe(this) {
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore()

            it?.let {
                mBinding.loadingView.visibility = View.GONE
                if (it.list.isNotEmpty()) {
                    mBinding.recycleView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    // Page 1 replaces the rows and later pages append. For example, a refresh
                    // while 10 rows are shown clears them and re-adds page 1, leaving 10 rows
                    // rather than 20.
                    if (pageIndex == 1) {
                        inviteList.clear()
                    }
                    inviteList.addAll(it.list)
                    adapter.notifyDataSetChanged()
                    // A full page of 10 rows means more may exist. A shorter page, for example 7
                    // rows, ends load-more.
                    if (it.list.size == pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                } else {
                    // The empty view appears only when page 1 is empty. An empty later page just
                    // ends load-more and keeps the rows already shown.
                    if (pageIndex == 1 && it.list.size == 0) {
                        mBinding.recycleView.visibility = View.GONE
                        mBinding.emptyCl.visibility = View.VISIBLE
                    }
                    adapter.loadMoreModule.loadMoreEnd()
                }
            } ?: run {
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recycleView.visibility = View.GONE
            }

        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ActInvetedDetailBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        adapter = InvitedAdapter(inviteList)
        setupLoadMore()

        mBinding.loadingView.visibility = View.VISIBLE

        // The same two requests as the swipe refresh: the counts, then page 1 with size 10.
        mViewModel.requestInviteDetailsFlowCount()
        mViewModel.requestInviteList(1, 10)
        mBinding.swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
        initAdvertView()
    }

    override fun lazyLoadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_303033)
            .init()
    }

    fun loadMore() {
        // pageIndex is raised before the request, so the observer sees the number of the page it
        // receives.
        pageIndex++
        mViewModel.requestInviteList(pageIndex, 10)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListener() {
        super.setListener()
        mBinding.recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Pull-to-refresh is only allowed while the list is at its top
                val topRowVerticalPosition = if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(
                    0
                ).top
                // The first attached child's top is 0 only when the list sits at its very top, and
                // an empty list also counts as top.
                mBinding.swipeRefreshLayout.isEnabled = topRowVerticalPosition == 0
            }
        })
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            // Reset so that the observer clears the old rows when page 1 arrives.
            pageIndex = 1
            mViewModel.requestInviteDetailsFlowCount()
            mViewModel.requestInviteList(1, 10)
        }
    }

    override fun setView() {
        super.setView()
        mBinding.recycleView.layoutManager = LinearLayoutManager(mActivity)
        mBinding.recycleView.adapter = adapter

        // Pulling to refresh is handled by swipeRefreshLayout, so refreshLayout's own refresh is
        // turned off.
        mBinding.refreshLayout.setEnableRefresh(false)
    }

}
