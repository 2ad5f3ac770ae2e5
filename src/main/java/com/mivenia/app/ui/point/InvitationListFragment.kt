/*
 * Shows the user's invite records as a paged RecyclerView list, with pull-to-refresh and load-more
 * that extend the list. initData builds the adapter over inviteList and sends the first count and
 * page-1 list requests. setView attaches that adapter, so initData must run before it. setListener
 * wires the scroll and refresh handlers, and the userInviteResult observer fills inviteList and
 * switches between the loading, empty and list views. The page field is shared by loadMore,
 * refresh and the observer: on page 1 the observer clears the list before it adds rows, and on
 * later pages it appends.
 */
package com.mivenia.app.ui.point

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.databinding.FragmentInvitationListBinding
import com.mivenia.app.model.InviteData
import com.mivenia.app.ui.share.InvitedAdapter
import com.mivenia.app.viewmodel.UserViewModel
import com.sylatro.library.base.fragment.BaseFragment
import obfuse.NPStringFog

class InvitationListFragment : BaseFragment<UserViewModel, FragmentInvitationListBinding>() {

    companion object {
        fun newFragment(): Fragment {
            return InvitationListFragment()
        }
    }

    /**
     * The result observer changes this list in place and then calls notifyDataSetChanged on the
     * adapter built over it.
     */
    private val inviteList: MutableList<InviteData> = ArrayList()
    private lateinit var adapter: InvitedAdapter
    /**
     * Starts at 1, goes up by one in loadMore and goes back to 1 on refresh; the observer reads it
     * to decide whether to clear or append.
     */
    private var page = 1
    /**
     * Only compared with the size of each result; the requests pass a literal 10, so this value
     * and those arguments must change together.
     */
    private var pageSize = 10

    override fun createObserver() {
        super.createObserver()

        // The count itself is not used here; this only stops the refresh spinner.
        mViewModel.userInviteCount.observe(this) { count ->
            mBinding.swipeRefreshLayout.isRefreshing = false

        }

        mViewModel.userInviteResult.observe(this) { it ->
            mBinding.swipeRefreshLayout.isRefreshing = false

            // A null result shows the empty view and hides the list even when earlier pages are
            // already in inviteList.
            if (null == it) {
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + inviteList.size)
                mBinding.llLoadingView.visibility = View.GONE
                mBinding.clEmpty.visibility = View.VISIBLE
                mBinding.rvList.visibility = View.GONE
                return@observe
            }
            //移出加载布局
            mBinding.llLoadingView.visibility = View.GONE
            if (it.list.isNotEmpty()) {
                mBinding.rvList.visibility = View.VISIBLE
                mBinding.clEmpty.visibility = View.GONE
                // Example: a refresh sets page to 1, so 10 new rows replace the old ones; if page
                // 2 then returns 10 rows, the list grows to 20.
                if (page == 1){
                    inviteList.clear()
                }
                inviteList.addAll(it.list)
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + inviteList.size)
                adapter.notifyDataSetChanged()
                // A full page of 10 may have more behind it, so load-more stays active. A short
                // page, such as 7 rows, falls through to loadMoreEnd.
                if (it.list.size == pageSize) {
                    //满一页时只结束本次加载，不标记为没有更多数据
                    adapter.loadMoreModule.loadMoreComplete()
                    return@observe
                }
            } else {
                mBinding.swipeRefreshLayout.isRefreshing = false
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + inviteList.size)
                // An empty later page leaves the rows already loaded on screen and only ends
                // load-more.
                if (page == 1 && it.list.size == 0) {
                    Log.e(NPStringFog.decode(""), NPStringFog.decode("") + inviteList.size)
                    mBinding.rvList.visibility = View.GONE
                    mBinding.clEmpty.visibility = View.VISIBLE
                }
            }
            //没有更多数据
            adapter.loadMoreModule.loadMoreEnd()

        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = FragmentInvitationListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        //用于获取数据
        Log.e(NPStringFog.decode(""), "")
        // setView reads this adapter, and the load-more listener below calls loadMore for the next
        // page.
        adapter = InvitedAdapter(inviteList)

        //设置adapter的加载模式
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()

        }
        mBinding.swipeRefreshLayout.setColorSchemeColors(
            this.resources.getColor(
                R.color.color_new
            )
        )
        //设置是否预加载
        adapter.loadMoreModule.isAutoLoadMore = true

        //当数据不满一屏时，是否继续执行上拉加载更多
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        // Stays visible until the first result reaches the observer, which hides it in each
        // branch.
        mBinding.llLoadingView.visibility = View.VISIBLE
        mViewModel.requestInviteDetailsFlowCount()
        // Asks for page 1 directly, which matches the starting value of page.
        mViewModel.requestInviteList(1, 10)
    }

    override fun lazyLoadData() {

    }

    override fun setListener() {
        super.setListener()

        mBinding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //列表滚动到顶部时才允许下拉刷新
                val topRowVerticalPosition =
                    if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(
                        0
                    ).top

                // Refresh is allowed only when the first attached child's top edge is 0, or when
                // there are no children at all.
                mBinding.swipeRefreshLayout.isEnabled = topRowVerticalPosition == 0;

            }
        })

        mBinding.swipeRefreshLayout.setOnRefreshListener {
            // Resetting page makes the observer clear the list when the refreshed first page
            // arrives.
            page = 1
            mViewModel.requestInviteList(1, 10)
        }
    }

    override fun setView() {
        super.setView()
        mBinding.rvList.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rvList.adapter = adapter

    }

    fun loadMore() {
        // The counter goes up before the request, so the observer sees the new page number when
        // the result arrives.
        page = page + 1
        mViewModel.requestInviteList(page, 10)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
