/*
 * Shows a paged list of integral videos for a logged-in user and opens a detail screen when an
 * item is tapped. initData asks the view model for page 1 only when logged in. The view model's
 * videoListFlow delivers each page, and createObserver either replaces the list or appends to it,
 * depending on pn. Scrolling near the end calls loadMore, which raises pn before it requests, so
 * pn always names the page whose result arrives next. A login change hides or shows the no-login
 * overlay and reloads, and tapping the overlay opens the login bottom sheet.
 */
package com.mivenia.app.ui.intergalvideo

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.OptIn
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivenia.app.App
import com.mivenia.app.databinding.LayoutActMyIntergalVideoBinding
import com.mivenia.app.ext.visible
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import obfuse.NPStringFog

/**
 * 积分视频列表页。
 *
 * 页面结构：
 * 1. RecyclerView：分页加载，页码为 pn。
 * 2. 当本页加载的条数 <= defaultPageSize 时，终止加载更多。
 * 3. 空状态：0 条时显示空状态视图。
 */
class MyIntergalVideoActivity : BaseVMActivity<IntegalVideoViewModel, LayoutActMyIntergalVideoBinding>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MyIntergalVideoActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Current page number, starting at 1. loadMore increments it and the flow observer reads it to
     * choose between replacing and appending; nothing here ever resets it.
     */
    private var pn = 1

    private val adapter: IntegralVideoAdapter by lazy { IntegralVideoAdapter() }

    override fun getRootLayout(): View = LayoutActMyIntergalVideoBinding.inflate(layoutInflater)
        .also { mBinding = it }
        .root

    @OptIn(markerClass = [UnstableApi::class])
    override fun initData() {
        // Guests get no request; setView shows the no-login overlay for them instead.
        if (MMKVUtil.isLogin()) {
            mViewModel.getVideoList(pn)
        }
    }

    override fun setView() {
        mRootView.showTitle(NPStringFog.decode(""))
        mBinding.rlv.layoutManager = LinearLayoutManager(this)
        mBinding.rlv.adapter = adapter
        mBinding.noLoginLayout.visibility = if (!MMKVUtil.isLogin()) View.VISIBLE else View.GONE
        setupLoadMore()
    }

    override fun setListener() {
        super.setListener()
        mBinding.noLoginLayout.setOnClickListener {
            showLoginSheet()
        }
    }

    @OptIn(markerClass = [UnstableApi::class])
    override fun createObserver() {
        // collect flow
        mViewModel.videoListFlow
            .onEach { data ->
                val newList = data ?: mutableListOf()
                // Page 1 replaces the adapter's contents and later pages append, while a null
                // emission is handled as an empty page.
                if (pn > 1) {
                    adapter.addData(newList)
                } else {
                    adapter.setNewInstance(newList.toMutableList())
                }

                // 本页条数少于页大小时结束加载更多
                if (newList.size < mViewModel.defaultPageSize) {
                    // With defaultPageSize 10, a page of 7 items calls loadMoreEnd and stops
                    // further paging, while a page of exactly 10 calls loadMoreComplete so the
                    // next scroll requests page pn + 1.
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }

                // 空状态
                mBinding.emptyCl.visible(adapter.itemCount == 0)
            }
            .launchIn(lifecycleScope)

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Fallback for a null movie name or id, so the detail screen always gets non-null
            // strings.
            val empty = NPStringFog.decode("")
            IntegralVideoDetailActivity.start(
                this,
                item.movie_name ?: empty,
                item.movie_id ?: empty
            )
        }

        // login change
        App.eventViewModelInstance.loginChange.observe(this) {
            if (MMKVUtil.isLogin()) {
                mBinding.noLoginLayout.visibility = View.GONE
                // Reloads with the current pn, so after scrolling to page 3 the result is appended
                // as page 3 rather than replacing the list.
                mViewModel.getVideoList(pn)
            } else {
                mBinding.noLoginLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 配置加载更多。
     */
    private fun setupLoadMore() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        // Auto-load fires as the list nears its end. With the not-full-page flag off, a first page
        // that does not fill the screen does not trigger loading more.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    @OptIn(markerClass = [UnstableApi::class])
    private fun loadMore() {
        // Incremented before the request so that the observer sees pn > 1 and appends the result.
        pn += 1
        mViewModel.getVideoList(pn)
    }

    private fun showLoginSheet() {
        val tag = NPStringFog.decode("")
        val fragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        // When the sheet is dismissed, this activity's onResume is called directly.
        fragment.setOnDismissListener {
            onResume()
        }
        fragment.show(supportFragmentManager, tag)
    }
}
