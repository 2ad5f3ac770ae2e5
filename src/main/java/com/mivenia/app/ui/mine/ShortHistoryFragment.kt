/*
 * Shows the signed-in user's short-video play history as a three-column grid, where each group
 * gets a full-width header row followed by its entries. Tapping an entry opens the player, or in
 * edit mode selects it for deletion. initData fills historyList from a cache and assigns
 * historyAdapter. setView and setListener then attach that adapter. onResume asks HistoryViewModel
 * for fresh data, and the observers in createObserver rebuild or clear the list when it arrives.
 * historyList, historyAdapter.mSelectedArray and the visibility of the empty, loading, no-login
 * and delete areas are changed together on each path, and RxBus events tell the host whether the
 * list has content.
 */
package com.mivenia.app.ui.mine

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.ShortHistoryAdapter
import com.mivenia.app.databinding.FragmentHistoryShortBinding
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
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.MMKVUtil
import obfuse.NPStringFog

class ShortHistoryFragment : BaseFragment<HistoryViewModel, FragmentHistoryShortBinding>() {

    /**
     * Flat list behind the grid, holding for each group a header bean followed by that group's
     * entries; indexes into it are the keys of historyAdapter.mSelectedArray, and every edit here
     * is followed by notifyDataSetChanged.
     */
    public var historyList:MutableList<MovieHistoryBean> = mutableListOf<MovieHistoryBean>()
    /**
     * Assigned at the end of initData on every branch; setView and setListener read it, so they
     * depend on initData having run first.
     */
    public lateinit var historyAdapter: ShortHistoryAdapter

    /**
     * Assigned only in setListener when advert data passes its checks; no other code here reads
     * it.
     */
    private lateinit var adsAdapter: AdsAdapter

    private var noLoginShown = false
    /**
     * Set from the first value of each deleteData result and read in onDestroy to decide whether
     * other screens must reload history.
     */
    private var hasDeleted = false

    private fun onConfirmClick(
        deleteCall: () -> Unit,
        alertDialog: AlertDialog,
        v: View
    ) {
        // The delete callback runs before the dialog closes, so its UI changes are made while the
        // dialog is still up.
        deleteCall()
        alertDialog.dismiss()
    }

    private fun onAdClick(
        ads: MutableList<AdsBean>,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // adUpData is built in the same order as the advert records, so the clicked position
        // selects the matching record's url.
        Router.openBrowser(context, ads!![position].req_content)

    }

    private fun onLoginClick(v: View) {
        sendOpenLogin()
    }

    private fun onDeleteAllClick(view: View) {
        // With nothing listed there is nothing to clear, so no dialog is shown.
        if (historyAdapter.itemCount <= 0) return
        showConfirmDialog(DeleteAction.ALL) {
            // No ids are sent for the ALL action; the list itself is cleared by the deleteData
            // observer once the result comes back tagged DeleteAction.ALL.
            mViewModel.deletePlayHistory(NPStringFog.decode(""), DeleteAction.ALL, true)
        }
    }

