/*
 * Runs a vertical short-video feed: video records are paged from ShortVideoViewModel into a
 * ShortVideoView, and the player is put into or taken out of background mode as the fragment's
 * visibility and lifecycle change. setView attaches a refresh/load-more listener and a tap
 * callback to the player, then asks for the first page if a network is available, or shows a retry
 * view if not. Each display result is added to videoList, which is cleared first on page 0, and is
 * then passed to updateVideoList. The videoVisible flag, set by the visibility callbacks, decides
 * whether onResume brings the player back to the foreground.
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

import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.FgVideoRecommendNewBinding
import com.mivenia.app.dkplayer.widget.component.TikTokView
import com.mivenia.app.dkplayer.widget.videoview.ShortVideoView
import com.mivenia.app.ext.parseState
import com.mivenia.app.model.ShortVideoBean
import com.mivenia.app.ui.home.SearchActivity
import com.mivenia.app.ui.player.VideoPlayResourceListActivity
import com.mivenia.app.videolist.adapter.AliyunRecyclerViewAdapter
import com.mivenia.app.viewmodel.ShortVideoViewModel
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast

import java.lang.ref.WeakReference
import java.util.UUID

import obfuse.NPStringFog

class SVRecommendFragment : BaseFragment<ShortVideoViewModel, FgVideoRecommendNewBinding>() {

    /**
     * Assigned from the binding in setView, so reading it before setView runs throws.
     */
    lateinit var playerView: ShortVideoView

    /**
     * Holds every page loaded so far; the shortVideoData and shortVideoDisplayData observers both
     * rewrite it.
     */
    internal val videoList = mutableListOf<ShortVideoBean>()
    /**
     * Position in videoList that the resource and status observers use to pick the title they pass
     * on.
     */
    private var currentIndex: Int = -1
    /**
     * Zero means the next display result replaces the list; loadNextPage increments it and
     * reloadFirstPage resets it.
     */
    private var pageIndex = 0
    private var pageSize = 10

    private var adapter: AliyunRecyclerViewAdapter? = null

    private var videoVisible = true

    /**
     * Set to true on the first onResume and never cleared here.
     */
    var isStart = false

    /**
     * Each handler shows the received id as a toast; comment and share taps also post true to the
     * app-wide showShortVideoComment or showShareDialog LiveData.
     */
    private val tiktokCallBack: TikTokView.TiktokViewCallBack =
        object : TikTokView.TiktokViewCallBack {
            override fun onClickMsg(shortVideoBean: ShortVideoBean?) {
                shortVideoBean?.run {
                    showToast(this.vid)
                    App.eventViewModelInstance.showShortVideoComment.value =
                        true
                }
            }

            override fun onClickShare(shortVideoBean: ShortVideoBean?) {
                shortVideoBean?.run {
                    showToast(this.vid)
                    App.eventViewModelInstance.showShareDialog.value =
                        true
                }
            }

            override fun onCheckUnSelected(id: String?) {
                id?.run { showToast(this) }
            }

            override fun onCheckSelected(id: String?) {
                id?.run { showToast(this) }
            }

            override fun onClickContainer(vid: String?) {
                showToast(vid)
            }
        }

    /**
     * Holds the fragment weakly so the player's listener does not keep a destroyed fragment alive;
     * once the reference is cleared, refresh and load-more calls do nothing.
     */
    private class MyOnRefreshListener//构造方法
        (frag: SVRecommendFragment) : ShortVideoView.OnRefreshDataListener {

        //弱引用持有SVRecommendFragment
        private val fragmentRef: WeakReference<SVRecommendFragment> = WeakReference(frag)

        override fun onRefresh() {
            val fragment = fragmentRef.get()
            fragment?.run {
                reloadFirstPage()
            }
        }

        override fun onLoadMore() {
            val fragment = fragmentRef.get()
            fragment?.run {
                loadNextPage()
            }
        }
    }

    private fun loadNextPage() {
        // Incremented before the request so the observer treats the result as a later page and
        // appends rather than replaces.
        pageIndex++
        mViewModel.requestShortVideoDisplayList(pageSize, false)
    }

    private fun reloadFirstPage() {
        // Resetting first makes the observer clear videoList and makes updateVideoList call
        // setData instead of addMoreData.
        pageIndex = 0
        mViewModel.requestShortVideoDisplayList(pageSize)
    }


    /**
     * Example: on page 0 a result of 10 records goes to setData, and on page 2 it goes to
     * addMoreData; an empty result instead reloads the player with the whole accumulated
     * videoList.
     */
    private fun updateVideoList(dataList: List<ShortVideoBean>) {
        if (dataList.isNotEmpty()) {
            if (pageIndex == 0) {
                SparseArray<Any>()
                mBinding.playerView.setData(dataList)
            } else {
                mBinding.playerView.addMoreData(dataList)
            }
            for (vid in dataList) {
                val uid = UUID.randomUUID().toString()
            }

        }else{
            mBinding.playerView.setData(videoList)
        }
        //通知列表adapter
        adapter?.notifyDataSetChanged()
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        // Only records the flag; the player is not touched until the next onResume.
        videoVisible = visible
    }

    fun setVideoHidden(hidden: Boolean) {
        // Like setUserVisibleHint, this only takes effect at the next onResume.
        videoVisible = !hidden
    }

    /**
     * Keeps the screen awake only while the fragment is shown, and moves the player to or from
     * background mode to match.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val window = mActivity.window
        if (hidden) {
            // 隐藏时候清除 FLAG_KEEP_SCREEN_ON
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            //否则没有隐藏时候设置屏幕常亮
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        videoVisible = !hidden
        mBinding.playerView.setOnBackground(!videoVisible)
    }

    /**
     * The view argument is unused; the request goes out without resetting pageIndex.
     */
    private fun retryLoad(view: View) {
        //重新请求数据
        mViewModel.requestShortVideoDisplayList(pageSize)
    }


    override fun createObserver() {
        super.createObserver()

        // Replaces videoList wholesale without updating the player.
        mViewModel.shortVideoData.observe(this, Observer {
            videoList.clear()
            videoList.addAll(it)
        })

        // Failed results fall into the empty error lambda and change nothing.
        mViewModel.shortVideoDisplayData.observe(this, Observer { resultState ->
            parseState(resultState, { data ->
                if (pageIndex == 0) {
                    videoList.clear()
                }
                videoList.addAll(data.list)
                updateVideoList(data.list)
            }, {
            })
        })

        mViewModel.mVideoResourceData.observe(this, Observer {
            // The resource list screen opens only when at least one resource came back.
            if (it.list.size > 0) {
                VideoPlayResourceListActivity.startActivity(
                    getContext(),
                    videoList[currentIndex].douban.toString(),
                    videoList[currentIndex].title,
                    NPStringFog.decode("")
                )
            }

        })

        mViewModel.mStatueData.observe(this, Observer {
            // Any other status value is ignored.
            if (it == 40000) {
                SearchActivity.startActivity(this.requireContext(), videoList[currentIndex].title)
            }
        })
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated with attachToRoot false because the fragment framework adds the returned root
        // itself.
        mBinding = FgVideoRecommendNewBinding.inflate(inflater, container, false)
        // The screen stays on from view creation; onHiddenChanged later toggles this flag.
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return mBinding.root
    }

    override fun lazyLoadData() {
    }

    override fun setListener() {
        super.setListener()
    }

    override fun setView() {
        super.setView()
        playerView = mBinding.playerView
        mRootView.hideTitleBar()

        // The listener and callback are attached before the first request so refresh and tap
        // events are handled as soon as data arrives.
        mBinding.playerView.setOnRefreshDataListener(MyOnRefreshListener(this))

        mBinding.playerView.setTiktokViewCallBack(tiktokCallBack)

        if (NetworkUtil.isNetworkAvailable(getContext())) {
            //获取第一页数据
            mViewModel.requestShortVideoDisplayList(pageSize)
        } else {
            val emptyView: View = mBinding.emptyview.root
            emptyView.visibility = View.VISIBLE
            emptyView.setBackgroundColor(resources.getColor(R.color.black))

            val emptyHint =
                emptyView.findViewById<TextView>(R.id.errorhint)
            emptyHint.text = NPStringFog.decode("")

            val errorImg =
                emptyView.findViewById<ImageView>(R.id.errorImg)
            errorImg.setImageResource(R.drawable.icon_load_error)


            // Tapping the error view requests the list again.
            emptyView.setOnClickListener { view -> retryLoad(view) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding.playerView?.let {
            // Releases the player together with the view, since the binding's player does not
            // outlive it.
            mBinding.playerView.destroy()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!isStart) {
            isStart = true
        }
        // Leaves background mode only while the fragment is visible, so a hidden tab stays paused.
        if (mBinding.playerView != null && isStart && videoVisible) {
            mBinding.playerView.setOnBackground(false)
        }
    }

    override fun onPause() {
        super.onPause()
        if (mBinding.playerView != null) {
            // Moving to background on both pause and stop keeps playback halted whichever callback
            // arrives.
            mBinding.playerView.setOnBackground(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if (mBinding.playerView != null) {
            mBinding.playerView.setOnBackground(true)
        }
    }

}
