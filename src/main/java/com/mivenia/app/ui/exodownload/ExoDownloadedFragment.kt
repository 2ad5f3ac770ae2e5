/*
 * Shows completed media3 downloads grouped by movie id, and lets the user play them, select them
 * and delete them. onResume observes the view model's download list, keeps the STATE_COMPLETED
 * entries and passes each to addDownloadedItem, which merges it into downList on the IO dispatcher
 * under a lock on downList and then refreshes the adapter on the main thread. Click handlers
 * either open a player or group screen, or, in edit mode, toggle positions in the adapter's
 * mSelectedArray. Deletion reads that array, removes the chosen groups' downloads and cache
 * entries in the background, then updates the views and the size and dialog listeners.
 */
package com.mivenia.app.ui.exodownload

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.GridLayoutManager
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.databinding.FragmentDownloadBinding
import com.mivenia.app.downoadvideo.DownloadUtil
import com.mivenia.app.downoadvideo.OfflineVideoViewModel
import com.mivenia.app.downoadvideo.toMediaTagItem
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.ExoDownloadBean
import com.mivenia.app.router.Router
import com.mivenia.app.ui.player.VideoPlayerLocalActivity
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.widget.WrapContentLinearLayoutManager
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.ExceptionHandle
import com.sylatro.library.util.LogUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obfuse.NPStringFog
import unnamed.ExoDownedListAdapter

class ExoDownloadedFragment : BaseFragment<OfflineVideoViewModel, FragmentDownloadBinding>() {
    /**
     * Groups of downloads, one ExoDownloadBean per movie id; the adapter is built over this same
     * list, and it is changed from IO coroutines, hence the copy-on-write list.
     */
    var downList = CopyOnWriteArrayList<ExoDownloadBean>()
    private var isEditting = false
    lateinit var downloadAdapter:ExoDownedListAdapter
    /**
     * Cached task records, loaded in initData; deletion removes the entry whose url matches a
     * download's uri and saves the list back.
     */
    var cacheList: List<VideoTaskItem2> = ArrayList()
    private lateinit var adsAdapter: AdsAdapter
    /**
     * Optional callback for the number of groups; every call site checks isInitialized first
     * because it may never be set.
     */
    lateinit var mSizeChangeListener:OnListChangeListener

    @Synchronized
    @SuppressLint("NotifyDataSetChanged")
    @OptIn(UnstableApi::class)
    fun addDownloadedItem(item: Download) {
        lifecycleScope.launch(Dispatchers.IO) {
            synchronized(downList){
                // Finds the group whose movieId equals the movieId parsed from the request id; the
                // loop does not stop early, so with duplicates the last matching index wins.
                var isContains = false// 查找当前下载的id
                var pos = 0
                LogUtil.d(NPStringFog.decode("") + item.request.id.toJson())
                // A null tag gives a null movId, which matches no group whose movieId is non-null,
                // so such items start a new group.
                var mediaTag = item.request.id.toMediaTagItem()
                for (data in downList){
                    if (data.movieId==mediaTag?.movId){
                        isContains = true
                        pos = downList.indexOf(data)
                    }
                }
                if (isContains){
                    val bean = downList[pos]
                    // Skips a Download already in the group, so calling this again for the same
                    // item does not count its bytes twice.
                    if (!bean.list.contains(item)){
                        // A non-zero size is added to the running total, while a zero-byte item
                        // sets the total to zero: a group at 300 bytes becomes 500 after a
                        // 200-byte item, but 0 after a 0-byte item.
                        if (item.bytesDownloaded!=0L){
                            bean.downloadSize=bean.downloadSize+item.bytesDownloaded
                        }else{
                            bean.downloadSize=item.bytesDownloaded
                        }
                        bean.list.add(item)
                    }
                }else{
                    val bean = ExoDownloadBean()
                    bean.movieId = mediaTag?.movId?:NPStringFog.decode("")
                    if (item.bytesDownloaded!=0L){
                        bean.downloadSize=bean.downloadSize+item.bytesDownloaded
                    }else{
                        bean.downloadSize=item.bytesDownloaded
                    }
                    bean.list.add(item)
                    downList.add(bean)
                    LogUtil.d(NPStringFog.decode("") + bean.list.size)
                }
            }

            // The list is modified off the main thread, but the adapter must be notified on the
            // main thread, after the lock is released.
            withContext(Dispatchers.Main){
                downloadAdapter.notifyDataSetChanged()
            }
        }

    }


