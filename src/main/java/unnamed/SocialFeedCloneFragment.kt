/*
 * Shows one tab of a paged social post feed in a RecyclerView, and plays inline video or audio
 * through a single shared player view that is moved from row to row. Load requests go to
 * SocialViewModel, and results come back through the LiveData that menu text selects.
 * observeTabData appends them to posts, diffs them into the adapter and writes a merged copy to
 * the cache for menu path; when offline, loadFromCacheOrNetwork fills the list from that cache
 * instead. playAt puts videoView into a row with the controller that fits the post kind and stores
 * it in VideoViewManager2 under the tab key. Scroll, lifecycle and bus events then pause, release
 * or reattach that one player, while onResume applies like or follow results left in the shared
 * config values after the detail screen closes.
 */
package unnamed

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.SocialPostLoadMoreCloneAdapter
import com.mivenia.app.databinding.FragmentSocialFeedBinding
import com.mivenia.app.delegate.OnItemChildClickListener
import com.mivenia.app.dkplayer.util.Utils
import com.mivenia.app.dkplayer.util.VideoViewManager2
import com.mivenia.app.dkplayer.widget.component.SAudioControlView
import com.mivenia.app.dkplayer.widget.controller.AudioController
import com.mivenia.app.dkplayer.widget.controller.SVideoController
import com.mivenia.app.dkplayer.widget.videoview.ExoSocialVideoView
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.MuteByTag
import com.mivenia.app.model.SocialMenu
import com.mivenia.app.model.social.CacheInfo
import com.mivenia.app.model.social.Post
import com.mivenia.app.model.social.SocialPostBean
import com.mivenia.app.network.NetworkStateMonitor
import com.mivenia.app.router.Router
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.social.SocialDetailActivity
import com.mivenia.app.ui.social.interfaces.OnFollowClickListener
import com.mivenia.app.ui.social.interfaces.OnLikeClickListener
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.utils.MyDiffCallback
import com.mivenia.app.utils.config.CLICK_POSITION
import com.mivenia.app.utils.config.HAVE_ACTION
import com.mivenia.app.utils.config.IS_FOLLOW_ACTION
import com.mivenia.app.utils.config.IS_LIKE_ACTION
import com.mivenia.app.utils.config.POST
import com.mivenia.app.utils.config.isImagePreview
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.SocialViewModel
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.toJson
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog
import xyz.doikki.videocontroller.component.SPrepareView
import xyz.doikki.videocontroller.component.STitleView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.util.L

