/*
 * Shows a user's point totals with period changes, and a paged list of flow records loaded from
 * the shared UserViewModel. initData builds the adapter over the fragment's own list and requests
 * the totals and page 1. createObserver renders both LiveData results. Scrolling to the end bumps
 * the page and appends, while a swipe refresh resets the page to 1 so the next result replaces the
 * rows. The page field and the list are state shared between these callbacks, and the page value
 * when a result arrives decides whether the rows are cleared.
 */
package com.mivenia.app.ui.point

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.adapter.MyAccountFlowAdapter
import com.mivenia.app.databinding.FragmentAccountFlowBinding
import com.mivenia.app.model.FlowDetailsBean
import com.mivenia.app.viewmodel.UserViewModel
import com.sylatro.library.base.fragment.BaseFragment
import obfuse.NPStringFog
import androidx.core.content.ContextCompat

class PointDetailsFragment : BaseFragment<UserViewModel, FragmentAccountFlowBinding>() {

    /**
     * Created in initData. setView and the list observer read it, so reaching either before
     * initData throws, because the property is lateinit.
     */
    private lateinit var adapter: MyAccountFlowAdapter
    /**
     * The same instance is handed to the adapter and is changed in place, so notifyDataSetChanged
     * shows the new contents without the adapter being rebuilt.
     */
    private val list: MutableList<FlowDetailsBean> = mutableListOf()
    // 分页变量
    private var page: Int = 1
    /**
     * The size of each returned page is compared with this value to decide whether more pages may
     * exist.
     */
    private var pageSize: Int = 10

