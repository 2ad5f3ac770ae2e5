/*
 * Shows a paged, full-screen list of short videos in an AliyunListPlayerView and ties the player's
 * pause and resume to the fragment's visibility and lifecycle. setView makes the first page
 * request, or shows an error view with tap-to-retry when offline. The player's refresh and
 * load-more callbacks reset or advance page. The shortVideoDisplayData observer then puts the
 * results into videoList and pushes them to the player. videoList is indexed by positions the
 * player reports, and selectedPosition remembers the tapped item so that later resource and status
 * responses act on the right title.
 */
package com.mivenia.app.ui.shortvideo

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.databinding.FgVideoRecommendBinding
import com.mivenia.app.ext.parseState
import com.mivenia.app.model.ShortVideoBean
import com.mivenia.app.ui.home.SearchActivity
import com.mivenia.app.ui.player.VideoPlayResourceListActivity
import com.mivenia.app.videolist.view.AliyunListPlayerView
import com.mivenia.app.viewmodel.ShortVideoViewModel
import com.mivenia.app.widget.ShortVideoShareDialog
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.NetworkUtil
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID
import obfuse.NPStringFog

class ShortVideoRecommendFragment : BaseFragment<ShortVideoViewModel, FgVideoRecommendBinding>() {

    /**
     * Zero-based page counter: 0 means the next result replaces the list and player data, and any
     * higher value means it is appended.
     */
    private var page = 0
    private var pageSize = 10
    private val videoList: MutableList<ShortVideoBean> = ArrayList()

    lateinit var playerView: AliyunListPlayerView
    /**
     * Set true on the first onResume and from then on only changed through setStart; together with
     * userVisible it decides whether onResume lets playback continue.
     */
    private var started = false
    private var userVisible = true
    /**
     * Stays -1 until an item is tapped; the resource and status observers index videoList with it.
     */
    private var selectedPosition = -1

    /**
     * 数据监听
     */
    override fun createObserver() {
        super.createObserver()
        // 短视频数据监听
        mViewModel.shortVideoData.observe(this, Observer { shortVideoList ->
            videoList.clear()
            videoList.addAll(shortVideoList)
        })
        mViewModel.shortVideoDisplayData.observe(this, Observer { resultState ->
            parseState(resultState, { shortVideoEntry ->
                mBinding.emptyview.root.visibility = View.INVISIBLE
                // Clearing on page 0 keeps videoList positions aligned with the player, which
                // updatePlayerData resets with setData on that same page.
                if (page == 0) videoList.clear()
                videoList.addAll(shortVideoEntry.list)
                // Must run after the addAll above, because updatePlayerData derives its index keys
                // from the already enlarged videoList.size.
                updatePlayerData(shortVideoEntry.list)
            }, {
            })
        })
        // 视频播放资源监听
        mViewModel.mVideoResourceData.observe(this, Observer { data ->
            if (data.list.size > 0) {
                VideoPlayResourceListActivity.startActivity(
                    context,
                    videoList[selectedPosition].douban.toString(),
                    videoList[selectedPosition].title, NPStringFog.decode("")
                )
            }
        })
        mViewModel.mStatueData.observe(this, Observer {
            // When the status equals 40000, the selected video's title is handed to SearchActivity
            // instead.
            if (it != null && it == 40000) {
                SearchActivity.startActivity(requireContext(), videoList[selectedPosition].title)
            }
        })
    }

    private fun retryLoad(it: View) {
        mViewModel.requestShortVideoDisplayList(pageSize)
    }

    /**
     * 视频资源列表，点击事件
     */
    private fun onItemAction(data: Any?, action: Int, position: Int, extra: String?) {
        // Action 0 is an item tap and 1 opens the share dialog; other actions are ignored.
        when (action) {
            // 点击item
            0 -> {
                // Recorded before the request because its result arrives later through the
                // mVideoResourceData observer.
                selectedPosition = position
                mViewModel.requestVideoResource(videoList[position].douban.toString(), NPStringFog.decode(""))
            }
            1 -> {
                ShortVideoShareDialog.getInstance.showDialog(activity, videoList[position])
            }
        }
    }

