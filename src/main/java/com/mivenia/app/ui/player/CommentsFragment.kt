/*
 * Shows the comment thread for one movie: a paged list of top-level comments, each row holding its
 * own nested list of replies, with an input bar for posting below. Data arrives through
 * CommentsViewModel LiveData (commentsData, postCommentSuccess, moreSubComments, total), observed
 * in createObserver and pushed into MainCommentsAdapter, which creates or reuses a
 * SubCommentsAdapter per row. Reply, delete and expand clicks read their ids back from view tags
 * written during convert. They set the shared fields replyCommentId, replyreplyId, tempNickname
 * and mViewModel.replyCommentIdPos, which postComment reads when send is tapped. A reply is first
 * built locally into tempPostComment, then completed with server fields and appended to its row
 * when the post succeeds.
 */
package com.mivenia.app.ui.player

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.LayoutCommentsFragmentBinding
import com.mivenia.app.model.MainComment
import com.mivenia.app.model.RepliesBean
import com.mivenia.app.model.SubComment
import com.mivenia.app.model.UserBean
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.utils.DateUtils
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.viewmodel.CommentsViewModel
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.network.AppException
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class CommentsFragment : BaseFragment<CommentsViewModel, LayoutCommentsFragmentBinding>() {

    /**
     * The comments list from the binding; kept so a newly posted main comment can be scrolled into
     * view at position 0.
     */
    private lateinit var parentRecyclerView: RecyclerView
    /**
     * Assigned in initRecyclerView during getRootLayout; reset, setListener and every observer
     * touch it, so they need the view to exist first.
     */
    private lateinit var commentsAdapter: MainCommentsAdapter
    /**
     * Loaded once in initLikeAnimation. While it is null, a like tap still sends the request but
     * skips the icon, count and likedCounts update.
     */
    private var likeAnimation: Animation? = null

    /**
     * Id of the main comment the next message answers, set by reply taps on either list and
     * cleared to 0 by the panel's onNone; postComment receives it as a string.
     */
    var replyCommentId: Int = 0

    /**
     * Reply built locally by postComment; the postCommentSuccess observer copies the server's id,
     * content, status, user and parent_id into it before appending it to a row.
     */
    var tempPostComment: PostCommentOrReply? = null

    /**
     * Id of the reply being answered when replying to a reply, and 0 when answering a main comment
     * directly; postComment turns it into the SubComment's third constructor argument.
     */
    var replyreplyId: Int = 0

    /**
     * Set from the arguments in onCreate or by reset. postComment does nothing while it is null,
     * but requestMainComments dereferences it with !!.
     */
    private var movieId: String? = null

    /**
     * Built at most once in setUpPanel and then attached to the comments list.
     */
    private var panelSwitchHelper: PanelSwitchHelper? = null

    /**
     * One-based page number: the commentsData observer replaces the list when it is 1 and appends
     * otherwise. loadMore advances it before requesting, and reset returns it to 1.
     */
    var page = 1
    var pageSize = 20

    /**
     * The two values updateLoginView understands; any other value leaves both views untouched.
     */
    private val stateNeedLogin = 1

    private val stateLoggedIn = 2

    /**
     * Taken from the application context rather than the fragment, so it exists before attachment;
     * the type may be null, which is why every use goes through ?.
     */
    val imm =
        BaseApp.context.getSystemService(InputMethodManager::class.java)

    // Like counts already sent from this screen, keyed by adapter position
    private val likedCounts = mutableMapOf<Int, Int>()

    /**
     * Chooses between the login prompt and the input bar, and loads the saved avatar or the
     * placeholder; runs from setView and on every loginChange event.
     */
    private fun refreshLoginState() {
        if (MMKVUtil.isLogin()) {
            updateLoginView(stateLoggedIn)
            if (!TextUtils.isEmpty(MMKVUtil.getAvatar())) {
                // A saved avatar URL is drawn as a circle; an empty one falls through to the
                // placeholder drawable.
                GlideUtil.loadUrlCircle(
                    requireContext(),
                    mBinding.useravatar,
                    MMKVUtil.getAvatar()
                )
            } else {
                GlideUtil.loadOval(
                    requireContext(),
                    mBinding.useravatar,
                    R.drawable.ic_mine_no_login,
                    360
                )
            }
        } else {
            updateLoginView(stateNeedLogin)
            GlideUtil.loadOval(
                requireContext(),
                mBinding.useravatar,
                R.drawable.ic_mine_no_login,
                360
            )
        }
    }

    /**
     * Configures keyboard and extra-panel switching for the input bar. The helper is built only
     * once, but it is attached to the list on every call.
     */
    private fun setUpPanel() {
        if (panelSwitchHelper == null) {
            panelSwitchHelper =
                PanelSwitchHelper.Builder(this )
                    .addPanelHeightMeasurer {
                        getTargetPanelDefaultHeight {
                            UIUtil.dip2px(requireContext(), 150)
                        }
                        getPanelTriggerId {
                            R.id.addmore
                        }
                        synchronizeKeyboardHeight { false }
                    }
                    .addKeyboardStateListener(object : OnKeyboardStateListener {
                        override fun onKeyboardChange(visible: Boolean, height: Int) {
                        }
                    })
                    .addEditTextFocusChangeListener(object : OnEditFocusChangeListener {
                        override fun onFocusChange(view: View?, hasFocus: Boolean) {
                        }
                    })
                    .addViewClickListener(object : OnViewClickListener {
                        override fun onClickBefore(view: View?) {
                            view?.id
                        }
                    })
                    .addPanelChangeListener(object : OnPanelChangeListener {
                        override fun onKeyboard() {

                        }

                        // Runs when both keyboard and panel are closed: forgets the reply target
                        // and clears the hint, so a later send no longer carries the old comment
                        // or reply id.
                        override fun onNone() {
                            replyCommentId = 0
                            replyreplyId = 0
                            hideInputAndClearHint()
                        }

                        override fun onPanel(view: IPanelView?) {
                            val isPanelView: Boolean = view is PanelView
                        }

                        override fun onPanelSizeChange(
                            panelView: IPanelView?,
                            portrait: Boolean,
                            oldWidth: Int,
                            oldHeight: Int,
                            width: Int,
                            height: Int
                        ) {
                            if (panelView is PanelView) {
                                panelView.id
                            }
                        }
                    })
                    .contentScrollOutsideEnable(false)
                    .logTrack(false)
                    .build()
        }
        mBinding.parentrecyleview.setPanelSwitchHelper(panelSwitchHelper)
    }

    companion object {

        /**
         * Stores the movie id under the decoded key that onCreate reads back; both places must
         * decode the same key, or movieId stays null.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            CommentsFragment().apply {
                arguments = Bundle().apply {
                    putString(NPStringFog.decode(""), param1)
                }
            }

    }

    /**
     * Builds the message locally as either a MainComment or a SubComment, depending on commentId,
     * keeps it in tempPostComment, then asks the view model to send it. In the reply branch
     * commentId, replyreplyId and the user id must be integer strings, otherwise toInt throws
     * NumberFormatException.
     */
    private fun postComment(
        commentId: String,
        msgType: Int,
        msgContent: String,
        replyreplyId: String
    ) {
        // The user id is kept as a string: it is converted with toInt for UserBean and SubComment,
        // but compared as a string for main comments.
        val userId = MMKVUtil.getUserId()
        val avatar: String = MMKVUtil.getAvatar() ?: NPStringFog.decode("")
        val nickname: String = MMKVUtil.getNickname() ?: NPStringFog.decode("")

        // Without a movie id nothing is built, logged or sent.
        movieId?.let {
            // A commentId equal to this decoded constant selects a new main comment; any other
            // value is treated as the id of the comment being answered.
            if (commentId == NPStringFog.decode("")) {
                val userBean = UserBean(
                    userId.toInt(),
                    nickname,
                    avatar,
                    NPStringFog.decode("")
                )
                // create_time is stored in whole seconds: for example, 12_345_678 ms divided by
                // 1000 gives 12_345.
                val mainCommentSent = MainComment(
                    NPStringFog.decode(""),
                    it,
                    userId,
                    NPStringFog.decode(""),
                    msgContent,
                    0,
                    (System.currentTimeMillis() / 1000).toInt(),
                    userBean,
                    0,
                    null,
                    0,
                    0
                )
                tempPostComment = PostCommentOrReply(mainComment = mainCommentSent, null)
            } else {
                // The id 0 is a placeholder until the server's id arrives in the
                // postCommentSuccess observer.
                val subCommentBean = SubComment(
                    0,
                    commentId.toInt(),
                    replyreplyId.toInt(),
                    userId.toInt(),
                    NPStringFog.decode(""),
                    msgContent,
                    (System.currentTimeMillis() / 1000).toInt(),
                    0,
                    UserBean(
                        userId.toInt(),
                        nickname,
                        avatar,
                        NPStringFog.decode("")
                    ),
                    tempNickname
                )
                // Only this reply object is completed later; the observer's main-comment branch
                // inserts the server's data instead.
                tempPostComment = PostCommentOrReply(
                    mainComment = null,
                    subComment = subCommentBean
                )
                // Cleared once it has been copied into the reply, so the next reply does not carry
                // over the previous target's nickname.
                tempNickname = NPStringFog.decode("")
            }

            val msg = NPStringFog.decode("") + replyreplyId +
                    NPStringFog.decode("") + commentId +
                    NPStringFog.decode("") + userId
            Log.d(NPStringFog.decode(""), msg)

            // The result arrives asynchronously on postCommentSuccess.
            mViewModel.postCommentOrReply(commentId, it, NPStringFog.decode(""), msgContent, replyreplyId)

        }
    }

    /**
     * Nickname of the author being answered. Reply taps set it, and postComment passes it as the
     * SubComment's last constructor argument before clearing it.
     */
    var tempNickname: String = NPStringFog.decode("")

    /**
     * Row whose "more replies" request is in flight, or -1 when there is none; set from the expand
     * tag and consumed by the moreSubComments observer.
     */
    var requestRepliesPos: Int = -1

    /**
     * The page is incremented before the request, so the commentsData observer treats the result
     * as a later page and appends it.
     */
    private fun loadMore() {
        page += 1
        requestMainComments(true)
    }

    /**
     * Shows the login sheet under a decoded tag; when it is dismissed, this fragment's onResume is
     * called directly.
     */
    private fun showLoginSheet() {
        val tag = NPStringFog.decode("")
        val sheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        sheet.setOnDismissListener {
            onResume()
        }
        sheet.show(childFragmentManager, tag)
    }

    /**
     * Hides the keyboard only while the input method manager reports itself active, and always
     * clears the reply hint.
     */
    private fun hideInputAndClearHint() {
        if (imm?.isActive == true) {
            imm?.hideSoftInputFromWindow(mBinding.msgedit.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        mBinding.msgedit.hint = NPStringFog.decode("")
    }

    /**
     * Item animations are disabled, and load-more is configured only after the adapter is attached
     * to the list.
     */
    private fun initRecyclerView() {
        commentsAdapter = MainCommentsAdapter().also {
            it.animationEnable = false
        }
        parentRecyclerView = mBinding.parentrecyleview
        parentRecyclerView.adapter = commentsAdapter
        setupLoadMore()
    }

    private fun initLikeAnimation() {
        likeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.like_animation)
    }

    /**
     * Scrolling near the end loads the next page automatically, but not when the first page does
     * not fill the screen.
     */
    private fun setupLoadMore() {
        commentsAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        commentsAdapter.loadMoreModule.isAutoLoadMore = true
        commentsAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    /**
     * Shows either the login prompt or the editor container, never both.
     */
    private fun updateLoginView(state: Int) {
        if (state == stateNeedLogin) {
            mBinding.showlogin.visibility = View.VISIBLE
            mBinding.editdiv.visibility = View.GONE
        } else if (state == stateLoggedIn) {
            mBinding.showlogin.visibility = View.GONE
            mBinding.editdiv.visibility = View.VISIBLE
        }
    }

    /**
     * An inner class, so it can reach mViewModel, mBinding, likedCounts and the shared reply
     * fields. It starts with no data, and LoadMoreModule provides its loadMoreModule.
     */
    private inner class MainCommentsAdapter :
        BaseQuickAdapter<MainComment?, BaseViewHolder>
            (
            R.layout.item_main_comments,
            null
        ),
        LoadMoreModule {
        /**
         * Binds one main comment: its reply list, its text and time styled by status, the like
         * state, the avatar and level, the click tags and the visibility of action views.
         */
        override fun convert(holder: BaseViewHolder, item: MainComment?) {
            val subCommentRecycleview = holder.getView<RecyclerView>(R.id.subCommentRecycleview)
            item?.let { mainComment ->
                if (!mainComment.replies?.list.isNullOrEmpty() && mainComment.replies?.list?.isNotEmpty() == true) {
                    // A nested adapter is created once per row view and then reused through
                    // setList when the view is recycled. Its click listener is registered only
                    // here and captures this holder, so it reads holder.adapterPosition at click
                    // time.
                    if (subCommentRecycleview.adapter == null) {
                        val subCommentsAdapter = SubCommentsAdapter()
                        // toList hands the adapter a copy, so in-place add or remove calls on the
                        // item's list show up only after the row is rebound.
                        subCommentsAdapter.setList(mainComment.replies?.list?.toList())
                        subCommentRecycleview.adapter = subCommentsAdapter
                        subCommentsAdapter.addChildClickViewIds(
                            R.id.replySubComment,
                            R.id.replyIcon,
                            R.id.delsubComment
                        )

                        subCommentsAdapter.setOnItemChildClickListener { adapter, view, position ->
                            when {
                                view.id == R.id.replySubComment || view.id == R.id.replyIcon -> {
                                    // The reply tags written in SubCommentsAdapter hold comment
                                    // id, nickname, reply id and position; a tag that does not
                                    // split into exactly 4 parts is ignored.
                                    val tag = view.tag as String
                                    val split = tag.split(NPStringFog.decode(""))
                                    if (split.size != 4) {
                                        return@setOnItemChildClickListener
                                    }
                                    val string = NPStringFog.decode("") + split[0] +
                                            NPStringFog.decode("") + split[1] +
                                            NPStringFog.decode("") + split[2]
                                    Log.e(NPStringFog.decode(""), string)

                                    mBinding.msgedit.requestFocus()
                                    // Sets the reply target: the parent comment id, the hint and
                                    // stored nickname, and the answered reply's id.
                                    // replyCommentIdPos records the outer row, so the posted reply
                                    // is appended there.
                                    replyCommentId = split[0].toInt()
                                    mBinding.msgedit.hint = HUIFUSTR + split[1]
                                    tempNickname = split[1]
                                    val replyId = split[2]
                                    Log.d(NPStringFog.decode(""), replyId)
                                    replyreplyId = split[2].toInt()

                                    mViewModel.replyCommentIdPos = holder.adapterPosition
                                    LogUtil.e(NPStringFog.decode(""), split[2])
                                }

                                view.id == R.id.delsubComment -> {
                                    // The delete view is visible only for the user's own replies,
                                    // and only then is its tag the SubComment itself.
                                    val subComment = view.tag as SubComment
                                    // The delete request and the local removal happen together
                                    // without waiting for the server. The reply is removed from
                                    // the item's live list by equality, then the row is rebound so
                                    // setList picks up the shorter copy.
                                    mViewModel.deleteCommentOrReply(true, subComment.id)
                                    val pos = holder.adapterPosition
                                    commentsAdapter.getItem(pos)?.replies?.list?.remove(subComment)
                                    commentsAdapter.notifyItemChanged(pos)
                                }
                            }
                        }
                    } else {
                        val adapter = subCommentRecycleview.adapter as SubCommentsAdapter
                        adapter.setList(mainComment.replies?.list?.toList())
                    }

                } else {
                    // A row without replies empties any reused nested adapter, so replies from the
                    // row that used this view before do not show.
                    val adapter = subCommentRecycleview.adapter as SubCommentsAdapter?
                    adapter?.setList(mutableListOf())
                }

                // Status 0 wraps the content in decoded markup and dims it. Any other status shows
                // the plain text in white.
                if (mainComment.status == 0) {
                    holder.setText(
                        R.id.content, Html.fromHtml(
                            NPStringFog.decode("") + mainComment.content + NPStringFog.decode(""),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                    holder.setTextColor(
                        R.id.content, ContextCompat.getColor(
                            context,
                            R.color.color_99ffffff
                        )
                    )
                } else {
                    holder.setText(R.id.content, mainComment.content)
                    holder.setTextColor(
                        R.id.content, ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                }

                // create_time is in seconds and is multiplied as Long: 3_000_000 s × 1000 gives
                // 3_000_000_000 ms, which would overflow Int.
                val sendTime = DateUtils.parseDateformatForComment(mainComment.create_time * 1000L)
                holder.setText(
                    R.id.sendtime,
                    if (mainComment.status == 0) {
                        Html.fromHtml(
                            NPStringFog.decode("") + sendTime + NPStringFog.decode(""),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    } else {
                        sendTime
                    }
                )

                // The like view is made unclickable at once, so repeated taps send no second
                // request before the row is rebound.
                holder.getView<LinearLayout>(R.id.dianzan).setOnClickListener {
                    it.isClickable = false

                    mViewModel.requestLikeComment(mainComment.id)

                    if (likeAnimation != null) {
                        holder.getView<ImageView>(R.id.dianzanicon).startAnimation(likeAnimation)

                        holder.setImageResource(
                            R.id.dianzanicon,
                            R.drawable.icon_dianzan_clicked
                        )
                        holder.setTextColor(R.id.likescount, Color.parseColor(NPStringFog.decode("")))
                        holder.setText(
                            R.id.likescount,
                            (mainComment.likes + 1).toString()
                        )

                        // Records likes + 1 under the current position, so later binds of that
                        // position keep the liked look and count.
                        likedCounts[holder.adapterPosition] =
                            mainComment.likes + 1
                    }

                }

                // A recorded position shows the stored count and stays unclickable; any other
                // position shows the server's count and can be tapped.
                if (likedCounts.containsKey(holder.adapterPosition)) {
                    holder.setText(
                        R.id.likescount,
                        likedCounts[holder.adapterPosition].toString()
                    )
                    holder.setTextColor(R.id.likescount, Color.parseColor(NPStringFog.decode("")))
                    holder.setImageResource(
                        R.id.dianzanicon,
                        R.drawable.icon_dianzan_clicked
                    )
                    holder.getView<LinearLayout>(R.id.dianzan).isClickable = false
                } else {
                    holder.setText(R.id.likescount, mainComment.likes.toString())
                    holder.setTextColor(R.id.likescount, Color.parseColor(NPStringFog.decode("")))
                    holder.setImageResource(
                        R.id.dianzanicon,
                        R.drawable.icon_dianzan
                    )
                    holder.getView<LinearLayout>(R.id.dianzan).isClickable = true
                }

                if (TextUtils.isEmpty(mainComment.user.avatar)) {
                    GlideUtil.loadOval(
                        requireContext(),
                        holder.getView<ImageView>(R.id.avatarImg),
                        R.drawable.ic_mine_no_login,
                        360
                    )
                } else {
                    GlideUtil.loadUrlCircle(
                        requireContext(),
                        holder.getView<ImageView>(R.id.avatarImg),
                        mainComment.user.avatar
                    )
                }

                holder.setText(R.id.nicknameTv, mainComment.user.nickname)

                // An empty level loads a transparent color, clearing any image left over from a
                // recycled row.
                if (TextUtils.isEmpty(mainComment.user.level)) {
                    Glide.with(requireContext())
                        .load(R.color.transparent)
                        .into(holder.getView<ImageView>(R.id.level))
                } else {
                    Glide.with(requireContext())
                        .load(mainComment.user.level)
                        .into(holder.getView<ImageView>(R.id.level))
                }

                // This tag combines comment id, nickname and position; the main click handler
                // expects it to split into exactly 3 parts.
                holder.getView<ImageView>(R.id.replycomment).tag =
                    mainComment.id.toString() + "" + mainComment.user.nickname + "" + holder.adapterPosition

                holder.getView<TextView>(R.id.replycomment1).tag =
                    mainComment.id.toString() + "" + mainComment.user.nickname + "" + holder.adapterPosition

                // Tag: comment id, id of the last loaded reply, adapter position
                if (mainComment.replies != null && mainComment.replies?.hasMore == true) {
                    holder.setVisible(R.id.zhankaigengduohuifu, true)
                    if (mainComment.replies != null) {
                        // The last loaded reply is found at size - 1 (for example index 2 of three
                        // replies), so a row marked hasMore needs a non-empty list here.
                        holder.getView<LinearLayout>(R.id.zhankaigengduohuifu).tag =
                            mainComment.id.toString() + "_" + mainComment.replies?.list?.get(
                                mainComment.replies!!.list.size - 1
                            )?.id.toString() + "_" + holder.adapterPosition
                    }
                } else {
                    // The tag is reset because a recycled view may still hold a previous row's
                    // tag.
                    holder.setGone(R.id.zhankaigengduohuifu, true)
                    holder.getView<LinearLayout>(R.id.zhankaigengduohuifu).tag =
                        NPStringFog.decode("")
                }

                // Only the user's own comments get a real id-and-position tag on the delete view;
                // other rows get the decoded constant.
                if (MMKVUtil.isLogin() && mainComment.user_id == MMKVUtil.getUserId()) {
                    holder.getView<TextView>(R.id.deleteMainComment).tag =
                        mainComment.id.toString() + "" + holder.adapterPosition
                } else {
                    holder.getView<TextView>(R.id.deleteMainComment).tag =
                        NPStringFog.decode("")
                }

                // Status 0 hides both reply views and the like view. Delete shows only for status
                // 1 comments owned by the logged-in user.
                holder.setGone(R.id.replycomment1, mainComment.status == 0)

                holder.setGone(
                    R.id.deleteMainComment,
                    mainComment.status != 1 || !MMKVUtil.isLogin() || mainComment.user_id != MMKVUtil.getUserId()
                )

                holder.setGone(R.id.replycomment, (mainComment.status == 0))

                holder.setGone(R.id.dianzan, (mainComment.status == 0))
            }
        }
    }

    /**
     * Binds replies inside a main-comment row. Its click handling is installed by
     * MainCommentsAdapter when it creates this adapter.
     */
    private inner class SubCommentsAdapter :
        BaseQuickAdapter<SubComment?, BaseViewHolder>
            (
            R.layout.item_sub_comments,
            null
        ),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: SubComment?) {
            item?.let {

                if (TextUtils.isEmpty(it.user.avatar)) {
                    GlideUtil.loadOval(
                        requireContext(),
                        holder.getView<ImageView>(R.id.avatarImg),
                        R.drawable.ic_mine_no_login,
                        360
                    )
                } else {
                    GlideUtil.loadUrlCircle(
                        requireContext(),
                        holder.getView<ImageView>(R.id.avatarImg),
                        it.user.avatar
                    )
                }

                holder.setText(R.id.nicknameTv, it.user.nickname)

                // Without a level URL the bundled level icon is drawn; either way with corner
                // value 8 rather than the 360 used for avatars.
                if (TextUtils.isEmpty(it.user.level)) {
                    GlideUtil.loadOval(
                        requireContext(),
                        holder.getView<ImageView>(R.id.level),
                        R.drawable.icon_test_lv3,
                        8
                    )
                } else {
                    GlideUtil.loadOval(
                        requireContext(),
                        holder.getView<ImageView>(R.id.level),
                        it.user.level,
                        8
                    )
                }

                // This four-part tag (comment id, nickname, reply id, position) is what the nested
                // click listener checks with split.size != 4.
                holder.getView<ImageView>(R.id.replyIcon).tag =
                    it.comment_id.toString() + "" + it.user.nickname + "" + it.id + "" + holder.adapterPosition

                holder.getView<TextView>(R.id.replySubComment).tag =
                    it.comment_id.toString() + "" + it.user.nickname + "" + it.id + "" + holder.adapterPosition

                // Status 0 uses decoded markup and a dimmed color, as for main comments.
                if (it.status == 0) {
                    holder.setText(
                        R.id.subcommentContent,
                        Html.fromHtml(
                            NPStringFog.decode("") + item.content + NPStringFog.decode(""),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                    holder.setTextColor(
                        R.id.subcommentContent,
                        ContextCompat.getColor(context, R.color.color_99ffffff)
                    )
                } else {
                    // When parent_id is 0 or more, the text is shown as the reply prefix, the
                    // target name, a decoded suffix and then the content.
                    val parentId = it.parent_id
                    LogUtil.d(NPStringFog.decode(""), parentId.toString())
                    if (parentId >= 0) {
                        // The target is the reply's replyTo field, falling back to the author's
                        // own nickname when replyTo is null or equals the decoded constant.
                        val nickName = if (it.replyTo == NPStringFog.decode("") || it.replyTo == null) {
                            it.user.nickname
                        } else {
                            it.replyTo
                        }
                        // Prefix and the replied-to name get their own color
                        val str = "$HUIFUSTR$nickName" + NPStringFog.decode("")
                        val spannableString = SpannableString(str + item.content)

                        val colorSpan =
                            ForegroundColorSpan(Color.parseColor(NPStringFog.decode("")))
                        spannableString.setSpan(
                            colorSpan,
                            HUIFUSTR.length,
                            str.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder.setText(
                            R.id.subcommentContent,
                            spannableString
                        )
                    } else {
                        // A negative parent_id shows the plain content in white.
                        holder.setText(R.id.subcommentContent, item.content)
                        holder.setTextColor(
                            R.id.subcommentContent,
                            ContextCompat.getColor(context, R.color.white)
                        )
                    }
                }

                val sendTime = DateUtils.parseDateformatForComment(it.create_time * 1000L)
                holder.setText(
                    R.id.sendtime,
                    if (it.status == 0) {
                        Html.fromHtml(
                            NPStringFog.decode("") + sendTime + NPStringFog.decode(""),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    } else {
                        sendTime
                    }
                )

                // Here the Int user_id is compared with the stored id converted by toInt; a
                // non-numeric stored id throws NumberFormatException.
                if (MMKVUtil.isLogin() && it.user_id == MMKVUtil.getUserId().toInt()) {
                    holder.getView<TextView>(R.id.delsubComment).tag = it
                } else {
                    holder.getView<TextView>(R.id.delsubComment).tag =
                        NPStringFog.decode("")
                }

                // Status 0 hides both reply views. Delete shows only for status 1 replies owned by
                // the logged-in user.
                holder.setGone(R.id.replySubComment, it.status == 0)

                holder.setGone(
                    R.id.delsubComment,
                    it.status != 1 || !MMKVUtil.isLogin() || it.user_id != MMKVUtil.getUserId().toInt()
                )

                holder.setGone(R.id.replyIcon, (it.status == 0))

            }
        }
    }

    /**
     * Requests the current page with pageSize rows for movieId, always with false as the last
     * argument; the results arrive through commentsData. A null movieId throws
     * NullPointerException.
     */
    fun requestMainComments(
        isLoadMore: Boolean ,
        error: (e: AppException) -> Unit = {}
    ) {
        mViewModel.requestCommentsList(page, pageSize, movieId!!, false)
    }

    /**
     * Switches to another movie: empties the list and sets commentsData to null, which the
     * observer's null guard skips, so old results are not redrawn. It then requests page 1, which
     * replaces the list.
     */
    fun reset(newMovieId: String) {
        this.movieId = newMovieId
        commentsAdapter.setList(mutableListOf())
        mViewModel.commentsData.value = null
        this.page = 1
        requestMainComments(false)
    }

    /**
     * Prefix used for the reply hint and the reply text; its length is where the color span in
     * SubCommentsAdapter begins.
     */
    val HUIFUSTR = NPStringFog.decode("")

    override fun createObserver() {
        super.createObserver()

        // Any login change redraws the input bar and avatar.
        App.eventViewModelInstance.loginChange.observe(this) {
            refreshLoginState()
        }

        mViewModel.commentsData.observe(this) {
            // reset posts null to clear stale data, and that value must not reach the adapter.
            if (it == null) {
                return@observe
            }
            // The total is copied into its own LiveData, whose observer toggles the empty view as
            // well.
            mViewModel.total.value = it.total
            if (it.total == 0) {
                mBinding.emptyCl.visibility = View.VISIBLE
            } else {
                mBinding.emptyCl.visibility = View.GONE
            }
            // Page 1 replaces the whole list; later pages are appended.
            if (page == 1) {
                commentsAdapter.setList(it.list.toList())
            } else {
                commentsAdapter.addData(it.list.toList())
            }

            // More pages are expected while the total exceeds the adapter's item count. For
            // example, a total of 45 with 40 items keeps load-more on, while 45 of 45 ends it.
            if (it.total > commentsAdapter.itemCount){
                commentsAdapter.loadMoreModule.isAutoLoadMore = true
                commentsAdapter.loadMoreModule.isEnableLoadMore = true
                commentsAdapter.loadMoreModule.loadMoreComplete()
            }else{

                commentsAdapter.loadMoreModule.isAutoLoadMore = false
                commentsAdapter.loadMoreModule.isEnableLoadMore = false
                commentsAdapter.loadMoreModule.loadMoreEnd()
            }

        }

        // Handles a confirmed post. A main comment goes to the top of the list; a reply completes
        // tempPostComment and appends it to the row at replyCommentIdPos; any other type discards
        // tempPostComment.
        mViewModel.postCommentSuccess.observe(this) {
            if (mBinding.emptyCl.visibility == View.VISIBLE) {
                mBinding.emptyCl.visibility = View.GONE
            }
            it.let {
                val isMain: Boolean = it.type == NPStringFog.decode("")

                if (isMain) {
                    // The server's data is inserted, not the locally built MainComment.
                    commentsAdapter.addData(0, it.data)
                    parentRecyclerView.scrollToPosition(0)
                } else {
                    if (it.type == NPStringFog.decode("")) {
                        if (it.data?.comment_id != null) {
                            // Fill the locally built reply with the server's data
                            tempPostComment?.subComment?.id = it.data.id.toInt()
                            // Null server content or user is replaced with the decoded constant or
                            // a UserBean with id -1, so the reply always has values to bind.
                            tempPostComment?.subComment?.content = it.data.content ?: NPStringFog.decode("")
                            tempPostComment?.subComment?.status = it.data.status
                            tempPostComment?.subComment?.user =
                                it.data.user ?: UserBean(
                                    -1,
                                    NPStringFog.decode(""),
                                    NPStringFog.decode(""),
                                    NPStringFog.decode("")
                                )
                            tempPostComment?.subComment?.parent_id = it.data.parent_id

                            if (tempPostComment?.subComment != null) {
                                // A row that had no replies gets a new RepliesBean with this one
                                // reply and a false second argument.
                                if (commentsAdapter.getItem(mViewModel.replyCommentIdPos)?.replies == null) {
                                    commentsAdapter.getItem(mViewModel.replyCommentIdPos)?.replies =
                                        RepliesBean(
                                            list = mutableListOf<SubComment?>().apply {
                                                add(tempPostComment?.subComment)
                                            },
                                            false
                                        )
                                } else {
                                    commentsAdapter.getItem(mViewModel.replyCommentIdPos)?.replies?.list?.add(
                                        tempPostComment?.subComment
                                    )
                                }
                                // Rebinding the row calls convert, which pushes a fresh copy of
                                // the list into its nested adapter.
                                commentsAdapter.notifyItemChanged(mViewModel.replyCommentIdPos)
                            }
                        }
                    } else {
                        tempPostComment = null
                    }
                }
            }
        }

        // Appends the loaded replies to the waiting row and updates its hasMore flag, then
        // refreshes the whole list and clears the marker. Results that arrive when no row is
        // waiting are ignored.
        mViewModel.moreSubComments.observe(this) {
            val additionalSubComments = it
            if (requestRepliesPos >= 0) {
                commentsAdapter.getItem(requestRepliesPos)?.replies?.list?.addAll(
                    additionalSubComments.list
                )
                commentsAdapter.getItem(requestRepliesPos)?.replies?.hasMore =
                    additionalSubComments.hasMore
                commentsAdapter.notifyDataSetChanged()
                requestRepliesPos = -1
            }
        }

        // Shows the empty view only for a total of exactly 0.
        mViewModel.total.observe(this) {
            if (it == 0) {
                mBinding.emptyCl.visibility = View.VISIBLE
            } else {
                mBinding.emptyCl.visibility = View.GONE
            }
        }

    }

    /**
     * Inflates the binding before creating the animation and the adapter, because initRecyclerView
     * reads mBinding.
     */
    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = LayoutCommentsFragmentBinding.inflate(inflater, container, false)
        initLikeAnimation()
        initRecyclerView()
        return mBinding.root
    }

    override fun initData() {
        super.initData()

        // Asks for the first page as soon as the base class initializes data.
        requestMainComments(true)
    }

    override fun lazyLoadData() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets up the panel helper once the host activity has been created.
        setUpPanel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the movie id under the same decoded key that newInstance writes.
        arguments?.let {
            movieId = it.getString(NPStringFog.decode(""))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListener() {
        super.setListener()
        // The prompt only opens the login sheet while the user is logged out.
        mBinding.showlogin.setOnClickListener {
            if (!MMKVUtil.isLogin()) {
                showLoginSheet()
            }
        }

        // Child clicks are delivered only for these registered ids; each handler then reads the
        // tag that convert placed on the view.
        commentsAdapter.addChildClickViewIds(
            R.id.zhankaigengduohuifu,
            R.id.replycomment,
            R.id.replycomment1,
            R.id.deleteMainComment
        )
        commentsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when {
                view.id == R.id.zhankaigengduohuifu -> {
                    // The expand tag holds comment id, last reply id and row position. The
                    // position is stored so the moreSubComments observer knows which row to
                    // extend.
                    val split = (view.tag as String).split(NPStringFog.decode(""))
                    if (split.size == 3) {
                        requestRepliesPos = split[2].toInt()
                        mViewModel.requestMoreSubComments(split[0], split[1], isShowDialog = false)
                    }
                }

                view.id == R.id.replycomment || view.id == R.id.replycomment1 -> {
                    val tag = view.tag as String
                    val split = tag.split(NPStringFog.decode(""))
                    val string = NPStringFog.decode("") + split[0] +
                            NPStringFog.decode("") + split[1] +
                            NPStringFog.decode("") + split[2]
                    Log.e(NPStringFog.decode(""), string)
                    // Replying to a main comment: replyreplyId returns to 0, and the tag's
                    // position becomes the row that will receive the reply.
                    if (split.size == 3) {

                        mBinding.msgedit.requestFocus()
                        replyCommentId = split[0].toInt()
                        replyreplyId = 0
                        mBinding.msgedit.hint =
                            HUIFUSTR + split[1]
                        mViewModel.replyCommentIdPos = split[2].toInt()
                        tempNickname = split[1]
                    }

                }

                view.id == R.id.deleteMainComment -> {
                    // The tag is filled only for the user's own comments; its parts are the
                    // comment id and the row position.
                    val mainComment = view.tag as String
                    if (!TextUtils.isEmpty(mainComment)) {
                        val splitMainCommentTag = mainComment.split(NPStringFog.decode(""))
                        // Deletes on the server and removes the row locally in the same step,
                        // without waiting for a response.
                        mViewModel.deleteCommentOrReply(false, splitMainCommentTag[0].toInt())
                        val pos = splitMainCommentTag[1].toInt()
                        commentsAdapter.removeAt(pos)
                        commentsAdapter.notifyItemChanged(pos)
                    }
                }
            }
        }

        mBinding.msgedit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the editor directly instead of the callback argument; both margin cases
                // keep the 8 dp left margin.
                val text = mBinding.msgedit.text.toString()
                val layoutParams =
                    mBinding.editinputpart.layoutParams as RelativeLayout.LayoutParams
                // Leave room for the send button only while there is text
                if (TextUtils.isEmpty(text)) {
                    mBinding.sendmsg.visibility = View.GONE

                    layoutParams.setMargins(
                        UIUtil.dip2px(
                            requireContext(),
                            8
                        ), 0, 0, 0
                    )
                } else {
                    mBinding.sendmsg.visibility = View.VISIBLE

                    // With text present, a 76 dp right margin keeps the input clear of the send
                    // button.
                    layoutParams.setMargins(
                        UIUtil.dip2px(
                            requireContext(),
                            8
                        ), 0, UIUtil.dip2px(requireContext(), 76), 0
                    )
                }
            }
        })

        mBinding.sendmsg.setOnClickListener {

            // Blank input, after trimming, only shows a toast. Otherwise the message is posted
            // with the current reply target, and then the editor and keyboard are cleared.
            val msg = mBinding.msgedit.text.toString().trim()
            if (TextUtils.isEmpty(msg)) {
                showToast(NPStringFog.decode(""))
            } else {
                postComment(replyCommentId.toString(), 1, msg, replyreplyId.toString())

                // Clearing the text fires afterTextChanged, which hides the send button again.
                mBinding.msgedit.text.clear()
                hideInputAndClearHint()
            }
        }
    }

    override fun setView() {
        super.setView()
        // Applies the current login state once the view is set up.
        refreshLoginState()
    }

}