class SocialFeedCloneFragment :
    BaseFragment<SocialViewModel, FragmentSocialFeedBinding>(), OnLikeClickListener,
    OnFollowClickListener, OnItemChildClickListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var networkMonitor: NetworkStateMonitor

    /**
     * Set by the hide event and cleared by the show event; while it is true, a scroll that comes
     * to rest does not auto-play.
     */
    private var isRxPaused = false
    /**
     * Backing list for the adapter, which is built over this same instance, so indexes here match
     * adapter positions used by playAt, playingPosition and CLICK_POSITION. onResume replaces it
     * with a new list when login changes.
     */
    private var posts: MutableList<Post> = mutableListOf()
    /**
     * Page number starting at 1; load-more increments it before the request, and the observer
     * treats 1 as a fresh load that clears everything.
     */
    private var page = 1
    private var isLoading = false
    private lateinit var adapter: SocialPostLoadMoreCloneAdapter
    /**
     * Replaced in onCreate by the argument (0 when absent). Tab 0 needs login and drops posts of
     * users who are unfollowed; the value as a string is also the key for the cached player.
     */
    private var tabId = 2
    /**
     * Required argument: its text picks the LiveData to observe and its path keys the offline
     * cache.
     */
    private var menu: SocialMenu? = null
    private var tabIdString = NPStringFog.decode("")
    private lateinit var emptyView: View
    private lateinit var noLoginView: View
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * The one player for this fragment. attachVideoToHolder swaps it for the instance cached under
     * the tab key.
     */
    private lateinit var videoView: ExoSocialVideoView
    private var videoController: SVideoController? = null
    private lateinit var adsVideoController: SVideoController
    private lateinit var audioController: AudioController
    private lateinit var adsAdapter: AdsAdapter
    /**
     * Set when a video post's detail screen is opened. It stops onPause from pausing, and onResume
     * consumes it to reattach the player once.
     */
    private var isOpeningDetail = false
    /**
     * Set when a different video is started just before opening detail; attachVideoToHolder then
     * runs one resume/pause pair and clears it.
     */
    private var needsResume = false
    /**
     * Login state seen last; onResume compares it with the current state to detect a login or
     * logout that happened elsewhere.
     */
    private var isLoggedIn = MMKVUtil.isLogin()
    /**
     * Adapter position of the row that holds the player, or -1 when none does.
     */
    private var playingPosition = -1
    /**
     * Position last played or opened; onResume uses it to find the row to reattach to after
     * detail.
     */
    private var lastPosition = -1
    /**
     * Shared by both video controllers, so a title tap on the ads controller still toggles the
     * main controller.
     */
    private val titleViewCallback = STitleView.TitleViewCallback { videoController?.toggle() }

    /**
     * Must run before initRecyclerView, because the row listeners and the adapter click handler
     * reference videoView. All three controllers share the same title text.
     */
    private fun initPlayers() {
        val title = NPStringFog.decode("")
        videoController = SVideoController(requireActivity()).apply {
            addDefaultControlComponent(title, false)
            setCallback(titleViewCallback)
        }
        adsVideoController = SVideoController(requireContext()).apply {
            addAdsController(title, false)
            setCallback(titleViewCallback)
        }

        audioController = AudioController(requireContext()).apply {
            addAudioController(title, false)
        }
        videoView = ExoSocialVideoView(requireContext())
        videoView.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                // 0: 播放器空闲
                if (playState == BaseVideoView.STATE_IDLE) {
                    // When the player becomes idle, it is taken out of its row and the position
                    // moves to lastPosition. For example, idling while playing at 3 leaves
                    // lastPosition 3 and playingPosition -1.
                    Utils.removeViewFormParent(videoView)
                    lastPosition = playingPosition
                    playingPosition = -1
                }
            }
        })
    }

    private fun loadMoreData() {
        // Asks for the next page of 10; success arrives through observeTabData rather than through
        // this callback. The failure callback marks load-more as failed and leaves page at the new
        // value.
        isLoading = true
        page++
        mViewModel.getSocialPostBeanList(page, 10, menu, false, tabId) {
            adapter.loadMoreModule.loadMoreFail()
            showToast(it.errorMsg)
        }
    }

    /**
     * Builds the list to cache, newest first and capped at 10. With existing [A(1, followed),
     * B(2)] and new [A'(1, unfollowed, liked), C(3)], mapping gives [A'(followed, liked), C].
     * Appending existing gives [A', C, A, B], and dropping repeated ids yields [A', C, B]. Follow
     * is OR'd, so once cached as followed it stays followed; like always comes from the new post.
     */
    private fun mergePosts(existing: List<Post>?, newPosts: List<Post>): List<Post> {
        if (existing.isNullOrEmpty()) {
            // With no cache yet, the first 10 new posts are stored unchanged.
            return newPosts.take(10)
        }

        val existingMap = existing.associateBy { it.post_id }
        val mappedNew = newPosts.map { newPost ->
            val oldPost = existingMap[newPost.post_id]
            if (oldPost != null) {
                newPost.copy(
                    is_followed = oldPost.is_followed || newPost.is_followed,
                    is_liked = newPost.is_liked,
                )
            } else {
                newPost
            }
        }

        val seenIds = mutableSetOf<Int>()
        // add returns false for an id already seen, so only the first copy is kept; new posts come
        // first, so their version wins over the cached one.
        val merged = (mappedNew + existing).filter {
            seenIds.add(it.post_id)
        }

        return merged.take(10)
    }

    private fun observeTabData(liveData: LiveData<SocialPostBean>?) {
        // A null LiveData (no menu text, or no map entry) means nothing is observed and the list
        // never fills.
        liveData?.observe(viewLifecycleOwner) { data ->
            recyclerView.visibility = View.VISIBLE
            isLoading = false
            mBinding?.refreshLayout?.isRefreshing = false
            // A first-page result clears posts and adapter data, builds a new adapter over the
            // emptied list and refreshes the cache before appending.
            if (page == 1) {
                posts.clear()
                adapter.data.clear()
                initAdapter()
                handleCache(data)
            }
            data?.list?.let { newPosts ->
                if (newPosts.size < page) {
                    adapter.loadMoreModule.loadMoreEnd()
                    LogUtil.d(NPStringFog.decode("") + playingPosition)
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                    LogUtil.d(NPStringFog.decode("") + playingPosition)
                }
                if (newPosts.isNotEmpty()) {
                    Log.e(NPStringFog.decode(""), NPStringFog.decode("") + newPosts.size)
                    // Snapshot taken before posts grows, so the diff compares the rows shown
                    // against the longer list.
                    val oldList = adapter.data.toList()
                    posts.addAll(newPosts)
                    updateListWithDiff(oldList, posts)
                    // Only video posts are preloaded; each must have at least one file.
                    preloadThumbnails(newPosts)
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                    LogUtil.d(NPStringFog.decode("") + playingPosition)
                }
            } ?: run {
                adapter.loadMoreModule.loadMoreEnd()
                LogUtil.d(NPStringFog.decode("") + playingPosition)
            }
            // Acts only when nothing was loaded; a non-empty result leaves the empty view as
            // refreshPostList set it.
            updateEmptyState()
        }
    }

    private fun pausePlayback() {
        // A player still preparing is released rather than paused. releaseVideo has then already
        // reset playingPosition, so lastPosition becomes -1 in that case.
        if (playingPosition != -1) {
            // 1: 准备中，直接释放
            if (videoView.getCurrentPlayState() == BaseVideoView.STATE_PREPARING) {
                releaseVideo()
            } else {
                videoView.pause()
            }
            lastPosition = playingPosition
        }
    }

    private fun preloadThumbnails(pList: List<Post>?) {
        // Fills Glide's disk cache with the first file's thumbnail of each video post, so rows
        // bind faster; the fragment must be attached for requireContext.
        pList?.forEach {
            if (it.isVideo) {
                val thumbnailUrl = it.files[0].thumbnail
                Glide.with(requireContext())
                    .load(thumbnailUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .preload()
            }
        }
    }

    private fun refreshPostList(isShowDialog: Boolean) {
        // Resets to the first page; the observer's page 1 branch then rebuilds the adapter. Errors
        // come only through the callback, which stops the spinner and shows the empty state if
        // posts is empty.
        page = 1
        posts.clear()
        mBinding?.apply {
            socialFeedRecyclerview.visibility = View.VISIBLE
        }
        isLoading = true
        emptyView.visibility = View.GONE
        // The login prompt is shown whenever the user is logged out, whatever the tab.
        noLoginView.visibility = if (MMKVUtil.isLogin()) View.GONE else View.VISIBLE
        mViewModel.getSocialPostBeanList(page, 10, menu, isShowDialog, tabId) {
            showToast(it.errorMsg)
            mBinding?.refreshLayout?.isRefreshing = false
            isLoading = false
            updateEmptyState()
        }
    }

    private fun registerRxEvents() {
        // Every type registered here is unregistered in unregisterRxEvents, which both
        // onDestroyView and onDestroy call.
        RxBus.getInstance().register(RxEvent.MainEvent.SWITCH_SOCIAL_HIDE_EVENT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.BACK_PRESSED_SOCIAL_EVENT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.SCREEN_OFF_EVENT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.SWITCH_SOCIAL_SHOW_EVENT, this)
        RxBus.getInstance().register(RxEvent.MainEvent.MUTE_EVENT, this)
    }

    private fun releaseVideo() {
        // Called before each new playAt, on pull to refresh, when the player's row detaches and on
        // teardown. It also leaves full screen, so the player is not left outside the list.
        videoView.release()
        videoController?.hide()
        if (videoView.isFullScreen()) {
            videoView.stopFullScreen()
        }
        playingPosition = -1
    }

    private fun attachVideoToHolder() {
        // Runs after returning from detail; it needs playingPosition to point at a row that is
        // laid out, and returns silently otherwise.
        if (playingPosition !in posts.indices) return
        val post = posts[playingPosition]

        val holder = layoutManager.findViewByPosition(playingPosition)
            ?.tag as? BaseViewHolder ?: return
        val container = holder.getView<FrameLayout>(R.id.player_container)
        val videoController = holder.getView<SPrepareView>(R.id.prepare_view)

        //使用缓存的单例播放器
        val cacheKey = tabId.toString()
        // The detail screen may have played through the instance cached under this tab key, so
        // that instance is fetched and becomes videoView again.
        videoView = VideoViewManager2.getInstance().get(cacheKey) as ExoSocialVideoView
        Utils.removeViewFormParent(videoView)

        // Video posts use the main controller and all others the audio controller; it is detached
        // first so the container can take the player.
        val activeController = when {
            post.isVideo -> this.videoController
            else -> audioController
        }
        Utils.removeViewFormParent(activeController)
        container.addView(videoView, 0)

        // The ads check comes first, so an ad that is also a video gets the ads controller. Here
        // the local videoController is the row's SPrepareView, while this.videoController is the
        // field. Each branch copies the player's current state into the controller so its UI
        // matches.
        when {
            post.isAds -> {
                videoView.setVideoController(adsVideoController)
                adsVideoController.addControlComponent(videoController, true)
                adsVideoController.setPlayState(videoView.getCurrentPlayState())
                adsVideoController.setPlayerState(videoView.getCurrentPlayerState())
            }

            post.isAudio -> {
                val audioControlView = holder.getView<SAudioControlView>(R.id.audio_view)
                videoView.setVideoController(audioController)
                audioController.addControlComponent(audioControlView, true)
                audioController.setPlayState(videoView.getCurrentPlayState())
                audioController.setPlayerState(videoView.getCurrentPlayerState())
            }

            else -> {
                this.videoController?.let {
                    videoView.setVideoController(it)
                    it.addControlComponent(videoController, true)
                    it.setPlayState(videoView.getCurrentPlayState())
                    it.setPlayerState(videoView.getCurrentPlayerState())
                }
            }
        }

        // 4: 已暂停
        if (videoView.getCurrentPlayState() == BaseVideoView.STATE_PAUSED && needsResume) {
            videoView.resume()
            videoView.pause()
            needsResume = false
        }
    }


    private fun loadFromCacheOrNetwork(isShowDialog: Boolean) {
        //有网络直接请求 没有的话 在处理缓存
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + menu?.path)
        // When online, the network is always used, with the dialog on whatever isShowDialog says.
        if (NetworkUtil.isNetworkAvailable(context)) {
            Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
            refreshPostList(isShowDialog = true)
        } else {
            Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
            // When offline, the list stored for menu path is used. A non-empty list fills posts
            // and the adapter and returns; a missing or empty one falls through to a network
            // request.
            val cacheData = menu?.path?.let { CacheUtil.getSocialCache(it) }
            val result = CacheInfo(cacheData?.data?.list, NPStringFog.decode(""))
            val cachedPosts = result.data
            if (cachedPosts != null) {
                if (cachedPosts.isNotEmpty()) {
                    posts.clear()
                    posts.addAll(cachedPosts)
                    adapter.setList(posts)
                    Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
                    Log.i(
                        NPStringFog.decode(""),
                        NPStringFog.decode("") + result.type + NPStringFog.decode("") + cachedPosts.size + NPStringFog.decode("")
                    )
                    return
                }
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
            } else {
                Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
            }
            Log.i(NPStringFog.decode(""), "${result.type}" + NPStringFog.decode(""))
            refreshPostList(isShowDialog = isShowDialog)
        }
    }

    private fun initAdsBanner() {
        // A cached advert config replaces AppConfigModel.advertData before it is checked, so the
        // banner can show without a fresh fetch.
        val cacheData = CacheUtil.getAdvertCache()
        if (cacheData != null) {
            AppConfigModel.advertData = cacheData.data
        }
        if (AppConfigModel.isAdvertInitSuccess()) {
            if (!AppConfigModel.advertData.ranking.isNullOrEmpty()) {
                val adsList = mutableListOf<AdsBean>()
                // One AdsBean per ranking entry: the image becomes content, the url req_content
                // and the remarks name.
                for (i in 0..<AppConfigModel.advertData.ranking.size) {
                    val adsBean = AdsBean()
                    adsBean.content = AppConfigModel.advertData.ranking[i].data.image
                    adsBean.req_content = AppConfigModel.advertData.ranking[i].data.url
                    adsBean.name = AppConfigModel.advertData.ranking[i].remarks
                    adsList.add(adsBean)
                }
                adsAdapter = AdsAdapter(adsList)
                //设置间距
                val spacing = 5 //设置空格大小
                val includeEdge = false //是否算边缘
                val itemDecoration: RecyclerView.ItemDecoration =
                    GridSpacingItemDecoration(5, spacing, 15, includeEdge)
                mBinding!!.revAds.addItemDecoration(itemDecoration)
                val mLayoutManager = GridLayoutManager(context, 5)
                mBinding!!.revAds.layoutManager = mLayoutManager
                mBinding!!.revAds.adapter = adsAdapter
                adsAdapter.notifyDataSetChanged()
                // Clicks open the browser with the bean's req_content at the clicked index in
                // adsList.
                adsAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View?, i: Int ->
                    Router.openBrowser(
                        context,
                        adsList[i].req_content
                    )
                }
                mBinding!!.revAds.visibility = View.VISIBLE
            } else {
                // The grid is hidden when ranking is null or empty, or when advert init did not
                // succeed.
                mBinding!!.revAds.visibility = View.GONE
            }
        } else {
            mBinding!!.revAds.visibility = View.GONE
        }
    }

    private fun initRecyclerView() {
        // The field layoutManager is used by attachVideoToHolder and onScrolled to find rows and
        // visible positions.
        layoutManager = LinearLayoutManager(requireContext())
        recyclerView = mBinding!!.socialFeedRecyclerview.apply {
            this.layoutManager = this@SocialFeedCloneFragment.layoutManager
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    val pos = recyclerView.getChildAdapterPosition(view)
                    if (pos != -1 && pos < posts.size) {
                        posts[pos].isVideo
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    //退出播放并回收
                    val pos = recyclerView.getChildAdapterPosition(view)
                    // Positions outside posts, such as the load-more footer or a row being
                    // removed, are ignored.
                    if (pos == -1 || pos >= posts.size) return

                    val post = posts[pos]
                    if (!post.isVideo && !post.isAudio) return

                    // playAt inserts the player at index 0 of this container, so checking identity
                    // at index 0 tells whether the detaching row owns the player.
                    val container = view.findViewById<FrameLayout>(R.id.player_container) ?: return
                    val child = container.getChildAt(0) ?: return

                    // In full screen the player is shown outside the row, so scrolling its row
                    // away must not release it.
                    if (child === videoView && !videoView.isFullScreen()) {
                        releaseVideo()
                    }
                }
            })

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(rv, newState)
                    // Auto-play is tried only when scrolling stops, the tab was not hidden by a
                    // bus event, and the user's auto-play setting is on.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!isRxPaused) {
                            if (CacheUtil.getAutoPlay()) {
                                autoPlayVisibleVideo(rv)
                            }
                        }
                    }
                }

                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)
                    if (!rv.canScrollVertically(-1)) {
                        mBinding?.appBarLy?.setExpanded(true, true)
                    }
                    // Swipe-to-refresh is enabled only at the very top, so pulling down inside the
                    // list scrolls instead of refreshing.
                    mBinding?.refreshLayout?.isEnabled = !rv.canScrollVertically(-1)
                    val first = this@SocialFeedCloneFragment.layoutManager.findFirstVisibleItemPosition()
                    val last = this@SocialFeedCloneFragment.layoutManager.findLastVisibleItemPosition()
                    for (i in first..last) {
                        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + i)
                    }

                    for (i in first..(last + 2)) {
                        if (i in posts.indices) {
                            posts[i].isVideo
                        }
                    }

                    for (i in posts.indices) {
                        if (i < first - 2 || i > last + 2) {
                            posts[i].isVideo
                        }
                    }
                }
            })
        }
        // Creates the adapter, which needs recyclerView already assigned above.
        initAdapter()
        initLoadMore()
    }

    private fun showNoLogin() {
        // Hides the list and the empty view and shows only the login prompt, whose button opens
        // the login sheet.
        recyclerView.visibility = View.GONE
        noLoginView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        mBinding?.apply {
            refreshLayout.isRefreshing = false
            appBarLy.setExpanded(true, true)
            noLoginView.tvLogin.setOnClickListener {
                showLoginSheet()
            }
        }
    }

    private fun unregisterRxEvents() {
        RxBus.getInstance().unregister(RxEvent.MainEvent.SWITCH_SOCIAL_HIDE_EVENT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.BACK_PRESSED_SOCIAL_EVENT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.SCREEN_OFF_EVENT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.SWITCH_SOCIAL_SHOW_EVENT, this)
        RxBus.getInstance().unregister(RxEvent.MainEvent.MUTE_EVENT, this)
    }

    /**
     * 处理关注或取消关注操作
     */
    private fun handleFollowAction() {
        // On tab 0, an unfollow that comes back from detail releases the player and drops every
        // post marked unfollowed. Every other case copies the follow state to the same user's
        // posts. POST must be non-null here.
        if (tabId == 0) {
            Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
            if (!POST!!.is_followed) {
                releaseVideo()
                removeUnfollowedPosts()
                return
            }
        } else {
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + tabId)
        }
        updateFollowedPosts()
    }


    private fun updateFollowedPosts() {
        //同步同一用户所有帖子的关注状态
        for (i in posts.indices) {
            // Copies the clicked post's follow flag to every post by the same user id;
            // CLICK_POSITION must index posts, which handlePendingAction checks.
            if (posts[i].user.id == posts[CLICK_POSITION].user.id) {
                posts[i].is_followed = posts[CLICK_POSITION].is_followed
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + i + " " + posts[i].is_followed)
                adapter.setData2(CLICK_POSITION, { bean ->
                    bean.is_followed = posts[i].is_followed
                }, NPStringFog.decode(""))
            }
        }
    }

    private fun removeUnfollowedPosts() {
        // Drops every post marked unfollowed, not only the clicked user's, then reloads the
        // adapter and shows the empty view if nothing is left.
        posts.removeIf { !it.is_followed }
        adapter.setList(posts)
        //更新emptyView的状态
        updateEmptyState()
    }

    private fun updateListWithDiff(oldList: List<Post>, newList: List<Post>) {
        // Items are matched by post_id, so a post with the same id but changed fields counts as
        // the same row.
        val diffResult = MyDiffCallback.calculateDiff(oldList, newList) { oldItem ->
            oldItem.post_id
        }
        // Receives a copy, so later changes to posts do not alter the adapter's list directly.
        adapter.setDiffNewData(diffResult, newList.toMutableList())
    }

    /**
     * 尝试自动播放列表中完整可见的视频
     */
    private fun autoPlayVisibleVideo(recyclerView: RecyclerView?) {
        if (recyclerView == null) return
        if (posts.isEmpty()) {
            L.d(NPStringFog.decode(""))
            return
        }
        // Scans attached children from the top and stops at the first media row whose player
        // container is fully visible. That row is played if it is a video not already playing;
        // audio rows are never auto-played. A non-media row more than 80 percent visible releases
        // the player, and because the scan starts at the top, this can happen before a lower video
        // is reached.
        val childCount = recyclerView.childCount
        L.d(NPStringFog.decode("") + childCount)
        for (i in 0 until childCount) {
            val itemView = recyclerView.getChildAt(i) ?: continue
            val holder = itemView.tag as? BaseViewHolder ?: continue

            //判断屏幕部分显示大于50%的item view，决定是否播放
            val position = holder.adapterPosition
            if (position in posts.indices) {
                val post = posts[position]
                if (post.isVideo || post.isAudio) {
                    val listed = Rect()
                    val mediaLayout = holder.getView<FrameLayout>(R.id.player_container)
                    mediaLayout.getLocalVisibleRect(listed)
                    val height = mediaLayout.height
                    val visibleArea = mediaLayout.height.toFloat()
                    val visibleHeight =
                        (listed.bottom - listed.top).coerceAtLeast(0)
                    val visibleHeightPercent = (visibleHeight / visibleArea) * 100
                    // 只处理完整可见的播放区域
                    if (listed.top != 0 || listed.bottom != height) {
                        continue
                    }
                    // A fully visible container gives 100 percent. One with height 0 gives 0/0,
                    // NaN, so the comparison fails and nothing plays, yet the scan still returns.
                    if (playingPosition != holder.adapterPosition && visibleHeightPercent > 50) {
                        if (post.isVideo) {
                            playAt(holder.adapterPosition)
                        }

                    }
                    return
                } else {
                    val listed = Rect()
                    val cl = holder.getView<ConstraintLayout>(R.id.cl)
                    cl.getLocalVisibleRect(listed)
                    val visibleHeightPercent =
                        ((listed.bottom - listed.top).coerceAtLeast(0) / cl.height.toFloat()) * 100
                    if (visibleHeightPercent > 80) {
                        releaseVideo()
                    }
                }
            } else {
                L.d(NPStringFog.decode("") + holder.adapterPosition + NPStringFog.decode(""))
            }
        }
    }

    private fun showLoginSheet() {
        showToast(R.string.str_please_login)
        val tag = NPStringFog.decode("")
        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag).apply {
            // After a successful login, onResume is called directly so its login-change check
            // reloads the list; the shared refreshHistoryLogin event is also set.
            setOnDismissListener {
                if (MMKVUtil.isLogin()) {
                    onResume()
                    App.eventViewModelInstance.refreshHistoryLogin.value = true
                }
            }
        }.also {
            it.show(childFragmentManager, tag)
        }
    }

    private fun updateEmptyState() {
        // Acts only on an empty list: it rebuilds the adapter, re-enables pull to refresh so the
        // user can retry, and shows a hint that depends on whether this is tab 0.
        if (posts.isEmpty()) {
            initAdapter()
            mBinding?.refreshLayout?.isEnabled = true
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            mBinding?.emptyview?.errorhint?.text =
                if (tabId == 0) NPStringFog.decode("") else NPStringFog.decode("")
        }
    }

    private fun getSocialLiveData(): LiveData<SocialPostBean>? {
        // A null menu or menu text gives null, and the caller then observes nothing.
        val endpoint = menu?.text ?: return null
        return mViewModel.getSocialPostBeanMap()[endpoint]
    }

    private fun handleCache(response: SocialPostBean) {
        val cacheUpdateLog: (String, Boolean) -> Unit = { message, updated ->
            LogUtil.d(message + updated)
        }
        // Clears the cache for menu path, then reads it back and compares it with the response.
        // The merged list is written when there was nothing cached or anything differs, and the
        // outcome is logged.
        menu?.path?.let { CacheUtil.clearSocialCache(it) }
        val oldPosts = menu?.path?.let { CacheUtil.getSocialCache(it) }?.data?.list
        var shouldCache = false
        if (oldPosts.isNullOrEmpty() || hasPostChanges(oldPosts, response.list)) {
            menu?.path?.let {
                CacheUtil.setSocialCache(
                    it,
                    response.copy(
                        list = mergePosts(oldPosts, response.list)
                    )
                )
            }
            shouldCache = true
        }
        cacheUpdateLog(NPStringFog.decode(""), shouldCache)
    }


    private fun handlePendingAction() {
        // Flags and POST come from the detail screen and are shared globally; the work runs only
        // if CLICK_POSITION still fits the current list.
        if (HAVE_ACTION) {
            Log.e("", NPStringFog.decode(""))
            Log.d(NPStringFog.decode(""), "")
            if (posts.size > CLICK_POSITION) {
                Log.e("", NPStringFog.decode(""))
                // The post at the clicked position is replaced by the one from detail before any
                // field-specific update, and HAVE_ACTION is cleared so the action is applied once.
                posts[CLICK_POSITION] = POST!!
                HAVE_ACTION = false
                if (IS_FOLLOW_ACTION) {
                    Log.e("", NPStringFog.decode(""))
                    handleFollowAction()
                    IS_FOLLOW_ACTION = false
                } else {
                    if (IS_LIKE_ACTION) {
                        // A like result updates only the liked flag and count of the clicked row.
                        // A result that is neither like nor follow updates the follow flag,
                        // leaving IS_LIKE_ACTION and IS_FOLLOW_ACTION untouched.
                        adapter.setData2(CLICK_POSITION, {
                            it.is_liked = POST!!.is_liked
                            it.like_count = POST!!.like_count
                        }, NPStringFog.decode(""))
                        IS_LIKE_ACTION = false
                    } else {
                        Log.e("", NPStringFog.decode(""))
                        adapter.setData2(CLICK_POSITION, {
                            it.is_followed = POST!!.is_followed
                        }, NPStringFog.decode(""))
                    }
                }
            } else {
                Log.e("", NPStringFog.decode(""))
            }
        }
    }

    private fun hasPostChanges(oldPosts: List<Post>?, newPosts: List<Post>): Boolean {

        // Returns true when there are no old posts. Otherwise it returns true only when a new post
        // has an unknown id or a different follow or like flag; old posts missing from the new
        // list do not count. For example, old [1, 2] and new [1] with the same flags give false.
        if (oldPosts.isNullOrEmpty()) return true

        val oldMap = oldPosts.associateBy { it.post_id }

        return newPosts.any { newPost ->
            val oldPost = oldMap[newPost.post_id]
            oldPost == null ||
                    oldPost.is_followed != newPost.is_followed ||
                    oldPost.is_liked != newPost.is_liked
        }
    }


    private fun initAdapter() {
        // Each call creates a new adapter over the same posts list and sets it on recyclerView,
        // which also rebinds load-more.
        adapter = SocialPostLoadMoreCloneAdapter(
            posts,
            recyclerView,
            viewLifecycleOwner,
            this@SocialFeedCloneFragment,
            this@SocialFeedCloneFragment,
            childFragmentManager,
            this@SocialFeedCloneFragment
        ) { post, p ->
            if (post.isAds || post.isAudio) {

            } else if (post.isVideo) {
                val shouldResume: Boolean
                // With no player cached for the tab, the clicked video starts and detail gets
                // shouldResume false. Otherwise a different row is started and marked for one
                // resume on return; clicking the row already playing changes nothing.
                if (VideoViewManager2.getInstance().get(tabId.toString()) == null) {
                    shouldResume = false
                    playAt(p)
                } else {
                    if (p != playingPosition) {
                        playAt(p)
                        playingPosition = p
                        needsResume = true
                    }
                    shouldResume = true
                }
                // Makes onPause skip pausing and lets onResume reattach to this row when detail
                // closes.
                isOpeningDetail = true
                lastPosition = p
                startActivity(
                    SocialDetailActivity.newIntent(
                        requireContext(),
                        post.post_id,
                        post,
                        if (post.isVideo || post.isAudio) videoView.isPlaying() else false,
                        if (post.isVideo || post.isAudio) videoView.getCurrentPosition()
                            .toInt() else 0,
                        if (post.isVideo || post.isAudio) videoView.getCurrentPlayState() else 0,
                        if (post.isVideo || (post.isAudio && shouldResume)) true else false,
                        tabId.toString()
                    )
                )

                //详情页进出动画
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // overrideActivityTransition exists from API 34; older versions use the
                    // deprecated overridePendingTransition for the same slide.
                    requireActivity().overrideActivityTransition(
                        Activity.OVERRIDE_TRANSITION_OPEN,
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                    )
                } else {
                    @Suppress("DEPRECATION")
                    requireActivity().overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                    )
                }
            } else {
                // Reached for non-media posts, so every media condition is false and detail gets
                // false, 0, 0 and false.
                startActivity(
                    SocialDetailActivity.newIntent(
                        requireContext(),
                        post.post_id,
                        post,
                        if (post.isVideo || post.isAudio) videoView.isPlaying() else false,
                        if (post.isVideo || post.isAudio) videoView.getCurrentPosition()
                            .toInt() else 0,
                        if (post.isVideo || post.isAudio) videoView.getCurrentPlayState() else 0,
                        if (post.isVideo || post.isAudio) true else false,
                        tabId.toString()
                    )
                )
                //详情页进出动画
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    requireActivity().overrideActivityTransition(
                        Activity.OVERRIDE_TRANSITION_OPEN,
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                    )
                } else {
                    @Suppress("DEPRECATION")
                    requireActivity().overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                    )
                }
            }
        }.apply {
            // Row animations are off, and the list is set again from posts after construction.
            animationEnable = false
            setList(posts)
        }
        recyclerView.adapter = adapter
        initLoadMore()
    }

    private fun initLoadMore() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMoreData()
        }
        adapter.loadMoreModule.apply {
            // Load-more starts by itself near the end, is not offered when the first page does not
            // fill the screen, and the end view cannot be tapped to retry.
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
        }
        adapter.loadMoreModule.checkDisableLoadMoreIfNotFullPage()
        adapter.loadMoreModule.enableLoadMoreEndClick = false
    }

    protected fun playAt(position: Int) {
        // Returns without change if the position is outside posts or is already playing. Any other
        // player is released before the post kind is checked, so clicking a non-media row still
        // stops playback.
        if (position !in posts.indices) return
        if (playingPosition == position) return
        if (playingPosition != -1) {
            releaseVideo()
        }
        val post = posts[position]
        if (!post.isVideo && !post.isAudio) {
            Log.d(NPStringFog.decode(""), NPStringFog.decode("") + position)
            return
        }
        val layoutManager = recyclerView.layoutManager ?: return
        // The row must be laid out; off-screen positions return after the release above without
        // starting anything.
        val itemView = layoutManager.findViewByPosition(position) ?: return
        val holder = itemView.tag as? BaseViewHolder ?: return

        val capture = holder.getView<SPrepareView>(R.id.prepare_view)
        val audioControlView = holder.getView<SAudioControlView>(R.id.audio_view)
        val container = holder.getView<FrameLayout>(R.id.player_container)

        //播放资源
        val videoUrl = App.proxy?.getProxyUrl(post.files[0].resourceURL)
        if (post.isAds) {
            videoView.setVideoController(adsVideoController)
            adsVideoController.addControlComponent(capture, true)
        } else if (post.isAudio) {
            videoView.setVideoController(audioController)
            audioController.addControlComponent(audioControlView, true)
        } else {
            videoController?.let {
                videoView.setVideoController(it)
                it.addControlComponent(capture, true)
            }
        }
        videoView.setUrl(videoUrl)
        // An Android view can have only one parent, so it is detached before being inserted at
        // index 0, where the detach listener looks for it.
        Utils.removeViewFormParent(videoView)
        container.addView(videoView, 0)
        val videoViewManager = VideoViewManager2.getInstance()
        //更新key
        videoViewManager.add(videoView, tabId.toString())
        videoView.start()
        playingPosition = position
        LogUtil.d(NPStringFog.decode("") + videoViewManager.getViewViews())
    }

    override fun createObserver() {
        super.createObserver()
        // Observes the LiveData for this tab's menu text; observeTabData handles every later
        // result.
        val socialLiveData = getSocialLiveData()
        observeTabData(socialLiveData)
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters: binding, ViewModel, then players, then the list, because the list setup
        // reads videoView and the adapter.
        mBinding = FragmentSocialFeedBinding.inflate(inflater, container, false)
        networkMonitor = NetworkStateMonitor(requireContext())
        mViewModel = viewModels<SocialViewModel>().value
        initPlayers()
        initRecyclerView()
        return mBinding!!.root
    }

    override fun initData() {
        super.initData()
    }

    override fun lazyLoadData() {
        // Tab 0 when logged out shows the login prompt; tab 0 when logged in always loads from the
        // network; other tabs may use the cache when offline.
        page = 1
        if (!MMKVUtil.isLogin() && tabId == 0) {
            showNoLogin()
        } else if (MMKVUtil.isLogin() && tabId == 0) {
            refreshPostList(isShowDialog = true)
        } else {
            loadFromCacheOrNetwork(isShowDialog = false)
        }
    }

    fun loadData(isShowDialog: Boolean) {
        // Pull to refresh and login changes use this; tab 0 when logged out shows the prompt
        // instead of loading.
        if (!MMKVUtil.isLogin() && tabId == 0) {
            showNoLogin()
        } else {
            refreshPostList(isShowDialog = isShowDialog)
        }
    }

    fun loadDataLoginChange() {
        // Applies the login check to every tab, not only tab 0.
        if (!MMKVUtil.isLogin()) {
            showNoLogin()
        } else {
            refreshPostList(isShowDialog = true)
        }
    }

    override fun loginStatusChange() {
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + MMKVUtil.isLogin())
        // Goes through onResume, whose comparison with isLoggedIn reloads the list if the state
        // changed.
        onResume()
    }

    override fun onClickShared() {
        App.eventViewModelInstance.showShareDialog.value = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from newInstance. The menu cast is not null-safe, so the fragment must be
        // created with a menu argument.
        tabId = arguments?.getInt(NPStringFog.decode("")) ?: 0
        menu = arguments?.getSerializable(NPStringFog.decode("")) as SocialMenu
        tabIdString = tabId.toString()
        isLoggedIn = MMKVUtil.isLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also releases the player and unregisters here, as in onDestroyView, and stores a default
        // MuteByTag over the per-tab mute state.
        releaseVideo()
        unregisterRxEvents()
        CacheUtil.setMuteByTab(MuteByTag().toJson())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseVideo()
        unregisterRxEvents()
    }

    override fun onFollowClicked(userId: Long, status: Int) {
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + status)
        mViewModel.userFollowAction(userId, status)
        //关注页取消关注时，移除该用户的帖子
        if (tabId == 0 && status == 0) {
            for (i in posts.indices) {
                // 关注取消的目标id
                if (posts[i].user.id == userId) {
                    Log.e("", NPStringFog.decode("") + i + NPStringFog.decode(""))
                    releaseVideo()
                    adapter.removeAt(i)
                } else {
                    Log.e("", NPStringFog.decode("") + i + NPStringFog.decode(""))
                }

            }
            posts.removeIf { post: Post ->
                post.user.id == userId
            }
            updateListWithDiff(adapter.data.toList(), posts)
            Log.e("", NPStringFog.decode("") + posts.size)
            updateEmptyState()
        }
    }

    override fun onItemChildClick(position: Int) {
        LogUtil.d(NPStringFog.decode("") + playingPosition)
        playAt(position)
    }

    override fun onItemPlayClick(position: Int) {
        // A second click on the row already playing toggles the audio controller instead of
        // restarting.
        if (playingPosition == position) {
            audioController.togglePlay()
        } else {
            playAt(position)
        }
    }

    override fun onLikeClicked(postId: Int, status: Int) {
        mViewModel.postReaction(postId, status)
    }

    override fun onPause() {
        super.onPause()
        // Not paused while detail is opening, or when the post is audio and the user allowed audio
        // to keep playing in the background.
        if (!isOpeningDetail && playingPosition != -1) {
            val post =
                adapter.getItem(playingPosition)
            val shouldPlayInBackground =
                post.isAudio && MMKVUtil.getBackgroundAudioPlay()

            if (!shouldPlayInBackground) {
                pausePlayback()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // After a login or logout, the list is emptied and reloaded, and the players cached for
        // this tab are released.
        if (isLoggedIn != MMKVUtil.isLogin()) {
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + isLoggedIn)
            isLoggedIn = MMKVUtil.isLogin()
            mBinding!!.socialFeedRecyclerview.visibility = View.GONE
            posts = mutableListOf()
            adapter.setList(posts)
            loadData(isShowDialog = false)
            VideoViewManager2.getInstance()
                .releaseByTag(tabId.toString(), false)
        } else {
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + isLoggedIn)
        }
        // Pending detail results are applied before the reattach, so the row at lastPosition
        // already holds the updated post.
        handlePendingAction()
        // Reattaches only after returning from detail to a media row, and not after an image
        // preview, whose flag is consumed here instead.
        if (lastPosition != -1 && lastPosition < posts.size && !isImagePreview) {
            if (posts[lastPosition].isVideo || posts[lastPosition].isAudio) {
                if (isOpeningDetail) {
                    isOpeningDetail = false
                    attachVideoToHolder()
                }
            }
        } else if (isImagePreview) {
            isImagePreview = false
        }
    }

    fun onRxEvent(event: RxEvent, info: EventInfo?) {
        when (event.type) {
            RxEvent.MainEvent.SWITCH_SOCIAL_HIDE_EVENT -> {
                // Hiding the tab pauses playback and blocks auto-play until the show event clears
                // the flag.
                isRxPaused = true
                pausePlayback()
            }

            RxEvent.MainEvent.BACK_PRESSED_SOCIAL_EVENT -> {
                // Back press restores portrait, unlocks the controller and leaves full screen.
                if (mActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }

                // 在这里处理锁定状态
                videoController?.also {
                    if (it.isLocked) {
                        it.setLocked(false)
                    }
                }

                videoView.stopFullScreen()
            }

            RxEvent.MainEvent.SWITCH_SOCIAL_SHOW_EVENT -> {
                isRxPaused = false
            }

            RxEvent.MainEvent.MUTE_EVENT -> {
                // info must carry a Boolean; a null info fails the cast. The mute choice is stored
                // for this tab.
                val mute = info?.content as Boolean
                val muteByTag = MuteByTag(tabId, mute)
                CacheUtil.setMuteByTab(muteByTag.toJson())
            }

            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
    }

    fun refreshRecyclerView() {
        // Releases the player if a media row holds it, then scrolls to the top and shows the
        // spinner before loading.
        if (playingPosition != -1 && playingPosition < posts.size) {
            val post = posts[playingPosition]
            if (post.isVideo || post.isAudio)
            {
                releaseVideo()
            }
        }
        recyclerView.scrollToPosition(0)
        mBinding?.apply {
            appBarLy.setExpanded(true, true)
            refreshLayout.isRefreshing = true
        }

        if (NetworkUtil.isNetworkAvailable(context)) {
            Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
            refreshPostList(isShowDialog = false)
        } else {
            Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
            loadFromCacheOrNetwork(isShowDialog = false)
            // The cache path may skip the network entirely, so the spinner is stopped here rather
            // than by the observer.
            mBinding?.refreshLayout?.isRefreshing = false
        }

    }

    override fun setView() {
        super.setView()
        // emptyView and noLoginView are set here; refreshPostList and showNoLogin use them, so
        // this must run before any load.
        emptyView = mBinding!!.emptyview.root
        noLoginView = mBinding!!.noLoginView.root
        mBinding!!.refreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
        mBinding!!.refreshLayout.setOnRefreshListener {
            // The player is released before reloading, since the list is about to be replaced.
            releaseVideo()
            loadData(isShowDialog = false)
        }
        registerRxEvents()
        initAdsBanner()
    }

    fun updateTabId(pos: Int){
        // Changes only the tab key used for players, cache and mute state; the menu from the
        // arguments stays the same.
        tabId = pos
        LogUtil.d(NPStringFog.decode(""), pos.toString())
    }


    companion object {
        /**
         * Stores tab id and menu in the arguments that onCreate reads back.
         */
        fun newInstance( tabId: Int,menu: SocialMenu ): SocialFeedCloneFragment {
            val fragment = SocialFeedCloneFragment()
            val args = Bundle().apply {
                putInt(NPStringFog.decode(""), tabId)
                putSerializable(NPStringFog.decode(""),menu)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
