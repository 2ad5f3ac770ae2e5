/*
 * Shows paged search results in a list, loading them through SearchViewModel and drawing them with
 * SearchResultAdapter. A host calls requestSearch with a keyword, which starts again at page 1.
 * Pull-to-refresh and the adapter's load-more hook then ask for the same keyword again, with the
 * page set to 1 or raised by one. The searchData observer merges each response into resultList,
 * which the adapter holds directly, and switches the loading, count and empty views. Favourite
 * state comes back from the player screen through the result launcher, and collection-change
 * events reload results while the user is logged in.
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.SearchResultAdapter
import com.mivenia.app.databinding.FgSearchResultBinding
import com.mivenia.app.model.AdvertBean
import com.mivenia.app.model.ResultItemBean
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.player.DetailFeedbackWindow
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.SearchViewModel
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class SearchResultFragment() : BaseFragment<SearchViewModel, FgSearchResultBinding>() {

    /**
     * Created in setView; requestSearch checks isInitialized, so calls made before the view is set
     * up do nothing.
     */
    private lateinit var searchAdapter: SearchResultAdapter
    private var advertData: AdvertBean? = null
    lateinit var recyclerView: RecyclerView
    /**
     * Page index sent to the view model, starting at 1; every request asks for 10 items.
     */
    private var page = 1
    /**
     * The same list instance is handed to the adapter, so changing it here and then calling a
     * notify method is what updates the screen; reassigning it would cut the adapter off.
     */
    private var resultList: MutableList<ResultItemBean> = mutableListOf()
    private var sortType = NPStringFog.decode("")

    private var keyword = NPStringFog.decode("")

    /**
     * Registered when the fragment is constructed, before it is created. On RESULT_OK it finds the
     * first row whose id matches the returned extra, sets its is_collect and redraws only that
     * row.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            var data = result.data
            try {
                val id = data?.getStringExtra(NPStringFog.decode(""))
                val isFavorite = data?.getBooleanExtra(NPStringFog.decode(""), false)
                // isFavorite is null only when the result carried no data; the loop stops at the
                // first matching id.
                if (resultList.size > 0 && isFavorite != null) {
                    for (d in resultList) {
                        if (d.id == id) {
                            d.apply {
                                is_collect = isFavorite
                            }
                            searchAdapter.notifyItemChanged(resultList.indexOf(d))
                            break
                        }
                    }

                }
            } catch (e: Exception) {

            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.searchData.observe(this) {
            if (it != null && it.total > 0) {
                mBinding.loadingView.visibility = View.GONE
                // A page-1 response replaces the list; later pages are appended.
                if (page == 1) resultList.clear()
                resultList.addAll(it.list)
                searchAdapter.notifyDataSetChanged()
                // A full page of 10 means more may exist, so load-more stays armed; a short page,
                // for example 7 items, ends paging.
                if (it.list.size == 10) searchAdapter.loadMoreModule.loadMoreComplete() else searchAdapter.loadMoreModule.loadMoreEnd()
                mBinding.refreshLayout.finishRefresh()
                if (resultList.isNotEmpty()) {
                    mBinding.tvSearchResultCount.visibility = View.VISIBLE
                    mBinding.tvSearchResultCount.text =
                        NPStringFog.decode("") + it.total + NPStringFog.decode("")
                    mBinding.emptyCl.visibility = View.GONE
                    mViewModel.searchResultAd.value = true
                } else {
                    mBinding.tvSearchResultCount.visibility = View.GONE
                    mBinding.emptyCl.visibility = View.VISIBLE
                    val str = NPStringFog.decode("")
                    var content = str.replace("", keyword)
                    mBinding.tvSearchNoDataTip.text = Html.fromHtml(content)
                }
            } else {
                // On a null or zero-total response, the empty state appears only when nothing is
                // listed yet, so earlier rows stay visible.
                if (resultList.isEmpty()) {
                    mBinding.loadingView.visibility = View.GONE
                    mBinding.tvSearchResultCount.visibility = View.GONE
                    mBinding.emptyCl.visibility = View.VISIBLE
                    val str = NPStringFog.decode("")
                    var content = str.replace("", keyword)
                    mBinding.tvSearchNoDataTip.text = Html.fromHtml(content)
                }
            }
        }

        // Carries the outcome of a favourite toggle started from onFavClick back to the adapter.
        mViewModel.favData.observe(this) {
            it?.run {
                if (this != null) {
                    searchAdapter.updateFavSuccess(this)
                }
            }
        }

        // Collection changes reported elsewhere in the app reload the current page and sort with a
        // dialog. The reload is posted to the root view's queue and happens only for logged-in
        // users.
        App.eventViewModelInstance.getCollectChangeData()
            .observe(this) {
                mBinding.root.post {
                    if (MMKVUtil.isLogin()) {
                        mViewModel.requestSearch(keyword, page, 10, sortType, isShowDialog = true)
                    }

                }
            }
    }


    companion object {
        fun newInstance(): SearchResultFragment {
            val fragment = SearchResultFragment()

            return fragment
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FgSearchResultBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {
        // Opens the feedback window only when a keyword exists; logged-out users get a toast and
        // the login sheet instead.
        mBinding.adminTv.setOnClickListener {
            if (!TextUtils.isEmpty(keyword)) {
                if (MMKVUtil.isLogin()) {
                    val orderId = NPStringFog.decode("") + keyword
                    val detailFeedbackWindow = DetailFeedbackWindow(
                        mActivity,
                        orderId,
                        mActivity,
                        mActivity
                    )
                    val window = mActivity.window
                    detailFeedbackWindow.showAtLocation(
                        window?.decorView,
                        Gravity.BOTTOM,
                        0,
                        0
                    )
                } else {
                    showToast(R.string.str_please_login)
                    showLoginSheet()
                }
            }
        }
        mBinding.refreshLayout.setOnRefreshListener {
            // Going back to page 1 makes the observer clear the list when the response arrives.
            page = 1
            mBinding.emptyCl.visibility = View.GONE
            mViewModel.requestSearch(keyword, page, 10, sortType, isShowDialog = false)
        }
    }

    override fun lazyLoadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadMore() {
        // page is raised before the request, so the observer treats the response as a later page
        // and appends it.
        page++
        mViewModel.requestSearch(keyword, page, 10, sortType, isShowDialog = false)
    }

    /**
     * Starts a fresh search for key. resType, sort and category go only to this request; refresh,
     * load-more and collection reloads later pass the stored sortType instead.
     */
    fun requestSearch(
        key: String,
        resType: String = NPStringFog.decode(""),
        sort: String = NPStringFog.decode(""),
        category: Int = 0
    ) {
        if (::searchAdapter.isInitialized) {
            // The old rows are cleared at once so they don't show under the loading view while the
            // new first page loads.
            resultList.clear()
            searchAdapter.notifyDataSetChanged()
            mBinding.tvSearchResultCount.visibility = View.GONE
            keyword = key
            page = 1
            mBinding.loadingView.visibility = View.VISIBLE
            mViewModel.requestSearch(keyword, page, 10, resType, sort, category)
            // Hands the keyword to the adapter along with the results.
            searchAdapter.searchData = keyword
            mBinding.tvSearchResultCount.visibility = View.GONE
            mBinding.emptyCl.visibility = View.GONE
        }
    }

    override fun setView() {
        super.setView()

        // The list's advert is the first search_result_up entry, used only when advert setup
        // succeeded and that list isn't empty; otherwise the adapter gets null.
        val isOpenAdvert = AppConfigModel.isAdvertInitSuccess()
        if (isOpenAdvert) {
            val isEmpty = AppConfigModel.advertData.search_result_up.isEmpty()
            if (!isEmpty) {
                advertData = AppConfigModel.advertData.search_result_up[0]
            }
        }
        searchAdapter = SearchResultAdapter(resultList, object : SearchResultAdapter.OnButtonClick {
            override fun onFavClick(item: ResultItemBean, position: Int) {
                if (MMKVUtil.isLogin()) {
                    // Sends the row's current is_collect and position so the response can update
                    // that row through favData.
                    mViewModel.requestFavData(item.id, item.is_collect, position, true)
                } else {
                    showLoginSheet()
                }
            }

            override fun onPlayClick(item: ResultItemBean) {
                //去直接播放
                val intent = Intent(mActivity, VideoPlayerActivity::class.java)
                intent.putExtra(NPStringFog.decode(""), item.id)
                // Started through the launcher so the player's returned favourite state updates
                // the matching row.
                activityResultLauncher.launch(intent)
            }

        }, ads = advertData)
        mBinding.searchRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mBinding.searchRecyclerView.adapter = searchAdapter
        mBinding.adminTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        setupLoadMore()
    }

    private fun showLoginSheet() {
        val tag = NPStringFog.decode("")
        val loginSignupBottomSheetFragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        // When the login sheet is dismissed, onResume is called on this fragment.
        loginSignupBottomSheetFragment.setOnDismissListener {
            onResume()
        }
        loginSignupBottomSheetFragment.show(childFragmentManager, tag)
    }

    private fun setupLoadMore() {
        searchAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        // Loads the next page automatically as the list end is reached, but not when the first
        // page doesn't fill the screen.
        searchAdapter.loadMoreModule.isAutoLoadMore = true
        searchAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

}
