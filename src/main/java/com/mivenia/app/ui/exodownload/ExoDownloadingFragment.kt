/*
 * Shows downloads that are not yet finished in a RecyclerView and lets the user pause, resume,
 * select and delete them. The view model's downloads LiveData feeds downList, with completed and
 * removing entries filtered out, and the adapter then shows that list. Edit mode turns row taps
 * into selection in the adapter's mSelectedArray, and the delete button acts on that selection.
 * Deleting removes each item from the download tracker, from downList, from the locally saved task
 * list cacheList and from the progress map. initData must run before setView and setListener,
 * because both use the lateinit downloadAdapter that initData creates.
 */
package com.mivenia.app.ui.exodownload

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.FragmentDownloadBinding
import com.mivenia.app.downoadvideo.DownloadUtil
import com.mivenia.app.downoadvideo.OfflineVideoViewModel
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.videolist.ToastUtils
import com.mivenia.app.widget.WrapContentLinearLayoutManager
import com.google.gson.Gson
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.NetworkUtil
import obfuse.NPStringFog

class ExoDownloadingFragment : BaseFragment<OfflineVideoViewModel, FragmentDownloadBinding>() {
    private var dialogListener: DialogListener? = null
    companion object {
        private const val CONCURRENT_COUNT = 3
        fun newInstance(): ExoDownloadingFragment {
            return ExoDownloadingFragment()
        }
    }
    
    private var mLastProgressTimeStamp:Long=0
    private var mLastSpeedTimeStamp:Long=0

    /**
     * Lets the host learn how many unfinished downloads remain each time the list is rebuilt.
     */
    interface OnListChangeListener {
        fun onDownloadingSizeChange(size:Int)
    }

    //定义监听
    lateinit var mSizeChangeListener: OnListChangeListener

    private lateinit var downloadAdapter: OfflineVideoAdapter
    /**
     * Mirrors the edit mode; while it is true the bulk pause/start area rlAll stays hidden even
     * when the list has items.
     */
    private var isEditting=false
    private fun convertHeader(header: String?): Map<String, String>? {
        if (header != null) {
            try {
                return Gson().fromJson(
                    header,
                    MutableMap::class.java
                ) as Map<String, String>
            } catch (e: Exception) {
                // 解析Json 错误
            }
        }
        return null
    }
    private val deleteMap = mutableMapOf<String,Int> ()

    @OptIn(UnstableApi::class)
    private fun  handleDownloading(context:Context, item:Download){
        if(item.state==Download.STATE_DOWNLOADING ){
            DownloadUtil.getDownloadTracker(requireContext()).stopDownload(context,item.request.uri)
            return
        }
    }
    @OptIn(UnstableApi::class)
    private fun handleUi(d:Download, view: View, pos:Int){
        if(!downloadAdapter.isEditing){
            DownloadUtil.getDownloadTracker(requireContext())
                .handleDownloadItem(requireContext(), view, d.request.uri)
        }else{
            if(!downloadAdapter.mSelectedArray.contains(d)){
                downloadAdapter.mSelectedArray.add(d)
            }else{
                downloadAdapter.mSelectedArray.remove(d)
            }
            // Only the tapped row is redrawn, so its selection mark updates without rebinding the
            // whole list.
            downloadAdapter.notifyItemChanged(pos)
            // The delete label carries a count only when something is selected, so selecting two
            // items appends 2 and clearing the selection drops the number.
            mBinding.btDelete.text = if(downloadAdapter.mSelectedArray.size==0) NPStringFog.decode("") else NPStringFog.decode("") + downloadAdapter.mSelectedArray.size
        }
    }


    /**
     * Holds the latest filtered snapshot; each LiveData emission replaces it, so local removals
     * last only until the next update.
     */
    private var downList = mutableListOf<Download>()
    private var downListTemp = mutableListOf<VideoTaskItem2>()
    /**
     * Saved task entries, matched to downloads by comparing the request URI string with each
     * entry's url.
     */
    private var cacheList = mutableListOf<VideoTaskItem2>()

