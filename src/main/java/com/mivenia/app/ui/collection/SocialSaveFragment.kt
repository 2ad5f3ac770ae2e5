/*
 * Shows a paged list of saved social posts in a swipe-to-refresh RecyclerView, switching between
 * the list, an empty view and a login prompt. loadData either shows the login prompt or calls
 * refreshData2, which resets to page 1, clears the shared posts list and asks the view model for
 * the first 10 posts. The LiveData observer in observeTabData refills that same posts list, which
 * the adapter also holds. Likes and follows are forwarded to the view model. On resume, a post
 * changed elsewhere is copied back in from the global HAVE_ACTION, CLICK_POSITION, POST and
 * IS_FOLLOW_ACTION values. getRootLayout must run before setView, and setView before any loadData
 * call, because they initialise the binding and the lateinit views in that order.
 */
package com.mivenia.app.ui.collection

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.SocialSaveLoadMoreAdapter
import com.mivenia.app.databinding.FragmentSocialFeedBinding
import com.mivenia.app.model.social.Post
import com.mivenia.app.model.social.SocialPostBean
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.social.interfaces.OnFollowClickListener
import com.mivenia.app.ui.social.interfaces.OnLikeClickListener
import com.mivenia.app.utils.config.CLICK_POSITION
import com.mivenia.app.utils.config.HAVE_ACTION
import com.mivenia.app.utils.config.IS_FOLLOW_ACTION
import com.mivenia.app.utils.config.POST
import com.mivenia.app.viewmodel.SocialViewModel
import com.mivenia.app.widget.SocialBottomSheetDialog
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast

import obfuse.NPStringFog

/**
 * The fragment passes itself to the adapter as both the like listener and the follow listener, so
 * row clicks reach onLikeClicked and onFollowClicked.
 */
