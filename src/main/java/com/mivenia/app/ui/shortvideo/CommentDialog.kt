/*
 * Shows a movie's comments with their nested replies in a bottom sheet. A logged-in user can post
 * a comment or a reply, like a comment, delete their own entries and page through more.
 * onCreateView inflates the binding and builds the adapter, then onViewCreated wires the keyboard
 * panel, the login-dependent input bar, the LiveData observers and the click listeners, so those
 * steps rely on binding and commentsAdapter already existing. Loading starts through reset or
 * requestMainComments, which ask CommentsViewModel for the page held in `page`; the commentsData
 * observer then replaces or appends rows and switches load-more on or off. Row click handlers
 * store the reply target in mutable fields (replyCommentId, replyreplyId, tempNickname and the
 * view model's replyCommentIdPos), and sendComment and the postCommentSuccess observer read them
 * later.
 */
package com.mivenia.app.ui.shortvideo

import android.app.Dialog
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
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.DialogCommentsFragmentBinding
import com.mivenia.app.model.MainComment
import com.mivenia.app.model.RepliesBean
import com.mivenia.app.model.SubComment
import com.mivenia.app.model.UserBean
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.player.PostCommentOrReply
import com.mivenia.app.utils.DateUtils
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.viewmodel.CommentsViewModel
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylatro.library.base.BaseApp
import com.sylatro.library.network.AppException
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

/**
 * The constructor argument only seeds currentMovieId in onCreateView when no saved state holds an
 * id; after that, reset is the only shown way to change the movie.
 */
class CommentDialog(private val movieId: String = "") : BottomSheetDialogFragment() {
    /**
     * Stays null until onCreateView runs. While it is null, sendComment silently does nothing, and
     * requestMainComments throws because it asserts non-null with !!.
     */
    private var currentMovieId:String? = null
    private val viewModel: CommentsViewModel by viewModels()
    private lateinit var binding: DialogCommentsFragmentBinding
    /**
     * One-based page counter. The commentsData observer treats page 1 as "replace the list" and
     * any higher page as "append". loadMore increments it before requesting, and reset puts it
     * back to 1.
     */
    var page = 1
    var pageSize = 20

    /**
     * Row index whose reply list is waiting to be expanded, or -1 when nothing is pending. It is
     * set from the expand link's tag just before requestMoreSubComments, and the moreSubComments
     * observer consumes it and sets it back to -1.
     */
    var requestRepliesPos = -1
    private lateinit var commentRecyclerView: RecyclerView

    private var panelSwitchHelper: PanelSwitchHelper? = null

    private lateinit var commentsAdapter: MainCommentsAdapter
    private var likeAnimation: Animation? = null


    /**
     * Optimistic like counts keyed by the row's adapter position at click time. convert checks
     * this map on every bind so a liked row keeps showing the raised count and a disabled button
     * after it scrolls away and back.
     */
    private val likesCountMap = mutableMapOf<Int, Int>()


    /**
     * Locally built copy of the last comment or reply being sent. For replies, the
     * postCommentSuccess observer fills in the server's fields and attaches this object to the
     * parent row.
     */
    var tempPostComment: PostCommentOrReply? = null
    /**
     * Main-comment id that the next send replies to. Reply clicks on main rows and sub rows set
     * it, and the panel's onNone callback resets it to 0.
     */
    var replyCommentId = 0
    /**
     * Reply id passed as the replyId argument of sendComment; only the sub-comment reply click
     * sets it.
     */
    var replyreplyId = 0

    /**
     * Nickname of the reply target. It is copied into the optimistic SubComment as its reply-to
     * name and cleared right after, so a later send does not inherit it.
     */
    var tempNickname: String = NPStringFog.decode("")

    /**
     * Only these two values change anything in updateLoginState.
     */
    private val stateNotLoggedIn = 1
    private val stateLoggedIn = 2
    /**
     * Taken from the application context when the fragment is constructed. getSystemService can
     * return null, which is why resetInput checks it.
     */
    val imm =
        BaseApp.context.getSystemService(InputMethodManager::class.java)

    /**
     * Prefix used for the input hint when replying and for the coloured reply-to text in
     * sub-comments; its length is where that colour span starts.
     */
    val HUIFUSTR: String = NPStringFog.decode("")

