/*
 * Binds each Post into a row of a social feed RecyclerView: author header, counts, like, follow
 * and share controls, an optional ad section, media and an expandable description. convert runs a
 * full bind by calling the handle* helpers in a fixed order. onBindViewHolder reads the first
 * payload string to rebind only likes, the comment count or the follow button, and setData2
 * changes an item and then sends such a payload. Follow state is cached per author id and
 * overrides Post.is_followed, and a toggle is copied to every post by the same author in
 * postsList. Like and follow taps are throttled by per-id timestamp maps, and the description's
 * expand keeps the row in place through the shared globalOffset.
 */
package com.mivenia.app.adapter

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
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
import com.mivenia.app.delegate.OnItemChildClickListener
import com.mivenia.app.dkplayer.widget.component.SAudioControlView
import com.mivenia.app.model.social.Post
import com.mivenia.app.router.Router
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.social.ExpandableTextView
import com.mivenia.app.ui.social.ImageDetailActivity
import com.mivenia.app.ui.social.interfaces.OnFollowClickListener
import com.mivenia.app.ui.social.interfaces.OnLikeClickListener
import com.mivenia.app.utils.config.CLICK_POSITION
import com.sylatro.library.ext.extractAudioBaseName
import com.sylatro.library.ext.toSafeInt
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog
import xyz.doikki.videocontroller.component.SPrepareView

/**
 * postsList is the list scanned when a follow toggle is copied to other posts, while binding reads
 * the adapter's data. The listeners receive like, share, follow, play and row-click events, and
 * fragmentManager hosts the login sheet opened from callLogin.
 */
