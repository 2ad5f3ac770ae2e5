/*
 * Shows the user's room list in a RecyclerView, first from a locally cached list and then from
 * lists pushed through WebSocketManager.roomListModel, which also overwrite that cache. Rooms that
 * MMKVUtil marks as pinned are moved to the front with a stable sort, and group name and avatar
 * events update matching rows in place. Login state decides whether the list or a login prompt is
 * shown. connectAndSync starts the socket and installs a failure callback that schedules delayed
 * reconnect attempts, coordinated through the connectFailed flag. Tapping a row routes by its type
 * to an in-app web page, an external browser or ChatActivity.
 */
package com.mivenia.app.ui.chatroom

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.FragmentRoomlistBinding
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.ext.visible
import com.mivenia.app.model.ChatItem
import com.mivenia.app.model.UpdateGroupBean
import com.mivenia.app.model.UpdateGroupNameBean
import com.mivenia.app.network.ConnectStatus
import com.mivenia.app.network.WebSocketManager
import com.mivenia.app.router.Router
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.utils.ChatMessageSharedPreferencesHelper
import com.mivenia.app.utils.DateUtils
import com.mivenia.app.viewmodel.ChatRoomModel
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.luck.picture.lib.thread.PictureThreadUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import obfuse.NPStringFog

/**
 * The fragment keeps one list, chatItems, that is shared with the adapter, and redraws it with
 * notifyDataSetChanged after every change.
 */
class RoomListFragment : BaseFragment<ChatRoomModel, FragmentRoomlistBinding>() {
    /**
     * This is the same list instance passed to RoomChatAdapter, so clearing, adding to or sorting
     * it changes what the adapter shows once notified.
     */
    private val chatItems: MutableList<ChatItem> = mutableListOf() //房间列表
    /**
     * Set by onHiddenChanged and setHiddenToUser; within this class only isHiddenToUser reads it.
     */
    private var hidden = false

    fun isHiddenToUser(): Boolean {
        return hidden
    }

    fun setHiddenToUser(hiddenToUser: Boolean) {
        hidden = hiddenToUser
    }
    /**
     * Assigned in initData; the observers and setView dereference it, so initData must run before
     * they touch it.
     */
    private lateinit var adapter: RoomChatAdapter

