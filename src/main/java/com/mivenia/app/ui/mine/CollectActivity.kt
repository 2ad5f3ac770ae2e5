/*
 * Shows the signed-in user's favourites as a three-column grid filtered by movie-type tabs, with
 * paging, pull-to-refresh, a multi-select delete mode and a clear-all action. initData first fills
 * the grid from a cached collection response. After that, CollectViewModel results arrive through
 * createObserver, which replaces the list on page 1 and appends to it on later pages. The
 * activity's items list is shared by the adapter, the click handlers and the delete logic, so the
 * keys in the adapter's selection SparseArray index straight into it. Edit mode is spread across
 * collectAdapter.isEditing, the right title text, the delete bar's visibility and the grid's
 * bottom margin, and the toggle and back handlers change them together.
 */
package com.mivenia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.CollectAdapter
import com.mivenia.app.adapter.CollectionFilterAdapter
import com.mivenia.app.common.GridSpaceItemDecoration
import com.mivenia.app.databinding.ActivityCollectBinding
import com.mivenia.app.ext.parseState
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.ColllectItemBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.CollectViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import net.lucode.hackware.magicindicator.buildins.UIUtil
import obfuse.NPStringFog

class CollectActivity : BaseVMActivity<CollectViewModel, ActivityCollectBinding>() {
    /**
     * Movie type id sent with every list request. It starts at 0 and becomes the id of the tapped
     * filter tab.
     */
    private var typeId = 0
    /**
     * Index of the highlighted filter tab. The tab callback ignores taps on this index, and
     * setView scrolls the tab strip to it.
     */
    private var selectedTab = 0
    private  lateinit var  collectAdapter: CollectAdapter
    private  lateinit var  filterAdapter: CollectionFilterAdapter
    private  lateinit var  adsAdapter: AdsAdapter
    /**
     * Server-reported count from the latest list response. After a local delete, the new favourite
     * count is posted as this total minus the number of selected cells.
     */
    private var total = 0
    /**
     * One-based page number. Tab switch, refresh and login reset it to 1, and loadMore raises it
     * before each request; the observer treats page 1 as a replace rather than an append.
     */
    private var page = 1
    /**
     * A response holding exactly this many rows is taken to mean more pages may follow.
     */
    private var pageSize = 10
    /**
     * Rows shown by the grid. Grid positions and selection keys are indexes into this list.
     */
    private var items = mutableListOf<ColllectItemBean>()