class SocialPostLoadMoreCloneAdapter(
    private val postsList: List<Post>,
    private var rec: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    private val onLikeClickListener: OnLikeClickListener,
    private val onFollowClickListener: OnFollowClickListener,
    private val fragmentManager: FragmentManager,
    private val onItemChildClickListener: OnItemChildClickListener,
    private val onHolderClick: (post: Post, position: Int) -> Unit
) : BaseQuickAdapter<Post, BaseViewHolder>(R.layout.social_post_item),
    LoadMoreModule {

    /**
     * Maps an author id to the time of the last accepted follow tap in milliseconds. Entries are
     * only added or overwritten.
     */
    private val followCooldownMap = mutableMapOf<Int, Long>()
    /**
     * Throttle window for follow taps. The like handler uses the same 500 ms as a literal.
     */
    private val FOLLOW_COOLDOWN_PERIOD = 500L
    /**
     * Holds the row's top offset in pixels, set by onGetOffset. One value is shared by all rows,
     * so the most recent capture is the one preserveScrollPosition uses.
     */
    private var globalOffset = 0 // Global variable for offset
    /**
     * Maps a post_id to the time of the last like tap in milliseconds.
     */
    private val likeCooldownMap = mutableMapOf<Int, Long>()
    /**
     * Holds the follow state per author id after a toggle. Reads in handleFollowButton and
     * toggleFollowState prefer it to item.is_followed, so a toggle still shows after a rebind of a
     * post whose own flag was not updated.
     */
    private var userFollowStateMap = mutableMapOf<Int, Boolean>()

    /**
     * Loads the avatar as a circle, with a placeholder while it loads. It caches both the source
     * and the transformed image on disk.
     */
    private fun bindImage(imageView: ImageView, imageUrl: String?) {
        Glide.with(context)
            .load(imageUrl)
            .circleCrop()
            .placeholder(R.drawable.profilepicture_new)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }
    /**
     * Loads the level badge with no crop and no placeholder.
     */
    private fun bindUserLevelImage(imageView: ImageView, imageUrl: String?) {
        Glide.with(context)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * Shows a login prompt and opens the login bottom sheet under a decoded tag. Only when the
     * sheet is dismissed and MMKVUtil then reports a login does it tell onFollowClickListener and
     * set refreshHistoryLogin. A dismissal without logging in has no further effect.
     */
    private fun callLogin() {
        showToast(R.string.str_please_login)
        val tag = NPStringFog.decode("")
        val loginSignupBottomSheetFragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        loginSignupBottomSheetFragment.onDismissListener = DialogInterface.OnDismissListener { dialog: DialogInterface? ->
            if (MMKVUtil.isLogin()) {
                Log.e(NPStringFog.decode(""), "")
                onFollowClickListener.loginStatusChange()
                App.eventViewModelInstance.refreshHistoryLogin.value = true
            }
        }
        loginSignupBottomSheetFragment.show(fragmentManager, tag)
    }

    /**
     * Converts dp to px by multiplying by the screen density and cutting off the fraction. For
     * example, 120 dp at density 2.75 gives 330 px, and 300 dp at density 2.625 gives 787.5, which
     * becomes 787.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Returns the top of the row's view relative to the RecyclerView. The value is negative when
     * the row is partly scrolled off above. It returns 0 when the layout manager is not linear or
     * when the position has no laid-out view.
     */
    private fun getCurrentOffset(
        recyclerView: RecyclerView,
        position: Int
    ): Int {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return 0
        return layoutManager.findViewByPosition(position)?.top ?: 0
    }

    /**
     * Hides the follow button on the user's own posts. Otherwise it sets the icon and a tap
     * handler that checks login, throttles repeated taps and then toggles the follow state.
     */
    private fun handleFollowButton(
        holder: BaseViewHolder,
        item: Post,
        position: Int
    ) {
        Log.e(NPStringFog.decode(""), "${holder.adapterPosition} ${item.is_followed}")
        val followButton = holder.getView<ImageView>(R.id.follow_btn)

        val isLogin = MMKVUtil.isLogin()
        // A user id that is not numeric becomes null, and then the button stays visible.
        val userId = MMKVUtil.getUserId().toIntOrNull()

        // The logged-in user cannot follow their own posts
        followButton.visibility =
            if (isLogin && userId != null && userId == item.user.id.toInt())
                View.GONE
            else View.VISIBLE

        // Only a visible button gets a new click listener.
        if (followButton.visibility == View.VISIBLE) {
            val isFollowed =
                userFollowStateMap[item.user.id.toInt()] ?: item.is_followed
            updateFollowButtonBackground(followButton, isFollowed,item)

            followButton.setOnClickListener {
                // Login is checked before the cooldown, so a logged-out tap does not start the
                // window. The like handler records its timestamp first.
                if (!MMKVUtil.isLogin()) {
                    callLogin()
                    return@setOnClickListener
                }

                // Ignore repeated taps within the cooldown period
                val currentTime = System.currentTimeMillis()
                // The cooldown is keyed by author, so taps on any post by the same author share
                // one window. Example: a tap at 1000 is accepted, a tap at 1300 is rejected
                // because 300 < 500, and a tap at 1600 is accepted because 600 ≥ 500.
                val lastClickTime = followCooldownMap[item.user.id.toInt()] ?: 0L
                if (currentTime - lastClickTime < FOLLOW_COOLDOWN_PERIOD) {
                    Log.e(NPStringFog.decode(""), NPStringFog.decode("") + item.user.id)
                    showToast(NPStringFog.decode(""))
                    return@setOnClickListener
                }
                // Only accepted taps update the timestamp, so rejected taps do not extend the
                // window.
                followCooldownMap[item.user.id.toInt()] = currentTime

                toggleFollowState(item, position, followButton)
            }
        }
    }

    /**
     * Wires the row tap to onHolderClick and the two single-image views to open
     * ImageDetailActivity at image index 0 with a shared-element transition.
     */
    private fun handleHolder(
        holder: BaseViewHolder,
        item: Post
    ) {
        holder.getView<ConstraintLayout>(R.id.cl).setOnClickListener {
            // adapterPosition is read at tap time, so inserts or removals since the bind are taken
            // into account. It becomes RecyclerView.NO_POSITION (-1) if the item is gone. The
            // value is also stored in the global CLICK_POSITION.
            CLICK_POSITION = holder.adapterPosition
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + "${item.is_followed} ${item.post_id}")
            onHolderClick(item,CLICK_POSITION)
        }
        val singleImageView = holder.getView<ImageView>(R.id.single_image_view)
        val portraitImageView = holder.getView<ImageView>(R.id.portrait_image_view)
        singleImageView.setOnClickListener {
            val imageView =
                holder.getView<View>(R.id.single_image_view)
            val transitionName = NPStringFog.decode("") + item.post_id + NPStringFog.decode("")
            val intent = ImageDetailActivity.newIntent(
                context, transitionName, item.post_id,item,0
            )
            // Casting context to Activity requires the adapter to run in an Activity context;
            // otherwise the cast throws ClassCastException. The transition animates the tapped
            // view under transitionName.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context as Activity,
                imageView,
                transitionName
            )

            holder.itemView.context.startActivity(intent, options.toBundle())
        }
        // Same flow as the landscape view, for the portrait image view.
        portraitImageView.setOnClickListener {
            val imageView =
                holder.getView<View>(R.id.portrait_image_view)
            val transitionName = NPStringFog.decode("") + item.post_id + NPStringFog.decode("")
            val intent = ImageDetailActivity.newIntent(
                context, transitionName, item.post_id,item,0
            )

            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context as Activity,
                imageView,
                transitionName
            )
            holder.itemView.context.startActivity(intent, options.toBundle())
        }
    }

    /**
     * Binds the like icon and count from the item. On a tap it flips is_liked in place, adjusts
     * the count text and reports status 1 (liked) or 0 (unliked). The like payload in
     * onBindViewHolder also calls it.
     */
    private fun handleLikeState(
        holder: BaseViewHolder,
        item: Post
    ) {
        val likeBtnContainer = holder.getView<LinearLayout>(R.id.ll_like)
        val isLikedIv = holder.getView<ImageView>(R.id.like_iv)
        val likeCountTv = holder.getView<TextView>(R.id.like_count_tv)
        isLikedIv.setImageResource(
            if (item.is_liked) R.drawable.like_ic else R.drawable.disable_like_ic
        )

        likeCountTv.text = "${item.like_count}"

        likeBtnContainer.setOnClickListener {
            // Ignore repeated taps within the cooldown period
            val currentTime = System.currentTimeMillis()
            // The cooldown is keyed by post_id. The timestamp is stored before the login check, so
            // a logged-out tap also starts the 500 ms window.
            val lastClickTime = likeCooldownMap[item.post_id] ?: 0L
            if (currentTime - lastClickTime < 500) {
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + item.post_id)
                showToast(NPStringFog.decode(""))
                return@setOnClickListener
            }
            likeCooldownMap[item.post_id] = currentTime
            if (!MMKVUtil.isLogin()) {
                callLogin()
                return@setOnClickListener
            }

            // The item is changed before the listener is called, and nothing here reverts it if
            // the request fails.
            item.is_liked = !item.is_liked

            // When like_count contains the decoded marker, the count is not parsed and the text
            // stays as it is. Otherwise like_count must be an integer string, or toInt throws
            // NumberFormatException.
            if (!item.like_count.contains(NPStringFog.decode(""))) {
                var updatedLikeCount = if (item.is_liked) {
                    item.like_count.toInt() + 1
                } else {
                    item.like_count.toInt() - 1
                }
                // Clamps at zero. For example, unliking with a count of "0" gives -1, which
                // becomes 0.
                if (updatedLikeCount == -1) updatedLikeCount = 0
                // Counts of 100 or more are replaced by a decoded string. For example, liking at
                // "99" gives 100, which is replaced.
                item.like_count = if (updatedLikeCount < 100) updatedLikeCount.toString() else NPStringFog.decode("")
            }
            isLikedIv.setImageResource(
                if (item.is_liked) R.drawable.like_ic else R.drawable.disable_like_ic
            )
            likeCountTv.text = item.like_count
            val status = if (item.is_liked) 1 else 0
            onLikeClickListener.onLikeClicked(item.post_id, status)
        }
    }

    /**
     * Picks the media layout. Ad rows show the ad section instead of the footer. An image post
     * shows one image chosen by orientation or a 3-column grid. A video or audio post shows the
     * player container. Every view that is not used is hidden, so a recycled row does not keep the
     * previous post's media.
     */
    private fun handleMediaContent(holder: BaseViewHolder, item: Post) {
        val singleImageView = holder.getView<ImageView>(R.id.single_image_view)
        val portraitImageView = holder.getView<ImageView>(R.id.portrait_image_view)
        val gridImageRecyclerView =
            holder.getView<RecyclerView>(R.id.grid_image_recycler_view)
        val postFooterSection =
            holder.getView<ConstraintLayout>(R.id.post_footer_section)
        val llAdsSection =
            holder.getView<ConstraintLayout>(R.id.llAdsSection)

        val follow_btn = holder.getView<ImageView>(R.id.follow_btn)
        val prepareView = holder.getView<SPrepareView>(R.id.prepare_view)
        val audioView = holder.getView<SAudioControlView>(R.id.audio_view)
        val skinContainer = holder.getView<FrameLayout>(R.id.player_container)




        // An ad row fills its section from ads_info, and a null ads_info leaves the texts null.
        // The follow button is hidden here, after handleFollowButton has run in convert, so the ad
        // row ends with no follow button.
        if (item.isAds) {
            val titleTv = holder.getView<TextView>(R.id.tv_title)
            val descTv = holder.getView<TextView>(R.id.tv_desc)
            val linkTv = holder.getView<TextView>(R.id.tv_link)
            val logoIv = holder.getView<ImageView>(R.id.iv_logo)

            postFooterSection.visibility = View.GONE
            llAdsSection.visibility = View.VISIBLE
            titleTv.text = item.ads_info?.title
            descTv.text = item.ads_info?.description
            linkTv.text = item.ads_info?.btn_text
            follow_btn.visibility = View.GONE

            GlideUtil.loadOval(
                logoIv.context,
                logoIv,
                item.ads_info?.icon
            )

            linkTv.setOnClickListener {
                // If jump_url is null, the browser opens a decoded default instead.
                val url = item.ads_info?.jump_url ?: NPStringFog.decode("")
                Router.openBrowser(linkTv.context, url)
            }
        } else {
            postFooterSection.visibility = View.VISIBLE
            llAdsSection.visibility = View.GONE
        }


        // This branch runs only when file_type equals a decoded value and there is at least one
        // file. skinContainer is set again by the video and audio branch below, which decides its
        // final state.
        if (item.file_type == NPStringFog.decode("") && item.files.isNotEmpty()) {
            skinContainer.visibility = View.GONE

            if (item.files.size == 1) {
                val currentFile = item.files.firstOrNull()
                val singleResourceURL = currentFile?.resourceURL

                if (currentFile != null) {
                    val sizeMarker = NPStringFog.decode("")
                    val transitionSuffix = NPStringFog.decode("")
                    // Without known dimensions the landscape layout is used
                    when {
                        // This test comes first, so toInt is never tried on the marker. Any other
                        // non-numeric dimension throws NumberFormatException in the next branch.
                        currentFile.width == sizeMarker || currentFile.height == sizeMarker -> {
                            singleImageView.visibility = View.VISIBLE
                            portraitImageView.visibility = View.GONE

                            val transition = "${item.post_id}$transitionSuffix"
                            singleImageView.transitionName = transition


                            Glide.with(context)
                                .load(singleResourceURL)
                                .placeholder(R.drawable.post_landscape_placeholder)
                                .into(singleImageView)
                        }

                        // Width ≤ height counts as portrait, so squares are portrait. For example,
                        // 1080×1920 and 1080×1080 use the portrait view, and 1920×1080 falls
                        // through to landscape.
                        currentFile.width.toInt() <= currentFile.height.toInt() -> {
                            singleImageView.visibility = View.GONE
                            portraitImageView.visibility = View.VISIBLE


                            val transition = "${item.post_id}$transitionSuffix"
                            portraitImageView.transitionName = transition

                            Glide.with(context)
                                .load(singleResourceURL)
                                .placeholder(R.drawable.post_portrait_placeholder)
                                .into(portraitImageView)
                        }

                        else -> {
                            portraitImageView.visibility = View.GONE
                            singleImageView.visibility = View.VISIBLE

                            val transition = "${item.post_id}$transitionSuffix"
                            singleImageView.transitionName = transition

                            Glide.with(context)
                                .load(singleResourceURL)
                                .placeholder(R.drawable.post_landscape_placeholder)
                                .into(singleImageView)
                        }
                    }
                }
                gridImageRecyclerView.visibility = View.GONE
            } else {
                // Each bind creates a new GridLayoutManager and GridImageAdapter. With 3 columns,
                // 5 images fill two rows of 3 and 2. The callback receives the tapped index and
                // opens the detail screen at that image.
                gridImageRecyclerView.visibility = View.VISIBLE
                gridImageRecyclerView.layoutManager = GridLayoutManager(context, 3)
                val adapter = GridImageAdapter(
                    item.files, item.post_id.toString(),
                ) { position: Int, imageView: View ->
                    val transitionName = NPStringFog.decode("") + "${item.post_id}$position"
                    // The transition name is set on the tapped cell when it is clicked, just
                    // before the animation uses it.
                    imageView.transitionName = transitionName
                    val intent = ImageDetailActivity.newIntent(
                        context, transitionName, item.post_id,item,position
                    )
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        context as Activity, imageView, transitionName
                    )
                    holder.itemView.context.startActivity(intent, options.toBundle())
                }
                gridImageRecyclerView.adapter = adapter

                singleImageView.visibility = View.GONE
                portraitImageView.visibility = View.GONE
            }
        } else {
            singleImageView.visibility = View.GONE
            portraitImageView.visibility = View.GONE
            gridImageRecyclerView.visibility = View.GONE
        }

        if (item.isVideo && item.files.isNotEmpty()) {
            skinContainer.visibility = View.VISIBLE
            val displayMetrics = context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels

            // Dimensions must be integer strings. A width of 0 makes the integer division below
            // throw ArithmeticException.
            val videoWidth = item.files[0].width.toInt()
            val videoHeight = item.files[0].height.toInt()

            val layoutParams = skinContainer.layoutParams
            layoutParams.width = screenWidth

            // Despite its name, this holds the screen height as a double. It is used only for the
            // half-screen cap.
            val aspectRatio = screenHeight * 1.0
            // Integer math with screen width 1080 and height 2340: a 1920×1080 video gives
            // 1080*1080/1920 = 607. A 1080×1920 video gives 1920, which is capped to 1170.
            val calculatedHeight = screenWidth * videoHeight / videoWidth

            // Portrait videos are capped at half the screen height
            layoutParams.height = if (videoHeight > videoWidth) {
                calculatedHeight.coerceAtMost((aspectRatio * 0.5).toInt())
            } else {
                calculatedHeight
            }

            skinContainer.layoutParams = layoutParams
            val prepareView = holder.getView<SPrepareView>(R.id.prepare_view)
            prepareView.visibility = View.VISIBLE
            audioView.visibility=View.GONE
            // The thumbnail is looked up inside the prepare view. If the view or the id is
            // missing, thumb is null and the load gets null.
            val thumb = prepareView.view?.findViewById<ImageView>(R.id.thumb)
            GlideUtil.loadOval(
                thumb?.context, thumb, item.files[0].thumbnail, 0
            )

            // A tap on the container reports the current adapter position, so the caller can start
            // playback for that row.
            skinContainer.setOnClickListener {
                onItemChildClickListener.onItemChildClick(
                    holder.adapterPosition
                )
            }
        } else if (item.isAudio && item.files.isNotEmpty()) {
            // Audio uses a full-width container with a fixed height of 120 dp. The title comes
            // from the base name of the file URL, and an empty duration becomes 0.
            skinContainer.visibility = View.VISIBLE
            prepareView.visibility = View.GONE
            audioView.visibility = View.VISIBLE

            val screenWidth = context.resources.displayMetrics.widthPixels
            val layoutParams = skinContainer.layoutParams
            val ivPlay = audioView.findViewById<ImageView>(R.id.iv_play)
            layoutParams.width = screenWidth
            layoutParams.height = dpToPx(context, 120)
            skinContainer.layoutParams = layoutParams

            audioView.setTitle(item.files[0].resourceURL?.extractAudioBaseName())
            audioView.setDuration(item.files[0].duration.let { if (it.isEmpty()) 0 else it.toSafeInt() })

            ivPlay.setOnClickListener {

                onItemChildClickListener.onItemPlayClick(
                    holder.adapterPosition
                )
            }
        } else {
            skinContainer.visibility = View.GONE
            prepareView.visibility = View.GONE
            audioView.visibility = View.GONE
        }
    }

    /**
     * Shows the pinned label when isTop is 1. Otherwise it hides the label and sets the name's top
     * margin to 8 raw pixels, with no dp conversion.
     */
    private fun handlePinnedPost(holder: BaseViewHolder, isTop: Int) {
        val ll = holder.getView<LinearLayout>(R.id.pinned_post_Ll)
        val nameTv = holder.getView<TextView>(R.id.user_name_tv)

        if (isTop == 1) {
            ll.visibility = View.VISIBLE
        } else {
            ll.visibility = View.GONE
            val layoutParams = nameTv.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = 8
            nameTv.layoutParams = layoutParams
        }
    }

    /**
     * Forwards share taps to onLikeClickListener.onClickShared without any post data.
     */
    private fun handleShareState(
        holder: BaseViewHolder,
        item: Post,
        position: Int
    ) {
        holder.getView<LinearLayout>(R.id.shareContainer)
            .setOnClickListener {
                onLikeClickListener.onClickShared()
            }
    }

    /**
     * Copies a follow change to every post by the same author in postsList and notifies each
     * changed row with a decoded payload, for a partial rebind. Example: author 7 has posts at 2,
     * 5 and 9, and the tap is on 5. toggleFollowState has already updated item 5, so only 2 and 9
     * differ and are notified.
     */
    private fun notifyFollowStateChange(userId: Int, isFollowed: Boolean) {
        for (i in postsList.indices) {
            val post = postsList[i]
            if (post.user.id.toInt() == userId) {
                if (post.is_followed != isFollowed) {
                    post.is_followed = isFollowed
                    notifyItemChanged(i, NPStringFog.decode(""))
                }
            }
        }
    }

    // Restores the item's offset after the description is expanded or collapsed
    private fun preserveScrollPosition(position: Int) {
        // The cast is unchecked and throws if the list uses a non-linear layout manager. Posting
        // waits until after the layout pass the text change triggers, then puts the row back at
        // globalOffset.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.isItemPrefetchEnabled = true
        recyclerView.post {
            layoutManager.scrollToPositionWithOffset(position, globalOffset)
        }
    }

    /**
     * Sets a container's height to 300 dp, converted to pixels.
     */
    private fun setDefaultHeight(container: View) {
        val defaultHeight = dpToPx(container.context, 300)
        val layoutParams = container.layoutParams
        layoutParams.height = defaultHeight
        container.layoutParams = layoutParams
    }

    /**
     * Binds the description into the ExpandableTextView and hooks its callbacks: expanding keeps
     * the row's place, and a tap that asks for details opens the post the same way a row tap does.
     */
    private fun setDescriptionWithSeeMore(
        holder: BaseViewHolder,
        item: Post
    ) {
        val postDescriptionTextView =
            holder.getView<ExpandableTextView>(R.id.post_text)
        postDescriptionTextView.setBackgroundColor(0)
        postDescriptionTextView.text = item.description
        postDescriptionTextView.onToggleListener = {
            if (it) {
                // Only a true toggle restores the position. holder.position is the layout position
                // at the time the callback fires.
                preserveScrollPosition(holder.position)
            }
        }

        // Stores this row's current top in the shared globalOffset for the next
        // preserveScrollPosition.
        postDescriptionTextView.onGetOffset = {
            globalOffset = getCurrentOffset(recyclerView, holder.position)
        }

        postDescriptionTextView.shouldGoDetailListener = {
            if (it) {
                CLICK_POSITION = holder.adapterPosition
                onHolderClick(item,CLICK_POSITION)
            }
        }
    }

    /**
     * Flips the follow state using the cached value first, then the item's flag. For example, no
     * cache entry and is_followed false give newFollowState 1. The item is updated before the icon
     * because the icon reads item.is_followed. Then other rows are synced and 1 or 0 is reported
     * to the listener.
     */
    private fun toggleFollowState(item: Post, position: Int, followButton: ImageView) {
        val userId = item.user.id.toInt()
        val isFollowed = userFollowStateMap[userId] ?: item.is_followed
        val newFollowState = if (isFollowed == true) 0 else 1

        userFollowStateMap[userId] = newFollowState != 0
        item.is_followed = newFollowState != 0

        updateFollowButtonBackground(followButton, newFollowState != 0, item)
        notifyFollowStateChange(userId, newFollowState != 0)

        onFollowClickListener.onFollowClicked(item.user.id, newFollowState)
    }

    /**
     * The drawable is chosen from item.is_followed, and isFollowed is only logged. A followed
     * author shows unfollow_btn, and anyone else shows follow.
     */
    private fun updateFollowButtonBackground(
        followButton: ImageView,
        isFollowed: Boolean,
        item: Post
    ) {
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + isFollowed)
        followButton.setImageResource(if (item.is_followed) R.drawable.unfollow_btn else R.drawable.follow)
    }

    /**
     * Full bind. Order matters: handleFollowButton runs before handleMediaContent, so an ad row's
     * follow button ends up hidden.
     */
    @OptIn(UnstableApi::class)
    override fun convert(holder: BaseViewHolder, item: Post) {
        // The holder is stored as the item view's tag, so code that has only the view can get back
        // to its holder.
        holder.itemView.setTag(holder)

        holder.getView<ImageView>(R.id.ivTitleLevel).visibility=if (item.isAds)View.GONE else View.VISIBLE
        val profileImageView = holder.getView<ImageView>(R.id.profile_image_view)
        bindImage(profileImageView, item.user.avatar)
        val ivLevel = holder.getView<ImageView>(R.id.ivTitleLevel)
        bindUserLevelImage(ivLevel, item.user.level)
        holder.setText(R.id.user_name_tv, item.user.nickname)
        holder.setText(R.id.post_time_tv, item.create_time)

        handleHolder(holder, item)

        val commentCountTv = holder.getView<TextView>(R.id.comment_count_tv)
        commentCountTv.text = "${item.comment_count}"

        handleLikeState(holder, item)

        val adsInfoTv = holder.getView<TextView>(R.id.ads_info)
        val v = holder.getView<View>(R.id.view)

        adsInfoTv.visibility = if (item.isAds) View.VISIBLE else View.GONE
        // This view shows only for ad rows that are also pinned.
        v.visibility = if (item.isAds && item.is_top==1) View.VISIBLE else View.GONE
        adsInfoTv.text = if (item.isAds) item.ads_info?.profile_text else NPStringFog.decode("")

        // The position is taken at bind time and handed through to toggleFollowState.
        handleFollowButton(holder, item, holder.adapterPosition)
        handleShareState(holder, item, holder.adapterPosition)
        handleMediaContent(holder, item)
        setDescriptionWithSeeMore(holder, item)
        handlePinnedPost(holder, item.is_top)
    }

    /**
     * Only the first payload is read. A string matching one of the three decoded keys rebinds just
     * likes, the comment count or the follow button. A non-string or unmatched payload changes
     * nothing, and an empty payload list falls back to a full bind through convert.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            val str = payloads[0] as? String
            when (str) {
                NPStringFog.decode("") -> {
                    // The item is read from data at the binding position, so the list must already
                    // hold the updated item.
                    val item = data[position]
                    handleLikeState(holder, item)
                }

                NPStringFog.decode("") -> {
                    val commentCountTv = holder.getView<TextView>(R.id.comment_count_tv)
                    commentCountTv.text = "${data[position].comment_count}"
                }
                NPStringFog.decode("") -> {
                    handleFollowButton(holder, data[position] , position )
                }
            }
        } else super.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Ignores an index at or past the end of data, but a negative index still throws. The item is
     * changed in place and then notified with the payload, so onBindViewHolder does a partial
     * rebind when the payload matches a key.
     */
    fun setData2(index:Int,update: (Post)->Unit, payload:String) {
        if (index>=data.size) return
        update(data[index])
        notifyItemChanged(index,payload)
    }
}