    @SuppressLint("CheckResult")
    override fun createObserver() {

        // A null value counts as logged out. On login the list is not reloaded here; it refreshes
        // when roomListModel next emits.
        App.eventViewModelInstance.loginChange.observe(this) { t ->
            if (t == true) {
                connectAndSync()
                mBinding.llConnectFailure.visibility = View.GONE
                mBinding.noLoginLayout.visibility = View.GONE
            } else {
                mBinding.recyclerView.visibility = View.GONE
                mBinding.llConnectFailure.visibility = View.GONE
                mBinding.noLoginLayout.visibility = View.VISIBLE
            }
        }

        //房间列表
        WebSocketManager.roomListModel.observe(this) {
            // Every emission, even null, clears connectFailed and stops the pull-to-refresh
            // spinner; only a non-null value replaces the list.
            connectFailed = false
            mBinding.refreshLayout.isRefreshing = false
            it?.let {
                mBinding.loadingView.visibility = View.GONE
                mBinding.llConnectFailure.visibility = View.GONE
                chatItems.clear()
                Log.e(NPStringFog.decode(""), "${it.data.chat_list.size}")
                chatItems.addAll(it.data.chat_list)
                // The cache is rewritten in server order before the pin sort, so every later read
                // of it (initData, setView) sorts again.
                ChatMessageSharedPreferencesHelper(requireContext()).clearChatItemList()
                ChatMessageSharedPreferencesHelper(requireContext()).saveChatItemList(chatItems)
                if (chatItems.size > 1) {
                    // sortBy on a Boolean key puts false before true, so pinned rooms (key false)
                    // come first, and the stable sort keeps the rest in order: [A, B pinned, C]
                    // becomes [B, A, C].
                    chatItems.sortBy {
                        !MMKVUtil.isGroupMsgTop(it.id)
                    }
                }
                mBinding.recyclerView.visibility = View.VISIBLE
                adapter.notifyDataSetChanged()
            }
        }

        //更新群名称
        LiveEventBus.get(NPStringFog.decode(""), UpdateGroupNameBean::class.java).observe(this) { bean ->
            for (item in adapter.data) {
                if (item.id == bean.group_id) {
                    item.name = bean.name
                    adapter.notifyDataSetChanged()
                }
            }
        }
        //更新群头像
        LiveEventBus.get(NPStringFog.decode(""), UpdateGroupBean::class.java).observe(this) { bean ->
            for (item in adapter.data) {
                // Same matching as the name event, but replacing the avatar URL.
                if (item.id == bean.group_id) {
                    item.avatar = bean.avatar
                    adapter.notifyDataSetChanged()
                }
            }
        }

    }

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentRoomlistBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {
        // The cached list is loaded below whether or not the user is logged in.
        if (MMKVUtil.isLogin()) {
            mBinding.loadingView.visibility = View.VISIBLE
            connectAndSync()
        } else {
            mBinding.noLoginLayout.visibility = View.VISIBLE
        }
        mBinding.refreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
        ChatMessageSharedPreferencesHelper(requireContext()).getChatItemList()?.let {
            // Items are appended here rather than replacing the list; setView later clears and
            // reloads the same cache.
            chatItems.addAll(it)
            if (chatItems.size > 1) {
                chatItems.sortBy {
                    !MMKVUtil.isGroupMsgTop(it.id)
                }
            }
            mBinding.recyclerView.visibility = View.VISIBLE
        }

        adapter = RoomChatAdapter(chatItems)
        // Rows of the first fixed type open their webview_url with the user's uid, nickname and
        // avatar appended, but only when logged in, otherwise the login sheet appears. Rows of the
        // second type open target_url in a browser. All other rows open ChatActivity by id and
        // name. A null extend or URL makes the tap do nothing for the first two types.
        adapter.setOnItemClickListener { _, view, position ->
            if (chatItems[position].type == NPStringFog.decode("")) {
                chatItems[position].extend?.webview_url?.let { url ->
                    LogUtil.d(
                        NPStringFog.decode("") + url
                    )
                    val uid = MMKVUtil.getUid()
                    val nickname = NPStringFog.decode("") + MMKVUtil.getNickname()
                    val avater = MMKVUtil.getAvatar()
                    val webviewUrl = url + NPStringFog.decode("") + uid + NPStringFog.decode("") + nickname + NPStringFog.decode("") + avater
                    if (MMKVUtil.isLogin()) {
                        Router.openIntegralGoodsWeb(
                            requireContext(),
                            NPStringFog.decode(""),
                            webviewUrl
                        )
                    } else {
                        showLoginSheet()
                    }
                }
            } else if (chatItems[position].type == NPStringFog.decode("")) {
                chatItems[position].extend?.target_url?.let { url ->
                    Router.openBrowser(requireContext(), url)
                }
            } else {
                ChatActivity.start(requireContext(), chatItems[position].id, chatItems[position].name)
            }
        }
    }

    override fun lazyLoadData() {
    }


    /**
     * True only when the latest failure reported ConnectStatus.Canceled, and cleared by any room
     * list emission; reconnect(), refreshData and the reconnect button all act only while it is
     * true.
     */
    var connectFailed = false

