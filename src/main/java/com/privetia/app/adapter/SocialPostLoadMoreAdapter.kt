/*
 * Binds social feed posts into a load-more list and runs single-video autoplay over it. Each bind
 * fills the profile, like, follow, share, image and description views. For video posts it builds a
 * fresh ExoVideoView and stores it in the row's itemView.tag, which is where every playback method
 * later finds the player. When scrolling goes idle, a scan delayed by 300 ms picks the visible row
 * nearest the list's vertical middle and plays it, tracking that row in playingPosition; pause,
 * detach, recycle and lifecycle callbacks use or clear that position. Like and follow taps change
 * the Post objects in place, update the icons and report to the listeners, and follow state is
 * also cached per user id so posts by the same author stay in step.
 */
package com.privetia.app.adapter

import android.content.DialogInterface
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.GridImageAdapter
import com.mivenia.app.dkplayer.widget.component.SocialControlView
import com.mivenia.app.dkplayer.widget.controller.SVideoController
import com.mivenia.app.dkplayer.widget.videoview.ExoVideoView
import com.mivenia.app.model.social.Post
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.social.ExpandableTextView
import com.mivenia.app.ui.social.interfaces.OnFollowClickListener
import com.mivenia.app.ui.social.interfaces.OnLikeClickListener
import com.mivenia.app.utils.config.CLICK_POSITION
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog
import kotlin.math.absoluteValue

/**
 * The adapter attaches itself to rec when it is constructed, so it must be created with the
 * RecyclerView it should drive; lifecycleOwner is used only to register this adapter as an
 * observer and is not kept.
 */
