/*
 * Shows the completed offline downloads that belong to one movId, and lets the user play them or
 * delete several at once. The view model's downloads LiveData feeds createObserver, which keeps
 * only completed items, sorts them by episodeId, picks the group matching movId and hands it to
 * refreshData. downList is the one list behind the adapter, the player hand-off and deletion;
 * every change to it is made in place and followed by notifyDataSetChanged. An edit mode, switched
 * by the title bar's right text and left by Back, decides whether a tap plays an item or toggles
 * its selection in the adapter's mSelectedArray.
 */
package com.mivenia.app.ui.exodownload

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityDownListGroupBinding
import com.mivenia.app.downoadvideo.DownloadUtil
import com.mivenia.app.downoadvideo.OfflineVideoViewModel
import com.mivenia.app.downoadvideo.toMediaTagItem
import com.mivenia.app.ui.player.VideoPlayerLocalActivity
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.widget.dialog.CustomProgressDialog
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.ExceptionHandle
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.showToast
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obfuse.NPStringFog
import unnamed.ExoDownedGroupListAdapter

class ExoDownListGroupActivity :
    BaseVMActivity<OfflineVideoViewModel, ActivityDownListGroupBinding>() {

    companion object {
        /**
         * Carries gsonData to the new screen as an intent extra; when context is null nothing is
         * started.
         */
        fun startActivity(context: Context?, gsonData: String) {
            val intent = Intent(context, ExoDownListGroupActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), gsonData)
            context?.startActivity(intent)
        }
    }

    /**
     * Built in initData, so setView and setListener can only run after initData.
     */
    lateinit var downlistGroupAdapter: ExoDownedGroupListAdapter
    /**
     * Non-cancelable progress dialog, shown for the whole of a confirmed delete.
     */
    lateinit var customDialog: CustomProgressDialog

    /**
     * Completed downloads of the current movId, in display order; adapter positions and
     * mSelectedArray keys are indexes into this list.
     */
    val downList: MutableList<Download> = mutableListOf()
    val cacheList: MutableList<VideoTaskItem2> = mutableListOf()
    private val downCacheList: MutableList<TXVodDownloadMediaInfo> = mutableListOf()

    /**
     * Per-instance map keyed by String.
     */
    private val cacheListMap = mutableMapOf<String, VideoTaskItem2>()
    /**
     * Group filter used by createObserver; it stays at its default until initData reads the
     * intent.
     */
    private var movId: String = ""



    /**
     * Replaces downList's contents with the new group. The title is taken from the first item's
     * tag title, keeping only the part before the first delimiter.
     */
    @OptIn(UnstableApi::class)
    private fun refreshData(list: List<Download>) {
        downList.clear()
        downList.addAll(list)
        if (downList.isNotEmpty()) {
            val mediaTagItem = downList[0].request.id.toMediaTagItem()
            mRootView.showTitle(mediaTagItem?.title?.split(NPStringFog.decode(""))?.get(0))
            downlistGroupAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 创建LiveData数据观察者
     */
    @OptIn(UnstableApi::class)
    override fun createObserver() {
        super.createObserver()
        // Runs again on every emission, so each update rebuilds the group from the full download
        // set.
        mViewModel.downloads.observe(this) {
            it?.let {
                val downSuccess = it.filter { it.state == Download.STATE_COMPLETED }

                // 按照 id 中的 episodeId 从小到大排序
                val sorted = downSuccess.sortedBy { download ->
                    val tagItem = download.request.id.toMediaTagItem()
                    // sortedBy puts items whose tag or episodeId is null before all others.
                    tagItem?.episodeId;
                }


                // 按照 movId 进行分组
                val groupByMovId = sorted.groupBy { download ->
                    val tagItem = download.request.id.toMediaTagItem()
                    tagItem?.movId
                }


                // Example: completed downloads tagged movId A, A and B with movId A give the two A
                // items, already sorted; a movId with no downloads gives an empty list.
                val list = groupByMovId.get(movId)
                refreshData(list ?: emptyList())
            }
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityDownListGroupBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        Log.e(NPStringFog.decode(""), "")
        // The adapter receives downList itself, which the rest of the class then mutates in place.
        downlistGroupAdapter = ExoDownedGroupListAdapter(downList)
        customDialog = CustomProgressDialog(this)
        // Not cancelable, so the user cannot dismiss it while a delete is still running.
        customDialog.setCancelable(false)
        customDialog.updateText(NPStringFog.decode(""))
        // Falls back to a default when the extra is missing, so movId is never null.
        movId = intent.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")
        LogUtil.d(NPStringFog.decode(""), movId)
        // movId is set before startFlow, so the observer already has the group key once data
        // arrives.
        mViewModel.startFlow(this)
    }

    override fun onBackPressed() {
        // While in edit mode, Back only leaves edit mode and the screen stays open; this mirrors
        // the exit branch of the toggle in setView.
        if (downlistGroupAdapter.isEditing) {
            downlistGroupAdapter.isEditing = false
            mBinding.rlDeleteArea.visibility = View.INVISIBLE
            downlistGroupAdapter.notifyDataSetChanged()
            mRootView.rightTextView?.text = NPStringFog.decode("")
            val marginLayoutParams =
                mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            // Removes the room that was reserved under the list for the delete area.
            marginLayoutParams.bottomMargin = DensityUtils.dip2px(this, 0f)
            mBinding.recyclerView.layoutParams = marginLayoutParams
            mBinding.recyclerView.requestLayout()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the shared event view model that this group screen is closed.
        App.eventViewModelInstance.mDownloadGroupResult.value = false
    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("NotifyDataSetChanged")
    @OptIn(UnstableApi::class) override fun setListener() {
        super.setListener()
        // One listener handles both modes, and the adapter's isEditing flag decides which branch
        // runs.
        downlistGroupAdapter.setOnItemClickListener { adapter, view, position ->
            if (!downlistGroupAdapter.isEditing) {
                try {
                    // Builds a playlist from every item in downList, not only the tapped one. The
                    // position argument tells the player which entry to start with. Each entry
                    // holds the tag's title twice, its movId and the download URI as its last
                    // argument.
                    val map = downList.map { download ->
                        val cacheUrl = download.request.id
                        val tag = cacheUrl.toMediaTagItem()
                        VideoTaskItem2(
                            null, null, null, tag?.title, tag?.title,
                            tag?.movId, null, null, null, null,
                            download.request.uri.toString()
                        )
                    }
                    VideoPlayerLocalActivity.startActivity(
                        this, position, ExceptionHandle.gson.toJson(map)
                    )
                } catch (e: Exception) {
                    // A failure while building the list or starting the player shows the exception
                    // message as a toast.
                    showToast(e.message)
                }
            } else {
                // Toggle rule: a missing key or a false value becomes true, and a true value is
                // removed, so this handler only ever leaves true entries behind.
                if (downlistGroupAdapter.mSelectedArray.indexOfKey(position) < 0) {
                    downlistGroupAdapter.mSelectedArray.put(position, true)
                } else if (downlistGroupAdapter.mSelectedArray.get(position) == true) {
                    downlistGroupAdapter.mSelectedArray.delete(position)
                } else {
                    downlistGroupAdapter.mSelectedArray.put(position, true)
                }
                downlistGroupAdapter.notifyDataSetChanged()
                // The button shows its plain label when nothing is selected, or the label followed
                // by the count, such as label plus 2.
                if (downlistGroupAdapter.mSelectedArray.size() == 0) {
                    mBinding.btDelete.text = NPStringFog.decode("")
                } else {
                    mBinding.btDelete.text = NPStringFog.decode("") + downlistGroupAdapter.mSelectedArray.size()
                }
            }
        }
        mBinding.btDelete.setOnClickListener {
            // With no selection, tapping does nothing and no dialog appears.
            if (downlistGroupAdapter.mSelectedArray.size() == 0) {
                return@setOnClickListener
            }
            val dialog = AlertDialog.Builder(this, R.style.dialog).create()
            val view = View.inflate(this, R.layout.dialog_confirm, null)
            val btnA = view.findViewById<TextView>(R.id.btnA)
            val btnB = view.findViewById<TextView>(R.id.btnB)
            // btnA only closes the confirmation; btnB does the deletion.
            btnA.setOnClickListener {
                dialog.dismiss()
            }
            btnB.setOnClickListener {
                customDialog.show()
                dialog.dismiss()
                lifecycleScope.launch(Dispatchers.Main) {
                    try {
                        val deleteList = mutableListOf<Int>()
                        val mSelectedArray = downlistGroupAdapter.mSelectedArray
                        val size = mSelectedArray.size()
                        // Only keys whose value is true are deleted, though entries written by
                        // select-all are included.
                        for (i in 0..<size) {
                            val key = mSelectedArray.keyAt(i)
                            if (mSelectedArray.valueAt(i)) {
                                deleteList.add(key)
                            }
                        }
                        deleteList.sort()
                        // toSet keeps the sorted order, so reversed() walks the indexes from high
                        // to low. Example: with {1, 3} selected, index 3 is removed first, so
                        // index 1 still points at its original item.
                        val toSet = deleteList.toSet()
                        if (downList.isNotEmpty()) {
                            // Remove from the highest index down so earlier indices stay valid
                            for (index in toSet.reversed()) {
                                var videoTaskItem: VideoTaskItem2? = null
                                val cacheUrl = downList[index].request.uri.toString()
                                // firstOrNull may return null; apply then stores null, and the
                                // later cacheList.remove is skipped.
                                cacheList.firstOrNull { item ->
                                    cacheUrl == item.url
                                }.apply {
                                    videoTaskItem = this
                                }
                                // Removes the download through the tracker by URI, before the
                                // URL's local progress entry and the downList row are removed.
                                DownloadUtil.getDownloadTracker(this@ExoDownListGroupActivity)
                                    .removeDownload(downList[index].request.uri)
                                Log.e(NPStringFog.decode(""), "")
                                videoTaskItem?.let { item ->
                                    cacheList.remove(item)
                                }
                                downlistGroupAdapter.mSelectedArray.delete(index)
                                CacheUtil.cleanLocalProgressMap(cacheUrl)
                                downList.removeAt(index)
                            }
                            // Saves the reduced cacheList once, after the whole loop, rather than
                            // for each item.
                            CacheUtil.setDownloadList(cacheList.toJson())
                        }
                        withContext(Dispatchers.Main) {
                            mBinding.btDelete.text = NPStringFog.decode("")
                            // Any selection that remains is appended to the button label as a
                            // count.
                            if (downlistGroupAdapter.mSelectedArray.size() != 0) {
                                mBinding.btDelete.text =
                                    mBinding.btDelete.text.toString() + downlistGroupAdapter.mSelectedArray.size()
                            }
                            deleteList.clear()
                            downlistGroupAdapter.notifyDataSetChanged()
                            // After the last item is gone, the list is swapped for the empty view
                            // and the edit controls are hidden; otherwise the select-all text
                            // shows the remaining count.
                            if (downList.isEmpty()) {
                                mBinding.emptyCl.visibility = View.VISIBLE
                                mBinding.recyclerView.visibility = View.GONE
                                mRootView.hideRightTxt()
                                mBinding.rlDeleteArea.visibility = View.INVISIBLE
                            } else {
                                mBinding.tvSelectAll.text = NPStringFog.decode("") + downList.size
                            }
                            customDialog.dismiss()
                            // Tells other screens that downloads were deleted.
                            App.eventViewModelInstance.notifyDownloadDeleteChangeData.postValue(true)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // On failure the progress dialog is closed, the error is logged and a
                        // generic toast is shown; items removed before the failure stay removed.
                        withContext(Dispatchers.Main) {
                            customDialog.dismiss()
                            val exceptionMessage = NPStringFog.decode("") + e.message + " " + let {
                                e.printStackTrace()
                            }
                            Log.e(NPStringFog.decode(""), exceptionMessage)
                            showToast(NPStringFog.decode(""))
                        }
                    } finally {
                        // The dialog is dismissed on every path, including an exception thrown
                        // inside the catch block.
                        customDialog.dismiss()
                    }
                }
            }

            // The custom view is set after show(), because an AlertDialog from create() builds its
            // own content while showing.
            dialog.show()
            dialog.window?.setContentView(view)
            // Clearing this flag lets the dialog's window take input-method focus.
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window.setDimAmount(0f)
        }
        mBinding.tvSelectAll.setOnClickListener {
            // Marks every current index, so the count equals downList.size. Example: 4 items give
            // keys 0 to 3 and a count of 4.
            for (index in 0..<downList.size) {
                downlistGroupAdapter.mSelectedArray.put(index, true)
            }
            mBinding.btDelete.text = NPStringFog.decode("") + downlistGroupAdapter.mSelectedArray.size()
            downlistGroupAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = downlistGroupAdapter
        // The right text works as a toggle: when it shows the enter-edit label, a tap enters edit
        // mode and changes the label, and any other text exits edit mode.
        mRootView.showRightTxt(NPStringFog.decode("")) {
            if (mRootView.rightTextView?.text?.equals(NPStringFog.decode("")) == true) {
                downlistGroupAdapter.isEditing = true
                mBinding.rlDeleteArea.visibility = View.VISIBLE
                downlistGroupAdapter.notifyDataSetChanged()
                mRootView.rightTextView?.text = NPStringFog.decode("")
                val marginLayoutParams =
                    mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                // While the delete area is visible, the list's bottom margin is 86dp; the exit
                // branch and onBackPressed set it back to 0.
                marginLayoutParams.bottomMargin = DensityUtils.dip2px(this, 86f)
                mBinding.recyclerView.layoutParams = marginLayoutParams
                // Makes the list lay itself out again with the new margin.
                mBinding.recyclerView.requestLayout()
            } else {
                downlistGroupAdapter.isEditing = false
                mBinding.rlDeleteArea.visibility = View.INVISIBLE
                downlistGroupAdapter.notifyDataSetChanged()
                mRootView.rightTextView?.text = NPStringFog.decode("")
                val marginLayoutParams =
                    mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.bottomMargin = DensityUtils.dip2px(this, 0f)
                mBinding.recyclerView.layoutParams = marginLayoutParams
                mBinding.recyclerView.requestLayout()
            }
        }
    }


}