    private fun onDeleteClick(view: View) {
        // At least one entry must be selected before the confirm dialog appears.
        if (historyAdapter.mSelectedArray.size() == 0) return
        // All of the deletion work sits inside this callback, so cancelling the dialog leaves the
        // list and selection untouched.
        showConfirmDialog(DeleteAction.NORMAL) {
            val selectedIndexList = ArrayList<Int>()
            val ids = StringBuilder()
            val mSelectedArray: SparseArray<Boolean> = historyAdapter.mSelectedArray
            val size = mSelectedArray.size()
            // Keys are list positions and only entries whose value is true count; selections at 2
            // and 5 give selectedIndexList [2, 5].
            for (i in 0 until size) {
                val key = mSelectedArray.keyAt(i)
                val value = mSelectedArray.valueAt(i)
                if (value) {
                    ids.append(historyList[key].id.toString() + "")
                    selectedIndexList.add(key)
                }
            }
            if (ids.isNotEmpty()) {
                ids.deleteCharAt(ids.lastIndex)
                mViewModel.deletePlayHistory(ids.toString(), DeleteAction.NORMAL,true)
            }
            // Removing from the highest index down keeps lower indexes valid: removing 5 and then
            // 2 hits both original rows, while removing 2 first would shift the old row 5 to 4.
            selectedIndexList.sort()
            for (j in selectedIndexList.size - 1 downTo 0) {
                for (k in historyList.size - 1 downTo 0) {
                    if (selectedIndexList[j] == k) {
                        historyList.removeAt(k)
                        // The selection entry for a removed row is dropped along with the row.
                        historyAdapter.mSelectedArray.remove(k)
                    }
                }
            }
            // The delete button label is rebuilt from the number of selections still left.
            mBinding.btDelete.text =
                if (historyAdapter.mSelectedArray.size() == 0) NPStringFog.decode("") else NPStringFog.decode("") + historyAdapter.mSelectedArray.size()

            selectedIndexList.clear()
            historyAdapter.notifyDataSetChanged()
            // Once the last row is gone, the screen switches to the empty state, tells the host
            // the list is empty, and hides the delete bar.
            if (historyList.isEmpty()) {
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = NPStringFog.decode("")
                sendEmptyState()
                mBinding.rlDeleteArea.setVisibility(View.INVISIBLE)
            }
        }
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Outside edit mode a tap opens the player at the entry's episode and saved playback time;
        // in edit mode it toggles the entry's selection.
        if (!historyAdapter.isEditing) {
            var mEpisodeId: Int =  0
            var startTime: Int = 0
            mEpisodeId = historyList[position].episode_id
            startTime = historyList[position].current_time
            VideoPlayerActivity.startActivity(
                context,
                historyList[position].movie_id,
                mEpisodeId.toString(),
                startTime.toString()
            )
        } else {
            val key: Int = position
            // A key that is absent gets selected; a stored true is removed rather than set to
            // false, so a selection counts only while its key is present; a stored false becomes
            // true.
            if (historyAdapter.mSelectedArray.indexOfKey(key) < 0) {
                historyAdapter.mSelectedArray.put(key, true)
            } else {
                if (historyAdapter.mSelectedArray[key]) {
                    historyAdapter.mSelectedArray.remove(key)
                } else {
                    historyAdapter.mSelectedArray.put(key, true)
                }
            }
            // The whole list is redrawn so every row shows its current selection mark.
            historyAdapter.notifyDataSetChanged()
            var selectedNum = if (historyAdapter.mSelectedArray.size() == 0) NPStringFog.decode("") else NPStringFog.decode("") + historyAdapter.mSelectedArray.size()

             mBinding.btDelete.text = selectedNum
        }
    }

    /**
     * Builds a confirm dialog from dialog_confirm, with its message chosen by type; deleteCall
     * runs only from the confirm button.
     */
    private fun showConfirmDialog(type: DeleteAction, deleteCall: () -> Unit) {
        val alertDialog = AlertDialog.Builder(
            requireContext(),
            R.style.dialog
        ).create()
        val view = View.inflate(getContext(), R.layout.dialog_confirm, null)
        val mBtnCan = view.findViewById<TextView>(R.id.btnA)
        val mBtnOk = view.findViewById<TextView>(R.id.btnB)
        val mDesc = view.findViewById<TextView>(R.id.txtContent)

        mDesc.text = if(type == DeleteAction.ALL) NPStringFog.decode("") else NPStringFog.decode("")
        mBtnCan.setOnClickListener { view ->
            onCancelClick(alertDialog, view)
        }
        mBtnOk.setOnClickListener { view ->
            onConfirmClick(deleteCall, alertDialog, view)
        }
        alertDialog.show()

        // The custom layout is set on the window after show(), so it takes the place of the
        // content the dialog puts up when shown.
        alertDialog.getWindow()?.setContentView(view)
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the input method.
        alertDialog.getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        var activity = activity
        // The host activity's window dim is set to zero; the ?. calls skip this when the fragment
        // has no activity.
        activity?.getWindow()?.setDimAmount(0f)

    }

    private fun onCancelClick(alertDialog: AlertDialog, v: View) {
        alertDialog.dismiss()
    }

