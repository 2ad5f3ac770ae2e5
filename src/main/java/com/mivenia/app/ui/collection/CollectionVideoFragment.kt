/*
 * Shows the user's collection items in a three-column grid, with paging and an edit mode for
 * deleting items. initData picks one of three layouts: a cached list, an empty state, or the
 * not-logged-in state. createObserver then reacts to three view-model streams: page results
 * (collectData), delete outcomes (collectionDate) and bulk removals (favData). The cache path and
 * the collectData observer change the same list in place, so every change is followed by
 * notifyDataSetChanged. Edit mode is switched from the root view's right-text click handler or
 * from setEditable, and each path sets adapter.isEditing, the delete bar and the grid's bottom
 * margin together.
 */
package com.mivenia.app.ui.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.mivenia.app.R
import com.mivenia.app.adapter.CollectAdapter
import com.mivenia.app.common.GridSpaceItemDecoration
import com.mivenia.app.databinding.ActivityCollectBinding
import com.mivenia.app.ext.parseState
import com.mivenia.app.model.ColllectItemBean
import com.mivenia.app.ui.mine.DeleteAction
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.CollectViewModel
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import net.lucode.hackware.magicindicator.buildins.UIUtil
import obfuse.NPStringFog

class CollectionVideoFragment : BaseFragment<CollectViewModel, ActivityCollectBinding>() {

    /**
     * Starts at 1. loadMore increments it before requesting, and the collectData observer clears
     * the list only when page is 1, so results for later pages are appended.
     */
    private var page = 1
    /**
     * Used as the request size and as the test for more data: a response of exactly 12 items marks
     * load-more complete, and any other count ends paging.
     */
    private var pageSize = 12
    private var total = 0
    /**
     * Backing list handed to CollectAdapter. The cache path and the collectData observer add to it
     * in place rather than building a new list.
     */
    private val list = ArrayList<ColllectItemBean>()
    /**
     * Assigned in initData, so any use before initData runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CollectAdapter

    companion object {

        fun newInstance(): CollectionVideoFragment {
            return CollectionVideoFragment()
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // The view is inflated without a parent and kept in mBinding, which every other method
        // uses to reach its views.
        mBinding = ActivityCollectBinding.inflate(layoutInflater)
        return mBinding.root
    }


    override fun initData() {
        super.initData()
        // Three columns to match the GridLayoutManager span count set in setView, with 8dp
        // converted to pixels for the current screen density.
        mBinding.recyclerView.addItemDecoration(
            GridSpaceItemDecoration(3, 0, UIUtil.dip2px(requireContext(), 8.0))
        )
        adapter = CollectAdapter(list)

        // Read before the login check so it can be logged, but its items are shown only when the
        // user is logged in.
        val cache = CacheUtil.getCollectionCache()
        LogUtil.d(NPStringFog.decode("") + cache?.data)
        // Must follow the adapter's creation above, because it reaches the adapter's
        // loadMoreModule.
        initLoadMore()
        if (MMKVUtil.isLogin()) {
            mBinding.noLoginLayout.visibility = View.GONE
            mBinding.emptyCl.visibility = View.GONE
            // A non-empty cache fills the grid and returns early, skipping the rlDeleteArea change
            // at the end of the method.
            if (!cache?.data?.list.isNullOrEmpty()) {
                mBinding.recyclerView.visibility = View.VISIBLE
                mBinding.emptyCl.visibility = View.GONE
                list.addAll(cache?.data!!.list)
                adapter.notifyDataSetChanged()
                // Posts SHOW_HISTORY_RIGHT_TXT on RxBus so subscribers can show the right-side
                // text while there are items.
                postShowRightTextEvent()
                return
            } else {
                // A logged-in user with no cached items gets the empty image and text instead of
                // the loading view.
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = NPStringFog.decode("")
                mBinding.recyclerView.visibility = View.GONE
                postHideRightTextEvent()
            }
        } else {
            // Logged out: only noLoginLayout stays visible, and the right text is hidden directly
            // on mRootView rather than through RxBus.
            mBinding.noLoginLayout.visibility = View.VISIBLE
            mBinding.emptyCl.visibility = View.GONE
            mBinding.recyclerView.visibility = View.GONE
            mRootView.hideRightTxt()
        }
        mBinding.rlDeleteArea.visibility = View.GONE
    }

    /**
     * Both RxBus helpers send a null payload, so the event type alone carries the meaning.
     */
    private fun postShowRightTextEvent() {
        RxBus.getInstance().send(RxEvent.MainEvent.SHOW_HISTORY_RIGHT_TXT, null)
    }

    private fun postHideRightTextEvent() {
        RxBus.getInstance().send(RxEvent.MainEvent.HIDE_HISTORY_RIGHT_TXT, null)
    }

