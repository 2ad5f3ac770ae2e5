/*
 * Shows the signed-in user's play history as grouped rows, with an edit mode for picking and
 * deleting entries, a filter that hides nearly finished items, and an optional row of ad images.
 * initData seeds historyList from the cache, and setView attaches the adapter. Each onResume asks
 * HistoryViewModel for fresh history, and the historyData observer refills historyList in place,
 * then switches between the list, the empty panel and the error panel. Deletions first remove the
 * selected items locally, then call deletePlayHistory, whose result comes back through deleteData.
 * RxBus events tell the host to show or hide its history header text and to open login.
 */
package com.mivenia.app.ui.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.HistoryNewAdapter
import com.mivenia.app.databinding.FragmentHistoryBinding
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.MovieHistoryBean
import com.mivenia.app.model.PlayHistoryBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.HistoryViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.toJson
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obfuse.NPStringFog

/**
 * Registered with the adapter as its listener, so the adapter calls back onFilterClick,
 * onChildSelect and onChildClick.
 */
class HistoryNewFragment : BaseFragment<HistoryViewModel, FragmentHistoryBinding>(), HistoryNewAdapter.OnFilterClickListener {
    companion object {
        fun newInstance(): HistoryNewFragment {
            return HistoryNewFragment()
        }
    }