    /**
     * dialog is assigned in onCreateDialog. bottomSheetView is assigned only inside the show
     * listener, so reading it before the dialog is shown throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog
    internal lateinit var bottomSheetView: View
    /**
     * Runs from onViewCreated and again on every loginChange event. It switches the bottom bar
     * between the login prompt and the input row, and loads the saved avatar or the not-logged-in
     * placeholder.
     */
    private fun refreshUserAvatar() {
        if (MMKVUtil.isLogin()) {
            updateLoginState(stateLoggedIn)
            if (!TextUtils.isEmpty(MMKVUtil.getAvatar())) {
                GlideUtil.loadUrlCircle(requireContext(), binding.useravatar, MMKVUtil.getAvatar())
            } else {
                GlideUtil.loadOval(
                    requireContext(),
                    binding.useravatar,
                    R.drawable.ic_mine_no_login,
                    360
                )
            }
        } else {
            updateLoginState(stateNotLoggedIn)
            GlideUtil.loadOval(requireContext(), binding.useravatar, R.drawable.ic_mine_no_login, 360)
        }
    }

    /**
     * Builds the keyboard/panel helper only on the first call, with a 300dp default panel height
     * and the panel height synced to the keyboard. It then attaches the helper to the comment
     * list.
     */
    private fun setUpPanel() {
        if (panelSwitchHelper == null) {
            panelSwitchHelper = PanelSwitchHelper.Builder(this)
                .addPanelHeightMeasurer {
                    getTargetPanelDefaultHeight { UIUtil.dip2px(requireContext(), 300) }
                    getPanelTriggerId { View.NO_ID }
                    synchronizeKeyboardHeight { true }
                }.addKeyboardStateListener { }.addEditTextFocusChangeListener { }
                .addViewClickListener { }.addPanelChangeListener(
                    object : OnPanelChangeListener {
                        override fun onKeyboard() {

                        }

                        // Fires once neither the keyboard nor a panel is showing. Clearing
                        // replyCommentId makes the next send a top-level comment, and resetInput
                        // drops the reply hint.
                        override fun onNone() {
                            // 将replyID重置
                            replyCommentId = 0
                            resetInput()
                        }

                        override fun onPanel(view: IPanelView?) {
                            if (view is PanelView) {

                            }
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
                                when (panelView.id) {

                                }
                            }
                        }
                    }
                )
                .contentScrollOutsideEnable(false)
                .logTrack(false)
                .build()
        }
        // Runs on every call, even though the null check above means the helper itself is only
        // built once.
        binding.parentrecyleview.setPanelSwitchHelper(panelSwitchHelper)
    }

    private val getViewModel: CommentsViewModel
        get() = viewModel

    /**
     * Builds an optimistic local model and then posts through the view model. The commentId
     * argument picks the branch: a MainComment for a top-level post, otherwise a SubComment.
     * commentId, replyId and the stored user id are parsed with toInt, so a non-numeric value
     * throws NumberFormatException before anything is posted.
     */
    private fun sendComment(
        commentId: String,
        pid: Int,
        content: String,
        replyId: String
    ) {
        val userId = MMKVUtil.getUserId()
        val avatar = if (MMKVUtil.getAvatar() == null) NPStringFog.decode("") else MMKVUtil.getAvatar()
        val nickName = if (MMKVUtil.getNickname() == null) NPStringFog.decode("") else MMKVUtil.getNickname()
        // Without a movie id nothing is built or posted, and no message is shown.
        currentMovieId?.let {
            if (commentId == NPStringFog.decode("")) {
                // Timestamps are whole seconds: for example, 1,234,567 ms divided by 1000 gives
                // 1,234, matching the seconds that convert multiplies back by 1000.
                tempPostComment = PostCommentOrReply(
                    MainComment(
                        NPStringFog.decode(""),
                        it,
                        userId,
                        NPStringFog.decode(""),
                        content,
                        0,
                        (System.currentTimeMillis() / 1000).toInt(),
                        UserBean(
                            userId.toInt(),
                            nickName,
                            avatar,
                            NPStringFog.decode(""),
                        ),
                        0,
                        null,
                        0,
                        0
                    ), null
                )
            } else {
                // The id, status and parent_id start as placeholders; the postCommentSuccess
                // observer overwrites them with the server's values before the reply is shown.
                tempPostComment = PostCommentOrReply(
                    null, SubComment(
                        0,
                        commentId.toInt(),
                        replyId.toInt(),
                        userId.toInt(),
                        NPStringFog.decode(""),
                        content,
                        (System.currentTimeMillis() / 1000).toInt(),
                        0,
                        UserBean(
                            userId.toInt(),
                            nickName,
                            avatar,
                            NPStringFog.decode("")
                        ),
                        tempNickname
                    )
                )
                // Cleared here, after it has been copied into the SubComment, so only this one
                // reply carries the target's name.
                tempNickname = NPStringFog.decode("")
            }
            Log.d(
                NPStringFog.decode(""),
                NPStringFog.decode("") + replyId + NPStringFog.decode("") + commentId + NPStringFog.decode("") + userId
            )
            getViewModel.postCommentOrReply(commentId, it, NPStringFog.decode(""), content, replyId)
        }
    }

    /**
     * Opens the login sheet. Its dismiss callback calls this fragment's onResume directly, while
     * the loginChange observer separately refreshes the input bar.
     */
    private fun showLoginSheet(){
        val fragment = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(NPStringFog.decode(""))
        // 设置回调函数
        fragment.setOnDismissListener {
            onResume()
        }
        fragment.show(childFragmentManager, NPStringFog.decode(""))
    }


    /**
     * Triggered by the adapter's load-more module. page is advanced before the request, so after
     * the first page it becomes 2 and the observer appends the result instead of replacing the
     * list.
     */
    private fun loadMore() {
        page++

        requestMainComments(isLoadMore = true)


    }

    /**
     * Hides the soft keyboard only when the input method is active, then restores the default
     * hint. It runs after each send and whenever the panel closes.
     */
    private fun resetInput() {
        if (imm != null) {
            if (imm.isActive)
                imm.hideSoftInputFromWindow(binding.msgedit.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        binding.msgedit.setHint(NPStringFog.decode(""))
    }

    /**
     * Called from onCreateView so commentsAdapter exists before onViewCreated registers observers
     * and click listeners on it.
     */
    private fun setupAdapter() {
        commentsAdapter = MainCommentsAdapter()
        commentsAdapter.animationEnable = false
        commentRecyclerView = binding.parentrecyleview
        commentRecyclerView.adapter = commentsAdapter
        setupLoadMore()
    }

    private fun loadLikeAnimation() {
        likeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.like_animation)
    }

    /**
     * Loading the next page starts automatically near the list end, but not when the first page is
     * too short to fill the screen.
     */
    private fun setupLoadMore() {
        commentsAdapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        commentsAdapter.loadMoreModule.isAutoLoadMore = true
        commentsAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    /**
     * Every observer uses the fragment as lifecycle owner, so they all stop delivering once the
     * fragment is destroyed.
     */
    private fun observeData() {
        App.eventViewModelInstance.loginChange.observe(this) {
            refreshUserAvatar()
        }
        // 观察LiveData
        viewModel.commentsData.observe(this) { data ->
            if (data == null) return@observe
            // Also feeds the total observer, which toggles emptyCl the same way, so the visibility
            // is set twice for each page.
            getViewModel.total.value = data.total
            if (data.total == 0) {
                binding.emptyCl.visibility = View.VISIBLE
                // 总数为0
            } else {
                binding.emptyCl.visibility = View.GONE
            }
            // The first page replaces the rows and later pages append. reset empties the list and
            // nulls commentsData first, and the null check above ignores that cleared value.
            if (page == 1) {
                commentsAdapter.setList(data.list.toList())
            } else
                commentsAdapter.addData(data.list.toList())
            // Loading stays on while the server total exceeds what the adapter holds. For example,
            // with a total of 45, two pages of 20 leave 40 rows, so loading continues; after the
            // third page holds all 45 it ends.
            if (data.total > commentsAdapter.itemCount) {
                commentsAdapter.loadMoreModule.isAutoLoadMore = true
                commentsAdapter.loadMoreModule.isEnableLoadMore = true
                commentsAdapter.loadMoreModule.loadMoreComplete()
            } else {
                commentsAdapter.loadMoreModule.isAutoLoadMore = false
                commentsAdapter.loadMoreModule.isEnableLoadMore = false
                commentsAdapter.loadMoreModule.loadMoreEnd()
            }

        }
        // Any successful post means at least one item exists, so the empty view is hidden before
        // the result is placed.
        viewModel.postCommentSuccess.observe(this) {
            if (binding.emptyCl.visibility == View.VISIBLE)
                binding.emptyCl.visibility = View.GONE
            if (it.type == NPStringFog.decode("")) {
                // A new main comment goes in at the top, and the list scrolls there so the user
                // sees it.
                commentsAdapter.addData(0, it.data)
                commentRecyclerView.scrollToPosition(0)
            } else if (it.type == NPStringFog.decode("")) {
                // Copies the server's id, content, status, user and parent_id into the pending
                // SubComment. A missing user becomes a placeholder with id -1.
                it.data?.let {
                    tempPostComment?.subComment?.id = it.id.toInt()
                    tempPostComment?.subComment?.content = it.content ?: NPStringFog.decode("")
                    tempPostComment?.subComment?.status = it.status
                    tempPostComment?.subComment?.user = it.user ?: UserBean(
                        -1,
                        NPStringFog.decode(""),
                        NPStringFog.decode(""),
                        NPStringFog.decode("")
                    )
                    tempPostComment?.subComment?.parent_id = it.parent_id
                    if (tempPostComment?.subComment != null)
                        // Relies on replyCommentIdPos still indexing the parent row when the
                        // response arrives. A row with no replies gets a new RepliesBean whose
                        // hasMore is false; otherwise the reply is appended to the existing list.
                        if (commentsAdapter.getItem(getViewModel.replyCommentIdPos)?.replies == null) {
                            val list = ArrayList<SubComment?>()
                            list.add(tempPostComment?.subComment)
                            commentsAdapter.getItem(getViewModel.replyCommentIdPos)?.replies =
                                RepliesBean(list, false)
                        } else {
                            commentsAdapter.getItem(getViewModel.replyCommentIdPos)?.replies?.list?.add(
                                tempPostComment?.subComment
                            )
                        }


                    if (tempPostComment?.subComment != null) {
                        commentsAdapter.notifyItemChanged(getViewModel.replyCommentIdPos)
                    }
                }
            } else {
                // Any other result type drops the pending local copy.
                tempPostComment = null
            }
        }
        // Appends the fetched page of replies to the row that requested it and copies its hasMore
        // flag. notifyDataSetChanged rebinds every row, and requestRepliesPos is cleared. A
        // response that arrives while it is -1 is ignored.
        viewModel.moreSubComments.observe(this) {
            if (requestRepliesPos >= 0) {

                commentsAdapter.getItem(requestRepliesPos)?.replies?.list?.addAll(it.list)
                commentsAdapter.getItem(requestRepliesPos)?.replies?.hasMore = it.hasMore
                commentsAdapter.notifyDataSetChanged()
                requestRepliesPos = -1;
            }
        }
        viewModel.total.observe(this) { total ->
            binding.emptyCl.visibility = if (total == 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Covers the login prompt, the comment-row buttons, the live send-button toggle and sending.
     * It must run after setupAdapter because it registers on commentsAdapter.
     */
    private fun setListener() {
        binding.showlogin.setOnClickListener {
            if (!MMKVUtil.isLogin())
                showLoginSheet()
        }
        // BaseQuickAdapter only reports child clicks for ids registered here, so a button left out
        // of this list would never reach the listener below.
        commentsAdapter.addChildClickViewIds(
            R.id.zhankaigengduohuifu,
            R.id.replycomment,
            R.id.replycomment1,
            R.id.deleteMainComment
        )
        commentsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.zhankaigengduohuifu -> {
                    // Expects three parts, matching the tag convert sets on this link: the main
                    // comment id, the id of the last loaded reply and the row position.
                    val postionInfo = ((view.tag) as String).split(NPStringFog.decode(""))
                    if (postionInfo.size == 3) {
                        requestRepliesPos = postionInfo[2].toInt()
                        getViewModel.requestMoreSubComments(
                            postionInfo[0], postionInfo[1], 0,
                            false
                        )
                    }
                }

                // Reply to a main comment; the tag holds the comment id, the author's nickname and
                // the row position.
                R.id.replycomment, R.id.replycomment1 -> {
                    val postionInfo = ((view.tag) as String).split(NPStringFog.decode(""))
                    Log.e(
                        NPStringFog.decode(""),
                        NPStringFog.decode("") + postionInfo[0] + NPStringFog.decode("") + postionInfo[1] +
                            NPStringFog.decode("") + postionInfo[2]
                    )
                    if (postionInfo.size == 3) {
                        binding.msgedit.requestFocus()

                        replyCommentId = postionInfo[0].toInt()
                        binding.msgedit.hint = "${HUIFUSTR}${postionInfo[1]}"
                        // Remembered so the postCommentSuccess observer knows which row should
                        // receive the new reply.
                        getViewModel.replyCommentIdPos = postionInfo[2].toInt()
                        tempNickname = postionInfo[1]

                    }
                }
                // convert leaves this tag empty unless the logged-in user wrote the comment, so
                // the emptiness check limits deletion to the owner. The tag's parts are the
                // comment id and the row position.
                R.id.deleteMainComment -> {
                    //删除主评
                    val postionInfo = ((view.tag) as String)
                    if (!TextUtils.isEmpty(postionInfo)) {
                        val positionInfo = (postionInfo).split(NPStringFog.decode(""))
                        getViewModel.deleteCommentOrReply(false, positionInfo[0].toInt())
                        // The row is removed locally straight away, without waiting for the delete
                        // result. The following notifyItemChanged rebinds whichever row has moved
                        // into that index.
                        commentsAdapter.removeAt(positionInfo[1].toInt())
                        commentsAdapter.notifyItemChanged(positionInfo[1].toInt())
                    }
                }
            }
        }



        binding.msgedit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // With text present, the send button appears and the right margin grows to 76dp to
            // make room for it. Emptying the field, including the clear after a send, hides the
            // button and removes that margin again.
            override fun afterTextChanged(s: Editable?) {
                val value = binding.msgedit.text.toString()
                val params = binding.editinputpart.layoutParams as RelativeLayout.LayoutParams

                if (TextUtils.isEmpty(value)) {
                    binding.sendmsg.visibility = View.GONE
                    params.setMargins(UIUtil.dip2px(requireContext(), 8), 0, 0, 0)
                } else {
                    binding.sendmsg.visibility = View.VISIBLE
                    params.setMargins(
                        UIUtil.dip2px(requireContext(), 8),
                        0,
                        UIUtil.dip2px(requireContext(), 76),
                        0
                    )
                }

            }
        })

        binding.sendmsg.setOnClickListener {
            // Trimmed, so whitespace-only input shows the toast and sends nothing.
            val sendMsg = binding.msgedit.text.toString().trim()

            if (TextUtils.isEmpty(sendMsg)) {
                showToast(NPStringFog.decode(""))
                return@setOnClickListener
            }

            // replyCommentId and replyreplyId carry the current reply target; after the panel
            // closes, replyCommentId is 0 again.
            sendComment(
                replyCommentId.toString(),
                1,
                sendMsg,
                replyreplyId.toString(),
            )
            binding.msgedit.text.clear()
            resetInput()
        }
    }

    /**
     * Any value other than the two states leaves both views unchanged.
     */
    private fun updateLoginState(state: Int) {
        if (state == stateNotLoggedIn) {
            binding.showlogin.visibility = View.VISIBLE
            binding.editdiv.visibility = View.GONE
        } else if (state == stateLoggedIn) {
            binding.showlogin.visibility = View.GONE
            binding.editdiv.visibility = View.VISIBLE
        }
    }

    /**
     * ADJUST_RESIZE makes the window shrink when the soft keyboard opens, so the input bar stays
     * above it. The sheet's container can only be found once the dialog is shown, which is why
     * sizing happens in the show listener.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 正确地将 savedInstanceState 传递给父类
        dialog = super.onCreateDialog(savedInstanceState)

        Log.d(NPStringFog.decode(""), "")
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // 设置对话框显示事件监听器
        dialog.setOnShowListener { dialogInterface ->
            Log.d(NPStringFog.decode(""), "")
            // 获取 BottomSheetDialog 的视图
            bottomSheetView = dialog.findViewById(R.id.design_bottom_sheet)
            bottomSheetView.setBackgroundResource(android.R.color.transparent)
            val layoutParams = bottomSheetView.layoutParams
            val displayMetrics = resources.displayMetrics
            // The sheet takes 67% of the screen height; for example, a 2400px-tall display gives
            // (2400 × 0.67).toInt() = 1608px.
            layoutParams.height = (displayMetrics.heightPixels * 0.67).toInt()
            bottomSheetView.layoutParams = layoutParams
            // 使用 ViewTreeObserver 来监听视图树的全局布局变化
            bottomSheetView.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Unregisters itself on its first callback and does nothing else.
                    bottomSheetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        return dialog
    }

    /**
     * Only prepares the view, animation and adapter; no comments are requested here, so loading
     * waits for reset or requestMainComments.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DialogCommentsFragmentBinding.inflate(inflater, container, false)
        // A fragment restored by the system is rebuilt through its no-argument constructor, which
        // loses movieId, so the id saved in onSaveInstanceState takes precedence.
        currentMovieId = savedInstanceState?.getString("movieId") ?: movieId
        loadLikeAnimation() // 加载动画
        setupAdapter() // 初始化适配器

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key that onCreateView reads back.
        outState.putString("movieId", currentMovieId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The order matters: setUpPanel and refreshUserAvatar touch binding, while observeData and
     * setListener use commentsAdapter, both created in onCreateView. The sheet then opens
     * collapsed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpPanel() // 设置面板
        refreshUserAvatar() // 刷新用户头像
        observeData() // 观察数据变化
        setListener() // 设置监听器
        (view.parent as? View)?.let {
            // BottomSheetBehavior.from throws IllegalArgumentException if the parent has no
            // bottom-sheet behavior; the safe cast only guards against a missing parent.
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Requests the page currently stored in `page`. currentMovieId!! throws if it is called before
     * onCreateView has set the id.
     */
    fun requestMainComments(
        isLoadMore: Boolean,
        error: (AppException) -> Unit = {}
    ) {
        getViewModel.requestCommentsList(
            page,
            pageSize,
            currentMovieId!!,
            false
        )
    }

    /**
     * Switches the sheet to another movie. It clears the rows and the stale LiveData value and
     * restarts from page 1. It needs onCreateView to have run, because commentsAdapter is
     * lateinit.
     */
    fun reset(newMovieId: String) {
        currentMovieId = newMovieId
        commentsAdapter.setList(ArrayList())
        getViewModel.commentsData.value = null
        page = 1
        requestMainComments(isLoadMore = false)
    }

    /**
     * An inner class so row handlers can reach the fragment's binding, view model and reply-target
     * fields.
     */
    private inner class MainCommentsAdapter :
        BaseQuickAdapter<MainComment?, BaseViewHolder>(R.layout.item_main_comments), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: MainComment?) {
            val subCommentRecyclerView = holder.getView<RecyclerView>(R.id.subCommentRecycleview)
            if (item != null) {
                if (item.replies != null && item.replies?.list != null && item.replies!!.list!!.size > 0) {
                    // A recycled holder keeps the sub-adapter made for it here. Its click listener
                    // reads holder.adapterPosition at click time, so it follows whatever row the
                    // holder currently shows.
                    if (subCommentRecyclerView.adapter == null) {
                        val subCommentsAdapter = SubCommentsAdapter()
                        subCommentsAdapter.setList(item.replies?.list?.toList())
                        subCommentRecyclerView.adapter = subCommentsAdapter
                        subCommentsAdapter.addChildClickViewIds(
                            R.id.replySubComment,
                            R.id.replyIcon,
                            R.id.delsubComment
                        )
                        subCommentsAdapter.setOnItemChildClickListener { adapter, view, position ->
                            when (view.id) {
                                R.id.replySubComment, R.id.replyIcon -> {
                                    val postionInfo = ((view.tag) as String).split(NPStringFog.decode(""))
                                    // A sub-comment tag has four parts: the main comment id, the
                                    // nickname, the sub-comment id and the position.
                                    if (postionInfo.size == 4) {
                                        Log.e(
                                            NPStringFog.decode(""),
                                            NPStringFog.decode("") + postionInfo[0] + NPStringFog.decode("") +
                                                postionInfo[1] + NPStringFog.decode("") + postionInfo[2]
                                        )
                                        binding.msgedit.requestFocus()
                                        replyCommentId = postionInfo[0].toInt()
                                        binding.msgedit.hint = "$HUIFUSTR${postionInfo[1]}"
                                        tempNickname = postionInfo[1]
                                        Log.d(NPStringFog.decode(""), postionInfo[2])
                                        replyreplyId = postionInfo[2].toInt()
                                        // Stores the parent row's position, not the sub-comment
                                        // position from the tag, because replies are attached to
                                        // the parent row.
                                        getViewModel.replyCommentIdPos = holder.adapterPosition
                                        LogUtil.e(NPStringFog.decode(""), postionInfo[2])
                                    }
                                }
                                R.id.delsubComment -> {
                                    //删除subComment，同时修改原始数据用于刷新界面
                                    val postionInfo = ((view.tag) as SubComment)
                                    getViewModel.deleteCommentOrReply(true, postionInfo.id)
                                    // Removing by equality edits the parent's own reply list, and
                                    // the parent rebind below pushes that list into the
                                    // sub-adapter.
                                    commentsAdapter.getItem(holder.adapterPosition)?.replies?.list?.remove(
                                        postionInfo
                                    )
                                    commentsAdapter.notifyItemChanged(holder.adapterPosition)
                                }
                            }

                        }
                    } else {
                        (subCommentRecyclerView.adapter as SubCommentsAdapter).setList(item.replies?.list?.toList())
                    }
                } else {
                    // Clears replies left over from whichever row this recycled holder showed
                    // before.
                    if (subCommentRecyclerView.adapter != null)
                        (subCommentRecyclerView.adapter as SubCommentsAdapter).setList(ArrayList())
                }

                // Plain text first; status 0 then replaces it with a markup-wrapped version in a
                // dimmed colour.
                holder.setText(R.id.content, item.content)
                if (item.status == 0) {
                    holder.setText(
                        R.id.content,
                        Html.fromHtml(
                            NPStringFog.decode("") + item.content + NPStringFog.decode(""),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                    holder.setTextColor(R.id.content, ContextCompat.getColor(context, R.color.color_99ffffff))
                } else {
                    holder.setTextColor(R.id.content, ContextCompat.getColor(context, R.color.white))
                }
                // create_time is in seconds. Converting to Long before multiplying avoids Int
                // overflow: 1,700,000,000 × 1000 would not fit in an Int.
                var formatTime =
                    DateUtils.parseDateformatForComment(item.create_time.toLong() * 1000)

                holder.setText(
                    R.id.sendtime, if (item.status == 0)
                        Html.fromHtml(
                            NPStringFog.decode("") + formatTime + NPStringFog.decode(""),
                            Html.FROM_HTML_MODE_COMPACT
                        ) else
                        formatTime
                )
                val likeSend = holder.getView<LinearLayout>(R.id.dianzan)
                // Disables the button, asks the view model to like the comment, and optimistically
                // shows likes + 1. The count is cached in likesCountMap, but only if the animation
                // has loaded.
                likeSend.setOnClickListener { v ->
                    v.isClickable = false
                    // 处理点赞
                    getViewModel.requestLikeComment(item.id)
                    likeAnimation?.let { anim ->
                        holder.getView<ImageView>(R.id.selected).startAnimation(anim)
                        holder.setImageResource(R.id.dianzanicon, R.drawable.love_selected)
                        holder.setTextColor(R.id.likescount, ContextCompat.getColor(context, R.color.comment_like_count_liked))
                        holder.setText(R.id.likescount, (item.likes + 1).toString())
                        likesCountMap[holder.adapterPosition] = item.likes + 1

                    }
                }
                // Every bind resets the like state, so a recycled holder never keeps another row's
                // liked look.
                if (likesCountMap.containsKey(holder.adapterPosition)) {
                    holder.setText(R.id.likescount, likesCountMap[holder.adapterPosition].toString())
                    holder.setTextColor(R.id.likescount, ContextCompat.getColor(context, R.color.comment_like_count_liked))
                    holder.setImageResource(R.id.dianzanicon, R.drawable.love_selected)
                    likeSend.isClickable = false
                } else {
                    holder.setText(R.id.likescount, item.likes.toString())
                    holder.setTextColor(R.id.likescount, ContextCompat.getColor(context, R.color.comment_like_count))
                    holder.setImageResource(R.id.dianzanicon, R.drawable.love_unselected)
                    likeSend.isClickable = true
                }


                if (TextUtils.isEmpty(item.user.avatar))
                    GlideUtil.loadOval(
                        requireContext(),
                        holder.getView(R.id.avatarImg),
                        R.drawable.ic_mine_no_login,
                        360
                    )
                else {
                    GlideUtil.loadUrlCircle(
                        requireContext(),
                        holder.getView(R.id.avatarImg),
                        item.user.avatar
                    )

                }
                holder.setText(R.id.nicknameTv, item.user.nickname)
                // Loading a transparent color into the level image when there is no level clears
                // any image left from a recycled row.
                if (TextUtils.isEmpty(item.user.level))
                    Glide.with(requireContext())
                        .load(R.color.transparent)
                        .into(holder.getView(R.id.level))
                else
                    Glide.with(requireContext())
                        .load(item.user.level)
                        .into(holder.getView(R.id.level))

                // Reply tag: the comment id, the author's nickname and the row position, read by
                // the reply click handler.
                holder.getView<ImageView>(R.id.replycomment)
                    .tag =
                    item.id.toString() + "" + item.user.nickname + "" + holder.adapterPosition
                holder.getView<TextView>(R.id.replycomment1)
                    .tag =
                    item.id.toString() + "" + item.user.nickname + "" + holder.adapterPosition
                if (item.replies != null && item.replies?.hasMore != null && item.replies?.hasMore == true) {
                    holder.setVisible(R.id.zhankaigengduohuifu, true)

                    item.replies?.let {
                        // Carries the id of the last loaded reply, so the next request for replies
                        // knows where the loaded ones stop.
                        holder.getView<LinearLayout>(R.id.zhankaigengduohuifu).tag =
                            item.id.toString() + "_" + it.list[it.list.size - 1]?.id.toString() + "_" + holder.adapterPosition

                    }

                } else {
                    holder.setGone(R.id.zhankaigengduohuifu, true)
                    holder.getView<LinearLayout>(R.id.zhankaigengduohuifu)
                        .tag =
                        NPStringFog.decode("")
                }
                // Only the owner's rows get a non-empty delete tag; the delete handler ignores
                // empty tags.
                if (MMKVUtil.isLogin() && item.user_id == MMKVUtil.getUserId())
                    holder.getView<TextView>(R.id.deleteMainComment)
                        .tag = item.id.toString() + "" + holder.adapterPosition
                else
                    holder.getView<TextView>(R.id.deleteMainComment)
                        .tag =
                        NPStringFog.decode("")

                // Status-0 comments lose the reply and like buttons. Delete shows only for status
                // 1 when the logged-in user is the author.
                holder.setGone(R.id.replycomment1, item.status == 0)
                holder.setGone(
                    R.id.deleteMainComment,
                    !(item.status == 1 && MMKVUtil.isLogin() && item.user_id == MMKVUtil.getUserId())
                )
                holder.setGone(R.id.replycomment, item.status == 0)
                holder.setGone(R.id.dianzan, item.status == 0)
            }

        }
    }

    /**
     * Binds one reply inside a main-comment row. Its click handling is set up by
     * MainCommentsAdapter, which owns the parent holder.
     */
    private inner class SubCommentsAdapter :
        BaseQuickAdapter<SubComment?, BaseViewHolder>(R.layout.item_sub_comments), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: SubComment?) {
            if (item != null) {
                if (TextUtils.isEmpty(item.user.avatar))
                    GlideUtil.loadOval(
                        requireContext(),
                        holder.getView(R.id.avatarImg),
                        R.drawable.ic_mine_no_login,
                        360
                    )
                else {
                    GlideUtil.loadUrlCircle(
                        requireContext(),
                        holder.getView(R.id.avatarImg),
                        item.user.avatar
                    )

                }
                holder.setText(R.id.nicknameTv, item.user.nickname)
                // With no level, a placeholder icon is shown instead of an empty image.
                if (TextUtils.isEmpty(item.user.level)) {
                    GlideUtil.loadOval(
                        requireContext(),
                        holder.getView(R.id.level),
                        R.drawable.icon_test_lv3,
                        8
                    )
                } else {
                    GlideUtil.loadOval(
                        requireContext(),
                        holder.getView(R.id.level),
                        item.user.level,
                        8
                    )

                }

                // The four-part tag read by the sub-comment reply handler.
                holder.getView<ImageView>(R.id.replyIcon).tag =
                    item.comment_id.toString() + "" + item.user.nickname + "" + item.id
                        .toString() + "" + holder.adapterPosition
                holder.getView<TextView>(R.id.replySubComment).tag =
                    item.comment_id.toString() + "" + item.user.nickname + "" + item.id
                        .toString() + "" + holder.adapterPosition
                if (item.status == 0) {
                    holder.setText(
                        R.id.subcommentContent,
                        Html.fromHtml(
                            NPStringFog.decode("") + item.content + NPStringFog.decode(""),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                    holder.setTextColor(R.id.subcommentContent, ContextCompat.getColor(context, R.color.color_99ffffff))
                } else {
                    LogUtil.d(NPStringFog.decode(""), item.parent_id.toString())
                    // A negative parent_id shows the content alone in white. Otherwise the text
                    // becomes prefix + name + suffix + content, and only the name and suffix are
                    // coloured: with a prefix of length p and the name "Ann", the span runs from p
                    // to p + 3 + the suffix length.
                    if (item.parent_id < 0) {
                        holder.setText(R.id.subcommentContent, item.content)
                        holder.setTextColor(R.id.subcommentContent, ContextCompat.getColor(context, R.color.white))
                    } else {
                        val replyTo =
                            if (item.replyTo == NPStringFog.decode("") || item.replyTo == null) item.user.nickname else item.replyTo!!
                        val highlightText = HUIFUSTR + replyTo + NPStringFog.decode("")
                        val spannable = SpannableString("$highlightText${item.content}")
                        spannable.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.comment_reply_name)),
                            HUIFUSTR.length,
                            highlightText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder.setText(R.id.subcommentContent, spannable)
                    }
                }
                val formatTime =
                    DateUtils.parseDateformatForComment(item.create_time.toLong() * 1000)
                holder.setText(
                    R.id.sendtime, if (item.status == 0)
                        Html.fromHtml(
                            NPStringFog.decode("") + formatTime + NPStringFog.decode(""),
                            Html.FROM_HTML_MODE_COMPACT
                        ) else
                        formatTime
                )
                // Storing the SubComment itself lets the delete handler remove this exact object
                // from the parent's list.
                if (MMKVUtil.isLogin() && item.user_id == MMKVUtil.getUserId().toInt())
                    holder.getView<TextView>(R.id.delsubComment)
                        .tag = item
                else
                    holder.getView<TextView>(R.id.delsubComment)
                        .tag =
                        NPStringFog.decode("")

                // Status-0 replies lose the reply buttons. Delete is shown only for status 1 when
                // the logged-in user wrote the reply.
                holder.setGone(R.id.replySubComment, item.status == 0)
                holder.setGone(
                    R.id.delsubComment,
                    !(item.status == 1 && MMKVUtil.isLogin() && item.user_id == MMKVUtil.getUserId()
                        .toInt())
                )
                holder.setGone(R.id.replyIcon, item.status == 0)
            }

        }
    }
}