    private fun initLoadMore() {
        // Each load-more trigger calls loadMore, which advances page and requests the next page.
        // The collectData observer then reports complete or end.
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        adapter.loadMoreModule.isAutoLoadMore = true
        //当自动加载开启，同时数据不满一屏时，是否继续执行自动加载更多
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    override fun lazyLoadData() {
    }

    override fun createObserver() {
        super.createObserver()
        // Null means the request failed and the error image is shown. A non-empty result appends
        // to or replaces the list. An empty result ends paging and, on the first page only, shows
        // the empty image.
        mViewModel.collectData.observe(this) {
            if (it != null) {
                mBinding.loadingView.visibility = View.GONE
                total = it.total
                if (it.list.isNotEmpty()) {
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    // Example: page 1 returns 12 items, so the list is cleared, filled with 12 and
                    // loadMoreComplete is called. loadMore then sets page to 2, and a reply of 5
                    // items makes 17 in total and calls loadMoreEnd.
                    if (page == 1) {
                        list.clear()
                    }

                    list.addAll(it.list)
                    adapter.notifyDataSetChanged()
                    if (it.list.size == pageSize) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    // Both finishes are called so that whichever refresh-layout gesture was active
                    // stops its indicator.
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    // Registers the right text and its click handler again on every non-empty
                    // page. The handler switches edit mode on or off by comparing the current
                    // right text with one label, then sets the other label.
                    mRootView.showRightTxt(
                        NPStringFog.decode(""),
                        View.OnClickListener { v: View ->
                            if (mRootView.rightTextView?.text?.equals(NPStringFog.decode("")) == true) {
                                adapter.isEditing = true
                                mBinding.rlDeleteArea.visibility = View.VISIBLE
                                adapter.notifyDataSetChanged()
                                mRootView.rightTextView?.text = NPStringFog.decode("")
                                val layoutParams =
                                    mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                                // An 86dp bottom margin keeps the last grid row above the delete
                                // bar shown in edit mode. Leaving edit mode sets it back to 0.
                                layoutParams.bottomMargin = DensityUtils.dip2px(requireContext(), 86f)
                                mBinding.recyclerView.layoutParams = layoutParams
                                mBinding.recyclerView.requestLayout()
                            } else {
                                adapter.isEditing = false
                                mBinding.rlDeleteArea.visibility = View.GONE
                                adapter.notifyDataSetChanged()
                                mRootView.rightTextView?.text = NPStringFog.decode("")
                                val layoutParams =
                                    mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                                layoutParams.bottomMargin = DensityUtils.dip2px(requireContext(), 0f)
                                mBinding.recyclerView.layoutParams = layoutParams
                                mBinding.recyclerView.requestLayout()
                            }
                        }
                    )
                } else {
                    // On later pages an empty result only ends paging, and the items already shown
                    // stay visible.
                    if (page == 1 && it.list.size == 0) {
                        mBinding.emptyCl.visibility = View.VISIBLE
                        mBinding.recyclerView.visibility = View.GONE
                        mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                        mBinding.noDataText.text = NPStringFog.decode("")
                        mRootView.hideRightTxt()
                        mBinding.rlDeleteArea.visibility = View.GONE
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    adapter.loadMoreModule.loadMoreEnd()
                }
            } else {
                // A failed request hides the grid even if earlier pages had loaded.
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
                mBinding.noDataText.text = NPStringFog.decode("")
                mBinding.recyclerView.visibility = View.GONE
                mRootView.hideRightTxt()
                mBinding.rlDeleteArea.visibility = View.GONE
            }
        }

        // Result of a delete request. On success, the layout is chosen from whatever the list
        // holds now: an empty list switches to the empty state and hides the right text and the
        // delete bar.
        mViewModel.collectionDate.observe(this) {
            parseState(it, { data ->
                if (list.isNotEmpty()) {
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                } else {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mRootView.hideRightTxt()
                    mBinding.rlDeleteArea.visibility = View.GONE
                }
                adapter.notifyDataSetChanged()
            }, {
                // On error, the error's message is shown as a toast and the layout is left
                // unchanged.
                showToast(it.message)
            })

        }


        // Only DeleteAction.ALL is handled here: the adapter's data is emptied and the empty state
        // is shown. Other values are ignored.
        mViewModel.favData.observe(this) {
            if (it == DeleteAction.ALL) {
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = NPStringFog.decode("")
                mRootView.hideRightTxt()
                mBinding.rlDeleteArea.visibility = View.GONE
            }
        }
    }

    override fun setListener() {
        super.setListener()
    }

    override fun setView() {
        super.setView()
        // The span count of 3 matches the first argument given to GridSpaceItemDecoration in
        // initData, so the spacing lines up with the columns.
        mBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        mBinding.recyclerView.adapter = adapter

    }

    /**
     * Switches edit mode from outside the fragment. Unlike the right-text handler, it leaves the
     * right text unchanged and hides the delete bar with INVISIBLE, so the bar keeps its layout
     * space.
     */
    fun setEditable(editable: Boolean) {
        if (editable) {
            adapter.isEditing = true
            mBinding.rlDeleteArea.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
            val layoutParams =
                mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 86f)
            mBinding.recyclerView.layoutParams = layoutParams
            mBinding.recyclerView.requestLayout()
        } else {
            adapter.isEditing = false
            mBinding.rlDeleteArea.visibility = View.INVISIBLE
            adapter.notifyDataSetChanged()
            val layoutParams =
                mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 0f)
            mBinding.recyclerView.layoutParams = layoutParams
            mBinding.recyclerView.requestLayout()
        }
    }


    /**
     * Increments page before requesting, so the collectData observer sees a page above 1 and
     * appends the results instead of clearing the list.
     */
    fun loadMore() {
        page++
        mViewModel.requestCollectionList(page, pageSize, 0, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