class SocialSaveFragment : BaseFragment<SocialViewModel, FragmentSocialFeedBinding>(),
    OnLikeClickListener, OnFollowClickListener {

    private lateinit var recyclerView: RecyclerView
    private val posts = mutableListOf<Post>()
    private lateinit var adapter: SocialSaveLoadMoreAdapter
    /**
     * Page numbers start at 1. The observer clears posts only when page is 1, so any higher page
     * appends.
     */
    private var page = 1
    private var isLoading = false
    private var bottomSheetDialog: SocialBottomSheetDialog? = null
    /**
     * loadData shows the login prompt only when the user is logged out and this count is 0;
     * otherwise it refreshes.
     */
    private var loadCount = 1
    private var lastClickPosition: Int = -1
    private lateinit var emptyView: View
    private lateinit var noLoginView: View

    companion object {
        fun newInstance() = SocialSaveFragment()
    }

    /**
     * The post at CLICK_POSITION is replaced with POST, so CLICK_POSITION must be a valid index
     * and POST must be non-null. HAVE_ACTION is cleared before branching so a later onResume does
     * not apply the same change again.
     */
    private fun handlePendingAction() {
        if (HAVE_ACTION) {
            Log.d(NPStringFog.decode(""), "")
            // For example, with CLICK_POSITION 3 and ten posts, the fourth entry is replaced by
            // POST.
            posts[CLICK_POSITION] = POST!!
            HAVE_ACTION = false
            if (IS_FOLLOW_ACTION) {
                updateFollowState()
                IS_FOLLOW_ACTION = false
            } else {
                adapter.setData(CLICK_POSITION, POST!!)
            }
        }
    }

    /**
     * Loads automatically near the end of the list, but not when the first page does not fill the
     * screen.
     */
    private fun initLoadMore() {
        adapter.loadMoreModule.apply {
            setOnLoadMoreListener {
                onLoadMore()
            }
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
        }
    }

    override fun onFollowClicked(userId: Long, status: Int) {
        // 关注用户的逻辑
        mViewModel.userFollowAction(userId, status)
    }

    override fun onLikeClicked(postId: Int, status: Int) {
        // 点赞的逻辑
        mViewModel.postReaction(postId, status)
    }

    private fun initRecyclerView() {
        recyclerView = mBinding.socialFeedRecyclerview
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        initAdapter()
        initLoadMore()
    }

    override fun loginStatusChange() {
    }

    /**
     * The dialog is created once and reused; each call only updates its post and position. The
     * isAdded check stops the same DialogFragment from being shown twice.
     */
    private fun showSocialBottomSheet(post: Post, position: Int) {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = SocialBottomSheetDialog({ post, postion ->
                onLikeClicked(post.post_id, if (post.is_liked) 1 else 0)
                adapter.removeAt(postion)
            }, { post, postion ->
                onFollowClicked(post.user.id, if (post.is_followed) 1 else 0)
            })
            bottomSheetDialog?.isCancelable = true
        }

        bottomSheetDialog?.apply {
            setData(post = post, position = position)
            if (!isAdded) { // 检查 DialogFragment 是否已经添加
                show(childFragmentManager, NPStringFog.decode(""))
            }
        }
    }

    /**
     * Runs after the clicked post has been replaced, so its is_followed value is copied to every
     * post by the same user. If posts 0 and 4 are both by user 7 and post 0 was clicked, both rows
     * are refreshed, including post 0 itself.
     */
    private fun updateFollowState() {
        posts.forEachIndexed { index, post ->
            if (post.user.id == posts[CLICK_POSITION].user.id) {
                post.is_followed = posts[CLICK_POSITION].is_followed
                adapter.setData(index, post)
            }
        }
    }

    private fun showLoginDialog() {
        showToast(R.string.str_please_login)
        val fragmentTag = NPStringFog.decode("")
        val dialog =
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(fragmentTag).apply {
                this.setOnDismissListener {
                    onLoginDialogDismissed(it)
                }
            }
        // If the user is already logged in, the list is reloaded before the sheet appears.
        if (MMKVUtil.isLogin()) {
            loadData(false)
        }

        dialog.show(childFragmentManager, fragmentTag)
    }

    /**
     * Any dismissal, with or without a login, sets the global refreshHistoryLogin event.
     */
    private fun onLoginDialogDismissed(dialogInterface: DialogInterface) {
        App.eventViewModelInstance.refreshHistoryLogin.value = true
    }

    /**
     * Only switches to the empty view; refreshData2 is what makes the list visible again.
     */
    private fun updateEmptyState() {
        if (posts.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    private fun initAdapter() {
        // The adapter is given the same posts list instance, so changes to posts and to the
        // adapter data stay in step.
        adapter = SocialSaveLoadMoreAdapter(
            posts, recyclerView, viewLifecycleOwner,
            this,
            this,
            childFragmentManager
        ) { post, position ->
            showSocialBottomSheet(post, position)
        }
        // 初始加载数据
        adapter.animationEnable = false
        adapter.setList(posts)
        recyclerView.adapter = adapter

        // 将 adapter 添加为 Lifecycle 观察者
        lifecycle.addObserver(adapter)
    }

    /**
     * Increasing page makes the next results append, because the observer clears posts only when
     * page is 1.
     */
    private fun onLoadMore() {
        isLoading = true
        page++
    }

    private fun observeTabData(liveData: LiveData<SocialPostBean>) {
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. Each
        // emission stops the refresh spinner.
        liveData.observe(viewLifecycleOwner) { socialPostBean: SocialPostBean? ->
            isLoading = false
            mBinding.refreshLayout.isRefreshing = false

            if (page == 1) {
                // 如果是第一页，清空之前的数据
                posts.clear()
            }

            // A null bean or null list adds nothing; after a page-1 clear this leaves posts empty,
            // and the empty view is shown.
            socialPostBean?.list?.let { data ->
                posts.addAll(data)
                adapter.setList(posts)
                updateEmptyState()
            } ?: run {
                updateEmptyState()
            }
        }
    }

    // 使用监听器模式来处理下拉刷新
    private fun initSwipeRefreshLayout() {
        mBinding.refreshLayout.apply {
            setColorSchemeColors(resources.getColor(R.color.color_new))
            setOnRefreshListener {
                loadData(false)
            }
        }
    }

    /**
     * Clears the list and notifies the adapter at once so old rows disappear before the response
     * arrives. It then asks for page 1 with a size of 10.
     */
    private fun refreshData2(isShowDialog: Boolean) {
        page = 1
        posts.clear()
        adapter.notifyDataSetChanged()
        mViewModel.getSocialPostSaveList(page, 10)
        isLoading = true
        recyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        noLoginView.visibility = View.GONE
    }

    override fun lazyLoadData() {
        page = 1
        loadData(true)
    }

    fun loadData(isShowDialog: Boolean) {
        // Logged-out users see the login prompt only when loadCount is 0; any other count goes
        // straight to a refresh.
        if (!MMKVUtil.isLogin() && loadCount == 0) {
            showNoLoginView()
        } else {
            refreshData2(isShowDialog)
        }
    }

    private fun showNoLoginView() {
        noLoginView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        // Stops the spinner here because a swipe refresh also calls loadData, and this branch
        // never reaches the observer.
        mBinding.refreshLayout.isRefreshing = false
        mBinding.noLoginView.tvLogin.setOnClickListener {
            showLoginDialog()
        }
    }

    private fun getRecommendPostList(): LiveData<SocialPostBean> {
        return mViewModel.getSocialRecommendPostList()
    }

    override fun createObserver() {
        super.createObserver()
        observeTabData(getRecommendPostList())
    }

    /**
     * Posts true to the app-wide showShareDialog event.
     */
    override fun onClickShared() {
        App.eventViewModelInstance.showShareDialog.value = true
    }

    /**
     * Builds the binding, the view model and the RecyclerView. setView needs these to exist before
     * it runs.
     */
    override fun getRootLayout(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSocialFeedBinding.inflate(inflater, container, false)
        mViewModel = viewModels<SocialViewModel>().value
        initRecyclerView()
        return mBinding.root
    }

    override fun setView() {
        super.setView()
        emptyView = mBinding.emptyview.root
        noLoginView = mBinding.noLoginView.root
        initSwipeRefreshLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        handlePendingAction() // 在 fragment 重新可见时同步待处理的帖子变更
    }

}
