/*
 * Shows one social post in full (author, text, media, likes, follow state and comments) and lets
 * the user like, follow, comment, reply and share. `newIntent` packs the post into extras and
 * resets the shared action flags. `initData` reads the extras back, attaches the shared player,
 * binds the post and requests the first page of comments. Like, follow and new-comment results set
 * `HAVE_ACTION`, `IS_LIKE_ACTION`, `IS_FOLLOW_ACTION` and `POST`, which live outside this class.
 * Comments are kept in one growing `comments` list that every observer hands back to
 * `commentAdapter` in full.
 */
package com.mivenia.app.ui.social

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.adapter.CommentListAdapter
import com.mivenia.app.adapter.GridImageAdapter
import com.mivenia.app.databinding.ActivitySocialDetailBinding
import com.mivenia.app.delegate.SocialDetailDelegate
import com.mivenia.app.dkplayer.util.Utils
import com.mivenia.app.dkplayer.util.VideoViewManager2
import com.mivenia.app.dkplayer.widget.component.SocialControlView
import com.mivenia.app.dkplayer.widget.controller.AudioController
import com.mivenia.app.dkplayer.widget.controller.SVideoController
import com.mivenia.app.dkplayer.widget.videoview.ExoSocialVideoView
import com.mivenia.app.model.social.Post
import com.mivenia.app.model.social.PrimaryComment
import com.mivenia.app.model.social.SecondaryComment
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.HAVE_ACTION
import com.mivenia.app.utils.config.IS_FOLLOW_ACTION
import com.mivenia.app.utils.config.IS_LIKE_ACTION
import com.mivenia.app.utils.config.POST
import com.mivenia.app.utils.config.socialIsComplete
import com.mivenia.app.viewmodel.SocialViewModel
import com.mivenia.app.widget.ShareDialog
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.extractAudioBaseName
import com.sylatro.library.ext.toSafeInt
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog
import xyz.doikki.videocontroller.component.STitleView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * Also acts as the play/pause listener for the social control view and as the delegate the comment
 * adapter calls back into for likes, replies and item taps.
 */