    /**
     * Each call reinitialises the socket and installs a new failure callback whose closure has its
     * own attempt counter starting at 0.
     */
    private fun connectAndSync() {
        mBinding.loadingView.visible(true)
        WebSocketManager.init()
        var reconnectTimes = 0
        // Allows up to 10 attempts per connectAndSync call. Each attempt waits about five seconds
        // (five 1-second delays), then reconnects only if connectFailed is still true and shows
        // the loading view on the UI thread. After the tenth, the failure panel follows
        // connectFailed and loading is hidden.
        fun reconnect() {
            if (reconnectTimes < 10) {
                reconnectTimes++
                GlobalScope.launch {
                    for (i in 1..5) {
                        println(i)
                        delay(1000)
                    }
                    println(NPStringFog.decode(""))
                    if (connectFailed) {
                        WebSocketManager.reconnect()
                        PictureThreadUtils.runOnUiThread {
                            mBinding.loadingView.visible(true)
                        }
                    }
                }
            } else {
                //10次都没连接成功 提示用户手动重新连接或返回前页
                mBinding.llConnectFailure.visible(connectFailed)
                mBinding.loadingView.visible(false)
            }
        }

        // The 200 ms post to the main looper means reconnect(), including the view changes in its
        // final branch, runs on the main thread.
        WebSocketManager.onFailureCall = { connectStatus ->
            connectFailed = (connectStatus == ConnectStatus.Canceled)
            Handler(Looper.getMainLooper()).postDelayed({
                reconnect()
            }, 200)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
    }

    @SuppressLint("SetTextI18n")
    override fun refreshData() {
        LogUtil.e(
            NPStringFog.decode(""), NPStringFog.decode("") + connectFailed)
        // A flagged failure triggers an immediate reconnect. Independently, after 500 ms, the list
        // is re-sorted by pin state and redrawn, which picks up pin changes made elsewhere.
        if (connectFailed) {
            LogUtil.e(NPStringFog.decode(""), NPStringFog.decode(""))
            WebSocketManager.reconnect()
            mBinding.loadingView.visible(true)
        }
        Handler(Looper.getMainLooper()).postDelayed({
            if (chatItems.size > 1) {
                chatItems.sortBy {
                    !MMKVUtil.isGroupMsgTop(it.id)
                }
            }
            adapter.notifyDataSetChanged()
        }, 500)
    }

    override fun setListener() {

        // Dismissing the sheet calls onResume, which only re-applies the transparent status bar.
        mBinding.tvLogin.setOnClickListener {
            val tag = NPStringFog.decode("")
            val bottomSheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
            bottomSheet.onDismissListener = DialogInterface.OnDismissListener {
                Log.e(NPStringFog.decode(""), "")
                onResume()
            }
            bottomSheet.show(childFragmentManager, tag)
        }
        // Pull-to-refresh restarts the whole connection flow, which resets the attempt counter and
        // replaces the failure callback.
        mBinding.refreshLayout.setOnRefreshListener {
            connectAndSync()
        }
        // The button reconnects only while the last failure is flagged; otherwise a tap does
        // nothing.
        mBinding.tvReconnect.setOnDebouncedClickListener {
            if (connectFailed) {
                WebSocketManager.reconnect()
                mBinding.loadingView.visible(true)
            }
        }
    }

    /**
     * The cache replaces whatever initData appended, is sorted by pin state, and then the list is
     * attached to the RecyclerView.
     */
    override fun setView() {
        ChatMessageSharedPreferencesHelper(requireContext()).getChatItemList()?.let {
            chatItems.clear()
            chatItems.addAll(it)
            if (chatItems.size > 1) {
                chatItems.sortBy {
                    !MMKVUtil.isGroupMsgTop(it.id)
                }
            }
            mBinding.recyclerView.visibility = View.VISIBLE
        }
        mBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        mBinding.recyclerView.adapter = adapter
    }

    /**
     * Same sheet as the tvLogin handler, used when an unauthenticated user taps a web-page row.
     */
    private fun showLoginSheet() {
        val tag = NPStringFog.decode("")
        val bottomSheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(tag)
        bottomSheet.onDismissListener = DialogInterface.OnDismissListener {
            onResume()
        }
        bottomSheet.show(childFragmentManager,tag)
    }

    /**
     * Binds one ChatItem per row: avatar, title, last-message line and time.
     */
    inner class RoomChatAdapter(mData: MutableList<ChatItem>) :
        BaseQuickAdapter<ChatItem, BaseViewHolder>(R.layout.adapter_chatroom_list, mData) {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: ChatItem) {

            val roomImg = holder.getView<ImageView>(R.id.iconImg)
            // A null or blank avatar falls back to the bundled default image; both branches load
            // it as an oval with 360 passed to GlideUtil.
            if (item.avatar.isNullOrBlank()) {
                GlideUtil.loadOval(
                    context,
                    roomImg,
                    R.drawable.ic_default_big,
                    360
                )
            } else {
                GlideUtil.loadOval(
                    context, roomImg, item.avatar,
                    360
                )
            }
            holder.setText(R.id.titleTv, item.name)
            try {
                // Muted groups show a fixed text. When the message text is empty, a fixed prefix
                // plus the notification is shown if there is one; otherwise no text is set. Any
                // other text has a fixed placeholder replaced by the sender's nickname. An
                // exception anywhere leaves the field unchanged.
                if (MMKVUtil.isGroupMsgImmunity(item.id)) {
                    holder.setText(R.id.lastMsgTv, NPStringFog.decode(""))
                } else if (TextUtils.isEmpty(item.latest_message.content.text)) {
                    if (!TextUtils.isEmpty(item.extend.notification)) {
                        holder.setText(
                            R.id.lastMsgTv,
                            NPStringFog.decode("") + item.extend.notification
                        )
                    }
                } else {
                    holder.setText(
                        R.id.lastMsgTv,
                        item.latest_message.content.text?.replace(
                            NPStringFog.decode(""),
                            item.latest_message.user.nickname,
                            false
                        )
                    )

                }
            } catch (e: Exception) {

            }
            try {
                // A send_time that fails to parse leaves the time field as it was.
                holder.setText(
                    R.id.tvTime,
                    DateUtils.parseDateformatForTimeLineHHmm(item.latest_message.send_time)
                )
            } catch (e: Exception) {

            }
            // The time is hidden for every row type except one fixed type.
            holder.setGone(R.id.tvTime, item.type != NPStringFog.decode(""))
        }
    }
}