    override fun getRootLayout(): View {
        mBinding = ActivityCollectBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(resources.getString(R.string.str_mine_collect))

        //初始化数据
        mBinding.recyclerView.addItemDecoration(GridSpaceItemDecoration(3, 0,UIUtil.dip2px(this,8.0)))
        // Built over items. The code below changes items and then calls notifyDataSetChanged,
        // rather than handing new lists to the adapter.
        collectAdapter = CollectAdapter(items)

        //后台配置参数初始化成功才显示
        if (AppConfigModel.isAppConfigInitSuccess()) {
            // A tap on a different tab leaves edit mode, clears the rows and the selection, shows
            // the loading view and reloads page 1 for that tab's type id. A tap on the current tab
            // does nothing.
            filterAdapter = CollectionFilterAdapter(
                AppConfigModel.appConfig.movie_type_tabs.toMutableList(),
                selectedTab
            ) { pos: Int, bean ->
                if (pos != selectedTab) {
                    collectAdapter.isEditing = false
                    mBinding.rlDeleteArea.visibility = View.GONE

                    typeId = bean.id
                    selectedTab = pos
                    filterAdapter.refreshAdapter(pos)
                    collectAdapter.data.clear()
                    collectAdapter.clearSelectedArray()
                    items.clear()
                    mBinding.btDelete.text = NPStringFog.decode("")
                    page = 1
                    mViewModel.requestCollectionList(page, pageSize, typeId,false)
                    mBinding.loadingView.visibility = View.VISIBLE
                    collectAdapter.notifyDataSetChanged()

                }
            }
        }


        // Cached response used to fill the grid before any network reply, but only for a logged-in
        // user.
        val collectionResponse = CacheUtil.getCollectionCache()
        LogUtil.d(NPStringFog.decode("") + collectionResponse?.data)
        setupLoadMore()

        //判断是否登录，已登录则显示缓存数据
        if (MMKVUtil.isLogin()) {
            mBinding.noLoginLayout.visibility = View.GONE
            mBinding.emptyCl.visibility = View.GONE

            // A null cache, null data and an empty list all count as zero here and fall through to
            // the no-data state.
            if ((collectionResponse?.data?.list?.size ?: 0) != 0) {
                mBinding.recyclerView.visibility = View.VISIBLE
                mBinding.emptyCl.visibility = View.GONE
                // The non-null assertions hold because a non-zero size above means data and list
                // both exist.
                items.addAll(collectionResponse!!.data!!.list)
                collectAdapter.notifyDataSetChanged()
                // 右上角按钮切换编辑模式
                mRootView.showRightTxt(NPStringFog.decode("")) { view: View? ->

                    val editText = NPStringFog.decode("")
                    // The right title text doubles as the mode flag: when it equals the edit
                    // label, edit mode is off and this tap turns it on.
                    val isEmpty = mRootView.rightTextView?.text == editText
                    if (isEmpty) {
                        collectAdapter.isEditing = true
                        mBinding.rlDeleteArea.visibility = View.VISIBLE
                        collectAdapter.clearSelectedArray()
                        mBinding.btDelete.text = ""
                        collectAdapter.notifyDataSetChanged()
                        mRootView.rightTextView?.text = NPStringFog.decode("")
                        val params =
                            mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                        // The bottom margin keeps the last grid row clear of the delete bar that
                        // edit mode shows.
                        params.bottomMargin = DensityUtils.dip2px(this, 86f)
                        mBinding.recyclerView.layoutParams = params
                        mBinding.recyclerView.requestLayout()
                    } else {
                        collectAdapter.isEditing = false
                        mBinding.btDelete.text = ""
                        collectAdapter.clearSelectedArray()
                        mBinding.rlDeleteArea.visibility = View.GONE
                        collectAdapter.notifyDataSetChanged()
                        mRootView.rightTextView?.text = editText
                        val params =
                            mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                        // The margin goes back to zero once the delete bar is hidden.
                        params.bottomMargin = DensityUtils.dip2px(this, 0f)
                            mBinding.recyclerView.layoutParams = params
                        mBinding.recyclerView.requestLayout()

                    }
                }
            } else {
                // With no cached rows, the no-data state is shown and the edit button and delete
                // bar are hidden, so edit mode can't start on an empty grid.
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = NPStringFog.decode("")
                mBinding.recyclerView.visibility = View.GONE
                mRootView.hideRightTxt()
                mBinding.rlDeleteArea.visibility = View.GONE
            }
        } else {
            // When logged out, only the login prompt is shown. The grid, filter tabs and edit
            // controls stay hidden until the tvLogin flow logs the user in.
            mBinding.noLoginLayout.visibility = View.VISIBLE
            mBinding.emptyCl.visibility = View.GONE
            mBinding.recyclerView.visibility = View.GONE
            mBinding.filterRv.visibility = View.GONE
            mRootView.hideRightTxt()
            mBinding.rlDeleteArea.visibility = View.GONE
        }

    }

    /**
     * Auto load-more calls loadMore when the list nears its end. With
     * isEnableLoadMoreIfNotFullPage false, a first page that doesn't fill the screen won't trigger
     * it.
     */
    private fun setupLoadMore() {
        collectAdapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        collectAdapter.loadMoreModule.isAutoLoadMore = true
        collectAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

    }

    /**
     * The page number is raised before the request, so the observer appends the reply instead of
     * replacing the list. Example: after the first page, page becomes 2.
     */
    fun loadMore() {
        page++
        mViewModel.requestCollectionList(page, pageSize, typeId,false)
    }

    /**
     * Back leaves edit mode first, restoring the title text and the grid margin; only a later
     * back, outside edit mode, closes the screen.
     */
    override fun onBackPressed() {
        if (collectAdapter.isEditing) {
            collectAdapter.isEditing = false
            mBinding.rlDeleteArea.visibility = View.GONE
            collectAdapter.notifyDataSetChanged()
            mRootView.rightTextView?.text = NPStringFog.decode("")
            val params =
                mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = DensityUtils.dip2px(this, 0f)
            mBinding.recyclerView.layoutParams = params
            mBinding.recyclerView.requestLayout()
        } else {
            super.onBackPressed()
        }
    }