class SocialDetailActivity: BaseVMActivity<SocialViewModel, ActivitySocialDetailBinding>(),
    SocialControlView.OnPlayPauseListener,SocialDetailDelegate{
 /**
  * Read from the intent and only logged here.
  */
 private var sourcePosition = 0
    /**
     * Minimum gap between two accepted like taps; a quicker tap only shows a toast.
     */
    private val likeIntervalMs = 1000L
    private val followIntervalMs = 1000L
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Numeric comment total used to build the shown count. It is parsed from the post's text
     * count, which can be a capped marker instead of a number.
     */
    private  var commentCount = 0

    /**
     * Index in `comments` of the top-level comment being replied to. The reply observer uses it to
     * know where to insert the new reply.
     */
    private var replyPosition = 0;

    // Adapter implementation
    private lateinit var commentAdapter: CommentListAdapter

    companion object {

        /**
         * Builds the intent that opens this screen for one post. Besides packing the extras, it
         * clears the three action flags and stores the post in `POST`, so `initData` can fall back
         * to it if the serialized extra is missing.
         */
        fun newIntent(
            context: Context,
            socialId: Int,
            socialVO: Post,
            isPlaying: Boolean,
            progress: Int,
            playState: Int,
            seamlessKey: Boolean,
            tabId: String
        ): Intent {
            val intent = Intent(context, SocialDetailActivity::class.java)

            intent.putExtra(NPStringFog.decode(""), socialId)
            intent.putExtra(NPStringFog.decode(""), socialVO)
            intent.putExtra(NPStringFog.decode(""), isPlaying)
            intent.putExtra(NPStringFog.decode(""), progress)
            intent.putExtra(NPStringFog.decode(""), playState)
            intent.putExtra(NPStringFog.decode(""), seamlessKey)
            intent.putExtra(NPStringFog.decode(""), tabId)
            HAVE_ACTION = false
            IS_FOLLOW_ACTION = false
            IS_LIKE_ACTION = false
            POST = socialVO
            return intent
        }
    }

    /**
     * Paging state: `currentPage` starts at 1, and `totalPages` is recomputed each time a page of
     * comments arrives. `canLoadMore` is opened by that arrival and closed again whenever the page
     * number is advanced.
     */
    private var currentPage = 1
    private var totalPages = 1
    private var comments: MutableList<PrimaryComment> = mutableListOf()
    private var canLoadMore = false
    /**
     * True when the next created comment is a top-level comment, false after a reply tap. Both
     * comment observers reset it to true.
     */
    private var isTopLevelComment = true
    private lateinit var videoController: SVideoController
    private lateinit var audioController: AudioController

    private lateinit var socialVO: Post
    /**
     * Position of the post in the screen that opened this one, or -1 if not supplied. It is used
     * in shared-element transition names and as the id passed to `postReaction`.
     */
    private var itemIndex = -1
    /**
     * Set on each reply tap to the comment being answered.
     */
    private var replyTarget: PrimaryComment? = null

    private var lastLikeClickTime = 0L
    private var lastFollowClickTime = 0L

    /**
     * Shows a "please login" toast and then the login/signup bottom sheet, using the same string
     * as both the fragment argument and its fragment-manager tag.
     */
    private  fun showLoginPrompt() {
        showToast(R.string.str_please_login)
        val tag = NPStringFog.decode("")
        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(
            tag
        ).apply {
            setOnDismissListener {
                Log.e(NPStringFog.decode(""), "")
            }
        }.show(supportFragmentManager, tag)
    }

    /**
     * Converts dp to whole pixels by the screen density, truncating. For example, 100 dp at
     * density 2.75 gives 275 px.
     */
    private fun Context.dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Shows the follow icon from `followStates` if this author has been toggled on this screen,
     * else from the post's own flag. When logged in, the button is hidden if the author id equals
     * the logged-in user id.
     */
    private fun updateFollowButton() {
        if (MMKVUtil.isLogin()) {

            Log.e(NPStringFog.decode(""), "${socialVO.user.id.toInt()}${NPStringFog.decode("")}${Integer.parseInt(MMKVUtil.getUserId())}")
            // Hide the follow button on the user's own post
            mBinding.followBtn.isVisible = socialVO.user.id.toInt() != Integer.parseInt(MMKVUtil.getUserId())
        }


        val isFollowed = followStates[socialVO.user.id.toInt()] ?: socialVO.is_followed

        mBinding.followBtn.setFollowIcon(isFollowed)

        mBinding.followBtn.setOnClickListener {
            if (!MMKVUtil.isLogin()) {

                showLoginPrompt()
                return@setOnClickListener
            }
            // The local state and icon flip on every logged-in tap. The view-model request and the
            // shared flags below run only when at least `followIntervalMs` has passed since the
            // last accepted tap.
            val newState = !(followStates[socialVO.user.id.toInt()] ?: socialVO.is_followed)
            followStates[socialVO.user.id.toInt()] = newState
            socialVO.let {
                it.is_followed = newState
            }
            mBinding.followBtn.setFollowIcon(newState)
            val currentTime = System.currentTimeMillis()
            val timeSinceLastClick = currentTime - lastFollowClickTime

            if (timeSinceLastClick < followIntervalMs) {
                Log.e(NPStringFog.decode(""), "${NPStringFog.decode("")}${socialVO.user.id}")
                showToast(NPStringFog.decode(""))
                return@setOnClickListener  // Ignore the click if within the cooldown period
            }

            lastFollowClickTime = currentTime  // Update the last click time
            HAVE_ACTION = true
            IS_FOLLOW_ACTION = true
            POST = socialVO
            // Sends the author id with 1 for follow or 0 for unfollow.
            mViewModel.userFollowAction(socialVO.user.id, if (newState) 1 else 0)


        }
    }

    /**
     * Chooses how image content is shown. A `file_type` other than the expected one hides the
     * single image. Exactly one file picks the portrait or landscape view. Several files use a
     * three-column grid. No files hides the single image.
     */
    private fun setupMediaContent() {
        when {
            socialVO.file_type != NPStringFog.decode("") -> {
                mBinding.singleImageView.isVisible = false
            }
            socialVO.files.size == 1 -> {
                val url = socialVO.files.firstOrNull()?.resourceURL
                socialVO.files.firstOrNull()?.let {
                    // Only when both size strings differ from the fixed value is the orientation
                    // compared. Otherwise the file falls through to the landscape view.
                    if (it.width != NPStringFog.decode("") && it.height != NPStringFog.decode("")) {

                        Log.e(NPStringFog.decode(""), "${it.width} ${it.height}")
                        // A width no larger than the height counts as portrait. For example, 1080
                        // by 1920 goes to `portraitImageView`, and 1920 by 1080 goes to
                        // `singleImageView`.
                        if (it.width.toInt() <= it.height.toInt()) {
                            mBinding.portraitImageView.isVisible = true
                            mBinding.singleImageView.isVisible = false
                            mBinding.portraitImageView.transitionName = "${itemIndex}${NPStringFog.decode("")}"
                            Glide.with(this)
                                .load(url)
                                .placeholder(R.drawable.post_portrait_placeholder)
                                .into(mBinding.portraitImageView)
                        } else {
                            mBinding.singleImageView.isVisible = true
                            mBinding.singleImageView.transitionName = "${itemIndex}${NPStringFog.decode("")}"
                            mBinding.portraitImageView.isVisible = false
                            Glide.with(this)
                                .load(url)
                                .placeholder(R.drawable.post_landscape_placeholder)
                                .into(mBinding.singleImageView)
                        }
                    } else {
                        mBinding.singleImageView.isVisible = true
                        mBinding.singleImageView.transitionName = "${itemIndex}${NPStringFog.decode("")}"
                        Glide.with(this)
                            .load(url)
                            .placeholder(R.drawable.post_landscape_placeholder)
                            .into(mBinding.singleImageView)
                    }
                }
            }
            socialVO.files.isNotEmpty() -> {
                mBinding.gridImageRecyclerView.isVisible = true
                mBinding.gridImageRecyclerView.layoutManager = GridLayoutManager(this, 3)
                // Each grid tap names the tapped view from `itemIndex` and the tile position. It
                // then opens `ImageDetailActivity` at that position with a shared-element
                // transition on that view.
                mBinding.gridImageRecyclerView.adapter = GridImageAdapter(socialVO.files, itemIndex.toString()) { position, view ->
                    val transitionName =
                        NPStringFog.decode("") + itemIndex + "" + position
                    view.transitionName = transitionName

                    val intent = ImageDetailActivity.newIntent(this, transitionName, itemIndex, socialVO, position)
                    val options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            this,
                            view,
                            transitionName
                        )
                    startActivity(intent, options.toBundle())
                }
                mBinding.singleImageView.isVisible = false

                // Returns early so the grid is not hidden by the line after the `when`; every
                // other branch reaches that line and hides the grid.
                return
            }
            else -> { // No files
                mBinding.singleImageView.isVisible = false
            }
        }
        mBinding.gridImageRecyclerView.isVisible = false
    }

    /**
     * Shows the pinned row only when `pinned` is 1. The same number is used both as the visibility
     * (0 is `View.VISIBLE`, 8 is `View.GONE`) and as the user-name top margin in pixels. So a
     * pinned post gets a visible row and margin 0; any other value gets a gone row and margin 8.
     */
    private fun updatePinnedVisibility(pinned: Int) {
        val pinnedPostLl = mBinding.pinnedPostLl
        val userNameTv = mBinding.userNameTv
        val newMargin = if (pinned == 1) 0 else 8
        pinnedPostLl.visibility = newMargin
        val params = userNameTv.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = newMargin
        userNameTv.layoutParams = params

    }

    /**
     * Set in `onBackPressed` when leaving a media post, so `onPause` does not pause playback on
     * the way out.
     */
    private var isLeavingPlayback = false
    private fun hideKeyboard(editText: EditText) {
        val inputMethodManager =
            getSystemService(InputMethodManager::class.java)
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * For video or audio posts, takes the player view registered under `videoKey` in
     * `VideoViewManager2`. It detaches that view from its old parent and inserts it as the first
     * child of `playerContainer`. The view then gets a video or audio controller, depending on the
     * post type.
     */
    private fun initVideoView() {
        if (socialVO.let { it.isVideo || it.isAudio }) {
            LogUtil.d(NPStringFog.decode(""), socialVO.file_type)
            val playerContainer = mBinding.playerContainer
            playerContainer.isVisible = true

            // Take the shared video view for this key
            playerView = VideoViewManager2.getInstance().get(videoKey) as ExoSocialVideoView
            Utils.removeViewFormParent(playerView)

            if (socialVO.isVideo){
                mBinding.audioView.isVisible = false
                mBinding.prepareView.isVisible = true
                videoController = SVideoController(this@SocialDetailActivity)
                videoController.addDefaultControlComponent(NPStringFog.decode(""), false)

                videoController.addControlComponent(mBinding.prepareView, true)
                videoController.setCallback(titleViewCallback)
            }else{
                mBinding.audioView.isVisible = true
                mBinding.prepareView.isVisible = false
                audioController =AudioController(this@SocialDetailActivity)

                audioController.addAudioController(NPStringFog.decode(""), false)
                audioController.addControlComponent(mBinding.audioView, true)

            }

            // Audio posts get a full-width strip 100 dp high. The audio view gets a title from the
            // first file's URL, and a duration that is 0 when the duration text is empty.
            val screenWidth = playerContainer.context.resources.displayMetrics.widthPixels
            val layoutParams = playerContainer.layoutParams
            if (socialVO.isAudio) {

                layoutParams.width = screenWidth
                layoutParams.height = playerContainer.context.dpToPx(100)
                playerContainer.layoutParams = layoutParams

                mBinding.audioView.setTitle(socialVO.files[0].resourceURL?.extractAudioBaseName())
                mBinding.audioView.setDuration(
                    if (socialVO.files[0].duration.isEmpty()) 0
                    else socialVO.files[0].duration.toSafeInt()
                )
            }

            playerContainer.addView(
                playerView, 0
            )

            playerView?.setVideoController(if (socialVO.isVideo) videoController else audioController)

            playerView?.let { videoPlayer ->
                Log.e(NPStringFog.decode(""), "${NPStringFog.decode("")}${autoPlay}")
                // With `autoPlay`, the player is assumed to be already running and the controller
                // copies its states. Without it, the first file's URL is set through `App.proxy`
                // and playback starts from scratch.
                if (autoPlay) {
                    // Continue the playback state handed over from the list
                    (if (socialVO.isVideo) videoController else audioController).setPlayState(videoPlayer.currentPlayState)
                    (if (socialVO.isVideo) videoController else audioController).setPlayerState(videoPlayer.currentPlayerState)

                    // 4: paused
                    if (videoPlayer.currentPlayState == BaseVideoView.STATE_PAUSED) {
                        // Calls start then pause, so the reused view ends up paused.
                        videoPlayer.start()
                        videoPlayer.pause()
                    }
                } else {
                    val list = socialVO.files
                    if (!list.isNullOrEmpty()) {
                        videoPlayer.setUrl(App.proxy?.getProxyUrl(socialVO.files[0].resourceURL))
                        videoPlayer.start()
                    }
                }
            }
        } else {
            // Hide player container if not a video or audio post
            mBinding.playerContainer.isVisible = false
        }

        // `playerView` is still null for posts without video or audio, so the `?.` call attaches
        // nothing then. Otherwise each play-state change is copied into the shared
        // `socialIsComplete`.
        playerView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener{
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                Log.e(NPStringFog.decode(""), "setOnStateChangeListener")
            }

            override fun onPlayStateChanged(playState: Int) {
                Log.e(NPStringFog.decode(""), "setOnStateChangeListener")
                socialIsComplete = playState
            }

            override fun onPlayerStateChanged(playerState: Int) {
                Log.e(NPStringFog.decode(""), "setOnStateChangeListener")

            }

            override fun onPositionDiscontinuity(reason: Int) {
                Log.e(NPStringFog.decode(""), "setOnStateChangeListener")

            }

        })
    }

    /**
     * Binds every part of the post to the views and builds the comment list.
     */
    private fun bindPostInfo() {
        with(mBinding) {

            Log.e(NPStringFog.decode(""), "${NPStringFog.decode("")}${socialVO.is_followed} ${itemIndex}")
            // Lifts the comment box above the keyboard by the keyboard height minus the box's own
            // bottom margin. For example, a 800 px keyboard and a 24 px margin give a translation
            // of -776 px.
            ViewCompat.setOnApplyWindowInsetsListener(cl) { view, insets ->
                val isKeyboardOpen = insets.isVisible(WindowInsetsCompat.Type.ime())

                val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom

                val clCommentBoxLayoutParam = mBinding.clCommentBox.layoutParams
                val bottomMargin =
                    if (clCommentBoxLayoutParam is ViewGroup.MarginLayoutParams) clCommentBoxLayoutParam.bottomMargin else 0

                // Post translation to layout stage to ensure the view is ready
                view.post {
                    mBinding.clCommentBox.translationY = if (isKeyboardOpen) {
                        -(keyboardHeight - bottomMargin).toFloat() // Move it up only when the keyboard is visible
                    } else {
                        0f // Reset to original position when keyboard is hidden
                    }
                }

                insets // Return the insets to continue propagating them
            }

            // User info
            userNameTv.text = socialVO.user.nickname
            Glide.with(this@SocialDetailActivity)
                .load(socialVO.user.avatar)
                .circleCrop()
                .placeholder(R.drawable.profilepicture_new)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profileImageView)

            Glide.with(this@SocialDetailActivity).load(socialVO.user.level)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTitleLevel)

            // Post content
            postText.setBackgroundColor(Color.TRANSPARENT)
            postText.text = socialVO.description

            // Pinned status
            updatePinnedVisibility(socialVO.is_top)

            // Follow button
            updateFollowButton()
            setupMediaContent()

            // Like button state
            setupLikeButton()

            // Timestamp
            tvDateTime.text = socialVO.create_time

            // Comment count
            commentCountTv.text = socialVO.comment_count
            // A count that contains the fixed marker is treated as 100. Any other count is parsed
            // as an integer and throws if it is not numeric.
            commentCount = if (socialVO.comment_count.contains(NPStringFog.decode(""))) 100 else socialVO.comment_count.toInt()

            // Setup comments list
            setupCommentList()
        }
    }

    /**
     * Shows the like icon and count, and wires the like tap. The cooldown is checked before login,
     * so a quick second tap shows the cooldown toast even when logged out.
     */
    private fun setupLikeButton() {
        // Like button state
        mBinding.likeIv.setImageResource(if (socialVO.is_liked) R.drawable.like_ic else R.drawable.disable_like_ic)
        mBinding.likeCountTv.text = socialVO.like_count

        // Like button click
        mBinding.llLike.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            val timeSinceLastClick = currentTime - lastLikeClickTime

            if (timeSinceLastClick < likeIntervalMs) {
                Log.e(NPStringFog.decode(""), "${NPStringFog.decode("")}${socialVO.post_id}")
                showToast(NPStringFog.decode(""))
                return@setOnClickListener // Ignore the click if within cooldown period
            }
            // Update the last click time
            lastLikeClickTime = currentTime

            if (!MMKVUtil.isLogin()) {
                showLoginPrompt()
                return@setOnClickListener
            }

            // Toggle the like state
            socialVO.is_liked = !socialVO.is_liked

            // Only a plain numeric count is adjusted; a count that already holds the marker stays
            // as it is. For example, "5" liked gives "6", and "0" unliked gives -1, which is
            // clamped to "0". "99" liked reaches 100 and is replaced by the marker string.
            if (!socialVO.like_count.contains(NPStringFog.decode(""))) {
                val newCount = if (socialVO.is_liked) socialVO.like_count.toInt() + 1 else socialVO.like_count.toInt() - 1
                val count = if (newCount != -1) newCount else 0
                socialVO.like_count = if (count < 100) count.toString() else NPStringFog.decode("")
            }
            mBinding.likeCountTv.text = socialVO.like_count

            // Update the like icon
            mBinding.likeIv.setImageResource(
                if (socialVO.is_liked) R.drawable.like_ic else R.drawable.disable_like_ic
            )
            mBinding.likeCountTv.text = socialVO.like_count

            val likeState = if (socialVO.is_liked) 1 else 0
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + likeState)
            HAVE_ACTION = true
            IS_LIKE_ACTION = true
            POST = socialVO
            // Sends the state as 1 for liked or 0 for unliked, with `itemIndex` as the id.
            mViewModel.postReaction(itemIndex, likeState)
        }
    }

    /**
     * Inflates the view binding and hands its root to the base activity as the screen content.
     */
    override fun getRootLayout(): View {

        mBinding = ActivitySocialDetailBinding.inflate(layoutInflater)
        return mBinding.root
    }

    private var autoFullScreen = false
    private var sourceType = 0
    /**
     * Key used to fetch the shared player view from `VideoViewManager2`.
     */
    private var videoKey: String = NPStringFog.decode("")
    /**
     * When true, the player is expected to be already playing, and `initVideoView` only copies its
     * state.
     */
    private var autoPlay = false

    /**
     * Reads every extra, then sets up the player before binding the post. `bindPostInfo` must run
     * before the first comment request so that `commentAdapter` exists when the list observer
     * fires.
     */
    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        itemIndex = intent.getIntExtra(NPStringFog.decode(""), -1)
        // If the serialized post is missing or not a `Post`, the shared `POST` is used instead,
        // and the `!!` throws if that is null too.
        socialVO = intent.getSerializableExtra(NPStringFog.decode("")) as? Post ?: POST!!
        autoFullScreen = intent.getBooleanExtra(NPStringFog.decode(""), false)
        sourceType = intent.getIntExtra(NPStringFog.decode(""), 0)
        sourcePosition = intent.getIntExtra(NPStringFog.decode(""), 0)
        autoPlay = intent.getBooleanExtra(NPStringFog.decode(""), false)
        videoKey = intent.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")

        LogUtil.d(NPStringFog.decode("") + sourcePosition)
        LogUtil.d(NPStringFog.decode("") + videoKey)
        initVideoView()
        bindPostInfo()
        // Requests page `currentPage` (1 here) with 10 comments per page for this post.
        mViewModel.getSocialCommentByPost(currentPage, 10, socialVO.post_id.toString(), false)
    }

    /**
     * In full screen, Back forces portrait, unlocks the video controller and leaves full screen,
     * but stays on this screen. Otherwise it finishes with a slide-out animation. For media posts
     * it also stores the current play state and marks the exit as intended.
     */
    override fun onBackPressed() {

        if (playerView != null && playerView!!.isFullScreen) {
            val activity = PlayerUtils.scanForActivity(this@SocialDetailActivity)
            if (activity != null) {
                if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                if (videoController.isLocked) {
                    videoController.setLocked(false)
                }
                playerView?.stopFullScreen()
            }
        } else {
            super.onBackPressed()
            if (socialVO.let { it.isVideo || it.isAudio }) {
                playerView?.let {
                    socialIsComplete=it.currentPlayState
                    // Mark that the screen is being left on purpose
                    isLeavingPlayback = true
                }
            }
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    private var playerView: ExoSocialVideoView? = null
    /**
     * Called through the play/pause listener; pauses the player if one is attached.
     */
    override fun pause() {
        LogUtil.d(NPStringFog.decode(""))
        playerView?.pause()
    }

    override fun onPlay() {

    }




    /**
     * Only prompts for login when the user is logged out.
     */
    override fun onTapCommentLike(vo: PrimaryComment, position: Int, status: Int) {
        if (!MMKVUtil.isLogin()) {

            showLoginPrompt()
        }
    }

    override fun onTapItem() {
        hideKeyboard(mBinding.etComment)

    }

    /**
     * Logged-out users get the login prompt. Otherwise it records which comment is being answered,
     * switches the next post to reply mode and focuses the comment field.
     */
    override fun onTapReply(vo: PrimaryComment, position: Int) {
        Log.e(NPStringFog.decode(""), "")
        if (!MMKVUtil.isLogin()) {

            showLoginPrompt()
            return
        }
        replyPosition = position
        isTopLevelComment = false
        replyTarget = vo
        requestCommentFocus(mBinding.etComment)
    }

    override fun onTapReplyLike(
        vo: SecondaryComment,
        position: Int,
        status: Int
    ) {
        if (!MMKVUtil.isLogin()) {

            showLoginPrompt()
        }
    }

    /**
     * The adapter gets this activity twice (as context and as delegate) plus the post author's id
     * as text. All comment data reaches it later through `setData`.
     */
    private  fun setupCommentList() {
        Log.e(NPStringFog.decode(""), "${NPStringFog.decode("")}${socialVO.user.id}")
        commentAdapter = CommentListAdapter(
            this,
            this,
            socialVO.user.id.toString(),
            )

        layoutManager = LinearLayoutManager(this)
        mBinding.rvList.layoutManager = layoutManager
        mBinding.rvList.adapter = commentAdapter
    }

    /**
     * Focuses the field and, 100 ms later on the main thread, asks the input method to show the
     * keyboard with `SHOW_IMPLICIT`.
     */
    private fun requestCommentFocus(edit: EditText) {
        Log.e(NPStringFog.decode(""), "")
        edit.requestFocus()
        // Show the keyboard shortly after the field has taken focus
        Handler(Looper.getMainLooper()).postDelayed({
            val imm = getSystemService(InputMethodManager::class.java)
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
        Log.e(NPStringFog.decode(""), "")

    }

    /**
     * The unfollow image is shown while followed, and the follow image while not.
     */
    private fun ImageView.setFollowIcon(isFollowed: Boolean) {
        setImageResource(
            if (isFollowed) R.drawable.unfollow_btn
            else R.drawable.follow
        )
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.apply {
            // Any like response marks the shared state as changed and stores the current post
            // again.
            getLikeResponse().observe(this@SocialDetailActivity) {
                Log.e(NPStringFog.decode(""), "${NPStringFog.decode("")}$it")
                HAVE_ACTION = true
                POST = socialVO
            }
            apply {
                getSocialCommentList().observe(this@SocialDetailActivity) {
                    canLoadMore = true
                    // Integer division plus one. For example, 25 comments at 10 per page give 25 /
                    // 10 + 1 = 3 pages.
                    totalPages = it.total / it.pageSize + 1

                    // 计算总页数
                    Log.e(NPStringFog.decode(""), "${NPStringFog.decode("")}${it.list.size} $totalPages")
                    // Each page is appended to the same list, and the full list is handed to the
                    // adapter. The empty view shows only while the list is empty.
                    comments.addAll(it.list)
                    mBinding.clNoComment.isVisible = comments.size <= 0
                    commentAdapter.setData(comments)

                }
                getCreatePostComment().observe(this@SocialDetailActivity) {
                    // Any response whose type differs from the fixed value counts as a new comment
                    // and raises the shown count by one. The count becomes the marker once it
                    // passes 99. The returned comment is inserted at the top only for top-level
                    // comments, and `data` must then be non-null.
                    if (it.type != NPStringFog.decode("")) {
                        mBinding.clNoComment.isVisible = false
                        commentCount += 1
                        socialVO.comment_count = if (commentCount > 99) NPStringFog.decode("") else commentCount.toString()

                        mBinding.commentCountTv.text =
                            socialVO.comment_count
                        if (isTopLevelComment) {
                            HAVE_ACTION = true
                            POST = socialVO
                        comments.add(0, it.data!!)
                        commentAdapter.setData(comments)
                        currentPage = 1
                    }
                    isTopLevelComment = true

                }
                }

                getCreatePostCommentReply().observe(this@SocialDetailActivity) {
                    if (it.type != NPStringFog.decode("")) {
                        // Marks the replied-to comment as expanded and puts the new reply first in
                        // its reply list. It then refreshes the adapter with that position. This
                        // relies on `replyPosition` still pointing at the same entry in
                        // `comments`.
                        comments.get(replyPosition).isExpand = true
                        comments.get(replyPosition).replies.list.add(0, it.data!!)
                        commentAdapter.setData(comments, replyPosition)
                        isTopLevelComment = true

                    }


                }
            }
        }
    }

    /**
     * Toggles the video controller; it is registered only on the video path, where
     * `videoController` is set.
     */
    private val titleViewCallback = STitleView.TitleViewCallback {
        videoController.toggle()

    }

    override fun onResume()  {
        super.onResume()

    }

    override fun setView() {
        super.setView()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Pauses only content that is playing, is not audio, and is not being left through Back. So
     * audio keeps playing while the screen is in the background.
     */
    override fun onPause() {
        super.onPause()


        // Only pause if not intentionally leaving the playback session
        playerView?.let {
            // 3: playing
            if (it.currentPlayState == BaseVideoView.STATE_PLAYING && !isLeavingPlayback) {
                // Audio keeps playing, other content is paused
                val isAudioContent = socialVO.isAudio
                if (!isAudioContent) {
                    it.pause()
                }
            }
        }
    }

    /**
     * Per-user follow state chosen on this screen, keyed by author id. It overrides the post's
     * `is_followed` on later taps.
     */
    private val followStates = mutableMapOf<Int, Boolean>() // userId to follow state
    override fun setListener() {
        super.setListener()
        // Taps on any of these containers hide the keyboard for the comment field.
        mBinding.cl.setOnClickListener {
            Log.e(NPStringFog.decode(""), "")
            hideKeyboard(mBinding.etComment)
        }
        mBinding.nestedScrollView.setOnClickListener {
            Log.e(NPStringFog.decode(""), "")
            hideKeyboard(mBinding.etComment)
        }

        mBinding.clDetail.setOnClickListener {
            Log.e(NPStringFog.decode(""), "")
            hideKeyboard(mBinding.etComment)

        }
        mBinding.rvList.setOnClickListener {
            Log.e(NPStringFog.decode(""), "")
            hideKeyboard(mBinding.etComment)

        }

        mBinding.clNoComment.setOnClickListener {
            Log.e(NPStringFog.decode(""), "")
            hideKeyboard(mBinding.etComment)

        }
        mBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        mBinding.tvLogin.setOnClickListener {

            showLoginPrompt()
        }

        // Opens the single landscape image in `ImageDetailActivity` at index 0 with a
        // shared-element transition. It passes `post_id` where the grid path passes `itemIndex`.
        mBinding.singleImageView.setOnClickListener {
            val sharedView = findViewById<View>(R.id.single_image_view)
            val transitionName =
                NPStringFog.decode("") + itemIndex + NPStringFog.decode("")
            sharedView.transitionName = transitionName

            val intent = ImageDetailActivity.newIntent(this@SocialDetailActivity, transitionName, socialVO.post_id, socialVO, 0)
            val options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this@SocialDetailActivity,
                    sharedView,
                    transitionName
                )

            startActivity(intent, options.toBundle())
        }

        // The same as the landscape image tap, but for the portrait image view.
        mBinding.portraitImageView.setOnClickListener {
            val sharedView = findViewById<View>(R.id.portrait_image_view)
            val transitionName =
                NPStringFog.decode("") + itemIndex + NPStringFog.decode("")
            sharedView.transitionName = transitionName
            val intent = ImageDetailActivity.newIntent(this@SocialDetailActivity, transitionName, socialVO.post_id, socialVO, 0)
            val options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this@SocialDetailActivity,
                    sharedView,
                    transitionName
                )

            startActivity(intent, options.toBundle())
        }

        // Logged-in taps focus the comment field and switch back to top-level mode, so a pending
        // reply target is dropped for the next post.
        mBinding.llComment.setOnClickListener {
          if (!MMKVUtil.isLogin()) {
              showLoginPrompt() // Show dialog/toast/etc. for login
              return@setOnClickListener
          }
            requestCommentFocus(mBinding.etComment)
            isTopLevelComment = true

        }
        mBinding.playerContainer.setOnClickListener {

        }

        mBinding.shareContainer.setOnClickListener {
            // Falls back to a fixed string when no share info is cached, and keeps the dialog in
            // `shareDialog`.
            val shareInfo = CacheUtil.getShareInfo() ?: NPStringFog.decode("")
            // Create dialog
            val shareDialog = ShareDialog()
            shareDialog.isCancelable = true
            shareDialog.setShareInfoData(shareInfo)
            shareDialog.show(supportFragmentManager, NPStringFog.decode(""))
            this@SocialDetailActivity.shareDialog = shareDialog
        }

        mBinding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > oldScrollY) {
                // Scrolling down: check whether the end of the comment list is reached
                val visibleItemCount: Int = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
                // Fires near the end of the list. For example, with 5 visible rows and 20 items, a
                // last visible position of 14 gives 19 (no trigger), while 15 gives 20 and
                // triggers.
                if (visibleItemCount + lastVisibleItem >= totalItemCount) {
                    Log.e(NPStringFog.decode(""), "")

                    // Advances the page only while pages remain and the previous page has arrived.
                    // It then closes the gate until the next list result opens it again.
                    if (currentPage < totalPages && canLoadMore) {
                        currentPage++
                        canLoadMore = false
                    }
                }
            }
        })
        mBinding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Same paging step, taken when the list has stopped scrolling and can no longer
                // scroll down.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (currentPage < totalPages && canLoadMore) {
                        currentPage++
                        canLoadMore = false
                    }

                }

            }
        })
    }
    /**
     * The most recently shown share dialog, or null if none has been opened.
     */
    private var shareDialog: ShareDialog? = null

}
