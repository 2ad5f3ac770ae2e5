/*
 * Shows the user's score summary and a paged list of flow records. initData sets up the title bar,
 * builds the adapter over the shared flows list and sends the first count request and the page-1
 * list request. createObserver draws whatever the UserViewModel's userFlowCount and userFlowList
 * deliver. Swipe refresh, load-more and the list observer all share the page field, which decides
 * whether a result replaces the list (page 1) or is appended to it. setView reads the lateinit
 * adapter, so initData must have run before it.
 */
package com.mivenia.app.ui.share

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.adapter.MyAccountFlowAdapter
import com.mivenia.app.databinding.ActAccountFlowBinding
import com.mivenia.app.model.FlowDetailsBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.utils.config.HELP_URL
import com.mivenia.app.viewmodel.UserViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import obfuse.NPStringFog
import androidx.core.content.ContextCompat

class AccountFlowActivity : BaseVMActivity<UserViewModel, ActAccountFlowBinding>() {

    /**
     * Backing list given to the adapter; the list observer clears it and appends to it in place,
     * so the adapter keeps seeing the same instance.
     */
    private val flows = mutableListOf<FlowDetailsBean>()
    private lateinit var adapter: MyAccountFlowAdapter
    /**
     * Page most recently requested, starting at 1; loadMore increments it, refresh resets it, and
     * the list observer checks it against 1 to choose between replacing and appending.
     */
    private var page = 1;
    /**
     * A response of exactly this many items keeps load-more open; fewer items end it.
     */
    private var pageSize = 10

