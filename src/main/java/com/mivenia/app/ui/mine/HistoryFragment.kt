/*
 * Shows the signed-in user's play history as one flat list, with logged-out, loading, empty and
 * error states, and an edit mode for selecting and deleting entries. initData fills historyList
 * from the local history cache and builds the adapter over it. setView attaches the adapter, and
 * setListener wires item, delete, login, retry and ad clicks. Each onResume while logged in asks
 * HistoryViewModel for fresh data, and the historyData observer rebuilds historyList in place from
 * grouped PlayHistoryBean records. List and empty states are announced through RxBus MainEvent
 * events, and a finished deletion sets historyChanged, which onDestroy turns into a refresh event.
 */
package com.mivenia.app.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.mivenia.app.App
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.HistoryAdapter
import com.mivenia.app.databinding.FragmentHistoryBinding
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.MovieHistoryBean
import com.mivenia.app.model.PlayHistoryBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.HistoryViewModel
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.toJson
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil

import obfuse.NPStringFog

class HistoryFragment : BaseFragment<HistoryViewModel, FragmentHistoryBinding>() {

    /**
     * Sent only when the list has items; postEmptyState sends the matching HIDE event from every
     * empty, error and logged-out branch.
     */
    private fun postListLoaded() {
        RxBus.getInstance().send(RxEvent.MainEvent.SHOW_HISTORY_RIGHT_TXT, null)
    }

    /**
     * 发送登录跳转请求
     */
    private fun postLoginRequest() {
        RxBus.getInstance().send(RxEvent.MainEvent.OPEN_LOGIN, null)
    }

    fun postEmptyState() {
        RxBus.getInstance().send(RxEvent.MainEvent.HIDE_HISTORY_RIGHT_TXT, null)
    }

    /**
     * Builds a confirm dialog whose message depends on whether everything or only a selection is
     * being deleted; btnA just dismisses, while btnB runs deleteCall before dismissing.
     */
    private fun showConfirmDialog(deleteAction: DeleteAction, deleteCall: () -> Unit) {
        val builder = AlertDialog.Builder(requireContext(), com.mivenia.app.R.style.dialog)
        val dialog = builder.create()
        val view = View.inflate(context, com.mivenia.app.R.layout.dialog_confirm, null)
        val btnA = view.findViewById<TextView>(com.mivenia.app.R.id.btnA)
        val btnB = view.findViewById<TextView>(com.mivenia.app.R.id.btnB)
        val tvContent = view.findViewById<TextView>(com.mivenia.app.R.id.txtContent)
        tvContent.text = if (deleteAction == DeleteAction.ALL)
            NPStringFog.decode("")
        else
            NPStringFog.decode("")
        btnA.setOnClickListener { dialog.dismiss() }
        btnB.setOnClickListener {
            deleteCall()
            dialog.dismiss()
        }
        // The custom view is set on the window after show(), because AlertDialog installs its own
        // content while showing. Clearing FLAG_ALT_FOCUSABLE_IM lets the window take the input
        // method, and the host activity's dim is set to zero.
        dialog.show()
        dialog.window?.setContentView(view)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        activity?.window?.setDimAmount(0f)
    }