    override fun createObserver() {
        super.createObserver()
        // The refresh spinner is stopped before the null check, so a null result from a refresh
        // still ends it.
        mViewModel.userFlowCount.observe(this) {
            mBinding.swipeRefreshLayout.isRefreshing = false
            if (it != null) {
                mBinding.tvMyScore.text = it.total.toString()
                // 流量对比
                if (it.today.symbol == NPStringFog.decode("")) {
                    mBinding.todayScore.text = "" + it.today.difference
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_up))
                } else if (it.today.symbol == NPStringFog.decode("")) {
                    mBinding.todayScore.text = "" + it.today.difference
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_down))
                } else {
                    mBinding.todayScore.text = ""
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_flat))
                }
                if (it.yesterday.symbol == NPStringFog.decode("")) {
                    mBinding.yestdayScore.text = "" + it.yesterday.difference
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_up))
                } else if (it.yesterday.symbol == NPStringFog.decode("")) {
                    mBinding.yestdayScore.text = "" + it.yesterday.difference
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_down))
                } else {
                    mBinding.yestdayScore.text = ""
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_flat))
                }
                if (it.thisweek.symbol == NPStringFog.decode("")) {
                    mBinding.weekScore.text = "" + it.thisweek.difference
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_up))
                } else if (it.thisweek.symbol == NPStringFog.decode("")) {
                    mBinding.weekScore.text = "" + it.thisweek.difference
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_down))
                } else {
                    mBinding.weekScore.text = ""
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_flat))
                }

                // The arrow icon and the background are picked by the symbol, and the percentage
                // is formatted with a trailing "%". The container's visibility is set to GONE in
                // each branch.
                if (it.compare_lastweek_percent.symbol == NPStringFog.decode("")) {
                    mBinding.rlWeekCompare.visibility = View.GONE
                    mBinding.ivSymbol.setImageResource(R.drawable.icon_flow_up)
                    mBinding.rlWeekCompare.background =
                        resources.getDrawable(R.drawable.shape_r28_00bf6f)
                    mBinding.tvWeekCompare.text =
                        "" + String.format(
                            NPStringFog.decode(""),
                            it.compare_lastweek_percent.percentage
                        ) + "%"
                } else if (it.compare_lastweek_percent.symbol == NPStringFog.decode("")) {
                    mBinding.ivSymbol.setImageResource(R.drawable.icon_flow_down)
                    mBinding.rlWeekCompare.visibility = View.GONE
                    mBinding.rlWeekCompare.background =
                        resources.getDrawable(R.drawable.shape_r28_ef5252)
                    mBinding.tvWeekCompare.text =
                        "" + String.format(
                            NPStringFog.decode(""),
                            it.compare_lastweek_percent.percentage
                        ) + "%"
                } else {
                    mBinding.rlWeekCompare.visibility = View.GONE
                }
            }
        }
        // A null result hides the loader and shows the empty view, whatever page was asked for.
        mViewModel.userFlowList.observe(this) {
            if (it != null) {
                mBinding.loadingView.visibility = View.GONE
                val success = it.list.isNotEmpty()
                if (success) {
                    mBinding.recycleView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    // Page 1 replaces the rows and later pages append. For example, a refresh sets
                    // page to 1, so a 10-row reply clears the old rows and then adds the 10 new
                    // ones.
                    if (page == 1) list.clear()
                    list.addAll(it.list)
                    adapter.notifyDataSetChanged()
                    // A full page (10 rows) keeps load-more armed. A short page, such as 7 rows,
                    // calls loadMoreEnd(false), so no further pages are requested.
                    if (it.list.size == pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(false)
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                } else {
                    // An empty reply shows the empty view only on page 1. An empty later page only
                    // ends load-more and keeps the rows already shown.
                    if (page == 1 && it.list.size == 0) {
                        mBinding.recycleView.visibility = View.GONE
                        mBinding.emptyCl.visibility = View.VISIBLE
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    adapter.loadMoreModule.loadMoreEnd(false)
                }
            } else {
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
        mBinding = FragmentAccountFlowBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // This must run before setView attaches the adapter and before any list result is
        // observed.
        adapter = MyAccountFlowAdapter(list)
        initLoadMore()
        mBinding.loadingView.visibility = View.VISIBLE
        mViewModel.requestFlowCount()
        // The page is 1 here, so the first result clears the list before filling it.
        mViewModel.requestFlowList(page, 10)
        mBinding.swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
    }

    private fun initLoadMore() {
        adapter.loadMoreModule.apply {
            // The listener runs inside the adapter's load-more module. It fires only while
            // load-more is armed, meaning after a full page has called loadMoreComplete.
            setOnLoadMoreListener {
                //上拉加载
                // 加载下一页
                loadMore()
            }
            //自动加载
            isAutoLoadMore = true
            //当数据不够一页的时候，是否可以自动加载
            isEnableLoadMoreIfNotFullPage = false
        }
    }

    override fun lazyLoadData() {

    }

    // 加载更多
    fun loadMore() {
        // The page is incremented before the request, so the observer sees a value above 1 and
        // appends instead of clearing.
        page++
        // 请求更多数据
        mViewModel.requestFlowList(page, 10)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListener() {
        super.setListener()
        // Pull-to-refresh is allowed only when there are no attached children or the first
        // attached child's top edge sits at 0. This keeps a downward drag in mid-list from
        // starting a refresh.
        mBinding.recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val topRowVerticalPosition: Int =
                    if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                mBinding.swipeRefreshLayout.isEnabled = topRowVerticalPosition == 0
            }
        })
        // The spinner is cleared by the count observer, while the page-1 list result replaces the
        // old rows.
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            // 刷新时回到第一页，以便清空旧数据
            page = 1
            mViewModel.requestFlowCount()
            mViewModel.requestFlowList(1, 10)
        }
    }

    override fun setView() {
        super.setView()
        val manager = LinearLayoutManager(requireContext())
        mBinding.recycleView.layoutManager = manager
        mBinding.recycleView.adapter = adapter
        // Refresh on this layout is turned off and pulling is handled by swipeRefreshLayout. The
        // list observer still calls finishRefresh and finishLoadMore on it.
        mBinding.refreshLayout.setEnableRefresh(false)
    }

    companion object {

        /**
         * Builds a fresh instance with no arguments. Its data comes entirely from the view model
         * requests made in initData.
         */
        fun newFragment(): Fragment {
            return PointDetailsFragment()
        }
    }

}
