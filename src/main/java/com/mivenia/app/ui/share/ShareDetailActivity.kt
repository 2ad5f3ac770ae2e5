/*
 * Shows the invite-and-share screen: the user's points and invite count, a paged list of invited
 * users, a flipping notice bar, and buttons that copy a share link or open the help and
 * points-mall pages. initData sends the first requests. The view model's results come back through
 * the observers set up in createObserver, which fill the list, switch between the empty, login and
 * score areas, and end the refresh and load-more states. pageIndex is shared state:
 * pull-to-refresh resets it to 1, the load-more callback advances it, and the observer reads it to
 * decide whether to replace or append. Logging in, through the app-wide login event or the login
 * sheet, swaps the login area for the score area and requests the list.
 */
package com.mivenia.app.ui.share

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.annotation.RequiresApi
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
import com.mivenia.app.utils.config.POINTS_MALL_URL
import com.mivenia.app.viewmodel.UserViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil

import obfuse.NPStringFog

class ShareDetailActivity : BaseVMActivity<UserViewModel, ActShareDetailBinding>() {

    companion object {
        /**
         * The call goes through a safe call, so a null context starts nothing.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, ShareDetailActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * The adapter gets this list by reference, and the observer changes it in place before calling
     * notifyDataSetChanged. It must therefore stay the same instance for the life of the screen.
     */
    private val inviteList: MutableList<InviteData> = ArrayList()
    /**
     * Holds the total from the latest invite response, which is written into tvInviteCount.
     */
    private var totalInviteCount = 0
    /**
     * Holds the 1-based page last requested. The observer treats page 1 as a replace and any later
     * page as an append.
     */
    private var pageIndex = 1

    /**
     * A response with exactly this many rows is read as possibly having more. With 10 rows
     * loadMoreComplete is called; with 7 rows loadMoreEnd stops further loading.
     */
    private val pageSize = 10

    private lateinit var adapter: MyInviteAdapter


    override fun createObserver() {
        super.createObserver()
        // Runs once per invite page response. A null result shows the empty state whatever page
        // was asked for.
        mViewModel.userInviteResult.observe(this) {
            if (it != null) {
                totalInviteCount = it.total

                mBinding.tvInviteCount.text = "${NPStringFog.decode("")}$totalInviteCount"

                if (it.list.isNotEmpty()) {
                    mBinding.emptyCl.visibility = View.GONE
                    mBinding.recyclerView.visibility = View.VISIBLE
                    // A first page, from the initial load or a pull-to-refresh, replaces the old
                    // rows; later pages are added after them.
                    if (pageIndex == 1) {
                        inviteList.clear()
                    }
                    inviteList.addAll(it.list)
                    adapter.notifyDataSetChanged()

                    if (it.list.size == pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                } else {
                    // An empty later page keeps the rows already shown and only ends loading. Only
                    // an empty first page swaps the list for the empty view.
                    if (pageIndex == 1 && it.list.size == 0) {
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

        // Only stops the refresh spinner here; nothing from this result is shown on screen.
        mViewModel.shareInfoResult.observe(this) {
            mBinding.refreshLayout.finishRefresh()
        }

        // When content arrives it is put on the clipboard. The toast text differs between a
        // successful copy and a null result.
        mViewModel.shareInfoResult2.observe(this) {
            var content = NPStringFog.decode("")
            if (it != null) {
                val clipboardManager = getSystemService(ClipboardManager::class.java)
                clipboardManager.setText(it.content)
                content = NPStringFog.decode("")
            }

            showToast(content)

        }

        // The notice bar stays as it was until a non-empty list arrives, then it becomes visible
        // and flips through the items.
        mViewModel.noticeListResult.observe(this) { it ->
            if (!it.isNullOrEmpty()) {
                mBinding.llNotice.visibility = View.VISIBLE
                mBinding.tvNotice.startWithList(it)
            }
        }

        // The score views read the cached user from CacheUtil, not this value; a non-null result
        // is used only as a trigger.
        mViewModel.userInfoData.observe(this) {
            if (it != null) {
                updateScoreViews()
            }
        }

        // Repeats the logged-in setup from initData when the login state changes. Logging out
        // hides the list but does not clear inviteList.
        App.eventViewModelInstance.loginChange.observe(this) {

            if (MMKVUtil.isLogin()) {
                mViewModel.requestUserInfoData(false)

                //请求邀请列表
                mViewModel.requestInviteList(pageIndex, pageSize)

                mBinding.llScoreArea.visibility = View.VISIBLE
                mBinding.llLoginArea.visibility = View.GONE
            } else {
                mBinding.llScoreArea.visibility = View.GONE
                mBinding.llLoginArea.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
            }

        }

        // This event and refreshUser below both re-read the cached user only when they carry true.
        App.eventViewModelInstance.refreshUserIntegralGoodsInfo.observe(this) {
            if (it) {
                updateScoreViews()
            }
        }

        App.eventViewModelInstance.refreshUser.observe(this) {
            if (it) {
                updateScoreViews()
            }
        }
    }


    override fun getRootLayout(): View {
        mBinding = ActShareDetailBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * The adapter must exist before setupLoadMoreListener runs, because that method registers on
     * it and the field is lateinit.
     */
    override fun initData() {
        super.initData()
        adapter = MyInviteAdapter(inviteList)

        setupLoadMoreListener()

        //请求分享信息
        mViewModel.requestShareInfoData(0)

        //请求邀请公告信息
        mViewModel.requestInviteNotice()

        if (MMKVUtil.isLogin()) {
            //请求用户信息
            mViewModel.requestUserInfoData(false)

            //请求邀请列表
            mViewModel.requestInviteList(pageIndex, pageSize)

            mBinding.llScoreArea.visibility = View.VISIBLE
            mBinding.llLoginArea.visibility = View.GONE
        } else {
            mBinding.llScoreArea.visibility = View.GONE
            mBinding.llLoginArea.visibility = View.VISIBLE
            mBinding.recyclerView.visibility = View.GONE
        }
    }

    /**
     * Called by the adapter's load-more callback. The page number is raised before the request so
     * the observer appends the result.
     */
    fun loadMore() {
        pageIndex++
        mViewModel.requestInviteList(pageIndex, pageSize)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
    }

    /**
     * The notice only flips while the screen is started and stops again in onStop.
     */
    override fun onStart() {
        super.onStart()
        if (mBinding.tvNotice != null) {
            mBinding.tvNotice.startFlipping()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.tvNotice != null) {
            mBinding.tvNotice.stopFlipping()
        }
    }

    /**
     * getSystemService(Class), used by the copy buttons, needs API 23.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun setListener() {
        super.setListener()

        mBinding.tvRulesCollapsed.setOnClickListener {
            // Opens the help center directly when HELP_URL is empty or the user is logged in;
            // otherwise the login sheet is shown first.
            if (TextUtils.isEmpty(HELP_URL)|| MMKVUtil.isLogin()) {
                Router.openToHelpCenter(this, NPStringFog.decode(""), "", true)
            }else {
                showLoginSheet()
            }
        }

        // Unlike the collapsed link, this one always opens the help center and passes noNeedLogin.
        mBinding.tvRulesNormal.setOnClickListener {
            Router.openToHelpCenter(
                this,
                NPStringFog.decode(""), "", showTitle = true, noNeedLogin = true
            )
        }

        mBinding.imgBack.setOnClickListener {
            finish()
        }

        mBinding.llScoreArea.setOnClickListener {
            AccountFlowActivity.startActivity(this)
        }

        mBinding.llInvitedDetail.setOnClickListener {
            InvitedDetailActivity.startActivity(this)
        }

        mBinding.llLoginArea.setOnClickListener {
            val tag = NPStringFog.decode("")

            val loginSheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)

            // Checks the login state on dismissal instead of assuming the login worked. On success
            // it refreshes the scores and requests the invite list for the current pageIndex.
            loginSheet.setOnDismissListener {
                if (MMKVUtil.isLogin()) {
                    updateScoreViews()
                    //请求邀请列表
                    mViewModel.requestInviteList(pageIndex, pageSize)

                    mBinding.llScoreArea.visibility = View.VISIBLE
                    mBinding.llLoginArea.visibility = View.GONE
                }
            }

            loginSheet.show(supportFragmentManager, tag)

        }

        mBinding.tvExchange.setOnClickListener {

            val modifyPwdUrl =POINTS_MALL_URL

            // An empty POINTS_MALL_URL shows a toast and ends the click before any login check.
            if (TextUtils.isEmpty(modifyPwdUrl)) {
                showToast(NPStringFog.decode(""))
                return@setOnClickListener
            }

            if (MMKVUtil.isLogin()) {
                Router.openIntegralGoodsWeb(this, NPStringFog.decode(""), modifyPwdUrl, showTitle = true)
            } else {
                showLoginSheet()
            }
        }



        // Resets pageIndex to 1 so the observer replaces the list, and reloads the user and share
        // info along with the list.
        mBinding.refreshLayout.setOnRefreshListener {
            //请求用户信息
            mViewModel.requestUserInfoData(false)
            //请求分享信息
            mViewModel.requestShareInfoData(0)
            //请求邀请列表
            pageIndex = 1
            mViewModel.requestInviteList(1, pageSize)
        }

        mBinding.tvCopyUrl.setOnClickListener {
            try {
                // Copies from the cached share-info JSON, not from shareInfoResult. A blank cache
                // does nothing, and parse errors are caught silently.
                val defaultDomainCache = CacheUtil.getShareInfo()
                if (!defaultDomainCache.isNullOrBlank()) {
                    val shareBean = Gson().fromJson<ShareInfoBean>(
                        defaultDomainCache, object : TypeToken<ShareInfoBean>() {
                        }.type
                    )
                    val clipboardManager = getSystemService(ClipboardManager::class.java)
                    clipboardManager.setText(shareBean.content)
                    showToast(NPStringFog.decode(""))
                }
            } catch (e: Exception) {
            }

        }

        // Does the same as the tvCopyUrl handler.
        mBinding.btCopyUrl.setOnClickListener {
            try {
                val defaultDomainCache = CacheUtil.getShareInfo()
                if (!defaultDomainCache.isNullOrBlank()) {
                    val shareBean = Gson().fromJson<ShareInfoBean>(
                        defaultDomainCache, object : TypeToken<ShareInfoBean>() {
                        }.type
                    )
                    val clipboardManager = getSystemService(ClipboardManager::class.java)
                    clipboardManager.setText(shareBean.content)
                    showToast(NPStringFog.decode(""))
                }
            } catch (e: Exception) {
            }

        }

        // Beyond 10 px of scroll the title fades in over a black toolbar; at 10 px or less it
        // fades out and the toolbar turns transparent. Any scroll also swaps the collapsed rules
        // link for the normal one, and nothing here swaps it back.
        mBinding.scrollerLayout.setOnVerticalScrollChangeListener { v, scrollY, oldScrollY, scrollState ->
            if (scrollY > 10) {
                toggleTitleView(false, mBinding.title)
                mBinding.toolbar.setBackgroundColor(Color.BLACK)
            } else {
                toggleTitleView(true, mBinding.title)
                mBinding.toolbar.setBackgroundColor(Color.TRANSPARENT)
            }
            mBinding.tvRulesNormal.visibility = View.VISIBLE
            mBinding.tvRulesCollapsed.visibility = View.GONE
        }
    }

    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = adapter
        // Loads the notice background through GlideUtil.loadOval with an argument of 8.
        GlideUtil.loadOval(this,mBinding.ivNoticeBg,R.drawable.bg_invite_notice,8)
    }

    private fun showLoginSheet() {
        val tag = NPStringFog.decode("")

        val loginSheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        // Unlike the llLoginArea sheet, dismissing this one does not request the list; it calls
        // onResume() directly.
        loginSheet.setOnDismissListener {
            onResume()
        }
        loginSheet.show(supportFragmentManager, tag)
    }

    private fun fadeIn(view: View) {
        view.visibility = View.VISIBLE
        // Clearing the listener stops an earlier fadeOut listener from setting the view INVISIBLE
        // after this fade-in.
        view.animate().alpha(1f)
            .setDuration(150)
            .setListener(null)
    }

    private fun fadeOut(view: View) {
        view.animate().alpha(0f).setDuration(150).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // INVISIBLE keeps the view's layout space, so the toolbar does not reflow when the
                // title hides.
                view.visibility = View.INVISIBLE
            }
        })
    }

    private fun setupLoadMoreListener() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        // Loads the next page automatically near the end of the list, but not when the first page
        // does not fill the screen.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    private fun updateScoreViews() {
        // If no user is cached, both views keep their current text.
        CacheUtil.getUserBean()?.let { user ->
            // Update score and invite numbers
            mBinding.scoreDetails.text = user.integral.toString()
            mBinding.inviteCount.text = user.invite_user_num.toString()
        }
    }

    // true fades the view out, false fades it in
    private fun toggleTitleView(isScrolling: Boolean, view: View) {
        if (isScrolling) {
            fadeOut(view)
        } else {
            fadeIn(view)
        }
    }

}