    override fun createObserver() {
        super.createObserver()

        // The pair carries whether history changed and which delete ran. Only ALL is handled here,
        // because selected deletions are already removed from historyList inside the btDelete
        // callback.
        mViewModel.deleteData.observe(this) {
            historyChanged = it.first
            if (it.second == DeleteAction.ALL) {
                //删除全部
                //清空数据，然后讲空列表ui显示出来
                historyAdapter.data?.clear()
                historyAdapter.notifyDataSetChanged()
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
                mBinding.noDataImg.setImageResource(com.mivenia.app.R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text =
                    NPStringFog.decode("")
                postEmptyState()
                mBinding.rlDeleteArea.visibility = View.GONE
                mBinding.appBarLy.setExpanded(true, false)
            }
        }

        // A null value means the request failed and shows the error image. An empty array shows
        // the no-data layout. Anything else is flattened into historyList.
        mViewModel.historyData.observe(this) {
            if (it != null) {  //数据加载回来不为null
                mBinding.loadingView.visibility = View.GONE
                // Clearing first keeps repeated onResume loads from appending duplicates to the
                // list that the cache load filled.
                historyList.clear()
                if (it.isEmpty()) {//数据为空时显示空布局
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.noDataImg.setImageResource(com.mivenia.app.R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = NPStringFog.decode("")
                    postEmptyState()
                    mBinding.rlDeleteArea.visibility = View.GONE
                    mBinding.appBarLy.setExpanded(true, false)
                    return@observe
                }
                mBinding.recyclerView.visibility = View.VISIBLE
                mBinding.emptyCl.visibility = View.GONE
                // Flattens the groups and stamps each item with its group index, its index inside
                // the group and the group title. For example, groups of 2 and 1 items give (0,0),
                // (0,1), (1,0) in that order.
                for (i in it.indices) {
                    for (j in 0 until it[i].list.size) {
                        it[i].list[j].group = i
                        it[i].list[j].position = j
                        it[i].list[j].title = it[i].title
                        historyList.add(it[i].list[j])
                    }
                }
                // Groups can all have empty lists, so the flattened list may still be empty and
                // fall through to the no-data layout.
                if (historyList.isNotEmpty()) {
                    postListLoaded()
                    historyAdapter.notifyDataSetChanged()
                    return@observe
                } else {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.noDataImg.setImageResource(com.mivenia.app.R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = NPStringFog.decode("")
                }
            } else {
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.noDataImg.setImageResource(com.mivenia.app.R.drawable.icon_load_error)
                mBinding.noDataText.text =
                    NPStringFog.decode("")
                mBinding.recyclerView.visibility = View.GONE
            }
            // Reached only from the all-empty-groups and null branches, since the other paths
            // return early.
            postEmptyState()
            mBinding.rlDeleteArea.visibility = View.GONE
        }
    }

    /**
     * Adapter positions index straight into this list in the click handlers, so its order must
     * match what the adapter shows.
     */
    var historyList: MutableList<MovieHistoryBean> = ArrayList()
    lateinit var historyAdapter: HistoryAdapter
    private lateinit var adsAdapter: AdsAdapter
    private var showingNoLogin = false
    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentHistoryBinding.inflate(layoutInflater)
        return mBinding.root
    }

    private fun initAdapter() {
        historyAdapter = HistoryAdapter(historyList)
    }

    /**
     * Set from the first value of each deleteData result and read in onDestroy.
     */
    private var historyChanged = false
    /**
     * Cache first: a logged-in user with a non-empty cached array sees it at once, and onResume
     * then replaces it with fresh data.
     */
    override fun initData() {
        super.initData()
        LogUtil.d(NPStringFog.decode(""))
        //优先加载缓存
        val cacheStr = CacheUtil.getHistoryCache(NPStringFog.decode(""))
        LogUtil.d(NPStringFog.decode("") + cacheStr?.data.toJson())
        if (MMKVUtil.isLogin())  {//如果用户已登陆
            //这里加载缓存
            if (cacheStr != null && cacheStr.data != null &&(cacheStr.data as Array<PlayHistoryBean>).isNotEmpty()) {
                //已经有了缓存
                mBinding.recyclerView.visibility = View.VISIBLE
                mBinding.emptyCl.visibility = View.GONE
                // The cached data is cast to Array<PlayHistoryBean> and flattened the same way as
                // in the historyData observer.
                val cache = cacheStr.data as Array<PlayHistoryBean>
                for (i in cache.indices) {
                    for (j in 0 until cache[i].list.size) {
                        cache[i].list[j].group = i
                        cache[i].list[j].position = j
                        cache[i].list[j].title = cache[i].title
                        historyList.add(cache[i].list[j])
                    }
                }
                // The cache can hold groups with no items, which still leaves an empty list.
                if (historyList.isEmpty()) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.noDataImg.setImageResource(com.mivenia.app.R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = NPStringFog.decode("")
                    postEmptyState()
                    mBinding.rlDeleteArea.visibility = View.GONE
                } else {
                    initAdapter()
                    postListLoaded()
                    historyAdapter.notifyDataSetChanged()
                }
            } else {
                //加载提示无数据
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
                mBinding.noDataImg.setImageResource(com.mivenia.app.R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = NPStringFog.decode("")
                postEmptyState()
                mBinding.rlDeleteArea.visibility = View.GONE
                showingNoLogin = false
            }
        } else {
            //显示未登录布局
            mBinding.noLoginLayout.visibility = View.VISIBLE
            mBinding.emptyCl.visibility = View.GONE
            mBinding.recyclerView.visibility = View.GONE
            postEmptyState()
            mBinding.rlDeleteArea.visibility = View.GONE
            showingNoLogin = true
        }
        // Runs in every branch, so historyAdapter is initialized even with no cache or no login.
        // setView, setListener, onBackPressed and setEditable all read it.
        initAdapter()   //初始化adapter
    }


    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }

    /**
     * Only leaves edit mode. It does the same steps as setEditable(false), and it does nothing
     * when not editing.
     */
    fun onBackPressed() {
        if (historyAdapter.isEditing) {
            historyAdapter.isEditing = false
            mBinding.rlDeleteArea.visibility = View.GONE
            historyAdapter.notifyDataSetChanged()
            val params = mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = DensityUtils.dip2px(context, 0f)
            mBinding.recyclerView.layoutParams = params
            mBinding.recyclerView.requestLayout()
        }
    }

    /**
     * Empty because loading is done by initData from cache and by onResume from the view model.
     */
    override fun lazyLoadData() {
    }

    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = historyAdapter
    }

    override fun setListener() {
        super.setListener()
        // Outside edit mode a tap opens the player with the item's movie id, episode id and
        // playback time, the last two as strings. In edit mode the tap toggles the selection.
        historyAdapter.setOnItemClickListener { _, _, position ->
            if (!historyAdapter.isEditing) {
                VideoPlayerActivity.startActivity(
                    context, historyList[position].movie_id,
                    historyList[position].episode_id.toString(),
                    historyList[position].current_time.toString()
                )
            } else {
                //处于编辑模式，点击，则选中，取消选中
                if (historyAdapter.mSelectedArray.indexOfKey(position) < 0) {
                    historyAdapter.mSelectedArray.put(position, true)
                } else {
                    if (historyAdapter.mSelectedArray.get(position)) {
                        historyAdapter.mSelectedArray.remove(position)
                    } else
                        historyAdapter.mSelectedArray.put(position, true)
                }
                historyAdapter.notifyDataSetChanged()
                // The button shows the bare label with nothing selected, or the label followed by
                // the count, e.g. 3 selected gives label + "3".
                val deleteLabel = NPStringFog.decode("")
                if (historyAdapter.mSelectedArray.size() == 0) {
                    mBinding.btDelete.text = deleteLabel
                } else mBinding.btDelete.text = deleteLabel + historyAdapter.mSelectedArray.size()
            }
        }

        // Does nothing with an empty selection; otherwise it asks for confirmation before
        // deleting.
        mBinding.btDelete.setOnClickListener {
            if (historyAdapter.mSelectedArray.size() == 0) {
                return@setOnClickListener
            }
            showConfirmDialog(DeleteAction.NORMAL) {
                val delete = mutableListOf<Int>()
                //1 先取得删除信息
                val stringBuilder = StringBuilder()
                // Only true entries are collected, each id followed by a separator, and their
                // positions are kept for the local removal.
                for (i in 0 until historyAdapter.mSelectedArray.size()) {
                    val key = historyAdapter.mSelectedArray.keyAt(i)
                    val bool = historyAdapter.mSelectedArray.valueAt(i)
                    if (bool) {
                        stringBuilder.append("${historyList[key].id}").append(NPStringFog.decode(""))
                        delete.add(key)
                    }
                }
                //2 判断删除信息是否为空，不为空则提交删除
                if (stringBuilder.isNotEmpty()) {
                    // deleteCharAt drops the last character appended after the final id before the
                    // ids go to the server; with no true entries no request is sent.
                    val idStr = stringBuilder.deleteCharAt(stringBuilder.length - 1).toString()
                    mViewModel.deletePlayHistory(idStr, DeleteAction.NORMAL, true)
                }
                //3 同步到本地
                //3.1 取出删除的pos
                delete.sort()
                for (i in delete.size - 1 downTo 0) {
                    for (j in historyList.size - 1 downTo 0) {
                        //删除数据源和删除的key
                        if (delete[i] == j) {
                            historyList.removeAt(j)
                            // The position's selection key is removed together with the row.
                            historyAdapter.mSelectedArray.remove(j)
                        }
                    }
                }
                // Recomputes the button label from whatever selection remains after the removals.
                val deleteLabel = NPStringFog.decode("")
                if (historyAdapter.mSelectedArray.size() == 0) {
                    mBinding.btDelete.text = deleteLabel
                } else mBinding.btDelete.text = deleteLabel + historyAdapter.mSelectedArray.size()
                delete.clear()
                historyAdapter.notifyDataSetChanged()
                // If the last items were removed, this switches to the no-data layout, hides the
                // delete bar and sends the empty event.
                if(historyList.isEmpty()){
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.noDataImg.setImageResource(com.mivenia.app.R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = NPStringFog.decode("")
                    postEmptyState()
                    mBinding.rlDeleteArea.visibility = View.GONE
                }
            }
        }
        // Only offered when the adapter has rows. The UI is cleared later by the deleteData
        // observer, once the view model reports the ALL result.
        mBinding.tvDeleteAll.setOnClickListener {
            if (historyAdapter.itemCount <= 0) return@setOnClickListener
            showConfirmDialog(DeleteAction.ALL) {
                mViewModel.deletePlayHistory(NPStringFog.decode(""), DeleteAction.ALL, true)
            }
        }
        // Login is delegated through RxBus rather than opened here.
        mBinding.tvLogin.setOnClickListener {
            postLoginRequest()
        }
        // A tap reloads only when the current message contains a particular text, so other empty
        // states ignore taps; loading is shown until historyData arrives.
        mBinding.emptyCl.setOnClickListener {
            if (mBinding.noDataText.text.contains(NPStringFog.decode(""))) {
                mBinding.emptyCl.visibility = View.GONE
                mBinding.loadingView.visibility = View.VISIBLE
                mViewModel.requestPlayHistory()
            }
        }
        //如果载入成功的话，则赋值
        if(AppConfigModel.isAdvertInitSuccess()&&AppConfigModel.advertData.play_record_up!=null&&AppConfigModel.advertData.play_record_up[0].data!=null
            &&AppConfigModel.advertData.play_record_up[0].data.image.isNotEmpty()){
            val mDataSet = mutableListOf<AdsBean>()
            // Each play_record_up entry becomes an AdsBean: image into content, url into
            // req_content and remarks into name.
            for (i in AppConfigModel.advertData.play_record_up.indices) {
                val newAds = AdsBean()
                newAds.content = AppConfigModel.advertData.play_record_up[i].data.image
                newAds.req_content = AppConfigModel.advertData.play_record_up[i].data.url
                newAds.name = AppConfigModel.advertData.play_record_up[i].remarks
                mDataSet.add(newAds)
            }
            adsAdapter = AdsAdapter(mDataSet)
            // Ads are laid out five per row.
            mBinding.adImagesRV.layoutManager = GridLayoutManager(context, 5)
            mBinding.adImagesRV.adapter = adsAdapter
            adsAdapter.notifyDataSetChanged()
            // A tapped ad opens its req_content URL in a browser.
            adsAdapter.setOnItemClickListener { adapter, view, position ->
                Router.openBrowser(context,mDataSet[position].req_content)
            }
            mBinding.adImagesRV.visibility = View.VISIBLE
        }
    }

    /**
     * A deletion that reported a change asks other screens, through the app-wide event view model,
     * to refresh their history.
     */
    override fun onDestroy() {
        if (historyChanged) {
            App.eventViewModelInstance.refreshHistoryData.postValue(true)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * While logged in, every resume hides the empty and login layouts, shows loading and requests
     * fresh history; the result lands in the historyData observer.
     */
    override fun onResume() {
        super.onResume()
        if (MMKVUtil.isLogin())  {//登陆时
            mBinding.emptyCl.visibility = View.GONE
            mBinding.noLoginLayout.visibility = View.GONE
            mBinding.loadingView.visibility = View.VISIBLE
            //重新请求数据
            mViewModel.requestPlayHistory()
            showingNoLogin = false
        }
    }

    /**
     * Turning editing on shows the delete bar and adds an 86dp bottom margin so the last rows are
     * not covered by it. Turning it off hides the bar and resets the margin to 0.
     */
    fun setEditable(needEdit: Boolean) {
        if (needEdit) {
            historyAdapter.isEditing = true
            mBinding.rlDeleteArea.visibility = View.VISIBLE
            historyAdapter.notifyDataSetChanged()
            val params = mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = DensityUtils.dip2px(context, 86f)
            mBinding.recyclerView.layoutParams = params
            mBinding.recyclerView.requestLayout()
        } else {
            historyAdapter.isEditing = false
            mBinding.rlDeleteArea.visibility = View.GONE
            historyAdapter.notifyDataSetChanged()
            val params = mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = DensityUtils.dip2px(context, 0f)
            mBinding.recyclerView.layoutParams = params
            mBinding.recyclerView.requestLayout()
        }
    }


}
