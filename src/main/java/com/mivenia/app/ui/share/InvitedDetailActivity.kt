/*
 * Shows a paged list of invite records, the invite totals (overall, today, yesterday, this week)
 * and an advert banner. initData builds the adapter over inviteList, sets up load-more, shows the
 * loading view and asks the view model for the totals and the first page. The two observers in
 * createObserver fill the screen from those results. The shared page counter decides whether a
 * response replaces inviteList (page 1) or is added to it. Swipe-to-refresh resets page to 1 and
 * requests both again, and it is only enabled while the list sits at its top.
 */
package com.mivenia.app.ui.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.databinding.ActInvetedDetailBinding
import com.mivenia.app.model.InviteData
import com.mivenia.app.router.Router
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.utils.config.HELP_URL
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.UserViewModel
import com.gyf.immersionbar.ImmersionBar
import com.hpplay.glide.Glide
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import obfuse.NPStringFog

class InvitedDetailActivity : BaseVMActivity<UserViewModel, ActInvetedDetailBinding>() {
    private lateinit var adapter: InvitedAdapter
    /**
     * The same list instance is handed to InvitedAdapter, so rows appear only after this list is
     * changed and notifyDataSetChanged is called.
     */
    private val inviteList = mutableListOf<InviteData>()
    /**
     * One-based page number: loadMore increments it, swipe refresh resets it to 1, and the list
     * observer clears inviteList when it is 1.
     */
    private var page = 1
    /**
     * A response holding exactly this many items counts as a full page, so more may follow; for
     * example, 10 items keep load-more open, while 7 end it.
     */
    private var pageSize = 10
    companion object {
        //启动器
        fun startActivity(mContext: Context?) {
            val intent = Intent(mContext, InvitedDetailActivity::class.java)
            mContext?.startActivity(intent)
        }

    }
    override fun createObserver() {
        super.createObserver()
        // The swipe spinner is stopped even when the result is null; in that case the score texts
        // keep their previous values.
        mViewModel.userInviteCount.observe(this) { detailsBean->
            mBinding.swipeRefreshLayout.isRefreshing = false
            detailsBean?.let {
                mBinding.tvMyScore.text = detailsBean.total.toString()
                mBinding.todayScore.text = detailsBean.today.toString()
                mBinding.yestdayScore.text = detailsBean.yesterday.toString()
                mBinding.weekScore.text = detailsBean.thisweek.toString()
            }
        }

        mViewModel.userInviteResult.observe(this) { userInviteBean ->
            mBinding.refreshLayout.finishRefresh()
            // Both refresh and load-more are finished first, whatever the result, so neither
            // indicator stays spinning.
            mBinding.refreshLayout.finishLoadMore()
            if (userInviteBean!=null){
                mBinding.loadingView.visibility = View.GONE
                if (userInviteBean!!.list.isNotEmpty()) {
                    mBinding.recycleView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    // On page 1 the old rows are dropped, so a refresh replaces the list instead
                    // of repeating it.
                    if (page == 1) {
                        inviteList.clear()
                    }
                    inviteList.addAll(userInviteBean.list)
                    adapter.notifyDataSetChanged()
                    if (userInviteBean.list.size == pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(false)
                    }
                } else {
                    // An empty page after the first keeps the rows already shown and only marks
                    // the end of loading.
                    if (page == 1&&userInviteBean.list.size==0) {
                        //显示空页面
                        mBinding.recycleView.visibility = View.GONE
                        mBinding.emptyCl.visibility = View.VISIBLE
                    }

                    adapter.loadMoreModule.loadMoreEnd(false)
                }
            }else{
                // A null result shows the empty state and hides the list, even if earlier pages
                // had filled it.
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recycleView.visibility = View.GONE
            }

        }


    }


    override fun getRootLayout(): View {
        mBinding = ActInvetedDetailBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        adapter = InvitedAdapter(inviteList)
        setupLoadMore()
        mBinding.loadingView.visibility = View.VISIBLE
        mViewModel.requestInviteDetailsFlowCount()
        // page is still 1 here, so this first response replaces the list.
        mViewModel.requestInviteList(1,10)
        initAdBanner()

    }
    /**
     * Called by the adapter's load-more listener; page is raised before the request, so the
     * observer appends the response.
     */
    fun loadMore(){
        page++
        mViewModel.requestInviteList(page,10)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
        Glide.with(this).load(R.drawable.lighting).asGif().into(mBinding.gift)
    }

    override fun setListener() {
        super.setListener()
        mBinding.rlBack.setOnClickListener {
            finish()
        }
        mBinding.recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With no children the offset counts as 0; otherwise swipe refresh works only when
                // the first visible row's top edge is at 0.
                val topRowVerticalPosition: Int = if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                mBinding.swipeRefreshLayout.isEnabled = topRowVerticalPosition==0
            }
        })
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            // page must be reset before the request so the observer clears the list when the
            // response arrives.
            page = 1
            mViewModel.requestInviteDetailsFlowCount()
            mViewModel.requestInviteList(1,10)
        }
        mBinding.rightText.setOnClickListener {
            // The help center opens if HELP_URL is empty or the user is logged in; any other case
            // shows the login sheet.
            if (TextUtils.isEmpty(HELP_URL) || MMKVUtil.isLogin()) {
                Router.openToHelpCenter(this, NPStringFog.decode(""), "", true)
            } else {
                showLoginSheet()
            }
        }
    }

    override fun setView() {
        super.setView()
        mBinding.apply {
            recycleView.layoutManager = LinearLayoutManager(this@InvitedDetailActivity)
            recycleView.adapter = adapter
            // This layout's own pull-to-refresh is off, since swipeRefreshLayout handles refresh.
            refreshLayout.setEnableRefresh(false)
        }
    }

    private fun showLoginSheet() {
        val fragmentTag = NPStringFog.decode("")
        val fragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(fragmentTag)
        fragment.setOnDismissListener {}
        fragment.show(supportFragmentManager, fragmentTag)
    }

    private fun initAdBanner() {
        // The first task_count_under entry supplies both the banner image and the address opened
        // on click.
        GlideUtil.loadAdvertOval(
            this@InvitedDetailActivity,
            mBinding.ivAd,
            AppConfigModel.advertData.task_count_under[0].data.image,
                4
        )
        mBinding.ivAd.setOnClickListener {
            Router.openBrowser(
                this@InvitedDetailActivity,
                AppConfigModel.advertData.task_count_under[0].data.url
            )
        }
    }

    private fun setupLoadMore() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        // Load-more fires by itself near the end of the list, but not when the first page does not
        // fill the screen.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

}