    override fun setListener() {
        super.setListener()
        // Reloads page 1, which the observer uses to replace the whole list.
        mBinding.refreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.requestCollectionList(page, pageSize, typeId,false)
        }
        // Uses collectAdapter, so initData must have created it before this listener is set.
        collectAdapter.setOnItemClickListener { _, _, position ->
            if (collectAdapter.isEditing) {// 编辑模式下

                // Toggles the tapped position: an absent key is added as true, a true key is
                // removed, and a false entry is set to true. Example: tapping position 4 twice
                // adds key 4 and then removes it.
                if (collectAdapter.mSelectedArray.indexOfKey(position) < 0) {
                    collectAdapter.mSelectedArray.put(position, true)
                }else{
                    if (collectAdapter.mSelectedArray[position]) {
                        collectAdapter.mSelectedArray.remove(position)
                    }else{
                        collectAdapter.mSelectedArray.put(position,true)
                    }

                }
                collectAdapter.notifyDataSetChanged()
                val deleteText = NPStringFog.decode("")
                // The delete label carries the selected count, for example the label followed by 3
                // when three cells are selected, and the bare label when none are.
                mBinding.btDelete.text =
                    if (collectAdapter.mSelectedArray.size() == 0) deleteText else "$deleteText${collectAdapter.mSelectedArray.size()}"

            } else {
                // Outside edit mode, a tap opens the player for the movie at the same index in
                // items.
                val intent = Intent(this, VideoPlayerActivity::class.java)
                intent.putExtra(NPStringFog.decode(""), items[position].movie_id)
                activityResultLauncher.launch(intent) { }
            }
        }

