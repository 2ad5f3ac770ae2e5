/*
 * Drives the invite and share details screen: the user's points and invite count, a paged list of
 * invited users, a flipping notice bar, and actions that copy the share link or open help and
 * points-mall pages. Requests go to UserViewModel from initData, from login-change events and from
 * pull-to-refresh. LiveData observers registered in createObserver then write results into the
 * binding and into inviteList, which backs the adapter. The page counter is shared by loadMore,
 * the refresh listener and the invite-list observer, which uses page == 1 to choose between
 * replacing and appending rows.
 */
package com.mivenia.app.ui.share

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.MyInviteAdapter
import com.mivenia.app.databinding.ActShareDetailBinding
import com.mivenia.app.model.InviteData
import com.mivenia.app.model.ShareInfoBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.HELP_URL
import com.mivenia.app.utils.config.POINTS_MALL_GAME_URL
import com.mivenia.app.utils.config.POINTS_MALL_URL
import com.mivenia.app.viewmodel.UserViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import com.lxj.xpopup.XPopup
import obfuse.NPStringFog

/**
 * 分享明细
 */
class ShareDetailsFragment : BaseFragment<UserViewModel, ActShareDetailBinding>() {

    /**
     * Lateinit and built in initData over inviteList; setView reads it, so it relies on initData
     * having run first.
     */
    private lateinit var adapter: MyInviteAdapter
    /**
     * Backing list handed to the adapter; rows change by mutating this list and then calling
     * notifyDataSetChanged.
     */
    private val inviteList = mutableListOf<InviteData>()
    /**
     * 1-based page index; loadMore increments it and pull-to-refresh resets it to 1.
     */
    private var page = 1
    /**
     * A response with exactly this many rows is taken to mean more pages may follow.
     */
    private var pageSize = 10
    /**
     * Total from the latest invite-list response.
     */
    private var inviteTotal = 0