    /**
     * Assigned at the end of initData on every path, so setView, checkBackPress, setEditable and
     * the listeners all need initData to have run first.
     */
    private lateinit var adapter: HistoryNewAdapter
    /**
     * Assigned only when ad config is present, and read only inside that same branch of
     * setListener.
     */
    private lateinit var adsAdapter: AdsAdapter
    private var needReload = false
    /**
     * Holds the first value of the most recent deleteData result; onDestroy reads it to decide
     * whether to broadcast a refresh.
     */
    private var hasDeleted = false
    /**
     * Set by the delete button when every group's inner list is empty after removal. The
     * deleteData observer then shows the empty panel even for a NORMAL delete.
     */
    private var listsEmptied = false //空数列
    /**
     * Unfiltered groups. The same object is passed to the adapter and is refilled with
     * clear/addAll rather than reassigned.
     */
    private var historyList = mutableListOf<PlayHistoryBean>()
    /**
     * Gson deep copy built by onFilterClick. The delete button reads selections from it while the
     * adapter is in filter mode.
     */
    private var filteredList = mutableListOf<PlayHistoryBean>()

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater; the container argument is not used.
        mBinding = FragmentHistoryBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        LogUtil.d(NPStringFog.decode(""))
        val historyResponse = CacheUtil.getHistoryCache(NPStringFog.decode(""))
        LogUtil.d(NPStringFog.decode("") + historyResponse?.data.toJson())
        // Not signed in shows the login prompt and no list. Signed in shows cached history at
        // once; onResume then requests fresh data.
        if (MMKVUtil.isLogin()) {//是否登录
            val cacheData = historyResponse?.data
            if (!cacheData.isNullOrEmpty()) {//缓存有数据
                mBinding.recyclerView.isVisible = true
                mBinding.emptyCl.isVisible = false
                cacheData.indices.forEach {
                    // Each cached element is force-unwrapped, so a null entry in the cache throws
                    // here.
                    historyList.add(cacheData[it]!!)
                }
                if (historyList.isEmpty()) {
                    mBinding.emptyCl.isVisible = true
                    mBinding.recyclerView.isVisible = false
                    mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = NPStringFog.decode("")
                    sendEmptyState()//发送容列表为空
                    mBinding.rlDeleteArea.isVisible = false
                } else {
                    adapter = HistoryNewAdapter(historyList, this@HistoryNewFragment)
                    sendListLoaded()
                    adapter.notifyDataSetChanged()
                }
            } else {
                mBinding.emptyCl.isVisible = true
                mBinding.recyclerView.isVisible = false
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = NPStringFog.decode("")
                sendEmptyState()
                mBinding.rlDeleteArea.isVisible = false
                needReload = false
            }
        } else {
            mBinding.noLoginLayout.isVisible = true
            mBinding.emptyCl.isVisible = false
            mBinding.recyclerView.isVisible = false
            sendEmptyState()//发送容列表为空
            mBinding.rlDeleteArea.isGone = true
            needReload = true
        }
        // Runs on every path, so the adapter setView attaches is always built on historyList, even
        // when signed out or the cache is empty.
        adapter = HistoryNewAdapter(historyList, this@HistoryNewFragment)
    }

    /**
     * Asks the host to show its history header text; it is sent whenever the list has rows.
     */
    private fun sendListLoaded() = RxBus.getInstance().send(RxEvent.MainEvent.SHOW_HISTORY_RIGHT_TXT, null)

    /**
     * Acts only in edit mode. It leaves edit mode and removes the bottom margin that
     * setEditable(true) added.
     */
    fun checkBackPress() {
        if (adapter.isEditing) {
            adapter.isEditing = false
            mBinding.rlDeleteArea.isGone = true
            adapter.notifyDataSetChanged()
            val params = mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = DensityUtils.dip2px(context, 0F)
            mBinding.recyclerView.layoutParams = params
            mBinding.recyclerView.requestLayout()
        }
    }

    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = adapter
    }


    override fun setListener() {
        super.setListener()
        // Removal happens locally before the request, and empty groups stay in historyList. So the
        // check at the end only fires if historyList had no groups at all; the empty state
        // otherwise comes from listsEmptied through the deleteData observer.
        mBinding.btDelete.setOnClickListener {
            showDeleteDialog(DeleteAction.NORMAL) {
                // In filter mode the checkboxes live on the Gson copies in filteredList, not on
                // historyList objects. So ids are collected from the copies, then matched by id in
                // historyList. Example: with copy item "a" selected, "a" is removed from its copy
                // group and from every historyList group that holds "a".
                val action = if (adapter.isFilter) {
                    val selectedIndexList = mutableSetOf<String>()
                    filteredList.forEach { item ->
                        val selectedList = item.list.filter { it.selected }
                        selectedIndexList.addAll(selectedList.map { it.id })
                        item.list.removeAll(selectedList)
                    }
                    historyList.forEach {
                        it.list.removeAll { item -> selectedIndexList.contains(item.id) }
                    }
                    selectedIndexList.joinToString(NPStringFog.decode(""))
                } else {
                    val selectedIndexList = mutableSetOf<String>()
                    historyList.forEach { item ->
                        val selectedList = item.list.filter { it.selected }
                        selectedIndexList.addAll(selectedList.map { it.id })
                        item.list.removeAll(selectedList)
                    }
                    selectedIndexList.joinToString(NPStringFog.decode(""))
                }
                // all() is true for an empty historyList, so deleting when no groups exist also
                // counts as emptied.
                listsEmptied = historyList.all { item -> item.list.isEmpty() }
                // An empty joined string means nothing was selected, so no request is sent.
                if (action.isNotEmpty()) {
                    mViewModel.deletePlayHistory(action, DeleteAction.NORMAL, true)
                }

                adapter.notifyDataSetChanged()
                if (historyList.isEmpty()) {
                    mBinding.emptyCl.isVisible = true
                    mBinding.recyclerView.isVisible = false
                    mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = NPStringFog.decode("")
                    sendEmptyState()//发送容列表为空
                    mBinding.rlDeleteArea.isGone = true
                }
            }
        }

        mBinding.tvDeleteAll.setOnClickListener {
            // Ignores the tap when the adapter has no rows, so no dialog appears for an empty
            // list.
            if (adapter.itemCount <= 0) {
                return@setOnClickListener
            }
            showDeleteDialog(DeleteAction.ALL) {
                mViewModel.deletePlayHistory(NPStringFog.decode(""), DeleteAction.ALL, true)
            }
        }

        mBinding.tvLogin.setOnClickListener {
            sendOpenLogin()
        }

        // Acts as a retry only when the panel text contains a particular decoded phrase; any other
        // text makes the tap do nothing.
        mBinding.emptyCl.setOnClickListener {
            val messageDialog = mBinding.noDataText.text
            if (messageDialog.contains(NPStringFog.decode(""))) {
                mBinding.emptyCl.isVisible = false
                mBinding.loadingView.isVisible = true
                mViewModel.requestPlayHistory()
            }
        }
        //广告图
        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.play_record_up.isNotEmpty()) {
            val ads = ArrayList<AdsBean>()
            for (i in AppConfigModel.advertData.play_record_up.indices) {
                ads.add(
                    AdsBean().apply {
                        content =
                            AppConfigModel.advertData.play_record_up[i].data.image
                        req_content =
                            AppConfigModel.advertData.play_record_up[i].data.url
                        name = AppConfigModel.advertData.play_record_up[i].remarks
                    }
                )
            }
            adsAdapter = AdsAdapter(ads)
            mBinding.adImagesRV.addItemDecoration(
                GridSpacingItemDecoration(
                    5, 5, 15, false
                )
            )
            mBinding.adImagesRV.layoutManager = GridLayoutManager(context, 5)
            mBinding.adImagesRV.adapter = adsAdapter
            adsAdapter.notifyDataSetChanged()
            adsAdapter.setOnItemClickListener { _, _, position ->
                Router.openBrowser(context, ads[position].req_content)
            }
            mBinding.adImagesRV.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showDeleteDialog(action: DeleteAction, deleteCall: () -> Unit) {
        val dialog = AlertDialog.Builder(requireContext(), R.style.dialog).create()
        val inflate = View.inflate(context, R.layout.dialog_confirm, null)
        val btnA = inflate.findViewById<TextView>(R.id.btnA)
        val btnB = inflate.findViewById<TextView>(R.id.btnB)
        val txtContent = inflate.findViewById<TextView>(R.id.txtContent)
        txtContent.text = if (action == DeleteAction.ALL) NPStringFog.decode("") else NPStringFog.decode("")
        btnA.setOnClickListener { dialog.dismiss() }
        btnB.setOnClickListener {
            deleteCall()
            dialog.dismiss()
        }
        dialog.show()
        // The custom layout goes onto the dialog window after show(); AlertDialog installs its own
        // content during show, which would replace a view set earlier.
        dialog.window?.setContentView(inflate)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        activity?.window?.setDimAmount(0f)
    }

    override fun createObserver() {
        super.createObserver()
        // The result is a pair: first goes to hasDeleted and second is the action. ALL, or a
        // NORMAL delete that emptied every group, clears adapter data and shows the empty panel.
        // The app bar is expanded without animation so the panel is fully visible.
        mViewModel.deleteData.observe(this@HistoryNewFragment) {
            mBinding.btDelete.text = NPStringFog.decode("")
            hasDeleted = it.first
            if (it.second == DeleteAction.ALL || listsEmptied) {
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                mBinding.emptyCl.isVisible = true
                mBinding.recyclerView.isVisible = false
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = NPStringFog.decode("")
                sendEmptyState()//发送容列表为空
                mBinding.rlDeleteArea.isGone = true
                mBinding.appBarLy.setExpanded(true, false)
            }
        }

        // A null list means the request failed, so the error image is shown. An empty list shows
        // the no-data panel. Otherwise historyList is refilled in place and the header text is
        // shown.
        mViewModel.historyData.observe(this@HistoryNewFragment) { list ->
            if (list != null) {
                mBinding.loadingView.isVisible = false
                historyList.clear()
                if (list.isNotEmpty()) {
                    mBinding.recyclerView.isVisible = true
                    mBinding.emptyCl.isVisible = false
                    historyList.addAll(list)
                    if (historyList.isNotEmpty()) {
                        sendListLoaded()
                        adapter.notifyDataSetChanged()
                    } else {
                        mBinding.emptyCl.isVisible = true
                        mBinding.recyclerView.isVisible = false
                        mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                        mBinding.noDataText.text = NPStringFog.decode("")
                        sendEmptyState()//发送容列表为空
                        mBinding.rlDeleteArea.isGone = true
                    }
                } else {
                    mBinding.emptyCl.isVisible = true
                    mBinding.recyclerView.isVisible = false
                    mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = NPStringFog.decode("")
                    sendEmptyState()//发送容列表为空
                    mBinding.rlDeleteArea.isGone = true
                    mBinding.appBarLy.setExpanded(true, false)
                }
            } else {
                mBinding.loadingView.isVisible = false
                mBinding.emptyCl.isVisible = true
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
                mBinding.noDataText.text = NPStringFog.decode("")
                mBinding.recyclerView.isVisible = false
                sendEmptyState()//发送容列表为空
                mBinding.rlDeleteArea.isGone = true
            }
        }
    }

    /**
     * Runs on Dispatchers.Default. It indexes every inner item of target by id; associateBy keeps
     * the last item for duplicate ids. It then copies each source item's selected flag onto the
     * target item with the same id. For example, source "a" selected=true sets target "a"
     * selected=true, and ids missing from target are skipped. It returns the same target list,
     * modified in place.
     */
    private suspend fun syncSelectedValuesOptimized(
        source: List<PlayHistoryBean>, target: List<PlayHistoryBean>
    ): List<PlayHistoryBean> = withContext(Dispatchers.Default) {
        val destination = target.flatMap { it.list }.associateBy { it.id }
        source.forEach { sourceItem ->
            sourceItem.list.forEach { item ->
                val matchingItem = destination[item.id]
                if (matchingItem != null) {
                    // 将 destination 中选中的状态修改成 source 中的选中状态
                    matchingItem.selected = item.selected
                }
            }
        }
        return@withContext target
    }

    override fun onResume() {
        super.onResume()
        // History is re-requested on every resume while signed in. The loading view stays until
        // the historyData observer hides it. When signed out, the login layout from initData is
        // left unchanged.
        if (MMKVUtil.isLogin()) {
            LogUtil.d(NPStringFog.decode(""))
            mBinding.emptyCl.isVisible = false
            mBinding.noLoginLayout.isVisible = false
            mBinding.loadingView.isVisible = true
            mViewModel.requestPlayHistory()
            needReload = false
        }
    }

    override fun lazyLoadData() {
    }

    override fun onChildSelect(count: Int) {
        // With count 3 the label becomes the decoded prefix followed by "3". A count of 0 or less
        // restores the plain label.
        mBinding.btDelete.text = if (count > 0) NPStringFog.decode("") + count else NPStringFog.decode("")
    }

    override fun onChildClick(item: MovieHistoryBean) {
        // Episode id and playback position are passed as strings, so the player can resume where
        // the user stopped.
        VideoPlayerActivity.startActivity(context, item.movie_id, item.episode_id.toString(), item.current_time.toString())
    }

    override fun onDestroy() {
        // Posts a refresh on the app-wide event model only when the last delete result carried
        // true, so other screens that show history reload.
        if (hasDeleted) {
            App.eventViewModelInstance.refreshHistoryData.postValue(true)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun sendOpenLogin() = RxBus.getInstance().send(RxEvent.MainEvent.OPEN_LOGIN, null)

    private fun sendEmptyState() = RxBus.getInstance().send(RxEvent.MainEvent.HIDE_HISTORY_RIGHT_TXT, null)

    override fun onFilterClick(isFilter: Boolean) {
        // Runs after a 100 ms delay in lifecycleScope, so the work is cancelled if the fragment's
        // lifecycle ends first.
        lifecycleScope.launch {
            delay(100)
            if (isFilter) {
                // 过滤代码
                val gson = Gson()
                // A Gson round trip gives copies, so removing items for the filter never changes
                // historyList.
                val historyCopy = gson.fromJson<MutableList<PlayHistoryBean>>(
                    gson.toJson(historyList), object : TypeToken<List<PlayHistoryBean>>() {}.type
                )
                val target = PlayHistoryBean(NPStringFog.decode(""), mutableListOf())
                for (j in historyCopy.indices) {
                    val iterator = historyCopy[j].list.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        // 去掉已看完(>=99%)的记录
                        if (item.duration == 0) continue
                        // Integer percentage. Example: 594 of 600 gives 59400/600 = 99, so the
                        // item is removed; 590 of 600 gives 98, so it is kept.
                        val completed = (item.current_time * 100) / item.duration
                        if (completed >= 99) iterator.remove()
                    }
                }
                filteredList = historyCopy
                adapter.setNewInstance(historyCopy)
                adapter.notifyDataSetChanged()
            } else {
                LogUtil.d(NPStringFog.decode("") + historyList.toJson())
                // Turning the filter off hands the original historyList back to the adapter.
                adapter.setNewInstance(historyList)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Clears the selection count and resets the button label. It then toggles edit mode and the
     * delete area, reserving an 86 dp bottom margin on the list while the delete area is visible
     * and 0 dp otherwise.
     */
    fun setEditable(editable: Boolean) {
        adapter.resetTotalSelectCount()
        mBinding.btDelete.text = NPStringFog.decode("")
        val bottomDp: Float
        if (editable) {
            adapter.isEditing = true
            mBinding.rlDeleteArea.isVisible = true
            adapter.notifyDataSetChanged()
            bottomDp = 86F
        } else {
            adapter.isEditing = false
            mBinding.rlDeleteArea.isGone = true
            adapter.notifyDataSetChanged()
            bottomDp = 0F
        }
        val params = mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = DensityUtils.dip2px(context, bottomDp)
        mBinding.recyclerView.layoutParams = params
        mBinding.recyclerView.requestLayout()
    }
}