    @OptIn(markerClass = [UnstableApi::class])
    override fun createObserver() {
        super.createObserver()
        // When the shared group-result event is true, all groups are dropped so the next download
        // update rebuilds them; the adapter is not notified here.
        App.eventViewModelInstance.mDownloadGroupResult.observe(viewLifecycleOwner){
            if (it==true){
                downList.clear()
            }
        }


    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentDownloadBinding.inflate(inflater,container,false)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        // The adapter shares downList by reference, so later changes to downList show up after a
        // notify call.
        downloadAdapter = ExoDownedListAdapter(downList)
        cacheList = CacheUtil.getDownloadList2()
        // Called before setView attaches the adapter; any exception from the binding makes
        // setEditting return early.
        setEditting(false)
    }

    override fun lazyLoadData() {}

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    override fun onPause() {
        super.onPause()

    }

    @SuppressLint("NotifyDataSetChanged")
    @OptIn(markerClass = [UnstableApi::class])
    override fun onResume() {
        super.onResume()
        // Removing observers first prevents a second observer from being added on every resume of
        // the same view.
        mViewModel.downloads.removeObservers(viewLifecycleOwner)
        mViewModel.downloads.observe(viewLifecycleOwner) { item ->
            lifecycleScope.launch {
                 if (item!=null){
                     val list =ArrayList<Download>()
                     for (data in item){
                         // Only finished downloads are shown; queued, running and failed ones are
                         // filtered out.
                         if (data.state == androidx.media3.exoplayer.offline.Download.STATE_COMPLETED){
                             list.add(data)
                         }
                     }
                     if (::mSizeChangeListener.isInitialized) {
                         // Reports the group count as it is before this update, because
                         // addDownloadedItem merges items asynchronously.
                         mSizeChangeListener.onDownloadedSizeChange(downList.size)
                     }
                     // Re-adds items when there are no groups or the group count differs from the
                     // completed item count; items already in a group are skipped by
                     // addDownloadedItem, so repeats are not doubled.
                     if (downList.isEmpty() || downList.size != list.size) {
                         for (data in list){
                             addDownloadedItem(data)
                         }
                     }
                   // Empty state and count label follow the completed item count of this update,
                   // not the group count.
                   withContext(Dispatchers.Main){
                       if (list.isEmpty()){
                           mBinding.emptyCl.visibility=View.VISIBLE
                           mBinding.recyclerView.visibility=View.GONE
                       }else{
                           mBinding.recyclerView.visibility=View.VISIBLE
                           mBinding.tvSelectAll.text=NPStringFog.decode("") + list.size
                           mBinding.emptyCl.visibility=View.GONE
                       }
                   }
                 }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createObserver()
    }

    /**
     * Switches edit mode: shows the delete area and adds an 86 dp bottom margin so the list is not
     * covered, or removes both. If the binding or layout params fail, the method returns before
     * the adapter is touched.
     */
    fun setEditting(isEdit: Boolean) {
        try{
            isEditting=isEdit
        }catch (e:Exception){
            return
        }

        try{
            if(isEdit){
                mBinding.rlDeleteArea.visibility=View.VISIBLE
                val params = mBinding.recyclerView.layoutParams as MarginLayoutParams
                params.bottomMargin = DensityUtils.dip2px(mActivity,86f)
                mBinding.recyclerView.layoutParams=params
                mBinding.recyclerView.requestLayout()
            }else{
                val params = mBinding.recyclerView.layoutParams as MarginLayoutParams
                params.bottomMargin = DensityUtils.dip2px(mActivity,0f)
                mBinding.recyclerView.layoutParams=params
                mBinding.recyclerView.requestLayout()
                mBinding.rlDeleteArea.visibility=View.GONE
            }

        }catch (e:Exception){return}

        // The adapter reads isEditing while binding rows, so a full refresh redraws every row in
        // the new mode.
        try {
            downloadAdapter.isEditing = isEditting
            downloadAdapter.notifyDataSetChanged()
        }catch (e: Exception){}
    }

    @OptIn(markerClass = [UnstableApi::class])
    override fun setListener() {
        super.setListener()
        // Outside edit mode a click plays or opens the group; in edit mode it toggles the position
        // in mSelectedArray and refreshes the delete button count.
        downloadAdapter.setOnItemClickListener { _, _, position ->
            var list = downList[position].list.toString()
            Log.d(NPStringFog.decode(""),list)
            if (downList.isNotEmpty()){
                if (!downloadAdapter.isEditing){
                    // Groups with more than one download open the group screen, keyed by the movId
                    // of the first item's media tag.
                    if (downList[position].list.size>1){
                        try{
                            val id = downList[position].list[0].request.id
                            val item = id.toMediaTagItem()
                            ExoDownListGroupActivity.startActivity(mActivity,item?.movId ?:NPStringFog.decode(""))
                        }catch (e:Exception){}
                    }else{
                        // A single-item group is sent to the local player as a JSON list of
                        // VideoTaskItem2 built from the request uris, with the title taken from
                        // the first item's tag, starting at index 0.
                        val list=ArrayList<VideoTaskItem2>()
                        for (data in downList[position].list){
                            val id = downList[position].list[0].request.id
                            val item = id.toMediaTagItem()
                            list.add(
                                VideoTaskItem2(localPath = data.request.uri.toString(),
                                    guid = item?.title,
                                    name = item?.title))
                        }
                        val data= ExceptionHandle.gson.toJson(list)
                        VideoPlayerLocalActivity.startActivity(mActivity, 0, data)
                    }
                }
                else{
                    // A position missing from the array is added as selected; a selected one is
                    // removed, and one stored as false becomes selected.
                    if (downloadAdapter.mSelectedArray.indexOfKey(position) < 0) {
                        downloadAdapter.mSelectedArray.put(position, true)
                    } else {
                        val selected = downloadAdapter.mSelectedArray[position]
                        if (selected) {
                            downloadAdapter.mSelectedArray.remove(position)
                        } else {
                            downloadAdapter.mSelectedArray.put(position, true)
                        }

                    }
                    downloadAdapter.notifyDataSetChanged()
                    if (downloadAdapter.mSelectedArray.size() == 0) {
                        mBinding.btDelete.text = NPStringFog.decode("")
                    } else {
                        mBinding.btDelete.text = NPStringFog.decode("") + downloadAdapter.mSelectedArray.size()
                    }

                }
            }

        }

        mBinding.btDelete.setOnClickListener {
            // Does nothing when no row is selected, so the confirm dialog only appears with a
            // selection.
            if (downloadAdapter.mSelectedArray.size() == 0) {
                return@setOnClickListener
            }
            val dialog = AlertDialog.Builder(mActivity,R.style.dialog).create()
            val v = View.inflate(mActivity, R.layout.dialog_confirm, null)
            val btnA = v.findViewById<TextView>(R.id.btnA)
            val btnB = v.findViewById<TextView>(R.id.btnB)
            btnA.setOnClickListener {
                dialog.dismiss()
            }

            btnB.setOnClickListener {
                //删除下载的视频
                dialog.dismiss()
                // Deletion runs on the IO dispatcher; removing downloads and rewriting the cache
                // list are done away from the main thread.
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // Collects only keys whose value is true, since a selection array can also
                        // hold false entries.
                        val list = ArrayList<Int>()
                        for (i in 0 until downloadAdapter.mSelectedArray.size()) {
                            val key = downloadAdapter.mSelectedArray.keyAt(i)
                            val checker = downloadAdapter.mSelectedArray.valueAt(i)
                            if (checker) {
                                list.add(key)
                            }
                        }
                        // Sorted, de-duplicated and reversed, so higher indices are removed first:
                        // removing positions 5 then 2 leaves index 2 still pointing at the
                        // selected group.
                        list.sort()
                        if(downList.isNotEmpty()){
                            for (data in list
                                .toSet()
                                .reversed()) {
                                // Each download in the group is removed through the download
                                // tracker, its cache record and saved playback progress are
                                // dropped, and the cache list is saved after each group.
                                for (item in downList[data].list) {
                                    val findItem = cacheList.firstOrNull {obj: VideoTaskItem2 ->
                                        item.request.uri.toString() == obj.url
                                    }
                                    DownloadUtil.getDownloadTracker(requireContext())
                                        .removeDownload(item.request.uri)
                                    (cacheList as MutableCollection<VideoTaskItem2?>).remove(findItem)
                                    CacheUtil.cleanLocalProgressMap(
                                        item.request.uri
                                            .toString()
                                    )
                                }
                                downList.removeAt(data)
                                // Removes the selection key of the deleted position; keys of later
                                // positions are not renumbered.
                                downloadAdapter.mSelectedArray.remove(data)
                                CacheUtil.setDownloadList(cacheList.toJson())
                            }
                        }



                        // Views, the adapter and the listeners are updated on the main thread once
                        // every selected group has been processed.
                        withContext(Dispatchers.Main) {
                            downloadAdapter.notifyDataSetChanged()
                            if (downloadAdapter.mSelectedArray.size() == 0) {
                                mBinding.btDelete.text = NPStringFog.decode("")
                            } else {
                                mBinding.btDelete.text = NPStringFog.decode("") + downloadAdapter.mSelectedArray.size()
                            }

                            list.clear()
                            // With no groups left, edit mode ends and the empty state replaces the
                            // list and the delete area.
                            if (downList.isEmpty()) {
                                downloadAdapter.isEditing=false
                                mBinding.rlAll.visibility=View.GONE
                                mBinding.emptyCl.visibility=View.VISIBLE
                                mBinding.recyclerView.visibility=View.GONE
                                mBinding.rlDeleteArea.visibility=View.INVISIBLE
                            } else {
                                mBinding.tvSelectAll.text = NPStringFog.decode("") + downList.size
                            }
                            if (::mSizeChangeListener.isInitialized && mSizeChangeListener != null) {
                                mSizeChangeListener.onDownloadedSizeChange(downList.size)
                            }
                            // Posts a shared event so other screens can react to the deletion.
                            App.eventViewModelInstance.notifyDownloadDeleteChangeData.postValue(true)
                            if (dialogListener!=null){
                                dialogListener?.hideDialog()
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main){
                            if (dialogListener!=null){
                                dialogListener?.hideDialog()
                            }

                        }

                    }
                }

            }
            // The content view is set after show(), because the dialog window is created when it
            // is shown; clearing FLAG_ALT_FOCUSABLE_IM lets the dialog take focus from the input
            // method.
            dialog.show()
            dialog.window?.setContentView(v)
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }

        mBinding.tvSelectAll.setOnClickListener {
            // Marks every current group index as selected; the button shows the array size, which
            // may include keys left over from earlier selections.
            for (i in downList.indices) {
                downloadAdapter.mSelectedArray.put(i, true)
            }
            mBinding.btDelete.text = NPStringFog.decode("") + downloadAdapter.mSelectedArray.size()
            downloadAdapter.notifyDataSetChanged()
        }

        //广告
        if (AppConfigModel.isAdvertInitSuccess()){
            val adsList=ArrayList<AdsBean>()
            if (!AppConfigModel.advertData.downloaded_up.isNullOrEmpty()){
                for ( i in 0 until AppConfigModel.advertData.downloaded_up.size){
                    val bean=AdsBean()
                    bean.apply {
                        content= AppConfigModel.advertData.downloaded_up[i].data.image
                        req_content= AppConfigModel.advertData.downloaded_up[i].data.url
                        name= AppConfigModel.advertData.downloaded_up[i].remarks
                    }
                    adsList.add(bean)
                }
                adsAdapter=  AdsAdapter(adsList)
                // Five-column grid with 15 px spacing; the decoration is added each time this code
                // runs on the same RecyclerView.
                val spacingInPixels = 15
                val spanCount = 5
                mBinding.adImagesRV.addItemDecoration(GridSpacingItemDecoration(spanCount, 5, spacingInPixels, false))
                mBinding.adImagesRV.layoutManager=GridLayoutManager(context,5)
                mBinding.adImagesRV.adapter=adsAdapter
                adsAdapter.notifyDataSetChanged()
                // An ad tap opens that entry's url in the browser.
                adsAdapter.setOnItemClickListener { _, _, position ->
                    Router.openBrowser(context, adsList[position].req_content)
                }
                mBinding.adImagesRV.visibility=View.VISIBLE
            }
        }

    }


    companion object{
        fun newInstance(): ExoDownloadedFragment {
            return ExoDownloadedFragment()
        }
    }

    /**
     * Optional callback used to hide a dialog when deletion finishes or fails.
     */
    var dialogListener: DialogListener?=null

    fun setListener(listener: DialogListener){
        dialogListener=listener
    }

    /**
     * Lets a host receive the number of downloaded groups whenever it changes.
     */
    public interface OnListChangeListener{
        fun onDownloadedSizeChange(size: Int)
    }

    fun setOnListChangeListener(listener: OnListChangeListener){
        mSizeChangeListener=listener
    }

    /**
     * Attaches the shared adapter with a wrap-content linear layout manager.
     */
    override fun setView() {
        super.setView()

        mBinding.recyclerView.layoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.recyclerView.adapter=downloadAdapter
    }
    /**
     * Handler bound to the looper of the thread that creates the fragment; messages with what
     * equal to 100 refresh the empty state, count label and size listener from downList.
     */
    private val handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100){
                if (downList.isEmpty()){
                    mBinding.emptyCl.visibility=View.VISIBLE
                    mBinding.recyclerView.visibility=View.GONE
                }else{
                    mBinding.recyclerView.visibility=View.VISIBLE
                    mBinding.tvSelectAll.text=NPStringFog.decode("") + downList.size
                    mBinding.emptyCl.visibility=View.GONE
                }

                if (this@ExoDownloadedFragment::mSizeChangeListener.isInitialized && mSizeChangeListener != null) {
                    mSizeChangeListener.onDownloadedSizeChange(downList.size)
                }
            }
        }
    }
}