    companion object {
        /**
         * Arguments are an empty Bundle; the fragment reads nothing from them here.
         */
        fun newInstance() = ShareDetailsFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Shows the login/signup sheet, using the same tag for the factory and the fragment manager,
     * and reacts when it is dismissed.
     */
    private fun promptLogin() {
        val popupTag = NPStringFog.decode("")
        val sheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(popupTag)
        sheet.setOnDismissListener { onLoginDismissed() }
        sheet.show(parentFragmentManager, popupTag)
    }

    /**
     * Calls onResume directly, so its handling runs again after the sheet closes with no lifecycle
     * change.
     */
    private fun onLoginDismissed() {
        this.onResume()
    }

    /**
     * Copies the cached share text. When the cache is null or blank, it requests share info
     * instead of copying anything. Any exception, such as bad cached JSON, ends in the failure
     * toast.
     */
    private fun copyShareUrl() {
        try {
            // 获取分享消息
            val shareContent = CacheUtil.getShareInfo()
            if (shareContent.isNullOrBlank()) {
                mViewModel.requestShareInfoData(0, true)
            } else {
                val shareInfoBean = Gson().fromJson<ShareInfoBean>(
                    shareContent, object : TypeToken<ShareInfoBean>() {}.type
                )
                val clipboard =
                    mActivity.getSystemService(ClipboardManager::class.java)
                clipboard.setText(shareInfoBean.content)
                showToast(NPStringFog.decode(""))
            }
        } catch (ignored: Exception) {
            showToast(NPStringFog.decode(""))
        }
    }

    /**
     * All observers are bound to this fragment as lifecycle owner, so each fires only while it is
     * active.
     */
    override fun createObserver() {
        super.createObserver()
        mViewModel.userInviteResult.observe(this) {
            Log.d(NPStringFog.decode(""), it.toJson())
            // A null result shows the empty state and leaves existing rows in the adapter.
            if (it != null) {
                inviteTotal = it.total
                mBinding.tvInviteCount.text = NPStringFog.decode("") + it.total + ""
                if (it.list.isNotEmpty()) {
                    mBinding.emptyCl.visibility = View.GONE
                    mBinding.recyclerView.visibility = View.VISIBLE
                    // Page 1 replaces the list and later pages append. After a refresh with 20
                    // rows shown, page is 1, so the 20 rows are cleared before the new ones are
                    // added.
                    if (page == 1) {
                        inviteList.clear()
                    }
                    inviteList.addAll(it.list)
                    adapter.notifyDataSetChanged()
                    // With pageSize 10, a 10-row page calls loadMoreComplete and allows another
                    // load, while a 7-row page calls loadMoreEnd. If the last page holds exactly
                    // 10 rows, one more request returns empty and takes the else branch.
                    if (it.list.size == pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    // Both are finished because the observer cannot tell whether refresh or
                    // load-more started the request.
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                } else {
                    // An empty later page keeps the rows already shown; only page 1 switches to
                    // the empty view.
                    if (page == 1 && it.list.size == 0) {
                        mBinding.recyclerView.visibility = View.GONE
                        mBinding.emptyCl.visibility = View.VISIBLE
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    adapter.loadMoreModule.loadMoreEnd()
                }
            } else {
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
            }
        }
        // Only stops the refresh spinner; the share info itself is not used here.
        mViewModel.shareInfoResult.observe(this) {
            mBinding.refreshLayout.finishRefresh()
        }
        // Copies the returned content when present; the toast text depends on whether it was null.
        mViewModel.shareInfoResult2.observe(this) {
            val copyText: String =
                if (it != null) {
                    val clipboard =
                        mActivity.getSystemService(ClipboardManager::class.java)
                    clipboard.setText(it.content)
                    NPStringFog.decode("")
                } else {
                    NPStringFog.decode("")
                }
            showToast(copyText)
        }
        // The notice bar is only ever made visible here, never hidden again in this class.
        mViewModel.noticeListResult.observe(this) { notices ->
            if (!notices.isNullOrEmpty()) {
                mBinding.llNotice.visibility = View.VISIBLE
                mBinding.tvNotice.startWithList(notices)
            }
        }
        mViewModel.userInfoData.observe(this) {
            if (it != null) {
                refreshUserStats()
            }
        }
        // Repeats the login branch of initData on every login state change, requesting the invite
        // list with the current page value.
        App.eventViewModelInstance.loginChange.observe(this) {
            if (MMKVUtil.isLogin()) {
                mViewModel.requestUserInfoData(false)
                mViewModel.requestInviteList(page, pageSize)
                mBinding.llScoreArea.visibility = View.VISIBLE
                mBinding.llLoginArea.visibility = View.GONE
            } else {
                mBinding.llScoreArea.visibility = View.GONE
                mBinding.llLoginArea.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
            }
        }
        // Comparing with true treats a null Boolean as false.
        App.eventViewModelInstance.refreshUserIntegralGoodsInfo.observe(this) {
            if (true == it) {
                refreshUserStats()
            }
        }
        App.eventViewModelInstance.refreshUser.observe(this) {
            if (true == it) {
                refreshUserStats()
            }
        }
    }

    /**
     * Clearing the listener stops a listener set earlier by fadeOut from firing at the end of this
     * animation and hiding the view.
     */
    private fun fadeIn(view: View) {
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(150L).setListener(null)
    }

    /**
     * INVISIBLE, not GONE, keeps the title's layout space so the toolbar does not shift.
     */
    private fun fadeOut(view: View) {
        view.animate().alpha(0f).setDuration(150L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.INVISIBLE
                }
            })
    }

    /**
     * Paging goes through the adapter's load-more module; each trigger calls loadMore.
     */
    private fun setupLoadMore() {
        this.adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        adapter.loadMoreModule.isAutoLoadMore = true
        // A first page too short to fill the screen does not trigger an automatic load.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    /**
     * Reads the cached user bean rather than the LiveData value; when it is null the text stays
     * unchanged.
     */
    private fun refreshUserStats() {
        val userInfoBean = CacheUtil.getUserBean()
        if (userInfoBean != null) {
            mBinding.scoreDetails.text = userInfoBean.integral.toString()
            mBinding.inviteCount.text = userInfoBean.invite_user_num.toString()
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = ActShareDetailBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Share info and notices load whatever the login state; user info and the invite list load
     * only when logged in.
     */
    override fun initData() {
        super.initData()
        adapter = MyInviteAdapter(inviteList)
        setupLoadMore()
        mViewModel.requestShareInfoData(0)
        mViewModel.requestInviteNotice()
        if (MMKVUtil.isLogin()) {
            mViewModel.requestUserInfoData(false)
            mViewModel.requestInviteList(page, pageSize)
            mBinding.llScoreArea.visibility = View.VISIBLE
            mBinding.llLoginArea.visibility = View.GONE
        } else {
            mBinding.llScoreArea.visibility = View.GONE
            mBinding.llLoginArea.visibility = View.VISIBLE
            mBinding.recyclerView.visibility = View.GONE
        }
    }

    override fun lazyLoadData() {}

    /**
     * Hides the back button and wires all click, refresh and scroll handlers.
     */
    override fun setListener() {
        super.setListener()
        mBinding.imgBack.visibility = View.GONE
        mBinding.tvRulesCollapsed.setOnClickListener {
            val url = HELP_URL
            // Opens help when HELP_URL is empty or the user is logged in; only a non-empty URL
            // with no login prompts for login.
            if (TextUtils.isEmpty(url) || MMKVUtil.isLogin()) {
                Router.openToHelpCenter(
                    context,
                    NPStringFog.decode(""),
                    "",
                    true
                )
            } else {
                promptLogin()
            }
        }
        mBinding.tvRulesNormal.setOnClickListener {
            Router.openToHelpCenter(
                context,
                NPStringFog.decode(""),
                "",
                true,
                true
            )
        }

        // 跳转积分账户页面
        mBinding.llScoreArea.setOnClickListener {
            AccountFlowActivity.startActivity(mActivity)
        }
        // 跳转被邀请的好友页面
        mBinding.llInvitedDetail.setOnClickListener {
            InvitedDetailActivity.startActivity(mActivity)
        }
        // 这里主要是为了打开登录弹框
        mBinding.llLoginArea.setOnClickListener {
            val popupTag = NPStringFog.decode("")
            val sheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(popupTag)
            sheet.setOnDismissListener { onLoginDismissed() }
            sheet.show(parentFragmentManager, popupTag)
        }
        // Page is reset to 1 before the request so the observer clears the list instead of
        // appending.
        mBinding.refreshLayout.setOnRefreshListener {
            mViewModel.requestUserInfoData(false)
            mViewModel.requestShareInfoData(0)
            page = 1
            mViewModel.requestInviteList(1, pageSize)
        }
        // 复制邀请链接
        mBinding.tvCopyUrl.setOnClickListener { copyShareUrl() }
        // 复制邀请链接
        mBinding.btCopyUrl.setOnClickListener { copyShareUrl() }

        // The threshold is 10 px. At scrollY 11 the title fades in over a black toolbar; at 0 to
        // 10 it fades out over a transparent one. Any scroll swaps in the normal rules link, and
        // nothing here swaps it back.
        mBinding.scrollerLayout.setOnVerticalScrollChangeListener { _, scrollY, _, _ ->
            if (scrollY > 10) {
                setTitleFade(false, mBinding.title)
                mBinding.toolbar.setBackgroundColor(Color.BLACK)
            } else {
                setTitleFade(true, mBinding.title)
                mBinding.toolbar.setBackgroundColor(Color.TRANSPARENT)
            }
            mBinding.tvRulesNormal.visibility = View.VISIBLE
            mBinding.tvRulesCollapsed.visibility = View.GONE
        }
        // 跳转积分商城
        mBinding.tvExchange.setOnClickListener {
            val toExchangePage = POINTS_MALL_URL
            // An empty mall URL only shows a toast; otherwise login is required before the page
            // opens.
            if (TextUtils.isEmpty(toExchangePage)) {
                showToast(NPStringFog.decode(""))
            } else {
                if (MMKVUtil.isLogin()) {
                    Router.openIntegralGoodsWeb(
                        requireContext(),
                        NPStringFog.decode(""),
                        toExchangePage,
                        false,
                        false,
                        true
                    )
                } else {
                    promptLogin()
                }
            }
        }
        // 调试 H5
        mBinding.tvDebugSetH5.setOnClickListener {
            // Input dialog prefilled with the locally cached goods H5 value. Text that passes the
            // prefix check replaces POINTS_MALL_GAME_URL and returns with no toast. Empty or other
            // text only shows a toast.
            XPopup.Builder(context).hasStatusBarShadow(false).hasNavigationBar(false)
                .isDestroyOnDismiss(true).autoOpenSoftInput(true).isDarkTheme(true).asInputConfirm(
                    NPStringFog.decode(""), null, CacheUtil.getLocalGoodsH5(), NPStringFog.decode("")
                ) { text ->
                    val tips: String
                    if (TextUtils.isEmpty(text)) {
                        tips = NPStringFog.decode("")
                    } else {
                        if (text.startsWith(NPStringFog.decode(""))) {
                            POINTS_MALL_GAME_URL = text
                            return@asInputConfirm
                        }
                        tips = NPStringFog.decode("")
                    }
                    showToast(tips)
                }.show()
        }
    }

    override fun setView() {
        super.setView()
        // Attaches the adapter built in initData; doing this earlier would hit the uninitialized
        // lateinit.
        mBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        mBinding.recyclerView.adapter = adapter
        GlideUtil.loadOval(
            mActivity,
            mBinding.ivNoticeBg,
            R.drawable.bg_invite_notice,
            8
        )
        // The debug H5 entry is always hidden, so its click handler cannot be reached through the
        // UI.
        mBinding.tvDebugSetH5.visibility = View.GONE
    }

    /**
     * Page is advanced before the request, so the observer sees page > 1 and appends.
     */
    fun loadMore() {
        page++
        mViewModel.requestInviteList(page, pageSize)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Flipping runs only between onStart and onStop.
        if (mBinding.tvNotice != null) mBinding.tvNotice.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.tvNotice != null) mBinding.tvNotice.stopFlipping()
    }

    override fun onVisible() {
        super.onVisible()
        // Status bar styling is applied only when the fragment is actually shown.
        if (isVisible) {
            ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
        }
    }

    /**
     * show = true fades the view out and false fades it in, matching the scroll listener's calls.
     */
    private fun setTitleFade(show: Boolean, titleView: View) {
        if (show) {
            fadeOut(titleView)
        } else {
            fadeIn(titleView)
        }
    }
}