    /**
     * 视频资源列表解析
     */
    private fun updatePlayerData(shortVideoList: List<ShortVideoBean>?) {
        // A non-empty page updates the player and its correlation table; a null or empty page
        // resets the player with the whole videoList.
        if (shortVideoList != null && shortVideoList.size > 0) {
            // The table maps absolute list positions to random UUID strings; page 0 starts a fresh
            // table, while later pages extend the one the player already holds.
            val sparseArray: SparseArray<String> = if (page == 0) SparseArray<String>() else {
                mBinding.playerView.getCorrelationTable()
            }
            if (page == 0) mBinding.playerView.setData(shortVideoList)
            else mBinding.playerView.addMoreData(shortVideoList)

            for (i in shortVideoList.indices) {
                val s = UUID.randomUUID().toString()
                // Example: after appending a page of 10 to 10 existing items, videoList.size is
                // 20, so keys 10 through 19 get new UUIDs.
                sparseArray.put((videoList.size - shortVideoList.size) + i, s)
            }
            mBinding.playerView.setCorrelationTable(sparseArray)
        } else {
            mBinding.playerView.setData(videoList)
        }
    }

    override fun lazyLoadData() {
    }

    private fun refresh() {
        // Reset before the request so the observer clears the list and calls setData rather than
        // appending.
        page = 0
        mViewModel.requestShortVideoDisplayList(pageSize)
    }

    private fun loadMore() {
        // Advanced before the request so the observer appends the result and calls addMoreData.
        page++
        mViewModel.requestShortVideoDisplayList(pageSize, false)
    }

    // 填充布局
    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FgVideoRecommendBinding.inflate(inflater, container, false)
        // Keeps the window awake while this fragment's view is in use; onHiddenChanged later
        // toggles the flag.
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mBinding.playerView != null) mBinding.playerView.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        userVisible = !hidden
        // A hidden fragment sends the player to background, and showing it again brings the player
        // back.
        mBinding.playerView.setOnBackground(!userVisible)
    }

    override fun onPause() {
        super.onPause()
        if (mBinding.playerView != null) mBinding.playerView.setOnBackground(true)
    }

    override fun onResume() {
        super.onResume()
        // From the first resume on, started is true, so whether playback resumes depends on
        // userVisible.
        if (!started) started = true
        if (mBinding.playerView != null && started && userVisible) {
            mBinding.playerView.setOnBackground(false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.playerView != null) mBinding.playerView.setOnBackground(true)
    }

    override fun setListener() {
        super.setListener()
        mBinding.playerView.setProgressBar(mBinding.progressBarPlayer)
        // Player item events are routed to onItemAction with the player's own position index.
        mBinding.playerView.setItemListener { data, action, position, extra -> onItemAction(data, action, position, extra) }
        mBinding.playerView.getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
        })
    }

    fun isStart(): Boolean {
        return started
    }

    fun setStart(start: Boolean) {
        started = start
    }

    fun setVideoHidden(isHidden: Boolean) {
        userVisible = !isHidden
        // Uses the lateinit playerView, so this must only be called after setView has assigned it.
        playerView.setOnBackground(!userVisible)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        // This hint can arrive before setView assigns playerView; in that case only userVisible is
        // stored and the player is left alone.
        if (userVisible && this::playerView.isInitialized) playerView.setOnBackground(false)
        else if (!this::playerView.isInitialized) return
        else playerView.setOnBackground(true)
    }

    override fun setView() {
        super.setView()
        // Assigns the lateinit reference used by setVideoHidden and setUserVisibleHint.
        playerView = mBinding.playerView
        mRootView.hideTitleBar()
        // The listener holds this fragment only weakly, so the player view does not keep the
        // fragment alive.
        mBinding.playerView.setOnRefreshDataListener(MyOnRefreshListener(this))
        // Offline at start, the empty view is shown on black with an error image, and tapping it
        // requests the list again.
        if (NetworkUtil.isNetworkAvailable(context)) {
            mViewModel.requestShortVideoDisplayList(pageSize)
        } else {
            val view = mBinding.emptyview.root
            view.visibility = View.VISIBLE
            view.setBackgroundColor(resources.getColor(R.color.black))
            view.findViewById<TextView>(R.id.errorhint).text =
                NPStringFog.decode("")
            val img = view.findViewById<ImageView>(R.id.errorImg)
            img.setImageResource(R.drawable.icon_load_error)
            view.setOnClickListener { retryLoad(it) }
        }
    }

    private class MyOnRefreshListener internal constructor(fragment: ShortVideoRecommendFragment) :
        AliyunListPlayerView.OnRefreshDataListener {
        /**
         * Both callbacks below do nothing once the fragment has been garbage-collected.
         */
        private val fragmentRef: WeakReference<ShortVideoRecommendFragment>

        init {
            fragmentRef = WeakReference<ShortVideoRecommendFragment>(fragment)
        }

        override fun onRefresh() {
            val fragment: ShortVideoRecommendFragment? = fragmentRef.get()
            if (fragment != null) {
                fragment.refresh()
            }
        }

        override fun onLoadMore() {
            val fragment: ShortVideoRecommendFragment? = fragmentRef.get()
            if (fragment != null) {
                fragment.loadMore()
            }
        }
    }
}