class SocialPostLoadMoreAdapter(
    private val postsList: List<Post>,
    private var rec: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    private val onLikeClickListener: OnLikeClickListener,
    private val onFollowClickListener: OnFollowClickListener,
    private val fragmentManager: FragmentManager,
) : BaseQuickAdapter<Post, BaseViewHolder>(R.layout.social_post_item), LoadMoreModule, LifecycleObserver,
    SocialControlView.OnPlayPauseListener {

    /**
     * Adapter position of the row whose player is meant to be active, or -1 for none; startPlay
     * sets it, and the autoplay scan, detach and recycle reset it to -1.
     */
    private var playingPosition = -1
    /**
     * Delayed autoplay scans are posted here so they run on the UI thread, where views may be
     * touched.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Checked only when a scroll settles; while false, no autoplay scan is scheduled.
     */
    private var autoPlayEnabled = true
    /**
     * When true, the ON_PAUSE callback leaves the current video playing.
     */
    private var playbackLocked = false
    /**
     * The pending scan, kept so that a newer idle event, onStop, onPause or pause can cancel it
     * before it runs.
     */
    private var autoPlayRunnable: Runnable? = null
    /**
     * Keyed by post author id; a value here overrides Post.is_followed when a row is bound, so
     * toggles survive rebinding.
     */
    private val followStates = mutableMapOf<Int, Boolean>() // Map to store follow states

    init {
        // Setting the adapter first attaches this adapter to rec, and the recyclerView property
        // used by setupAutoPlayListener and the playback methods relies on that.
        rec.adapter = this
        setupAutoPlayListener()
        lifecycleOwner.lifecycle.addObserver(this)
        registerRxBus()
    }

    private fun setupAutoPlayListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && autoPlayEnabled) {
                    // Cancelling the previous runnable debounces the scan: if the list stops,
                    // scrolls and stops again within 300 ms, only the last idle state leads to a
                    // scan.
                    autoPlayRunnable?.let { mainHandler.removeCallbacks(it) }
                    autoPlayRunnable = Runnable { autoPlayVisibleVideo() }
                    mainHandler.postDelayed(autoPlayRunnable!!, 300)
                }
            }
        })
    }

    private fun autoPlayVisibleVideo() {
        // Only linear layout managers are handled; with any other manager the scan does nothing.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
        // Clamping keeps the loop inside the adapter data; with an empty list lastVisible becomes
        // -1 and the loop body never runs.
        val lastVisible = layoutManager.findLastVisibleItemPosition().coerceAtMost(data.size - 1)
        var bestPosition = -1
        var minDistance = Int.MAX_VALUE

        for (i in firstVisible..lastVisible) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i) as? BaseViewHolder ?: continue
            // Rows without a player in their tag leave rect empty, so their centerY counts as 0.
            val itemView = viewHolder.itemView.tag as? ExoVideoView
            val rect = Rect()
            itemView?.getGlobalVisibleRect(rect)
            val centerY = rect.centerY()
            val screenCenter = recyclerView.height / 2
            // Example: with a list 1000 px tall the middle is 500; a row centred at 200 scores 300
            // and one centred at 650 scores 150, so the second row wins.
            val distance = (centerY - screenCenter).absoluteValue
            if (distance < minDistance) {
                minDistance = distance
                bestPosition = i
            }
        }

        // The nearest row is played only if it is a video and not already the active one; a nearer
        // non-video row starts nothing and leaves the current video alone.
        if (bestPosition != -1 && getItem(bestPosition).isVideo) {
            if (bestPosition != playingPosition) {
                pauseCurrentVideo()
                startPlay(bestPosition)
                playingPosition = bestPosition
            }
        }
        // Second pass: the active video, whether new or kept, is paused if less than 30 percent of
        // its player is on screen.
        if (playingPosition != -1) {
            val viewHolder =
                recyclerView.findViewHolderForAdapterPosition(playingPosition) as? BaseViewHolder ?: return
            val itemView = viewHolder.itemView.tag as? ExoVideoView
            val rect = Rect()
            itemView?.getGlobalVisibleRect(rect)
            // Example: a 550 px player with 120 px visible gives 120 * 100 / 550 = 21, below 30,
            // so it is paused and playingPosition is cleared; with 200 px visible it gives 36 and
            // keeps playing.
            val visiblePercentage = rect.height().coerceAtMost(
                recyclerView.height
            ) * 100 / (itemView?.height ?: 1)
            if (visiblePercentage < 30) {
                pauseCurrentVideo()
                playingPosition = -1
            }
        }
    }

    /**
     * Plays the row at position by loading its first file's URL into the player stored in the
     * row's tag and starting it. The post must have at least one file, since files[0] is read
     * without a check. If the row has no bound view holder, nothing plays, but playingPosition is
     * still set.
     */
    private fun startPlay(position: Int) {
        val item = getItem(position)
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position) as? BaseViewHolder
        val itemView = viewHolder?.itemView?.tag as? ExoVideoView
        itemView?.apply {
            setUrl(Uri.parse(item.files[0].resourceURL).toString())
            start()
        }
        playingPosition = position
    }

    /**
     * Pauses or releases the active player but keeps playingPosition, so onPlay can restart the
     * same row; callers that want no active video reset the position themselves.
     */
    private fun pauseCurrentVideo() {
        if (playingPosition != -1) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(playingPosition) as? BaseViewHolder
            val itemView = viewHolder?.itemView?.tag as? ExoVideoView
            itemView?.let {
                // Release while still preparing, otherwise just pause
                if (it.currentPlayState == 1) it.release() else it.pause()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Only the pending scan is cancelled here; the player itself is not paused by this
        // callback.
        autoPlayRunnable?.let { mainHandler.removeCallbacks(it) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Besides the lock check, this also returns early when no scan has ever been scheduled, so
        // before the first idle scroll the current video is not paused here.
        if (playbackLocked) return
        val runnable = autoPlayRunnable ?: return
        mainHandler.removeCallbacks(runnable)
        pauseCurrentVideo()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        unRegisterRxBus()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Leaving the screen only pauses the player, so it can resume if the row comes back before
        // it is recycled; clearing playingPosition lets the next scan choose this row again.
        val controller = holder.itemView.tag as? ExoVideoView
        controller?.pause()
        if (holder.layoutPosition == playingPosition) playingPosition = -1
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        val controller = holder.itemView.tag as? ExoVideoView
        // Recycling releases the player, because the next convert for this holder removes it and
        // builds a new one.
        controller?.release()
        if (holder.layoutPosition == playingPosition) playingPosition = -1
    }

    /**
     * Called from the video control view; unlike onPause, it ignores playbackLocked.
     */
    override fun pause() {
        val runnable = autoPlayRunnable ?: return
        mainHandler.removeCallbacks(runnable)
        pauseCurrentVideo()
    }

    override fun onPlay() {
        // Resumes the row that was last active, since pauseCurrentVideo keeps playingPosition.
        if (playingPosition != -1) startPlay(playingPosition)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        unRegisterRxBus()
    }

    fun onRxEvent(event: RxEvent, info: EventInfo?) {
        when (event.type) {
        }
    }

    /**
     * Binds one post. Holders are reused, so each call sets every view again, and
     * handleMediaContent replaces the player and the row's tag on every bind.
     */
    @OptIn(UnstableApi::class)
    override fun convert(holder: BaseViewHolder, item: Post) {
        // Bind profile data
        bindImage(holder.getView(R.id.profile_image_view), item.user.avatar)
        bindUserLevelImage(holder.getView(R.id.ivTitleLevel), item.user.level)
        holder.setText(R.id.user_name_tv, item.user.nickname)
        holder.setText(R.id.post_time_tv, item.create_time)
        handleHolder(holder, item)
        holder.getView<TextView>(R.id.comment_count_tv).text = item.comment_count.toString()
        handleLikeState(holder, item)
        handleFollowButton(holder, item, holder.position)
        handleShareState(holder, item, holder.adapterPosition)
        handleMediaContent(holder, item)
        setDescriptionWithSeeMore(holder, item.description)
    }

    private fun bindImage(imageView: ImageView, imageUrl: String) {
        // Loads the avatar cropped to a circle, with a placeholder shown while loading;
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
        Glide.with(context).load(imageUrl).circleCrop().placeholder(R.drawable.profilepicture_new).diskCacheStrategy(
            DiskCacheStrategy.ALL
        ).into(imageView)
    }

    private fun bindUserLevelImage(imageView: ImageView, imageUrl: String) {
        Glide.with(context).load(imageUrl).diskCacheStrategy(
            DiskCacheStrategy.ALL
        ).into(imageView)
    }

    private fun setDescriptionWithSeeMore(holder: BaseViewHolder, originalText: String) {
        // Set original text
        val textView = holder.getView<ExpandableTextView>(R.id.post_text)
        // Colour 0 is fully transparent.
        textView.setBackgroundColor(0)
        textView.text = originalText
    }

    private fun registerRxBus() {}
    private fun unRegisterRxBus() {}

    private fun handleShareState(holder: BaseViewHolder, item: Post, position: Int) {
        // The share tap reports through the like listener; item and position are not passed on.
        holder.getView<LinearLayout>(R.id.shareContainer).setOnClickListener {
            onShareButtonClicked()
        }
    }

    private fun onShareButtonClicked() {
        onLikeClickListener.onClickShared()
    }

    private fun handleHolder(holder: BaseViewHolder, item: Post) {
        val layout = holder.getView<ConstraintLayout>(R.id.cl)

        layout.setOnClickListener {
            onCardClicked(holder)
        }
    }

    private fun onCardClicked(holder: BaseViewHolder) {
        onPause() // Pause the currently playing video
        // Stores the tapped row's adapter position in the shared top-level CLICK_POSITION for
        // other code to read.
        CLICK_POSITION = holder.adapterPosition
    }

    private fun handleLikeState(holder: BaseViewHolder, item: Post) {
        // Initialize like icon and text
        val likeLayout = holder.getView<LinearLayout>(R.id.ll_like)
        val likeImage = holder.getView<ImageView>(R.id.like_iv)
        val likeCount = holder.getView<TextView>(R.id.like_count_tv)

        // Set initial like state
        likeImage.setImageResource(if (item.is_liked) R.drawable.like_ic else R.drawable.disable_like_ic)
        likeCount.text = item.like_count

        // Set click listener for like button
        likeLayout.setOnClickListener {
            // The listener holds this bind's Post, so a tap changes that object in place and a
            // later rebind shows the new state.
            onLikeButtonClicked(item, likeImage, likeCount)
        }
    }

    private fun onLikeButtonClicked(
        item: Post,
        likeImage: ImageView,
        likeCount: TextView
    ) {
        // Logged-out users are sent to login, and nothing else changes.
        if (!MMKVUtil.isLogin()) {
            callLogin()
            return
        }

        // Toggle like state
        val previousState = item.is_liked
        item.is_liked = !previousState

        // Get current like count
        var currentCount = item.like_count.replace(NPStringFog.decode(""), "").toIntOrNull()

        // Update like count
        if (currentCount != null && currentCount < 99) {
            // Counts that do not parse, or that are 99 or more, are left as they are while the
            // icon still toggles; for example, liking at 98 gives 99, but at 99 the text stays 99.
            currentCount += if (!item.is_liked) -1 else 1
            item.like_count = currentCount.toString()
        }

        // Update UI
        likeImage.setImageResource(
            if (item.is_liked) R.drawable.like_ic else R.drawable.disable_like_ic
        )
        likeCount.text = item.like_count

        // Notify callback
        onLikeClickListener.onLikeClicked(item.post_id, if (item.is_liked) 1 else 0)
    }

    /**
     * Shows a toast and the login bottom sheet; when the sheet is dismissed, whether or not the
     * user logged in, refreshHistoryLogin is set to true for observers of the shared event view
     * model.
     */
    private fun callLogin() {
        showToast(R.string.str_please_login)

        val loginSignupBottomSheetFragment =
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(NPStringFog.decode(""));
        loginSignupBottomSheetFragment.setOnDismissListener { dialog ->
            onLoginDialogDismissed(dialog)
        }
        loginSignupBottomSheetFragment.show(fragmentManager, NPStringFog.decode(""))
    }

    private fun onLoginDialogDismissed(dialog: DialogInterface) {
        App.eventViewModelInstance.refreshHistoryLogin.value = true
    }

    private fun handleMediaContent(holder: BaseViewHolder, item: Post) {
        val horizontalImageView = holder.getView<ImageView>(R.id.single_image_view)
        val verticalImageView = holder.getView<ImageView>(R.id.portrait_image_view)
        val gridImageRecyclerView = holder.getView<RecyclerView>(R.id.grid_image_recycler_view)

        when {
            // The image branch is taken only when file_type matches the fixed value and there is
            // at least one file; every other post hides the single landscape image and the grid.
            item.file_type == NPStringFog.decode("") && item.files.isNotEmpty() -> {
                // Two or more files go into a three-column grid.
                if (item.files.size != 1) {
                    gridImageRecyclerView.visibility = View.VISIBLE
                    gridImageRecyclerView.layoutManager = GridLayoutManager(context, 3)
                    gridImageRecyclerView.adapter = GridImageAdapter(item.files, item.post_id.toString()) { _, _ ->
                    }
                    horizontalImageView.visibility = View.GONE
                } else {
                    val url = item.files.firstOrNull()?.resourceURL
                    item.files.firstOrNull()?.let {
                        // Width and height arrive as strings and are compared as integers only
                        // after both differ from the fixed value. For example, 720 by 1280 gives
                        // 720 <= 1280 and uses the portrait view, while 1280 by 720 uses the
                        // landscape view; square images also use the portrait view.
                        if (it.width != NPStringFog.decode("") && it.height != NPStringFog.decode("") &&
                            it.width.toInt() <= it.height.toInt()
                        ) {
                            verticalImageView.visibility = View.VISIBLE
                            Glide.with(context).load(url).into(verticalImageView)
                        } else {
                            horizontalImageView.visibility = View.VISIBLE
                            Glide.with(context).load(url).into(horizontalImageView)
                        }
                    }
                    gridImageRecyclerView.visibility = View.GONE
                }
            }
            else -> {
                horizontalImageView.visibility = View.GONE
                gridImageRecyclerView.visibility = View.GONE
            }
        }

        val controller = holder.getView<FrameLayout>(R.id.player_container)
        // Holders are reused, so the previous row's player is removed before any new one is added.
        controller.removeAllViews()

        if (item.isVideo && item.files.isNotEmpty()) {
            controller.visibility = View.VISIBLE

            // Use ExoVideoView for video playback
            val videoView = ExoVideoView(context).apply {
                // The player fills the width and is 550 px tall.
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    550
                ).apply {
                    gravity = Gravity.CENTER // Center the view within the FrameLayout
                }
                layoutParams = params
                setVideoController(SVideoController(context).apply {
                    addDefaultControlComponent(NPStringFog.decode(""), false)
                    setThumbnail(item.files[0].thumbnail)
                })
                setCacheEnabled(true)
                setLooping(true)
                setUrl(Uri.parse(item.files[0].resourceURL).toString())
            }

            // The tag set below is how the autoplay scan, startPlay, pauseCurrentVideo and the
            // detach and recycle callbacks find this player.
            controller.addView(videoView)

            // Autoplay behavior
            if (holder.layoutPosition == playingPosition) {
                // Only the row that matches playingPosition starts on bind; other rows stay paused
                // until a scan or onPlay starts them.
                videoView.start()
            } else {
                videoView.pause()
            }

            // Store reference to the VideoView for later use
            holder.itemView.tag = videoView
        } else {
            controller.visibility = View.GONE
        }
    }


    private fun handleFollowButton(holder: BaseViewHolder, item: Post, position: Int) {
        val followButton = holder.getView<ImageView>(R.id.follow_btn)
        // Login state is read once per bind, so the click handler uses the value from bind time.
        val isLogin = MMKVUtil.isLogin()
        val currentUserId = MMKVUtil.getUserId().toIntOrNull()
        // A stored user id that does not parse gives null and never matches, so the button stays
        // visible.
        val isCurrentUser = isLogin && currentUserId == item.user.id.toInt()

        // Hide follow button if it's the current user's post
        followButton.visibility = if (isCurrentUser) View.GONE else View.VISIBLE

        // Set up follow state only if button is visible
        if (followButton.visibility == View.VISIBLE) {
            // Get the current follow state
            val currentFollowState = followStates[item.user.id.toInt()] ?: item.is_followed

            // Update button background based on follow state
            updateFollowButtonBackground(followButton, currentFollowState)

            // Taps while logged out open login instead of toggling.
            followButton.setOnClickListener {
                if (!isLogin) {
                    callLogin()
                    return@setOnClickListener
                }
                toggleFollowState(item, position, followButton)
            }
        }
    }

    private fun updateFollowButtonBackground(followButton: ImageView, isFollowed: Boolean) {
        followButton.setImageResource(
            if (isFollowed) R.drawable.unfollow_btn else R.drawable.follow
        )
    }
    /**
     * Flips the author's follow state, taken from the cache or, if absent, from the post's own
     * flag. It stores the new state in both, updates this button, pushes it to every post by the
     * same author, and reports 1 for follow or 0 for unfollow to the listener.
     */
    private fun toggleFollowState(item: Post, position: Int, followButton: ImageView) {
        val userId = item.user.id.toInt()
        val currentFollowState = followStates[userId] ?: item.is_followed
        val newFollowState = !currentFollowState

        // Update local state
        followStates[userId] = newFollowState
        item.is_followed = newFollowState

        // Update button background
        updateFollowButtonBackground(followButton, newFollowState)

        // Update all items with the same user ID
        notifyFollowStateChange(userId, newFollowState)

        // Notify callback
        val followFlag = if (newFollowState) 1 else 0
        onFollowClickListener.onFollowClicked(item.user.id, followFlag)
    }

    /**
     * Scans postsList rather than the adapter's data and passes its indices to notifyItemChanged.
     * For example, if user 42 wrote the posts at indices 3 and 7, both are updated and rebound,
     * and the rebind reads followStates.
     */
    private fun notifyFollowStateChange(userId: Int, isFollowed: Boolean) {
        postsList.forEachIndexed { index, post ->
            if (post.user.id.toInt() == userId) {
                post.is_followed = isFollowed
                notifyItemChanged(index)
            }
        }
    }
}