        //删除按钮监听
        mBinding.btDelete.setOnClickListener {
            // With nothing selected, no confirmation dialog appears.
            if (collectAdapter.mSelectedArray.size() == 0) return@setOnClickListener
            // This block runs only after the user confirms in the dialog.
            showConfirmDialog(DeleteAction.NORMAL) {
                val temp = mutableListOf<Int>()
                val builder = StringBuilder()
                // Collects the true keys and appends each matching item id to one request string,
                // with a separator after each id. Example: keys 1 and 4 add the ids of items[1]
                // and items[4].
                collectAdapter.mSelectedArray.let { sparseArray ->
                    for (i in 0 until sparseArray.size()) {
                        val key = sparseArray.keyAt(i)
                        val value = sparseArray.valueAt(i)
                        if (value) {
                            builder.append("${items[key].id}").append(NPStringFog.decode(""))
                            temp.add(key)
                        }
                    }
                }

                if (builder.isNotEmpty()) {
                    // Removes the last character, which was appended after the final id.
                    builder.deleteCharAt(builder.lastIndex)
                    LogUtil.i(NPStringFog.decode("") + builder)
                    // The server delete is sent here. The list below is trimmed locally without
                    // waiting for the reply.
                    mViewModel.deleteFavData(builder.toString(), DeleteAction.NORMAL)
                }

                // Sorting ascending lets the loop below walk from the highest index down, so each
                // removal never shifts an index still waiting to be removed. Example: keys 4 and 1
                // become [1, 4], so items[4] goes first and then items[1].
                temp.sort()
                // Posted before the loop empties the selection array, so the subtraction uses the
                // number of cells being deleted.
                AppConfigModel.collectNum.postValue(total - collectAdapter.mSelectedArray.size())
                // 从后往前删除，避免下标错位
                for (i in temp.size - 1 downTo 0) {
                    // The inner scan finds the index equal to the current key, then drops that
                    // item and its selection entry.
                    for (j in items.size - 1 downTo 0) {
                        if (temp[i] == j) {
                            items.removeAt(j)
                            collectAdapter.mSelectedArray.remove(j)
                        }
                    }
                }

                val deleteText = NPStringFog.decode("")
                mBinding.btDelete.text =
                    if (collectAdapter.mSelectedArray.size() == 0) deleteText else "$deleteText${collectAdapter.mSelectedArray.size()}"
                temp.clear()
                collectAdapter.notifyDataSetChanged()
                // Deleting the last row switches to the no-data state and hides the edit controls.
                if (items.isEmpty()) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = NPStringFog.decode("")
                    mRootView.hideRightTxt()
                    mBinding.rlDeleteArea.visibility = View.GONE
                }
            }
        }

        //清空按钮监听
        mBinding.tvDeleteAll.setOnDebouncedClickListener {
            // Clear-all is offered only when the adapter has rows. Confirming sends one delete
            // with the ALL action, and the favData observer then empties the grid.
            if (collectAdapter.itemCount <= 0) return@setOnDebouncedClickListener
            showConfirmDialog(DeleteAction.ALL) {
                mViewModel.deleteFavData(NPStringFog.decode(""), DeleteAction.ALL, true)
            }
        }

        mBinding.tvLogin.setOnClickListener { view: View? ->
            val TAG = NPStringFog.decode("")
            val signUpFragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(TAG)
            // When the login sheet closes after a successful login, the prompt is hidden and page
            // 1 is requested 150 ms later.
            signUpFragment.setOnDismissListener { _ ->
                if (MMKVUtil.isLogin()) {
                    mBinding.noLoginLayout.visibility = View.GONE
                    Handler(Looper.getMainLooper()).postDelayed({
                        page = 1
                        mViewModel.requestCollectionList(page, pageSize, typeId,false)
                    }, 150)
                }
            }
            signUpFragment.show(supportFragmentManager, TAG)
        }
        // Tapping the empty area retries the current page, but only when the shown text contains a
        // given label.
        mBinding.emptyCl.setOnClickListener { view: View? ->
            val text = mBinding.noDataText.text
            if (text.contains(NPStringFog.decode(""))) {
                mBinding.emptyCl.visibility = View.GONE
                mBinding.loadingView.visibility = View.VISIBLE
                mViewModel.requestCollectionList(page, pageSize, typeId,false)
            }
        }

        //广告模块
        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.collect_up.isNotEmpty()) {
            // Builds one AdsBean per collect_up entry: the image becomes content, the url becomes
            // req_content and the remarks become name.
            val ads = mutableListOf<AdsBean>()
            for (i in 0 until AppConfigModel.advertData.collect_up.size) {
                val bean = AdsBean()
                bean.content = AppConfigModel.advertData.collect_up[i].data.image
                bean.req_content = AppConfigModel.advertData.collect_up[i].data.url
                bean.name = AppConfigModel.advertData.collect_up[i].remarks
                ads.add(bean)

            }
            adsAdapter = AdsAdapter(ads)
            // Spacing for the five-column ad grid set up below.
            val spaceDecoration = GridSpacingItemDecoration(5, 5, 15, false)
            mBinding.adImagesRV.addItemDecoration(spaceDecoration)
            val gridLayoutManager = GridLayoutManager(this, 5)
            mBinding.adImagesRV.layoutManager = gridLayoutManager
            mBinding.adImagesRV.adapter = adsAdapter
            adsAdapter.notifyDataSetChanged()

            // A tap opens the tapped entry's url through Router.openBrowser.
            adsAdapter.setOnItemClickListener { adapter, view, pos ->
                val webUrl = ads[pos].req_content
                Router.openBrowser(this, webUrl)
            }
            mBinding.adImagesRV.visibility = View.VISIBLE
        }

    }

    /**
     * Attaches the horizontal filter strip and the three-column grid, then scrolls the strip to
     * selectedTab.
     */
    override fun setView() {
        super.setView()
        mBinding.filterRv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mBinding.filterRv.adapter = filterAdapter

        mBinding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        mBinding.recyclerView.adapter = collectAdapter

        mBinding.filterRv.smoothScrollToPositionWithSpeed(selectedTab)

    }


    /**
     * Scrolls with CustomLinearSmoothScroller so the speed can be set. Because of the safe call,
     * nothing happens when no layout manager is attached.
     */
    fun RecyclerView.smoothScrollToPositionWithSpeed(position: Int) {
        val smoothScroller = CustomLinearSmoothScroller(context)
        smoothScroller.targetPosition = position
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Each pixel of scroll takes 70 divided by the screen's densityDpi in milliseconds, slower
     * than LinearSmoothScroller's default of 25 over densityDpi. Example: at 420 dpi, each pixel
     * takes about 0.167 ms.
     */
    class CustomLinearSmoothScroller(context: Context) :
        LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // 修改这个值来调整滚动速度：值越大，速度越慢
            return 70f / displayMetrics.densityDpi
        }
    }

    /**
     * Registers three observers: one for list pages, one for add or remove results and one for
     * clear-all results.
     */
    override fun createObserver() {
        super.createObserver()
        mViewModel.collectData.observe(this
        ) { collectionResponse ->
            mBinding.loadingView.visibility = View.GONE
            if (collectionResponse != null) {
                // Kept for the favourite-count update after local deletes.
                total = collectionResponse.total
                if (collectionResponse.list.isNotEmpty()) {
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE
                    // Page 1 replaces the list, as after a refresh, tab switch or login; later
                    // pages append to it.
                    if (page == 1) {
                        items.clear()
                    }
                    items.addAll(collectionResponse.list)
                    collectAdapter.notifyDataSetChanged()
                    // A full page leaves load-more open, and a shorter page ends it. Example: with
                    // pageSize 10, a reply of 7 rows calls loadMoreEnd.
                    if (collectionResponse.list.size == pageSize) {
                        collectAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        collectAdapter.loadMoreModule.loadMoreEnd(false)
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()

                    // The edit toggle is registered again on every non-empty page. Unlike the
                    // version in initData, this one neither clears the selection nor resets the
                    // delete label.
                    mRootView.showRightTxt(NPStringFog.decode("")) { view: View? ->

                        val editText = NPStringFog.decode("")
                        val isEmpty = mRootView.rightTextView?.text == editText
                        if (isEmpty) {
                            collectAdapter.isEditing = true
                            mBinding.rlDeleteArea.visibility = View.VISIBLE
                            collectAdapter.notifyDataSetChanged()
                            mRootView.rightTextView?.text = NPStringFog.decode("")
                            val params =
                                mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                            params.bottomMargin = DensityUtils.dip2px(this, 86f)
                            mBinding.recyclerView.layoutParams = params
                            mBinding.recyclerView.requestLayout()
                        } else {
                            collectAdapter.isEditing = false
                            mBinding.rlDeleteArea.visibility = View.GONE
                            collectAdapter.notifyDataSetChanged()
                            mRootView.rightTextView?.text = editText
                            val params =
                                mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                            params.bottomMargin = DensityUtils.dip2px(this, 0f)
                            mBinding.recyclerView.layoutParams = params
                            mBinding.recyclerView.requestLayout()
                        }
                    }

                } else {
                    // An empty first page shows the no-data state. An empty later page only stops
                    // load-more and keeps the rows already shown.
                    if (page == 1 && collectionResponse.list.size == 0) {
                        mBinding.emptyCl.visibility = View.VISIBLE
                        mBinding.recyclerView.visibility = View.GONE
                        mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                        mBinding.noDataText.text = NPStringFog.decode("")
                        mRootView.hideRightTxt()
                        mBinding.rlDeleteArea.visibility = View.GONE
                    }
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    collectAdapter.loadMoreModule.loadMoreEnd(false)
                }
            } else {
                // A null response is shown as a failure, using the error image instead of the
                // no-data image.
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
                mBinding.noDataText.text = NPStringFog.decode("")
                mBinding.recyclerView.visibility = View.GONE
                mRootView.hideRightTxt()
                mBinding.rlDeleteArea.visibility = View.GONE
            }
        }

        //添加或删除收藏数据更新
        mViewModel.collectionDate.observe(this)

        { resultState ->
            parseState(
                resultState,
                { json ->
                    if (items.isNotEmpty()) {
                        // On success, only visibility is recomputed from items, which a normal
                        // delete has already trimmed locally.
                        mBinding.recyclerView.visibility = View.VISIBLE
                        mBinding.emptyCl.visibility = View.GONE
                    } else {
                        mBinding.emptyCl.visibility = View.VISIBLE
                        mBinding.recyclerView.visibility = View.GONE
                        mRootView.hideRightTxt()
                        mBinding.rlDeleteArea.visibility = View.GONE
                    }
                    collectAdapter.notifyDataSetChanged()
                },
                {
                    // A failure only shows its message; the local list is left as it is.
                    showToast(it.message)
                }
            )
        }

        //清空收藏数据后更新
        mViewModel.favData.observe(this)

        {
            // Only the ALL action clears the grid here; a NORMAL delete was already applied
            // locally in the delete handler.
            if (it == DeleteAction.ALL) {
                collectAdapter.data.clear()
                collectAdapter.notifyDataSetChanged()
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = NPStringFog.decode("")
                mRootView.hideRightTxt()
                mBinding.rlDeleteArea.visibility = View.GONE
            }
        }
    }

    /**
     * Shows dialog_confirm with ALL or NORMAL wording. btnA only dismisses, while btnB runs the
     * callback and then dismisses.
     */
    private fun showConfirmDialog(type: DeleteAction,callback: () -> Unit) {
        val builder = AlertDialog.Builder(
            this,
            R.style.dialog
        )
        val dialog = builder.create()
        val view = View.inflate(this, R.layout.dialog_confirm, null)
        val  mCancel = view.findViewById<TextView>(R.id.btnA)
        val  mConfirm = view.findViewById<TextView>(R.id.btnB)
        val  content = view.findViewById<TextView>(R.id.txtContent)
        content.text = if (type == DeleteAction.ALL) NPStringFog.decode("") else NPStringFog.decode("")
        mCancel.setOnClickListener { v -> dialog.dismiss() }
        mConfirm.setOnClickListener { v ->
                callback.invoke()
            dialog.dismiss()
        }
        dialog.show()
        // Setting the content view after show() replaces the dialog window's content with the
        // custom layout.
        dialog.window?.setContentView(view)
        dialog.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        // This sets the dim amount on the activity's own window, not on the dialog's window.
        window.setDimAmount(0f)
    }

    companion object {
        /**
         * With a null context, the intent is built but nothing is started.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, CollectActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