    private fun onEmptyClick(v: View) {
        // A reload starts only when the empty-state text holds a particular phrase, so taps on
        // other empty states do nothing.
        if(mBinding.noDataText.text.contains(NPStringFog.decode(""))){
            mBinding.emptyCl.visibility = View.GONE
            mBinding.loadingView.visibility = View.VISIBLE
            mViewModel.requestPlayHistory(true)
        }
    }

    //返回键监听
    public fun onBackPressed() {
        // Leaves edit mode the same way setEditable(false) does, and does nothing when not
        // editing.
        if (historyAdapter.isEditing) {
            historyAdapter.isEditing = false
            mBinding.rlDeleteArea.setVisibility(View.INVISIBLE)
            historyAdapter.notifyDataSetChanged()
            var rlp :ViewGroup.MarginLayoutParams = mBinding.recyclerView.getLayoutParams() as ViewGroup.MarginLayoutParams
            rlp.bottomMargin = DensityUtils.dip2px(getContext(), 0f)
            mBinding.recyclerView.setLayoutParams(rlp)
            mBinding.recyclerView.requestLayout()
        }
    }

    override fun onDestroy() {
        // postValue on the app-wide event model asks other history screens to reload, and it may
        // be called from any thread.
        if (hasDeleted) {
            App.eventViewModelInstance.refreshHistoryData.postValue(true)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun sendEmptyState(){
        // Tells the host over RxBus that the list is empty or unavailable.
        RxBus.getInstance().send(RxEvent.MainEvent.HIDE_HISTORY_RIGHT_TXT, null)
    }

    private fun sendListLoaded(){
        // Tells the host over RxBus that the list has content.
        RxBus.getInstance().send(RxEvent.MainEvent.SHOW_HISTORY_RIGHT_TXT, null)
    }

    private fun sendOpenLogin(){
        RxBus.getInstance().send(RxEvent.MainEvent.OPEN_LOGIN, null)
    }

    override fun createObserver() {
        super.createObserver()
        // Each result pairs a success flag with the action. Only ALL clears the list here, because
        // NORMAL removals were already applied locally in onDeleteClick.
        mViewModel.deleteData.observe(this){ deleteResult ->
            hasDeleted = deleteResult.first
            if (deleteResult.second == DeleteAction.ALL) {
                historyAdapter.data?.clear()
                historyAdapter.notifyDataSetChanged()
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = NPStringFog.decode("")
                sendEmptyState()
                mBinding.rlDeleteArea.setVisibility(View.INVISIBLE)

                // The app bar is expanded without animation so the empty state is fully shown.
                mBinding.appBarLy.setExpanded(true, false)
            }
        }
        // A null value means the request failed and shows the error image; an empty list shows the
        // no-data state; otherwise the flat list is rebuilt.
        mViewModel.historyData.observe(this) {
            if (it != null) {
                mBinding.loadingView.visibility = View.GONE
                // Cleared before rebuilding, so each response replaces the previous content
                // instead of appending to it.
                historyList.clear()
                if (it.isNotEmpty()) {
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.emptyCl.visibility = View.GONE

                    val data = it
                    // Groups A with two entries and B with one give five rows: header A, A0, A1,
                    // header B, B0. Each entry gets its group index, its position in that group,
                    // and the group title.
                    for (i in 0 until data.size) {
                        // The header row carries the group title; its other fields are filled with
                        // fixed values.
                        val temp = MovieHistoryBean(
                            NPStringFog.decode(""), "",
                            0,
                            NPStringFog.decode(""), "",
                            NPStringFog.decode(""), NPStringFog.decode(""), "",
                            NPStringFog.decode(""), 0, 0,
                            NPStringFog.decode(""), i, -1,
                            data[i].title
                        )
                        historyList.add(temp)
                        Log.d(NPStringFog.decode(""),NPStringFog.decode("")+historyList[0].title+""+historyList[0].position.toString() )
                        for (j in 0 until data[i].list.size) {
                            data[i].list[j].group = i
                            data[i].list[j].position = j
                            data[i].list[j].title = data[i].title
                            historyList.add(data[i].list[j])
                        }
                    }

                    if (historyList.isNotEmpty()) {
                        sendListLoaded()
                        historyAdapter.notifyDataSetChanged()
                        // Returning here keeps the shared tail below from sending the empty event
                        // and hiding the delete area.
                        return@observe
                    } else {
                        mBinding.emptyCl.visibility = View.VISIBLE
                        mBinding.recyclerView.visibility = View.GONE
                        mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                        mBinding.noDataText.text = NPStringFog.decode("")
                    }
                } else {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = NPStringFog.decode("")
                    sendEmptyState()
                    mBinding.rlDeleteArea.setVisibility(View.INVISIBLE)
                    mBinding.appBarLy.setExpanded(true, false)
                    return@observe
                }
            } else {
                mBinding.loadingView.visibility = View.GONE
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_error)
                mBinding.noDataText.text = NPStringFog.decode("")
                mBinding.recyclerView.visibility = View.GONE
            }
            // Reached by the failed-request branch and the inner empty branch, both of which leave
            // no list to edit.
            sendEmptyState()
            mBinding.rlDeleteArea.setVisibility(View.INVISIBLE)
        }
    }


    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the fragment's own layoutInflater and without the container, so the root
        // is not attached here.
        mBinding = FragmentHistoryShortBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // Cached history is shown at once, before onResume requests fresh data.
        var cacheList = CacheUtil.getHistoryCache(NPStringFog.decode(""))
        val hasLogin = MMKVUtil.isLogin()
        // Only signed-in users see cached history; everyone else gets the no-login layout.
        if (hasLogin) {
            val historyListBeans: Array<PlayHistoryBean>?
            historyListBeans = cacheList?.data as Array<PlayHistoryBean>?
            if (historyListBeans != null && historyListBeans.isNotEmpty()) {
                mBinding.recyclerView.visibility = View.VISIBLE
                mBinding.emptyCl.visibility = View.GONE

                var data = historyListBeans
                // Same header-plus-entries flattening as in the historyData observer, with the
                // same group, position and title assignments.
                for (i in data!!.indices) {
                    val temp = MovieHistoryBean(
                        NPStringFog.decode(""), "",
                        0,
                        NPStringFog.decode(""), "",
                        NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""),
                        "", 0, 0,
                        NPStringFog.decode(""), i, -1,
                        data[i].title
                    )
                    historyList.add(temp)

                    for (j in data[i].list.indices) {
                        data[i].list[j].group = i
                        data[i].list[j].position = j
                        data[i].list[j].title = data[i].title
                        historyList.add(data[i].list[j])
                    }
                }

                if (historyList.isNotEmpty()) {
                    historyAdapter = ShortHistoryAdapter(historyList)
                    sendListLoaded()
                    historyAdapter.notifyDataSetChanged()
                } else {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                    mBinding.noDataText.text = NPStringFog.decode("")
                    sendEmptyState()
                    mBinding.rlDeleteArea.setVisibility(View.INVISIBLE)
                }
            } else {
                mBinding.emptyCl.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = View.GONE
                mBinding.noDataImg.setImageResource(R.drawable.icon_load_nodata_new)
                mBinding.noDataText.text = NPStringFog.decode("")
                sendEmptyState()
                mBinding.rlDeleteArea.setVisibility(View.INVISIBLE)
                noLoginShown = false
            }
        } else {
            // The no-login layout replaces both the list and the empty state.
            mBinding.noLoginLayout.visibility = View.VISIBLE
            mBinding.emptyCl.visibility = View.GONE
            mBinding.recyclerView.visibility = View.GONE

            sendEmptyState()
            mBinding.rlDeleteArea.setVisibility(View.INVISIBLE)

            noLoginShown = true
        }
        // Runs on every branch after historyList has been filled, so setView and setListener
        // always find an adapter over the current list.
        historyAdapter = ShortHistoryAdapter(historyList)
    }

    override fun lazyLoadData() {
    }

    /**
     * Each resume while signed in shows the loading view and requests fresh history, and the
     * historyData observer handles the answer. When signed out, whatever initData showed stays.
     */
    override fun onResume() {
        super.onResume()
        val isLogin = MMKVUtil.isLogin()
        if (isLogin) {
            mBinding.emptyCl.visibility = View.GONE
            mBinding.noLoginLayout.visibility = View.GONE
            mBinding.loadingView.visibility = View.VISIBLE
            mViewModel.requestPlayHistory(true)
            noLoginShown = false
        }
    }

    /**
     * Toggles edit mode and the delete bar. The list gets an 86dp bottom margin while editing so
     * its last rows sit above the bar, and the margin goes back to 0 when editing ends.
     */
    fun setEditable(editable: Boolean) {
        if (editable) {
            historyAdapter.isEditing = true
            mBinding.rlDeleteArea.setVisibility(View.VISIBLE)
            historyAdapter.notifyDataSetChanged()
            var rlp :ViewGroup.MarginLayoutParams = mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            rlp.bottomMargin = DensityUtils.dip2px(getContext(), 86f)
            mBinding.recyclerView.setLayoutParams(rlp)
            mBinding.recyclerView.requestLayout()
        } else {
            historyAdapter.isEditing = false
            mBinding.rlDeleteArea.setVisibility(View.INVISIBLE)
            historyAdapter.notifyDataSetChanged()
            var rlp :ViewGroup.MarginLayoutParams = mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            rlp.bottomMargin = DensityUtils.dip2px(getContext(), 0f)
            mBinding.recyclerView.setLayoutParams(rlp)
            mBinding.recyclerView.requestLayout()
        }
    }

    override fun setListener() {
        super.setListener()
        // Every grid tap goes through onItemClick, which decides between playing and selecting.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            this@ShortHistoryFragment.onItemClick(
                adapter,
                view,
                position
            )
        }

        mBinding.btDelete.setOnClickListener { view ->
            this@ShortHistoryFragment.onDeleteClick(view)
        }

        mBinding.tvDeleteAll.setOnClickListener { view ->
            this@ShortHistoryFragment.onDeleteAllClick(view)
        }

        mBinding.tvLogin.setOnClickListener { view ->
            this@ShortHistoryFragment.onLoginClick(view)
        }

        mBinding.emptyCl.setOnClickListener { view ->
            this@ShortHistoryFragment.onEmptyClick(view)
        }

        //广告
        if (AppConfigModel.isAdvertInitSuccess()) {
            // The advert strip is set up only after advert initialisation succeeded and only when
            // the first record has a non-empty image.
            val adRecord = AppConfigModel.advertData.play_record_up
            if (adRecord != null && (adRecord[0].data?.image?.length ?: 0) > 0) {
                    var adUpData: MutableList<AdsBean> = mutableListOf()
                    for (j in adRecord!!.indices) {
                        var adBean = AdsBean()
                        adBean.content = adRecord[j].data.image
                        adBean.req_content = adRecord[j].data.url
                        adBean.name = adRecord[j].remarks
                        adUpData.add(adBean)
                    }

                    // Adverts are laid out five to a row.
                    var mLayoutManager = GridLayoutManager(getContext(), 5)
                    adsAdapter = AdsAdapter(adUpData)

                    val decoration = GridSpacingItemDecoration(5, 5, 15, false)
                    mBinding.adImagesRV.addItemDecoration(decoration)
                    mBinding.adImagesRV.layoutManager = mLayoutManager
                    mBinding.adImagesRV.adapter = adsAdapter
                    adsAdapter.notifyDataSetChanged()

                    adsAdapter.setOnItemClickListener { adapter, view, position ->
                        this@ShortHistoryFragment.onAdClick(
                            adUpData,
                            adapter,
                            view,
                            position
                        )
                    }
            }
        }
    }

    override fun setView() {
        super.setView()
        // Rows of view type 0 span all three columns and others take one, so a header followed by
        // four entries fills one full row, then three cells, then one.
        val gridLayoutManager = GridLayoutManager(getContext(), 3)
        gridLayoutManager.setSpanSizeLookup(object :
            GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (historyAdapter.getItemViewType(position) == 0) {
                    3
                } else {
                    1
                }
            }
        })
        mBinding.recyclerView.layoutManager = gridLayoutManager
        mBinding.recyclerView.adapter = historyAdapter
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): ShortHistoryFragment {
            return ShortHistoryFragment()
        }
    }
}