    @SuppressLint("NotifyDataSetChanged", "SuspiciousIndentation")
    @OptIn(UnstableApi::class)
    override fun setListener() {
        super.setListener()
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed and do not touch
        // a dead binding.
        mViewModel.downloads.observe(viewLifecycleOwner) {
            it?.let {
                //排除完成
                downList = it.filter { it.state != Download.STATE_COMPLETED && it.state != Download.STATE_REMOVING }.toMutableList()
                if (downList.isNullOrEmpty()) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.rlAll.visibility = View.GONE
                } else {
                    if (!isEditting) {
                        mBinding.rlAll.visibility = View.VISIBLE
                    } else {
                        mBinding.rlAll.visibility = View.GONE
                    }
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.tvSelectAll.text = NPStringFog.decode("") + downList.size
                    mBinding.emptyCl.visibility = View.GONE
                }
                if (::mSizeChangeListener.isInitialized) {
                    mSizeChangeListener.onDownloadingSizeChange(downList.size)
                }
                // The adapter gets the filtered list, not the full emission.
                downloadAdapter.submitList(downList)
            }

        }
        mBinding.btDelete.setOnClickListener {
            // With nothing selected the button does nothing and no dialog opens.
            if(downloadAdapter.mSelectedArray.isEmpty()){
                return@setOnClickListener
            }
            val builder = AlertDialog.Builder(mActivity, R.style.dialog)
            val alertDialog: AlertDialog = builder.create()
            val dialogView = View.inflate(mActivity, R.layout.dialog_confirm, null)
            val btnA: TextView = dialogView.findViewById(R.id.btnA)
            val btnB: TextView = dialogView.findViewById(R.id.btnB)
            btnA.setOnClickListener { alertDialog.dismiss() }
            // Confirming runs the removal; btnA only closes the dialog.
            btnB.setOnClickListener{
                val msg = downloadAdapter.mSelectedArray.size.toString()
                LogUtil.d(NPStringFog.decode(""), msg)
                alertDialog.dismiss()
                try {
                    for (download in downloadAdapter.mSelectedArray) {
                        // Yields null when no saved entry has this URL, and removing null from
                        // cacheList then leaves it unchanged.
                        val item1 = cacheList.firstOrNull {
                            download.request.uri.toString() == it.url
                        }

                        DownloadUtil.getDownloadTracker(requireContext())
                            .removeDownload(download.request.uri)
                        downList.remove(download)
                        cacheList.remove(item1)
                        CacheUtil.cleanLocalProgressMap(download.request.uri.toString())
                    }
                    // The selection is cleared after the loop rather than inside it, since
                    // changing mSelectedArray while iterating it would throw
                    // ConcurrentModificationException.
                    downloadAdapter.mSelectedArray.clear()
                    // Saves the shortened cacheList as JSON and posts true so other screens
                    // watching the delete event can refresh.
                    CacheUtil.setDownloadList(cacheList.toJson())
                    downloadAdapter.notifyDataSetChanged()
                    App.eventViewModelInstance.notifyDownloadDeleteChangeData.postValue(true)
                }catch (e:java.lang.Exception){
                    e.printStackTrace()
                }
            }
            alertDialog.show()
            alertDialog.window?.setContentView(dialogView)
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the input method.
            alertDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        mBinding.tvSelectAll.setOnClickListener {
            try {
                //是否选择所有
                if(downloadAdapter.mSelectedArray.size!=downList.size){
                    downloadAdapter.mSelectedArray.addAll(downList)
                }else{
                    downloadAdapter.clearSelectedArray()
                }
                mBinding.btDelete.text =NPStringFog.decode("")+ downloadAdapter.mSelectedArray.size
                downloadAdapter.notifyDataSetChanged()
            }catch (e:java.lang.Exception){
            }
        }
        mBinding.tvPauseAll.setOnClickListener {
            if(!downList.isNullOrEmpty()){
                for (item in downList) {
                    // Only running downloads are stopped; queued, stopped or failed ones are left
                    // alone. The toast shows even when the list is empty.
                    if (item.state == Download.STATE_DOWNLOADING) {
                        DownloadUtil.getDownloadTracker(requireContext()).stopDownload(requireContext(),item.request.uri)
                    }
                }
            }
            ToastUtils.show(context,NPStringFog.decode(""))
        }
        mBinding.btStartAll.setOnClickListener {
            // Without a network nothing is resumed and the user only sees a toast.
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                ToastUtils.show(context,NPStringFog.decode(""))
                return@setOnClickListener
            }
           Log.d(NPStringFog.decode(""),NPStringFog.decode("") +  !downList.isNullOrEmpty())
            if(!downList.isNullOrEmpty()){
                try {
                    for (item in downList) {
                        // Only stopped or failed downloads are resumed; queued and running ones
                        // are skipped.
                        if (item.state == Download.STATE_STOPPED || item.state == Download.STATE_FAILED) {
                            DownloadUtil.getDownloadTracker(requireContext())
                                .resumeDownload(requireContext(), item.request.uri)
                            Log.d(NPStringFog.decode(""),NPStringFog.decode("") + item.request.uri.path)
                        }
                    }
                    ToastUtils.show(context, R.string.resume_download)
                }catch (e:Exception){
                    // An exception ends the loop, so downloads after the failing one are not
                    // resumed, and its message is shown as a toast.
                    ToastUtils.show(context,e.message)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()
    }

    fun setDownloadingListener(listener: OnListChangeListener) {
        mSizeChangeListener = listener
    }

    /**
     * Every call clears the selection and resets the delete label, then swaps the delete area and
     * the bulk-action area. When leaving edit mode, rlAll comes back only if downloads remain.
     * Exceptions are swallowed: called before initData, the lateinit adapter throws at the first
     * line and nothing changes.
     */
    fun setEditting(isEdit: Boolean) {
        try {
            downloadAdapter.clearSelectedArray()
            mBinding.btDelete.text = NPStringFog.decode("")
            this.isEditting = isEdit
            if (isEdit) {
                mBinding.rlDeleteArea.visibility = View.VISIBLE
                mBinding.rlAll.visibility = View.GONE
            } else {
                if (!downList.isNullOrEmpty()) {
                    mBinding.rlAll.visibility = View.VISIBLE
                }
                mBinding.rlDeleteArea.visibility = View.GONE
            }
            downloadAdapter.isEditing = isEditting
            downloadAdapter.notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Stores the listener whose hideDialog is called at the start of updateUI.
     */
    fun setListener(listener: DialogListener) {
        this.dialogListener = listener
    }

    //创建控件
    override fun setView() {
        super.setView()
        // Needs downloadAdapter to exist already, which initData ensures.
        mBinding.recyclerView.layoutManager = WrapContentLinearLayoutManager(mActivity)
        mBinding.recyclerView.adapter = downloadAdapter
    }

    @SuppressLint("NotifyDataSetChanged") private fun updateUI(){
        dialogListener?.hideDialog()
        var temp = downList.size
        mBinding.btDelete.text = if(temp==0) NPStringFog.decode("") else NPStringFog.decode("") + temp
        if(temp==0){
            mBinding.rlAll.visibility = View.GONE
            mBinding.emptyCl.visibility = View.VISIBLE
            mBinding.recyclerView.visibility = View.GONE
            mBinding.rlDeleteArea.visibility = View.INVISIBLE
        }else{
            mBinding.tvSelectAll.text = NPStringFog.decode("") + temp
        }
        mSizeChangeListener.onDownloadingSizeChange(temp)
        App.eventViewModelInstance.notifyDownloadDeleteChangeData.postValue(true)
    }

    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(msg.what == 100){
                if (downList.isNullOrEmpty()||downList.size==0) {
                    mBinding.emptyCl.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.rlAll.visibility = View.GONE
                } else {
                    if (!isEditting) {
                        mBinding.rlAll.visibility = View.VISIBLE
                    } else {
                        mBinding.rlAll.visibility = View.GONE
                    }
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.tvSelectAll.text = NPStringFog.decode("")+downList.size
                    mBinding.emptyCl.visibility = View.GONE
                }
                if (this@ExoDownloadingFragment::mSizeChangeListener.isInitialized) {
                    mSizeChangeListener.onDownloadingSizeChange(downList.size)
                }
            }
        }
    }
    @OptIn(UnstableApi::class)
    override fun initData() {
        super.initData()
        // Each row click passes its Download, view and adapter position to handleUi.
        downloadAdapter = OfflineVideoAdapter { item: Download, view: View, pos: Int ->
            this.handleUi(item, view, pos)
        }
        mRootView.hideTitleBar()
        // Saved tasks are read once here; later deletions write the reduced list back through
        // CacheUtil.
        cacheList = CacheUtil.getDownloadList2()
    }

    override fun lazyLoadData() {

    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container, which is left to the
        // fragment host.
        mBinding = FragmentDownloadBinding.inflate(inflater, container, false)
        return mBinding.root
    }
}
