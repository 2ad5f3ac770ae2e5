/*
 * Shows paged search results for one keyword and result type, requesting each page of 10 through
 * SearchViewModel and filling one shared list that the adapter draws from. A new search, a
 * pull-to-refresh or a collect-change event resets to page 1, and the adapter's load-more listener
 * asks for the next page. The searchData observer appends each matching page, ends load-more once
 * a page comes back short, and toggles between the result count and the empty view. Playing a
 * result opens VideoPlayerActivity, and its returned collect state is written back into the
 * matching row.
 */
package com.mivenia.app.ui.home

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.SearchResultAdapter
import com.mivenia.app.databinding.FgSearchResultBinding
import com.mivenia.app.model.ResultItemBean
import com.mivenia.app.model.SearchResultBean
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.player.DetailFeedbackWindow
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.viewmodel.SearchViewModel
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class SearchNameResultFragment : BaseFragment<SearchViewModel, FgSearchResultBinding>() {

    /**
     * Assigned in setView; requestSearch checks it so no search can start before the list exists.
     */
    private lateinit var adapter: SearchResultAdapter
    lateinit var recyclerView: RecyclerView
    private var page = 1
    /**
     * Passed by reference to the adapter, so every change here must be followed by a notify call
     * on the adapter.
     */
    private val results = mutableListOf<ResultItemBean>()
    private var resType = NPStringFog.decode("")
    private var keyword = NPStringFog.decode("")

    /**
     * Runs when VideoPlayerActivity returns; only RESULT_OK with a collect flag updates a row.
     */
    var activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            try {
                val data = result.data
                val movieId =
                    data?.getStringExtra(NPStringFog.decode(""))
                val isCollect =
                    data?.getBooleanExtra(NPStringFog.decode(""), false)
                if (results.size > 0 && isCollect != null) {
                    // Stops at the first row whose id matches, refreshing just that position; if
                    // no id matches, nothing changes.
                    for (item in results) {
                        if (item.id == movieId) {
                            item.is_collect = isCollect
                            val index = results.indexOf(item)
                            adapter.notifyItemChanged(index)
                            break
                        }
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    companion object {
        fun newInstance(): SearchNameResultFragment {
            return SearchNameResultFragment()
        }
    }

    override fun getRootLayout(
        inflate: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FgSearchResultBinding.inflate(inflate, container, false)
        return mBinding.root
    }

    override fun lazyLoadData() {}

    override fun initData() {
        mBinding.adminTv.setOnClickListener {
            if (!TextUtils.isEmpty(keyword)) {
                if (MMKVUtil.isLogin()) {
                    val content =
                        NPStringFog.decode("") + keyword
                    val detailReportWindow = DetailFeedbackWindow(mActivity, content, mActivity, mActivity)
                    detailReportWindow.showAtLocation(mActivity.window?.decorView, Gravity.BOTTOM, 0, 0)
                } else {
                    showToast(R.string.str_please_login)
                    showLoginSheet()
                }
            }
        }
        // Asks for page 1 again; the observer clears the list when that page arrives because page
        // is 1.
        mBinding.refreshLayout.setOnRefreshListener {
            page = 1
            mBinding.emptyCl.visibility = View.GONE
            mViewModel.requestSearch(keyword, page, 10, resType)
        }
    }
    /**
     * Ignores a repeat of the current keyword, and drops the call entirely if setView has not yet
     * built the adapter, so the keyword is not stored in that case.
     */
    fun requestSearch(key: String) {
        if (key == keyword) {
            return
        }
        if (::adapter.isInitialized) {
            // Clears old rows at once so they are not shown while the new keyword's first page
            // loads.
            results.clear()
            adapter.notifyDataSetChanged()
            mBinding.tvSearchResultCount.visibility = View.GONE
            keyword = key
            page = 1
            mBinding.loadingView.visibility = View.VISIBLE
            mViewModel.requestSearch(keyword, page, 10, resType)
            // Gives the adapter the new keyword; this happens after the request is sent but before
            // its result is observed.
            adapter.searchData = keyword
            mBinding.tvSearchResultCount.visibility = View.GONE
            mBinding.emptyCl.visibility = View.GONE
        }
    }

    /**
     * Increments page before requesting, so the observer's page == 1 check is false and the new
     * rows are appended.
     */
    private fun loadMore() {
        page++
        mViewModel.requestSearch(keyword, page, 10, resType)
    }

    private fun showLoginSheet() {
        val tag = NPStringFog.decode("")
        val bottomSheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        // Calls onResume when the sheet closes so the screen can react to a login made in the
        // sheet.
        bottomSheet.setOnDismissListener {
            onResume()
        }
        bottomSheet.show(childFragmentManager, tag)
    }

    override fun setView() {
        super.setView()
        adapter = SearchResultAdapter(results, object: SearchResultAdapter.OnButtonClick {
            // Needs login; the view model gets the current collect flag and the row position, and
            // its answer comes back through favData.
            override fun onFavClick(item: ResultItemBean, position: Int) {
                if (MMKVUtil.isLogin()) {
                    mViewModel.requestFavData(item.id, item.is_collect, position, true)
                } else {
                    showLoginSheet()
                }
            }

            override fun onPlayClick(item: ResultItemBean) {
                val intent = Intent(mActivity, VideoPlayerActivity::class.java)
                intent.putExtra(NPStringFog.decode(""), item.id)
                activityResultLauncher.launch(intent)
            }
        })
        mBinding.searchRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mBinding.searchRecyclerView.adapter = adapter
        // Sets the underline flag on the feedback link's text.
        mBinding.adminTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        setupLoadMore()
    }

    private fun setupLoadMore() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        adapter.loadMoreModule.isAutoLoadMore = true
        // With this off, load-more does not start on its own when the first page does not fill the
        // list.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }


    override fun createObserver() {
        super.createObserver()
        mViewModel.searchData.observe(this) {
            val tag = it as? SearchResultBean ?: return@observe
            // Drops results for a different result type, so a response for another type never
            // lands in this list.
            if (tag.res_type!=resType){
                return@observe
            }
            mBinding.loadingView.visibility = View.GONE
            if (page == 1) {
                results.clear()
            }
            results.addAll(tag.list)
            adapter.notifyDataSetChanged()

            // A full page of 10 means more may follow; any shorter page ends paging. With 23
            // matches, pages of 10, 10 and 3 arrive and the third calls loadMoreEnd.
            if (tag.list.size == 10) {
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            mBinding.refreshLayout.finishRefresh()

            if (results.isEmpty()) {
                mBinding.tvSearchResultCount.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                val text = NPStringFog.decode("").replace("", keyword)
                mBinding.tvSearchNoDataTip.text = Html.fromHtml(text)
            } else {
                mBinding.tvSearchResultCount.visibility = View.VISIBLE
                mBinding.tvSearchResultCount.text = NPStringFog.decode("") + tag.total + NPStringFog.decode("")
                mBinding.emptyCl.visibility = View.GONE
                // Signals that results are showing; this is only set when the list is non-empty.
                mViewModel.searchResultAd.value = true
            }
        }
        mViewModel.favData.observe(this) {
            if (it != null) {
                adapter.updateFavSuccess(it)
            }
        }
        App.eventViewModelInstance.collectChangeData.observe(this) {
            // Posted to the root view so the reload runs on a later pass of the main thread; it
            // reloads page 1 only when logged in.
            mBinding.root.post {
                if (MMKVUtil.isLogin()) {
                    page = 1
                    mViewModel.requestSearch(keyword, page, 10, resType, category = 0, isShowDialog = true)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