    companion object {
        /**
         * If the context is null, no activity is started.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, AccountFlowActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActAccountFlowBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // Right title action: opens the help center when HELP_URL is empty or the user is logged
        // in; otherwise it shows the login sheet first.
        mRootView.showRightTxt(NPStringFog.decode("")) {
            if (TextUtils.isEmpty(HELP_URL) || MMKVUtil.isLogin())
                Router.openToHelpCenter(this@AccountFlowActivity, NPStringFog.decode(""), "", true)
            else {
                showLoginSheet()
            }
        }
        mRootView.showTitle(NPStringFog.decode(""))
        adapter = MyAccountFlowAdapter(flows)
        // Uses adapter, so it must come after the adapter is created.
        setupLoadMore()
        // The indicator stays visible until the first userFlowList emission hides it.
        mBinding.loadingView.visibility = View.VISIBLE
        mViewModel.requestFlowCount()
        // page is 1 here, so the first response fills the list from empty.
        mViewModel.requestFlowList(page, 10)
        mBinding.swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
        onDataInitialized()
    }

    private fun setupLoadMore() {
        // The adapter's load-more module calls this when the user reaches the end of the list,
        // which requests the next page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        adapter.loadMoreModule.isAutoLoadMore = true
        // A first page too short to fill the screen does not set off load-more by itself.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_303033)
            .init()
        // 0xFF303033 is an opaque ARGB colour that matches the status bar colour set just above.
        mRootView.titleBar?.setBackgroundColor(0xFF303033.toInt())
    }

    override fun setListener() {
        super.setListener()
        mBinding.recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first attached child's top is 0 only when the list sits at its very top. For
                // example, a top of -40 disables swipe refresh, so a downward drag scrolls the
                // list instead.
                val topRowVerticalPosition =
                    if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                mBinding.swipeRefreshLayout.isEnabled = topRowVerticalPosition == 0
            }
        })
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            // 手动刷新接口
            page = 1
            mViewModel.requestFlowCount()
            mViewModel.requestFlowList(1, 10)
        }
    }

    override fun setView() {
        super.setView()
        mBinding.recycleView.layoutManager = LinearLayoutManager(this)
        mBinding.recycleView.adapter = adapter
        // refreshLayout's own pull-to-refresh is turned off; swipeRefreshLayout handles refresh.
        mBinding.refreshLayout.setEnableRefresh(false)

    }

    fun loadMore() {
        page++
        mViewModel.requestFlowList(page, pageSize)
    }

    // 监听数据回调
    override fun createObserver() {
        super.createObserver()
        mViewModel.userFlowCount.observe(this) {
            // Every count emission stops the refresh spinner, including a null one.
            mBinding.swipeRefreshLayout.setRefreshing(false)
            it?.apply {
                //更新 数据
                mBinding.tvMyScore.text = this.total.toString()
                // The same three-way rule applies to today, yesterday and thisweek: one symbol
                // shows the difference in the up colour, the other shows it in the down colour,
                // and any other value gives blank text in the flat colour.
                if (this.today.symbol == NPStringFog.decode("")) {
                    mBinding.todayScore.text = "${this.today.difference}"
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(this@AccountFlowActivity, R.color.points_up))
                } else if (this.today.symbol == NPStringFog.decode("")) {
                    mBinding.todayScore.text = "${this.today.difference}"
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(this@AccountFlowActivity, R.color.points_down))
                } else {
                    mBinding.todayScore.text = ""
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(this@AccountFlowActivity, R.color.points_flat))
                }
                if (this.yesterday.symbol == NPStringFog.decode("")) {
                    mBinding.yestdayScore.text = "${this.yesterday.difference}"
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(this@AccountFlowActivity, R.color.points_up))
                } else if (this.yesterday.symbol == NPStringFog.decode("")) {
                    mBinding.yestdayScore.text = "${this.yesterday.difference}"
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(this@AccountFlowActivity, R.color.points_down))
                } else {
                    mBinding.yestdayScore.text = ""
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(this@AccountFlowActivity, R.color.points_flat))
                }
                if (this.thisweek.symbol == NPStringFog.decode("")) {
                    mBinding.weekScore.text = "${this.thisweek.difference}"
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(this@AccountFlowActivity, R.color.points_up))
                } else if (this.thisweek.symbol == NPStringFog.decode("")) {
                    mBinding.weekScore.text = "${this.thisweek.difference}"
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(this@AccountFlowActivity, R.color.points_down))
                } else {
                    mBinding.weekScore.text = ""
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(this@AccountFlowActivity, R.color.points_flat))
                }
                // Weekly comparison badge: an up or down icon and background with the formatted
                // percentage plus "%"; any other symbol hides the badge.
                if (this.compare_lastweek_percent.symbol == NPStringFog.decode("")) {
                    mBinding.rlWeekCompare.visibility = View.VISIBLE
                    mBinding.ivSymbol.setImageResource(R.drawable.icon_flow_up)
                    mBinding.rlWeekCompare.background =
                        resources.getDrawable(R.drawable.shape_r28_00bf6f)
                    mBinding.tvWeekCompare.text = String.format(
                        NPStringFog.decode(""), this.compare_lastweek_percent.percentage
                    ) + "%"
                } else if (this.compare_lastweek_percent.symbol == NPStringFog.decode("")) {
                    mBinding.ivSymbol.setImageResource(R.drawable.icon_flow_down)
                    mBinding.rlWeekCompare.visibility = View.VISIBLE
                    mBinding.rlWeekCompare.background =
                        resources.getDrawable(R.drawable.shape_r28_ef5252)
                    mBinding.tvWeekCompare.text = String.format(
                        NPStringFog.decode(""), this.compare_lastweek_percent.percentage
                    ) + "%"
                } else {
                    mBinding.rlWeekCompare.visibility = View.GONE
                }

            }
        }
        mViewModel.userFlowList.observe(this) {
            if (it != null) {
                mBinding.loadingView.visibility = View.GONE
                // hasNext only means this page is non-empty; whether more pages exist is decided
                // by the size check below.
                val hasNext = it.list.isNotEmpty()
                if (hasNext) {
                    mBinding.recycleView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    if (page == 1) {
                        //第一页的时候清空数据
                        flows.clear()
                    }
                    flows.addAll(it.list)
                    adapter.notifyDataSetChanged()
                    // With pageSize 10, a page of 10 items calls loadMoreComplete so the next
                    // scroll asks for page+1; a page of 7 calls loadMoreEnd and stops further
                    // requests.
                    if (it.list.size == pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(false)
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                } else {
                    // An empty page after page 1 keeps the rows already shown and only ends
                    // load-more; an empty page 1 swaps the list for the empty view.
                    if (page == 1) {
                        if (it.list.size == 0) {
                            mBinding.recycleView.visibility = View.GONE
                            mBinding.emptyCl.visibility = View.VISIBLE
                        }
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    adapter.loadMoreModule.loadMoreEnd(false)
                }
            } else {
                // A null result shows the empty view and hides the list, whatever page was
                // requested.
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recycleView.visibility = View.GONE
            }
        }
    }

    private fun showLoginSheet() {
        // The same decoded string serves as the fragment argument and as the fragment transaction
        // tag.
        val tag = NPStringFog.decode("")
        val fragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        // Dismissing the sheet triggers no action here.
        fragment.setOnDismissListener { }
        fragment.show(supportFragmentManager, tag)
    }

    private fun onDataInitialized() {

    }
}
