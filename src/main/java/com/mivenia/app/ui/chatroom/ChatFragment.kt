/*
 * A group chat room screen that shows one group's messages from a WebSocket and sends new ones. It
 * seeds the list from a per-group cache in shared preferences, then joins the group on resume.
 * LiveEventBus events (join result, history pages, sent echoes, pushed messages, deletions, mute,
 * ban and setting changes) edit the shared messageList in place, and the inner MAdapter renders
 * that same list once notified. Sent text appears locally at once and is replaced when the server
 * echo arrives; images and voice go through view-model uploads whose LiveData results call
 * sendMessage. The reconnect countdown and updateBottomStatus keep the header and the input bar in
 * step with the connection, login, leave and mute state.
 */
package com.mivenia.app.ui.chatroom

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.databinding.FragmentChatroomBinding
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.ext.visible
import com.mivenia.app.im.IMConstants
import com.mivenia.app.im.bean.FetchType
import com.mivenia.app.im.bean.MessageContentType
import com.mivenia.app.im.bean.MsgResponseType
import com.mivenia.app.im.bean.TargetType
import com.mivenia.app.im.db.bean.Message
import com.mivenia.app.model.ChatMessageBean
import com.mivenia.app.model.ChatMsgContent
import com.mivenia.app.model.JoinChatGroupMsg
import com.mivenia.app.model.MsgUser
import com.mivenia.app.model.RoomListBean
import com.mivenia.app.model.ServerPushNewMessage
import com.mivenia.app.model.SettingPushBean
import com.mivenia.app.model.UpdateGroupNameBean
import com.mivenia.app.model.UserJoinedGroupBean
import com.mivenia.app.model.UserMutedBean
import com.mivenia.app.model.ViewMessage
import com.mivenia.app.network.WebSocketManager
import com.mivenia.app.ui.chatroom.voicepk.FileTypeTest
import com.mivenia.app.utils.ChatMessageSharedPreferencesHelper
import com.mivenia.app.utils.DateUtils
import com.mivenia.app.utils.GlideEngine
import com.mivenia.app.utils.MainThreadHelper
import com.mivenia.app.utils.OnClickLimitListener
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.utils.VerticalSpaceItemDecoration
import com.mivenia.app.utils.getColor
import com.mivenia.app.videolist.ToastUtils
import com.mivenia.app.viewmodel.ChatRoomModel
import com.mivenia.app.widget.AutoHidePanelRecyclerView
import com.mivenia.app.widget.dialog.AnnouncementDialog
import com.mivenia.app.widget.dialog.ChooseBlockTimeDialog
import com.mivenia.app.widget.dialog.CustomBubbleAttachPopup
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.GsonUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.countDownCoroutines
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.thread.PictureThreadUtils
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.SdkVersionUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.coroutines.Job
import obfuse.NPStringFog
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File
import java.util.TimeZone

//聊天详情
class ChatFragment : BaseFragment<ChatRoomModel, FragmentChatroomBinding>() {
    /**
     * Mirrors the hidden flag that onHiddenChanged receives.
     */
    var isHiddenToUser: Boolean = false

    /**
     * Assigned in getRootLayout from the binding; setView, loadMessages and scrollToLatest all use
     * it, so they must run after the view is inflated or the lateinit access throws.
     */
    lateinit var msgRecyclerView: AutoHidePanelRecyclerView
    /**
     * Built once in setUpPanel; while it is still null, the resetState call in
     * updateSendRestrictions does nothing.
     */
    private var panelSwitchHelper: PanelSwitchHelper? = null
    /**
     * One player is shared by all voice items; playVoice creates it on first use and onDestroy
     * stops and releases it.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Adapter layout position of the voice item now playing, or -1 when nothing plays; tapping the
     * item at this position again stops playback instead of restarting it.
     */
    internal var playingPosition: Int = -1
    /**
     * Animation of the item now playing, kept so that a new playVoice call can stop the previous
     * item's animation before starting another.
     */
    private var voiceAnimDrawable: AnimationDrawable? = null

    /**
     * Becomes true only after a join result with data arrives; until then the item click and
     * long-click handlers return without acting.
     */
    var hasSignInRoom = false //是否已经加入聊天室

    /**
     * Filled from the JOIN_CHAT_GROUP result; the settings, rename, user-joined and show-login
     * handlers and the blocked bottom states read it, so any of them firing before a successful
     * join hits an uninitialized lateinit.
     */
    internal lateinit var joinGroupMsg: JoinChatGroupMsg
    /**
     * Replaced by initMessageAdapter on every loadMessages call, so any reference to an older
     * adapter stops reflecting the list on screen.
     */
    internal lateinit var adapter: MAdapter
    val imm: InputMethodManager? =
        BaseApp.context.getSystemService(InputMethodManager::class.java)

    var needShowRefreshToast = false

    /**
     * Time of the last accepted image send; sendMessage rejects another image within 6 seconds of
     * it.
     */
    private var lastImageSendTime: Long = 0L
    /**
     * Time of the last accepted voice send; the voice throttle window is 3 seconds.
     */
    private var lastVoiceSendTime: Long = 0L
    /**
     * Time of the last accepted text or reply send; the send button reads it as well to decide
     * whether to show an optimistic local copy.
     */
    private var lastTextSendTime: Long = 0L


    companion object {
        /**
         * Length of the reconnect countdown, in ticks of countDownCoroutines; the status text
         * shows ReconnectTime minus the tick value.
         */
        const val ReconnectTime = 120
        /**
         * A reconnect is attempted on each nonzero tick value that is a multiple of this, so 120
         * and 10 give up to twelve attempts per countdown.
         */
        const val ReconnectTimeFrequency = 10

        /**
         * Puts the group id and group name into the arguments bundle; the other methods read the
         * group id back from these arguments each time they need it instead of caching it.
         */
        fun newInstance(groupId: String, groupName: String) = ChatFragment().apply {
            arguments = Bundle()
            arguments?.putString(NPStringFog.decode(""), groupId)
            arguments?.putString(NPStringFog.decode(""), groupName)

        }
    }

    /**
     * Backing list shared with MAdapter: loadMessages swaps this reference and hands the same
     * object to a new adapter, so in-place adds and removes here appear on screen after a notify
     * call.
     */
    var messageList: MutableList<ServerPushNewMessage> = mutableListOf()

    var clickedViewMessage: ViewMessage? = null

    /**
     * Taken from the join result and updated by the setting-update observer; updateBottomStatus
     * and the long-press menu read it.
     */
    private var isAdmin = false
    /**
     * Set from the join result, the room setting and the per-user mute, unmute and ban events;
     * updateBottomStatus reads it to decide whether the mute tip shows.
     */
    private var isEveryoneMuted = false
    /**
     * Id of the message being replied to: onReply sets it, the next text send passes it along, and
     * resetLinkseq puts it back to 0 after sending or when the reply bar is closed.
     */
    var linkseq: Long = 0L
    /**
     * Holds an integer user id, starting at 0.
     */
    var atUserId: Int = 0

    /**
     * Kept as a field so the blockUserResp observer and the delayed ban handler can dismiss the
     * dialog that showLockupUserDialog opened.
     */
    var blockUserDialog: Dialog? = null

    /**
     * Tracks which sync is running: startUpFetch sets SYNC_UP, and the three view-model result
     * observers reset it to SYNC_NONE.
     */
    var updateFlag: Int = IMConstants.SYNC_NONE
    /**
     * Current connection state; refreshConnectStatusView reads it to choose between the member
     * count and the status text.
     */
    private var connectStatus: WSConnectStatus = WSConnectStatus.Connecting
    /**
     * Read at construction from the application context, then applied to the nickname text of each
     * message row.
     */
    var msgFontColor: Int = ContextCompat.getColor(BaseApp.context, R.color.chat_nickname_text)
    /**
     * Colour for timestamps and system rows, applied in MAdapter.convert.
     */
    var timelineFontColor: Int = ContextCompat.getColor(BaseApp.context, R.color.chat_timeline_text)

    /**
     * Built lazily on first use: an endless one-second rotation about the icon's own centre. The
     * refresh click starts it, and stopRefreshAnim or onRefreshFinished clears it.
     */
    private val refreshAnim by lazy {
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
    }


    //重连
    private var countDownJob: Job? = null

    //重连倒计时
    private fun startReconnectCountdown() {
        // Runs the reconnect countdown: a previous job is cancelled first, so two countdowns never
        // call reconnect at the same time. The job lives in lifecycleScope, so it also ends with
        // the fragment lifecycle.
        countDownJob?.cancel()
        countDownJob = countDownCoroutines(
            total = ReconnectTime,
            scope = lifecycleScope,
            onTick = {
                mBinding.tvConnectStatus.text = NPStringFog.decode("") + (ReconnectTime - it)
                if (it == 0) {
                    // At tick value 0 the countdown gives up and shows failure; passing
                    // needReConnect false makes updateConnectStatus cancel this job.
                    updateConnectStatus(
                        WSConnectStatus.ConnectFail,
                        needReConnect = false
                    )
                } else {
                    // Reconnects only every ReconnectTimeFrequency ticks, for example at 110, 100
                    // and 90, not on every tick.
                    if (it % ReconnectTimeFrequency == 0) {
                        // The result is stored in reconnecting, which the roomListModel observer
                        // checks to reload the cache and rejoin the group.
                        reconnecting = WebSocketManager.reconnect()
                        // A false result on any tick other than the first is treated as already
                        // connected: the status turns to success, the countdown is cancelled and
                        // the spin stops.
                        if (!reconnecting && it != ReconnectTime) {
                            updateConnectStatus(
                                WSConnectStatus.ConnectSuccess,
                                needReConnect = false
                            )
                            stopRefreshAnim()
                        }
                    }
                }

            }
        )
    }

    private fun resetLinkseq() {
        // Clearing the reply target to 0 makes the next text send an ordinary message.
        linkseq = 0
    }

    private fun stopRefreshAnim() {
        // Putting alpha back to 1 re-arms the refresh icon, whose click handler treats any other
        // alpha as busy.
        mBinding.refreshicon.alpha = 1f
        mBinding.refreshicon.clearAnimation()
    }
    private fun scrollToLatest() {
        // Scrolls to index messageList.size, one past the last data index, because the up-fetch
        // header view sits at adapter position 0; with 20 messages the last one is at position 20.
        // Also hides the back-to-latest button and clears the unread count.
        msgRecyclerView.scrollToPosition(messageList.size)
        mBinding.backmsgButton.visibility = View.INVISIBLE
        mViewModel.unreadMsgCount.value = 0
    }
    private fun updateBottomStatus(state: ChatBottomStatus) {
        // Sets the visibility of the bottom-bar views (login prompt, mute tip, input bar,
        // locked-user frame) for each state; each branch sets the views it changes without
        // resetting the others, so order of calls matters.
        when (state) {
            ChatBottomStatus.BOTTOM_STATE_UNLOGIN -> {
                mBinding.unlogintip.visibility = View.VISIBLE
                mBinding.showlogin.visibility = View.VISIBLE
                mBinding.forbiddintip.visibility = View.GONE
                mBinding.backmsgButton.visibility = View.GONE
                mBinding.editdiv.visibility = View.GONE
                mBinding.flLockedUser.visibility = View.GONE
            }

            ChatBottomStatus.BOTTOM_STATE_NORMAL -> {
                mBinding.unlogintip.visibility = View.GONE
                mBinding.showlogin.visibility = View.GONE
                // In the normal state the mute tip shows only to non-admins while isEveryoneMuted
                // is set.
                if (isEveryoneMuted && !isAdmin) {
                    mBinding.forbiddintip.visibility = View.VISIBLE
                } else {
                    mBinding.forbiddintip.visibility = View.GONE
                }
                mBinding.editdiv.visibility = View.VISIBLE
                mBinding.flLockedUser.visibility = View.GONE
            }

            ChatBottomStatus.BOTTOM_STATE_BLOCKED -> {
                mBinding.unlogintip.visibility = View.GONE
                mBinding.showlogin.visibility = View.GONE
                // Unlike the normal state, the blocked state shows the tip whenever
                // isEveryoneMuted is set, even for admins.
                if (isEveryoneMuted) {
                    mBinding.forbiddintip.visibility = View.VISIBLE
                } else {
                    mBinding.forbiddintip.visibility = View.GONE
                }
                mBinding.editdiv.visibility = View.GONE
                mBinding.flLockedUser.visibility = View.GONE
                // The end time is now plus i_mute.end_time seconds, so end_time is read as seconds
                // remaining; 600 gives a time ten minutes from now.
                mBinding.forbiddintip.text =
                    NPStringFog.decode("") + DateUtils.parseDateformatForReplyMsg(System.currentTimeMillis() + joinGroupMsg.i_mute.end_time * 1000) + NPStringFog.decode("")

            }

            ChatBottomStatus.BOTTOM_STATE_SIGNFAI -> {
                // This state leaves unlogintip and backmsgButton as the previous state left them.
                mBinding.showlogin.visibility = View.VISIBLE
                mBinding.forbiddintip.visibility = View.GONE
                mBinding.editdiv.visibility = View.GONE
                mBinding.flLockedUser.visibility = View.GONE
            }

            ChatBottomStatus.BOTTOM_STATE_ROOM_BLOCKED -> {
                // Admins get the room-wide mute tip and isBlockAll set, plus new text on bantalk;
                // non-admins get only the tip. Both hide the input bar.
                if (joinGroupMsg.i_is_admin) {
                    Log.e("", NPStringFog.decode(""))
                    mBinding.editdiv.visibility = View.GONE
                    mBinding.forbiddintip.visibility = View.VISIBLE
                    mBinding.forbiddintip.text = NPStringFog.decode("")
                    mBinding.showlogin.visibility = View.GONE
                    mBinding.flLockedUser.visibility = View.GONE
                    isBlockAll = true
                    mBinding.bantalk.text = NPStringFog.decode("")
                } else {
                    mBinding.flLockedUser.visibility = View.GONE
                    mBinding.showlogin.visibility = View.GONE
                    mBinding.forbiddintip.visibility = View.VISIBLE
                    mBinding.forbiddintip.text = NPStringFog.decode("")
                    mBinding.editdiv.visibility = View.GONE
                    Log.e("", NPStringFog.decode(""))
                }

            }

        }
    }

    /**
     * Set from the WebSocketManager.reconnect result in the countdown; the roomListModel observer
     * uses it as a one-shot flag and clears it.
     */
    private var reconnecting: Boolean = false

    /**
     * Registers every LiveData and LiveEventBus observer with the fragment as lifecycle owner;
     * each handler either edits messageList in place and then notifies the adapter, or replaces it
     * through loadMessages. It ends by scheduling the loading overlay to hide.
     */
    override fun createObserver() {
        // Acts only right after a reconnect attempt: it reloads the cached messages for this
        // group, rebuilds the adapter, then leaves and rejoins.
        WebSocketManager.roomListModel.observe(this) { resultState ->
            if (reconnecting) {
                reconnecting = false

                // The group id comes from the arguments, falling back to a fixed default when none
                // is set.
                val groupId = arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode("")
                val groupData = ChatMessageSharedPreferencesHelper(requireContext()).getGroupData(groupId)
                messageList.clear()
                Log.e(NPStringFog.decode(""), groupData!!.messages.size.toString())
                messageList.addAll(groupData.messages)

                loadMessages(messageList)

                // Leaving before joining makes the server send a fresh JOIN_CHAT_GROUP result,
                // which the next observer uses to rebuild the list and the bottom bar.
                WebSocketManager.leaveChatGroup(groupId)
                WebSocketManager.joinChatGroup(groupId)
            }
        }

        // Handles the join result: the connection counts as up and the countdown stops even when
        // the join is refused.
        LiveEventBus.get(MsgResponseType.JOIN_CHAT_GROUP.respType, RoomListBean::class.java)
            .observe(this) {
                updateConnectStatus(WSConnectStatus.ConnectSuccess, needReConnect = false)
                mBinding.refreshicon.alpha = 1f
                Log.e(NPStringFog.decode(""), "")
                Log.e(NPStringFog.decode(""), it.errorCode.toString())
                // A 3002 error code or a missing payload skips all room state updates, but the
                // loading overlay and pull-to-refresh spinner are still cleared below.
                if (it.errorCode != 3002 && it.data != null) {
                    mBinding.ivGroupSetting.alpha = 1f
                    val joinGroupMsg = it.data as JoinChatGroupMsg
                    this.joinGroupMsg = joinGroupMsg
                    hasSignInRoom = true
                    //设置聊天室成员数量
                    mBinding.tvRoomCount.text = "${joinGroupMsg.online_num}${NPStringFog.decode("")}"
                    //清除之前的消息
                    messageList.clear()
                    // Replaces the group's cache with this join payload, so later cache loads in
                    // setView and after reconnects start from this snapshot.
                    ChatMessageSharedPreferencesHelper(requireContext()).clearGroupCache(joinGroupMsg.group_info.id)
                    ChatMessageSharedPreferencesHelper(requireContext()).saveGroupData(joinGroupMsg.group_info.id,joinGroupMsg)
                    Log.e(NPStringFog.decode(""), "")
                    // loadMessages swaps messageList for joinGroupMsg.messages and builds a new
                    // adapter, so the clear above only emptied the old list.
                    loadMessages(joinGroupMsg.messages)
                    updateNoticeBar()
                    updateSendRestrictions()
                    isEveryoneMuted = joinGroupMsg.i_mute.status
                    isAdmin = joinGroupMsg.i_is_admin
                    Log.e(NPStringFog.decode(""), isAdmin.toString())
                    // A personal mute wins over the room-wide everyone_mute, and a stored
                    // left-group flag turns any non-admin case into SIGNFAI. Example: not
                    // personally muted, everyone_mute on, not an admin, not left, gives
                    // ROOM_BLOCKED.
                    val bottomStatus = if (isEveryoneMuted) {
                        if (isAdmin) {
                            ChatBottomStatus.BOTTOM_STATE_NORMAL
                        } else {
                            //用户被禁言之后设置禁止聊天
                            if (!MMKVUtil.isLeaveChatGroup(joinGroupMsg.group_info.id)) {
                                ChatBottomStatus.BOTTOM_STATE_BLOCKED
                            } else {
                                ChatBottomStatus.BOTTOM_STATE_SIGNFAI
                            }
                        }
                    } else if (joinGroupMsg.group_info.extend.everyone_mute) {
                        // In this branch isEveryoneMuted takes the room-wide flag, so later
                        // updateBottomStatus calls treat the room mute like a personal one.
                        isEveryoneMuted = joinGroupMsg.group_info.extend.everyone_mute
                        if (!MMKVUtil.isLeaveChatGroup(joinGroupMsg.group_info.id)) {
                            if (isAdmin) {
                                ChatBottomStatus.BOTTOM_STATE_NORMAL
                            } else {
                                ChatBottomStatus.BOTTOM_STATE_ROOM_BLOCKED
                            }
                        } else {
                            ChatBottomStatus.BOTTOM_STATE_SIGNFAI
                        }
                    } else {
                        if (!MMKVUtil.isLeaveChatGroup(joinGroupMsg.group_info.id)) {
                            ChatBottomStatus.BOTTOM_STATE_NORMAL
                        } else {
                            ChatBottomStatus.BOTTOM_STATE_SIGNFAI
                        }
                    }

                    updateBottomStatus(bottomStatus)
                }
                //隐藏loading界面
                mBinding.messageSyncTips.visibility = View.GONE
                //停止刷新动画效果
                mBinding.refreshLayout.isRefreshing = false
            }

        // Handles a page of history: page 1 is appended to the end (the refresh icon asks for
        // messages newer than the last id), and any other page is prepended as older history.
        LiveEventBus.get(MsgResponseType.GET_CHAT_MESSAGES.respType, RoomListBean::class.java)
            .observe(this) { resultState ->
                mBinding.refreshicon.postDelayed({
                    // Runs 600 ms after the response, so the refresh icon keeps spinning for that
                    // long before the status returns to success.
                    onRefreshFinished()
                }, 600)

                //隐藏loading界面
                mBinding.messageSyncTips.visibility = View.GONE
                //停止刷新动画效果
                mBinding.refreshLayout.isRefreshing = false
                val messagesResult = resultState.data as ChatMessageBean

                Log.e(NPStringFog.decode(""), "")
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + messagesResult.page)
                if (messagesResult.page == 1) {
                    messageList.addAll(messagesResult.list)
                    Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
                } else {
                    Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
                    messageList.addAll(0, messagesResult.list)
                }


                val groupId = arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode("")
                val helper = ChatMessageSharedPreferencesHelper(requireContext())
                // Only this page's messages go to saveOrUpdateGroupData, which merges them into
                // the group's cache.
                helper.saveOrUpdateGroupData(groupId,messagesResult.list.toMutableList())
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + messagesResult.page)
                // The whole list is notified because a prepended page shifts every existing
                // position.
                adapter.notifyDataSetChanged()
                scrollToLatest()
            }

        // Handles the server echo of a sent message, whether sent by this user or another member.
        LiveEventBus.get(MsgResponseType.SEND_CHAT_MESSAGE.respType, RoomListBean::class.java)
            .observe(this) {
                try {
                    Log.e(NPStringFog.decode(""), NPStringFog.decode("") + MsgResponseType.SEND_CHAT_MESSAGE.respType)
                    val sentMessage = it.data as ServerPushNewMessage
                    // A text containing the fixed marker only refreshes the notice bar and is
                    // never added to the list.
                    if (sentMessage.getContent().text?.contains(NPStringFog.decode("")) == true) {
                        updateNoticeBar()
                        return@observe
                    }
                    // Both checks use the last item read before any removal: a trailing system row
                    // (type 5) is dropped, and so is an item with the same message_id, so a
                    // repeated echo replaces rather than duplicates.
                    if (messageList.size > 0) {
                        val lastMsg = messageList[messageList.size - 1]
                        if (lastMsg.itemType == 5) {
                            messageList.remove(lastMsg)
                        }
                        if (lastMsg.message_id == sentMessage.message_id) {
                            //如果消息重复,则移除
                            messageList.remove(lastMsg)
                        }
                    }
                    // For this user's own messages the local copy is found and replaced: two types
                    // are matched by equal text, two others by equal url, and any other type is
                    // simply appended. For example, an echo of "hi" replaces the earliest entry
                    // whose text is "hi", or is appended if none matches.
                    if (sentMessage.user.id == MMKVUtil.getUserId()) {
                        //自己发送的消息,替换掉本地先行显示的那条
                        if (sentMessage.type != NPStringFog.decode("") && sentMessage.type != NPStringFog.decode("")) {
                            if (sentMessage.type != NPStringFog.decode("") && sentMessage.type != NPStringFog.decode("")) {
                                messageList.add(sentMessage)
                            } else {
                                val index = messageList.indexOfFirst { msg ->
                                    msg.getContent().url.equals(sentMessage.getContent().url)
                                }
                                if (index >= 0) messageList[index] = sentMessage else messageList.add(sentMessage)
                            }
                        } else {
                            val index = messageList.indexOfFirst { msg ->
                                msg.getContent().text.equals(sentMessage.getContent().text)
                            }
                            if (index >= 0) messageList[index] = sentMessage else messageList.add(sentMessage)
                        }
                    } else {
                        messageList.add(sentMessage)
                    }
                    // The message is written to the group cache unless its from field equals a
                    // fixed value.
                    if (sentMessage.from != NPStringFog.decode("")) {
                        val messagesHelper = ChatMessageSharedPreferencesHelper(requireContext())
                        messagesHelper.saveOrUpdateGroupByNewMessage(
                            arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode(""),
                            sentMessage
                        )
                    }
                    // Only this user's own messages force a jump to the bottom; messages from
                    // others leave the scroll position where it is.
                    if (sentMessage.user.id == MMKVUtil.getUserId()) {
                        scrollToLatest()
                    }
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    //消息处理失败时忽略
                }
            }

        // Handles messages pushed by the server, with the same marker check and trailing-row
        // removal as the send echo.
        LiveEventBus.get(
            MsgResponseType.SERVER_PUSH_NEW_MESSAGE.respType,
            RoomListBean::class.java
        ).observe(this) { resultState ->
            val serverPushNewMessage = resultState.data as ServerPushNewMessage
            Log.e(NPStringFog.decode(""), "")

            if (serverPushNewMessage.getContent().text?.contains(NPStringFog.decode("")) == true) {
                updateNoticeBar()
                return@observe
            }

            if (messageList.size > 0) {
                val lastMsg = messageList[messageList.size - 1]
                if (lastMsg.itemType == 5) {
                    messageList.remove(lastMsg)
                }
                if (lastMsg.message_id == serverPushNewMessage.message_id) {
                    //如果消息重复,则移除
                    messageList.remove(lastMsg)
                }
            }
            // Only pushes whose target_id matches this fragment's group are added and cached;
            // pushes for other groups still cause the trailing-row removal above.
            if (serverPushNewMessage.target_id == arguments?.getString(
                    NPStringFog.decode(""),
                    ""
                ) ?: ""
            ) {
                messageList.add(serverPushNewMessage)
                val messagesHelper= ChatMessageSharedPreferencesHelper(requireContext())
                messagesHelper.saveOrUpdateGroupByNewMessage(arguments?.getString(NPStringFog.decode(""), "") ?: "",serverPushNewMessage)
                Log.e(NPStringFog.decode(""), "")
                adapter.notifyDataSetChanged()
            }
        }

        // A true value means the user left the group: the bar shows the rejoin prompt and settings
        // are dimmed to 0.2, and the settings click handler ignores any alpha but 1.
        WebSocketManager.leaveChatGroupModel.observe(this) { isLogout ->
            updateBottomStatus(if (isLogout) ChatBottomStatus.BOTTOM_STATE_SIGNFAI else ChatBottomStatus.BOTTOM_STATE_NORMAL)
            mBinding.ivGroupSetting.alpha = if (isLogout) 0.2f else 1f
        }

        // Replaces the room settings and re-evaluates the bottom bar from everyone_mute alone, so
        // this path never yields the personal BLOCKED state.
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_SETTING_UPDATE.respType,
            RoomListBean::class.java
        ).observe(this) { resultState ->
            joinGroupMsg.group_info.extend = ((resultState.data as SettingPushBean).setting)
            updateNoticeBar()
            updateSendRestrictions()
            isEveryoneMuted = joinGroupMsg.group_info.extend.everyone_mute
            isAdmin = joinGroupMsg.i_is_admin
            val bottomStatus = if (isEveryoneMuted && !isAdmin) {
                ChatBottomStatus.BOTTOM_STATE_ROOM_BLOCKED
            } else {
                ChatBottomStatus.BOTTOM_STATE_NORMAL
            }
            updateBottomStatus(bottomStatus)
        }

        // Updates the stored name and the title; this title has no # prefix, unlike the one
        // setView sets.
        LiveEventBus.get(NPStringFog.decode(""), UpdateGroupNameBean::class.java)
            .observe(this) {
                //聊天室名称更新
                joinGroupMsg.group_info.name = it.name
                requireView().findViewById<TextView>(R.id.titletv).text = joinGroupMsg.group_info.name
            }

        // Keeps the online member count in joinGroupMsg and the header in step with join events.
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_JOINED.respType,
            RoomListBean::class.java
        ).observe(this) {
            val userJoinedMsg = it.data as UserJoinedGroupBean
            //聊天室人数更新
            joinGroupMsg.online_num = userJoinedMsg.online_num
            mBinding.tvRoomCount.text = "${userJoinedMsg.online_num}${NPStringFog.decode("")}"
        }

        //禁言
        mViewModel.blockUserResp.observe(this, object : Observer<Int> {
            // Dismisses the block dialog on any block response value, if the dialog is showing.
            override fun onChanged(t: Int) {
                if (blockUserDialog != null && blockUserDialog!!.isShowing) {
                    blockUserDialog!!.dismiss()
                }
            }
        })

        // Runs when an image upload finishes: the returned url is sent as an image message with
        // fixed 100×100 dimensions, and a size of 1000 is used when the upload reported none.
        mViewModel.imageMessageUrl.observe(this) {
            //发消息
            if (!it.isNullOrEmpty()) {
                var sendSize = mViewModel.imgFileSize
                if (sendSize <= 0L) {
                    sendSize = 1000
                }
                sendMessage(
                    MessageContentType.IMAGE,
                    ChatMsgContent(url = it, width = 100, height = 100, size = sendSize),
                    0,
                    System.currentTimeMillis().toString()
                )

                // Passes the uploaded url to GlideUtil.loadUrlOnly with the fragment's context.
                GlideUtil.loadUrlOnly(context, it)

            }
        }
        // Runs when a voice upload finishes: a missing size falls back to 1000 and a missing
        // length to 30 before sending.
        mViewModel.audioMessageUrl.observe(this) {
            //发消息
            if (!it.isNullOrEmpty()) {
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + it)
                var sendSize = mViewModel.audioFileSize
                if (sendSize <= 0L) {
                    sendSize = 1000
                }
                var audioLength = mViewModel.audioFileLength
                if (audioLength <= 0) {
                    audioLength = 30
                }
                sendMessage(
                    MessageContentType.VOICE,
                    ChatMsgContent(url = it, duration = audioLength, size = sendSize),
                    0,
                    System.currentTimeMillis().toString()
                )
            }
        }

        //用户被禁言
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_MUTED.respType,
            RoomListBean::class.java
        ).observe(this) { resultState ->
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + resultState.data)
            // isEveryoneMuted becomes whether the muted user is the current user; when another
            // member is muted it turns false and the bar goes back to NORMAL.
            if (resultState.data != null) {
                val userMutedMsg = resultState.data as UserMutedBean
                isEveryoneMuted =
                    userMutedMsg.user_id == MMKVUtil.getUserId()
                Log.e(NPStringFog.decode(""), userMutedMsg.user_id.toString())
                Log.e(NPStringFog.decode(""), isEveryoneMuted.toString())
                val bottomStatus = if (isEveryoneMuted && !isAdmin) {
                    ChatBottomStatus.BOTTOM_STATE_BLOCKED
                } else {
                    ChatBottomStatus.BOTTOM_STATE_NORMAL
                }
                updateBottomStatus(bottomStatus)
            }
        }

        //解除禁言
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_UNMUTED.respType,
            RoomListBean::class.java
        ).observe(this) { resultState ->
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + resultState.data)
            // Any unmute event sets isEveryoneMuted to false and restores the normal bottom bar.
            if (resultState.data != null) {
                val userMutedMsg = resultState.data as UserMutedBean
                isEveryoneMuted =
                    userMutedMsg.user_id == MMKVUtil.getUserId() && isAdmin && false
                updateBottomStatus(ChatBottomStatus.BOTTOM_STATE_NORMAL)
            }
        }

        //用户被踢
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_BANNED.respType,
            RoomListBean::class.java
        ).observe(this) { resultState ->
            if (resultState?.data != null) {
                // A ban is handled like a mute: the input bar is hidden only when the banned user
                // is the current user and not an admin.
                val userMutedMsg = resultState.data as UserMutedBean
                isEveryoneMuted = userMutedMsg.user_id == MMKVUtil.getUserId()
                updateBottomStatus(if (isEveryoneMuted && !isAdmin) ChatBottomStatus.BOTTOM_STATE_BLOCKED else ChatBottomStatus.BOTTOM_STATE_NORMAL)
            }
        }

        //用户删除消息
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_DELETE_MESSAGE.respType,
            RoomListBean::class.java
        ).observe(this) { resultState ->
            if (resultState.data != null) {
                // Removes the deleted message from the group cache (by its id as a string) and
                // from the adapter.
                val message = resultState.data as ServerPushNewMessage

                val messagesHelper= ChatMessageSharedPreferencesHelper(requireContext())
                messagesHelper.deleteMessageById(arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode(""),message.message_id.toString())
                Log.e(NPStringFog.decode(""), "")
                adapter.deleteMsg(message.message_id)
            }
        }

        // After an upward sync the up-fetch is switched off for good and its spinner header is
        // hidden; every result resets updateFlag.
        mViewModel._messageResult.observe(this, object : Observer<List<ViewMessage>> {
            override fun onChanged(t: List<ViewMessage>) {
                if (updateFlag == IMConstants.SYNC_UP) {
                    adapter.upFetchModule.isUpFetching = false
                    adapter.upFetchModule.isUpFetchEnable = false
                    adapter.headerLayout?.visibility = View.GONE
                }
                updateFlag = IMConstants.SYNC_NONE
            }
        })

        // A load-more result only ends the up-fetch in progress; up-fetch stays enabled.
        mViewModel._addMoreMessageResult.observe(this, object : Observer<List<ViewMessage>> {
            override fun onChanged(t: List<ViewMessage>) {
                //load more
                adapter.upFetchModule.isUpFetching = false
                updateFlag = IMConstants.SYNC_NONE
            }
        })

        // A non-empty batch of newer messages shows the back-to-latest button and sets the unread
        // count to the batch size.
        mViewModel._addLatestMessageResult.observe(this) { options ->
            if (options != null) {
                if (options.size > 0) {
                    mBinding.backmsgButton.visibility = View.VISIBLE
                    mViewModel.unreadMsgCount.value = options.size
                }
                //load new message
                updateFlag = IMConstants.SYNC_NONE
            }
        }

        // Shows the server's error text for a failed send, when there is one.
        LiveEventBus.get(
            MsgResponseType.SEND_CHAT_MESSAGE_ERROR.respType,
            RoomListBean::class.java
        ).observe(this) { result ->
            result?.let {
                it.msg?.let {
                    showToast(it)
                }
            }

        }



        // Starts the fallback timer that hides the loading overlay even if no join or history
        // response arrives.
        showLoadingDelay()
    }

    /**
     * Longest time in milliseconds that the loading overlay may stay up, counted from
     * startLoading_time, which initData resets.
     */
    val SHOWLOADING_TIME = 10000
    var startLoading_time = System.currentTimeMillis()
    private fun showLoadingDelay() {
        // Hides the overlay once SHOWLOADING_TIME has passed since initData: with 3 s already gone
        // it waits the other 7 s, and past 10 s it hides at once.
        val current = System.currentTimeMillis()
        val delta = current - startLoading_time
        if (delta > SHOWLOADING_TIME) {
            mBinding.messageSyncTips.visibility = View.GONE
            return
        }
        MainThreadHelper.runOnMainThred({
            mBinding.messageSyncTips.visibility = View.GONE
        }, SHOWLOADING_TIME - delta)
    }

    /**
     * Limits sends per kind: images to one per 6 s, voice and text or reply to one per 3 s each. A
     * rejected send shows a toast and returns, and the timestamp moves only on an accepted send;
     * other content types are not limited.
     */
    private fun sendMessage(
        msgType: MessageContentType,
        msgContent: ChatMsgContent,
        linkseq: Long,
        requestId: String
    ) {
        if (msgType == MessageContentType.IMAGE) {
            if (System.currentTimeMillis() - lastImageSendTime > 6 * 1000) {
                lastImageSendTime = System.currentTimeMillis()
            } else {
                ToastUtils.show(context, NPStringFog.decode(""))
                return
            }
        } else if (msgType == MessageContentType.VOICE) {
            if (System.currentTimeMillis() - lastVoiceSendTime > 3 * 1000) {
                lastVoiceSendTime = System.currentTimeMillis()
            } else {
                ToastUtils.show(context, NPStringFog.decode(""))
                return
            }
        } else if (msgType == MessageContentType.TEXT || msgType == MessageContentType.REPLY) {
            if (System.currentTimeMillis() - lastTextSendTime > 3 * 1000) {
                lastTextSendTime = System.currentTimeMillis()
            } else {
                ToastUtils.show(context, NPStringFog.decode(""))
                return
            }
        }

        // Sends to this fragment's group id from the arguments as a GROUP target, with the reply
        // target id and the caller's request id.
        WebSocketManager.chatMessage(
            msgType,
            msgContent,
            arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode(""),
            TargetType.GROUP,
            linkseq,
            requestId
        )

    }


    override fun initData() {
        // Resets the start of the loading window that showLoadingDelay measures against.
        startLoading_time = System.currentTimeMillis()
    }

    override fun setListener() {
        // Rejoin button: clears the stored left flag, posts false so the leaveChatGroupModel
        // observer restores the normal bar, then joins again.
        mBinding.showlogin.setOnDebouncedClickListener {
            MMKVUtil.setIsLeaveChatGroup(joinGroupMsg.group_info.id, leaveornot = false)
            WebSocketManager.leaveChatGroupModel.postValue(false)
            WebSocketManager.joinChatGroup(arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode(""))
        }
        // The icon's alpha also serves as a busy flag: at 1 a tap dims it, starts the spin, enters
        // Connecting with the reconnect countdown, and asks for messages newer than the last
        // loaded id; otherwise a toast is shown.
        mBinding.refreshicon.setOnDebouncedClickListener {
            if (mBinding.refreshicon.alpha == 1f) {
                requireView().findViewById<ImageView>(R.id.refreshicon).alpha = 0.2f
                mBinding.refreshicon.startAnimation(refreshAnim)
                updateConnectStatus(WSConnectStatus.Connecting, true)
                // The group id comes from joinGroupMsg when present, or else from the arguments.
                WebSocketManager.getChatMessages(
                    fetchType = FetchType.GREATER,
                    chatId = joinGroupMsg.group_info?.id ?: arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode(""),
                    messageId = adapter.getLastMsgId(),
                    targetType = TargetType.GROUP
                )
            } else {
                ToastUtils.show(requireContext(), NPStringFog.decode(""))
            }
        }
        mBinding.ivGroupSetting.setOnClickListener {
            // Settings open only when the icon is at full alpha, which a successful join sets; the
            // join payload travels as a JSON string.
            if (it.alpha == 1f) {
                ChatSettingsActivity.startActivity(
                    requireContext(),
                    GsonUtil.gsonToString(this@ChatFragment.joinGroupMsg),
                    arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode("")
                )
            }
        }
        //关闭回复消息
        mBinding.closeRepliedMsg.setOnClickListener {
            resetLinkseq()
            mBinding.repliedMsg.visibility = View.GONE
        }
        //关闭公告
        mBinding.righticon.setOnClickListener {
            mBinding.noticePanel.visibility = View.GONE
            noticeClosed = true
        }
        //返回到最后一条消息
        mBinding.backmsgButton.setOnClickListener {
            scrollToLatest()
        }
        //点击公告,弹出公告
        mBinding.noticePanel.setOnClickListener {
            showAnnouncementDialog()
        }
        mBinding.msgedit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // An empty input shows the add-more button; any text swaps it for the send button.
            override fun afterTextChanged(p0: Editable?) {
                if (TextUtils.isEmpty(mBinding.msgedit.text.toString())) {
                    mBinding.sendmsg.visibility = View.GONE
                    mBinding.addmore.visibility = View.VISIBLE
                } else {
                    mBinding.sendmsg.visibility = View.VISIBLE
                    mBinding.addmore.visibility = View.GONE
                }
            }

        })
        mBinding.sendmsg.setOnClickListener {

            val content = mBinding.msgedit.text.toString()
            if (!TextUtils.isEmpty(content)) {
                // A visible reply bar turns the send into a REPLY carrying linkseq; otherwise it
                // is plain TEXT.
                val msgType: MessageContentType =
                    if (mBinding.repliedMsg.isVisible) MessageContentType.REPLY else MessageContentType.TEXT
                val type =
                    if (mBinding.repliedMsg.isVisible) NPStringFog.decode("") else NPStringFog.decode("")
                // The first argument of the local message depends on whether the stored user level
                // is 0.
                val isAt = if (MMKVUtil.getLevel() == 0) {
                    NPStringFog.decode("")
                } else {
                    NPStringFog.decode("")
                }
                val requestId = System.currentTimeMillis().toString()


                //发消息的时候立刻显示消息
                val nowTime = System.currentTimeMillis()
                // The local copy is added only when sendMessage's 3-second text throttle will
                // accept the send; the check reads lastTextSendTime before sendMessage updates it.
                // A second tap 1 s after the first adds no copy, and sendMessage shows the toast.
                if (nowTime - lastTextSendTime > 3 * 1000) {

                    messageList.add(
                        ServerPushNewMessage(
                            isAt,
                            MsgUser(
                                id = MMKVUtil.getUserId() ?: NPStringFog.decode(""),
                                nickname = MMKVUtil.getNickname() ?: NPStringFog.decode(""),
                                level = NPStringFog.decode(""),
                                avatar = MMKVUtil.getAvatar() ?: NPStringFog.decode(""),
                            ),
                            NPStringFog.decode(""),
                            arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode(""),
                            type,
                            ChatMsgContent(
                                text = content
                            ),
                            0L,
                            0L,
                            0L,
                            NPStringFog.decode("")
                        )
                    )
                    // The full notify runs first so the scroll target exists; the insert notice
                    // follows for the new last row.
                    adapter.notifyDataSetChanged()
                    scrollToLatest()
                    adapter.notifyItemInserted(messageList.size - 1)

                }
                sendMessage(
                    msgType, ChatMsgContent(text = content),
                    linkseq = linkseq,
                    requestId = requestId
                )
                // The input and the reply bar are cleared once sendMessage returns, whatever it
                // did with the message.
                resetLinkseq()
                mBinding.msgedit.text.clear()
                mBinding.repliedMsg.visibility = View.GONE
            }
        }
        // This view id opens the gallery for exactly one image, compressed by
        // ImageFileCompressEngine before the result arrives.
        mBinding.panelEmotion.findViewById<View>(R.id.choose_camera).setOnClickListener {
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setSelectionMode(SelectModeConfig.SINGLE) // 单选
                .setImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .setCompressEngine(ImageFileCompressEngine()) // 压缩引擎
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        analyticalSelectResults(result)
                    }

                    override fun onCancel() {

                    }

                })
        }
        // This view id opens the camera for a photo, compressed the same way.
        mBinding.panelEmotion.findViewById<View>(R.id.choose_gallery).setOnClickListener {
            PictureSelector.create(this@ChatFragment)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(ImageFileCompressEngine()) // 相机拍照压缩处理
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        analyticalSelectResults(result)
                    }

                    override fun onCancel() {
                    }
                })
        }
        // The view's tag holds the input mode, 1 for keyboard and 2 for voice; a tap swaps the
        // record button and the text field and changes the icon. Taps are ignored while
        // updateSendRestrictions has dimmed the icon.
        mBinding.ivVoice.setOnDebouncedClickListener {
            if (mBinding.ivVoice.alpha != 1f) return@setOnDebouncedClickListener
            if (mBinding.ivVoice.tag == 1) {
                mBinding.btnAudio.visible(true)
                mBinding.msgedit.visible(false)

                mBinding.ivVoice.tag = 2
                mBinding.ivVoice.setImageResource(R.drawable.icon_chat_keyboard)
            } else if (mBinding.ivVoice.tag == 2) {
                mBinding.btnAudio.visible(false)
                mBinding.msgedit.visible(true)

                mBinding.ivVoice.tag = 1
                mBinding.ivVoice.setImageResource(R.drawable.ic_chat_room_voice)
            } else {
                return@setOnDebouncedClickListener
            }


        }
    }

    /**
     * Compresses picked images with Luban: ignoreBy(0) lets every file be compressed, the output
     * name keeps the source extension, and each result goes back to the picker keyed by source. On
     * Android Q and later a content-uri source gets a file-uri string, otherwise an absolute path;
     * on error the compressed value is null.
     */
    inner class ImageFileCompressEngine : CompressFileEngine {
        override fun onStartCompress(
            context: Context,
            source: ArrayList<Uri>,
            call: OnKeyValueResultCallbackListener
        ) {
            // The new name is a generated file name plus the source's extension; a path without an
            // extension gets a fixed suffix.
            Luban.with(context).load(source).ignoreBy(0).setRenameListener { filePath ->
                val indexOf = filePath.lastIndexOf(NPStringFog.decode(""))
                val postfix: String = if (indexOf != -1) filePath.substring(indexOf) else NPStringFog.decode("")
                com.luck.picture.lib.utils.DateUtils.getCreateFileName(NPStringFog.decode("")) + postfix
            }.filter { path ->
                (PictureMimeType.isUrlHasImage(path)
                        && !PictureMimeType.isHasHttp(path)) || !PictureMimeType.isUrlHasGif(path)
            }.setCompressListener(object : OnNewCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(source: String?, compressFile: File) {
                    call.onCallback(
                        source, if (SdkVersionUtils.isQ()
                                && PictureMimeType.isContent(
                                source
                            )
                        ) compressFile.toUri().toString() else compressFile.absolutePath
                    )
                }

                override fun onError(source: String?, e: Throwable?) {
                    call.onCallback(source, null)
                }

            }).launch()
        }
    }

    private fun updateBottomStatusByLogin() {
        // Only decides between the normal and not-logged-in bars; the join result later refines
        // this.
        if (MMKVUtil.isLogin()) {
            //已登录
            updateBottomStatus(ChatBottomStatus.BOTTOM_STATE_NORMAL)
        } else {
            //未登录
            updateBottomStatus(ChatBottomStatus.BOTTOM_STATE_UNLOGIN)
        }
    }


    override fun setView() {
        // Starts in keyboard mode (tag 1) with refresh and settings dimmed, so neither responds
        // until a join succeeds.
        mBinding.ivVoice.tag = 1
        mBinding.refreshicon.alpha = 0.2f
        mBinding.ivGroupSetting.alpha = 0.2f
        // The title is the group name argument with a # prefix.
        mBinding.titletv.text = "#${arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode("")}"
        mBinding.tvRoomCount.text = NPStringFog.decode("")
        //根据登录状态确定底部UI状态
        updateBottomStatusByLogin()
        mBinding.titletv.setTextColor(ContextCompat.getColor(requireContext(), R.color.chat_title_text))
        mBinding.onlinecount.setTextColor(ContextCompat.getColor(requireContext(), R.color.chat_online_text))
        mBinding.editdiv.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.chat_input_bar_bg))
        mBinding.noticetv.setTextColor(ContextCompat.getColor(requireContext(), R.color.chat_notice_text))

        // When scrolling stops, the back-to-latest button shows if more than 10 items lie below
        // the first visible one: with 50 items, first visible 35 gives 15 and shows it, first
        // visible 42 gives 8 and hides it.
        msgRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                newState.let {
                    if (it == RecyclerView.SCROLL_STATE_IDLE) {
                        //处于空闲状态
                        val currentPosition =
                            (msgRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        if (messageList.size - currentPosition > 10
                            && mBinding.backmsgButton.visibility == View.INVISIBLE
                        ) {
                            mBinding.backmsgButton.visibility = View.VISIBLE
                        } else if (messageList.size - currentPosition <= 10) {
                            mBinding.backmsgButton.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        })

        // Seeds the list from the cached group data so messages appear before the socket join
        // answers; with no cache the list stays empty.
        val groupData = ChatMessageSharedPreferencesHelper(requireContext()).getGroupData(arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode(""))
        messageList.clear()
        if (groupData?.messages!=null){

            messageList.addAll(groupData?.messages!!)
            for ((index, item) in messageList.withIndex()) {
                Log.e(NPStringFog.decode(""), item.type.toString())
                val content = item.content
                Log.e(NPStringFog.decode(""), content.toString())
            }
        }
        loadMessages(messageList)
        updateUnreadCount()
        initVoiceRecord()

    }

    /**
     * 录音相关信息
     */
    @SuppressLint("CheckResult")
    private fun initVoiceRecord() {
        // The record button starts disabled; a finished recording is uploaded through the view
        // model, whose audioMessageUrl result then sends the voice message.
        mBinding.btnAudio.isEnabled = false
        mBinding.btnAudio.setUseMP3(false)
        mBinding.btnAudio.setOnFinishedRecordListener { outputPath, duration ->
            //录音成功后
            FileTypeTest().test(outputPath)
            val msg = NPStringFog.decode("") + outputPath
            Log.d(NPStringFog.decode(""), msg)

            //执行上传
            mViewModel.requestUploadAudio(
                avatar_file = outputPath,
                audioLength = duration,
                true
            )
            FileTypeTest().test(outputPath)
        }
    }
    private fun loadMessages(origin: MutableList<ServerPushNewMessage>) {
        // Rebuilds the id-to-index map from the new list; later in-place adds and removes do not
        // update it.
        seqMapPosition.clear()
        messageList = origin
        for ((index, item) in messageList.withIndex()) {
            seqMapPosition[item.message_id] = index
        }
        // A new adapter is created and attached on every call, so the up-fetch header and click
        // handlers are set up afresh.
        initMessageAdapter()
        msgRecyclerView.adapter = adapter

    }

    private fun updateSendRestrictions() {
        //根据聊天室扩展属性禁用语音或图片按钮
        joinGroupMsg.group_info?.extend?.apply {
            // Room settings dim the voice icon and the add-more button; the add-more button also
            // stops taking clicks when images are disabled.
            mBinding.ivVoice.alpha = if (disable_send_audio) 0.2f else 1f
            mBinding.addmore.alpha = if (disable_send_image) 0.2f else 1f
            mBinding.addmore.isClickable = !disable_send_image
            // Resetting the panel helper closes any open panel, so a panel opened before images
            // were disabled does not stay open.
            panelSwitchHelper?.resetState()
        }
    }

    private fun updateNoticeBar() {
        // An empty notification hides the bar; otherwise the bar reopens even after the user
        // closed it, since noticeClosed is not read here.
        if (TextUtils.isEmpty(joinGroupMsg.group_info.extend.notification)) {
            mBinding.noticePanel.visibility = View.GONE
        } else {
            mBinding.noticePanel.visibility = View.VISIBLE
            announcement = joinGroupMsg.group_info.extend.notification
            mBinding.noticetv.text = announcement
        }
    }

    private var scrollInitialized: Boolean = true
    private fun initMessageAdapter() {
        // The adapter gets messageList itself, not a copy, so the fragment's edits and the
        // adapter's data stay the same object until deleteMsg replaces it.
        adapter = MAdapter(messageList)

        initUpFetch()
        adapter.addChildClickViewIds(R.id.avatarImg, R.id.messagepic)
        adapter.setOnItemChildClickListener { _, childView, position ->
            if (!hasSignInRoom) {
                return@setOnItemChildClickListener
            } else {
                // A tap on a picture opens it full screen; the url falls back to a fixed string
                // when missing.
                if (childView.id == R.id.avatarImg) {
                    val targetUserId = messageList[position].message_id

                } else if (childView.id == R.id.messagepic) {
                    //查看图片大图
                    val messageContent = messageList[position]
                    showImageFullscreen(messageContent.getContent().url ?: NPStringFog.decode(""))
                }
            }
        }

        adapter.addChildLongClickViewIds(
            R.id.msssageDiv,
            R.id.avatarImg,
            R.id.messagepic,
            R.id.voice_layout
        )
        adapter.setOnItemChildLongClickListener { _, childView, position ->
            if (!hasSignInRoom) {
                return@setOnItemChildLongClickListener false
            }
            // Long-pressing a text, picture or voice bubble opens an option bubble above it; the
            // admin flag goes to the popup, and reply and copy are handled here.
            if (childView.id == R.id.msssageDiv || childView.id == R.id.messagepic || childView.id == R.id.voice_layout) {
                //长按可弹出菜单
                XPopup.Builder(context)
                    .isTouchThrough(true)
                    .isDestroyOnDismiss(true)
                    .offsetY(-XPopupUtils.dp2px(context, 86f))
                    .isViewMode(true)
                    .atView(childView.findViewById(childView.id))
                    .isCenterHorizontal(true)
                    .hasShadowBg(false)
                    .asCustom(
                        CustomBubbleAttachPopup(
                            context,
                            messageList[position],
                            isAdmin,
                            object : CustomBubbleAttachPopup.MessageOptionAdapter.ChatOptionListener {
                                override fun onReply(msg: ServerPushNewMessage) {
                                    // Replying stores the message id as linkseq and fills the
                                    // reply bar, which turns the next send into a REPLY.
                                    linkseq = msg.message_id.toLong()
                                    mBinding.repliedMsg.visibility = View.VISIBLE
                                    mBinding.repliedMsgTitle.text = "${msg.user.nickname}"
                                    mBinding.repliedMsgContent.text = msg.getContent().getContent()
                                }

                                override fun onRecall(msg: ServerPushNewMessage) {
                                }

                                override fun onCopy(msg: ServerPushNewMessage) {
                                    // Copies the message's displayed content to the clipboard as
                                    // plain text.
                                    val clipboard =
                                        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    val clip: ClipData = ClipData.newPlainText(
                                        "simple text",
                                        msg.getContent().getContent()
                                    )
                                    clipboard.setPrimaryClip(clip)
                                }

                                override fun onFavorite(msg: ServerPushNewMessage) {
                                }

                                override fun onBlock(msg: ServerPushNewMessage) {
                                }

                                override fun onDelete(msg: ServerPushNewMessage) {
                                }

                            }
                        )
                    ).show()

            } else if (childView.id == R.id.avatarImg) {
                //长按头像,将昵称填入输入框
                requireView().findViewById<EditText>(R.id.msgedit).requestFocus()
                // Long-pressing an avatar puts the nickname and a space into the input and moves
                // the cursor to the end.
                val text = "${messageList[position].user.nickname} "
                requireView().findViewById<EditText>(R.id.msgedit).setText(text)
                requireView().findViewById<EditText>(R.id.msgedit).setSelection(text.length)
            }
            return@setOnItemChildLongClickListener true
        }
        // Only admins react to another user's avatar tap, which opens the lock-up dialog; a user's
        // own avatar does nothing.
        adapter.onHeadImgClick = {
            //头像点击回调
            if (it.user != null) {
                //管理员点击他人头像,显示封禁用户弹窗
                if (joinGroupMsg.i_is_admin && it.user.id != MMKVUtil.getUserId()) {
                    showLockupUserDialog(it.user.id, it.user.nickname, it.user.avatar)
                }
            }
        }
    }

    private fun showImageFullscreen(imageUrl: String) {
        // Shows the image in a full-screen, fully dimmed dialog with a transparent background; a
        // tap on the image closes it.
        val dialog = Dialog(requireContext())
        val imageView = ImageView(requireContext())
        GlideUtil.loadUrl(requireContext(), imageView, imageUrl)
        dialog.setContentView(imageView)
        dialog.window?.let {
            it.setDimAmount(1f)
            it.decorView.setPadding(0, 0, 0, 0)
            it.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.show()
        imageView.setOnClickListener { dialog.cancel() }
    }

    private fun showLockupUserDialog(d: String, nickName: String, avatar: String) {
        // Builds a dimmed dialog with the user's nickname, id and round avatar, and stores it in
        // blockUserDialog so the blockUserResp observer can close it. Block opens the duration
        // chooser; the other button sends a ban for this user and group, then closes the dialog
        // after 300 ms.
        val context: Context = requireContext()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_lockup_user_layout, null)
        blockUserDialog = Dialog(context, R.style.Theme_update_Dialog)
        blockUserDialog!!.window?.setGravity(Gravity.CENTER)
        blockUserDialog!!.window?.setContentView(inflate)
        blockUserDialog!!.setCancelable(true)
        val dialogWindow = blockUserDialog!!.window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.6f
        blockUserDialog!!.window?.attributes = lp
        //封禁
        val botaonjin = inflate.findViewById<View>(R.id.btn_forbidden)
        val tvnickname = inflate.findViewById<TextView>(R.id.nickNameTv)
        val tvuid = inflate.findViewById<TextView>(R.id.uidTv)
        val tvavatar = inflate.findViewById<ImageView>(R.id.blockuser_avatar)
        tvnickname.text = nickName
        tvuid.text = NPStringFog.decode("") + d
        GlideUtil.loadUrlCircle(context,tvavatar,avatar)

        val btnBlock = inflate.findViewById<View>(R.id.btn_block)
        btnBlock.setOnClickListener(object : OnClickLimitListener() {
            override fun onClickLimit(v: View) {
                // The dialog is dismissed only after a duration is chosen in
                // ChooseBlockTimeDialog.
                showBlockTimeDialog(d) { blockUserDialog?.dismiss() }
            }
        })

        botaonjin.setOnClickListener(object : OnClickLimitListener() {
            override fun onClickLimit(v: View) {
                // The ban is sent only when the group id is known; the 300 ms close is scheduled
                // either way.
                joinGroupMsg.group_info?.id?.let {
                    val params: MutableMap<String, Any> = LinkedHashMap()
                    params[NPStringFog.decode("")] = d
                    params[NPStringFog.decode("")] = it
                    params[NPStringFog.decode("")] = ""
                    WebSocketManager
                        .userBanned(params)
                }

                Handler(Looper.getMainLooper()).postDelayed({
                    blockUserDialog!!.dismiss()
                }, 300)
            }
        })


        blockUserDialog!!.show()
    }


    private var announcement: String = NPStringFog.decode("")
    val messageCache: MutableMap<Long, Message> = LinkedHashMap()
    /**
     * Maps message_id to list index, as of the last loadMessages call.
     */
    val seqMapPosition: MutableMap<Long, Int> = LinkedHashMap()


    override fun onDestroy() {
        super.onDestroy()

        // Leaves the group when the fragment is destroyed, then stops and releases the shared
        // voice player.
        WebSocketManager.leaveChatGroup(arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode(""))
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateUnreadCount() {
        // Called once from setView; it shows the badge for any unread count other than 0.
        if (mViewModel.unreadMsgCount.value == 0) {
            mBinding.tvUnreadmsgCount.visibility = View.INVISIBLE
        } else {
            mBinding.tvUnreadmsgCount.visibility = View.VISIBLE
            mBinding.tvUnreadmsgCount.text = mViewModel.unreadMsgCount.value.toString()
        }
    }


    private fun onRefreshFinished() {
        // Ends the refresh spin; setting success also cancels any reconnect countdown.
        mBinding.refreshicon.clearAnimation()
        updateConnectStatus(WSConnectStatus.ConnectSuccess, needReConnect = false)
    }


    private fun updateConnectStatus(status: WSConnectStatus, needReConnect: Boolean = false) {
        // A countdown starts only when needReConnect is set and the status is not success; every
        // other call cancels the running countdown.
        connectStatus = status
        refreshConnectStatusView()
        if (needReConnect && status != WSConnectStatus.ConnectSuccess) {
            startReconnectCountdown()
        } else {
            countDownJob?.cancel()
        }
    }

    /**
     * The member count and the status text are shown one at a time; failure switches the status
     * text colour to color_new and stops the refresh spin.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshConnectStatusView() {
        mBinding.tvRoomCount.visible(connectStatus == WSConnectStatus.ConnectSuccess)
        mBinding.tvConnectStatus.visible(connectStatus != WSConnectStatus.ConnectSuccess)
        if (connectStatus == WSConnectStatus.ConnectFail) {
            mBinding.tvConnectStatus.text = NPStringFog.decode("")
            mBinding.tvConnectStatus.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_new
                )
            )
            stopRefreshAnim()
        } else {
            mBinding.tvConnectStatus.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
        }

    }

    var isBlockAll: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun lazyLoadData() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The panel helper is built here and not in getRootLayout.
        setUpPanel()
    }

    //配置面板的布局，打开和关闭的监听，tag值处理状态等逻辑
    private fun setUpPanel() {
        // The helper is built once: the panel defaults to dimen_256 in height, add-more triggers
        // it, and it follows the keyboard height. Before add-more opens the panel, voice mode is
        // switched back to text, the keyboard is hidden and the list jumps to the bottom.
        if (panelSwitchHelper == null) {
            panelSwitchHelper = PanelSwitchHelper.Builder(this)
                .addPanelHeightMeasurer {
                    getTargetPanelDefaultHeight {
                        resources.getDimension(R.dimen.dimen_256).toInt()
                    }
                    getPanelTriggerId { R.id.addmore }
                    synchronizeKeyboardHeight { true }
                }
                .addKeyboardStateListener(object : OnKeyboardStateListener {
                    override fun onKeyboardChange(visible: Boolean, height: Int) {
                    }
                })
                .addEditTextFocusChangeListener(object :
                    OnEditFocusChangeListener {
                    override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    }
                })
                .addViewClickListener(object :
                    OnViewClickListener {
                    override fun onClickBefore(view: View?) {
                        if (view?.id == R.id.addmore) {
                            if (mBinding.ivVoice.tag == 2) {
                                mBinding.btnAudio.visible(false)
                                mBinding.msgedit.visible(true)
                                mBinding.ivVoice.tag = 1
                                mBinding.ivVoice.setImageResource(R.drawable.ic_chat_room_voice)
                            }
                            hideSoftInput()
                            scrollToLatest()



                        }
                    }
                })
                .addPanelChangeListener(object : OnPanelChangeListener {
                    override fun onKeyboard() {
                        mBinding.addmore.isSelected = false
                    }

                    override fun onNone() {
                        mBinding.addmore.isSelected = false
                        hideSoftInput()
                    }

                    override fun onPanel(view: IPanelView?) {
                        // The add-more button shows as selected only while the emotion panel is
                        // the open panel.
                        if (view is PanelView) {
                            mBinding.addmore.isSelected =
                                (view as PanelView).id == R.id.panel_emotion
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
                                R.id.panel_emotion -> {

                                }
                            }

                        }
                    }

                })
                .contentScrollOutsideEnable(false)
                .logTrack(false)
                .build()
        }
        // Attaches the helper to the message list so that the list view can work with the panels.
        mBinding.messageListView.setPanelSwitchHelper(panelSwitchHelper)
    }

    private fun hideSoftInput() {
        // Hides the keyboard only when the input method is active for some view.
        if (imm?.isActive == true) {
            imm?.hideSoftInputFromWindow(
                mBinding.msgedit.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHiddenToUser = hidden
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).statusBarColor(R.color.color_161619).init()
        val groupId = arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode("")
        // Joins on every resume, so returning to the screen triggers a fresh join result that
        // rebuilds the list and the bottom bar.
        WebSocketManager.joinChatGroup(groupId)
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + groupId)
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the binding and enters Connecting without a countdown before any other view
        // setup.
        mBinding = FragmentChatroomBinding.inflate(inflater, container, false)
        updateConnectStatus(WSConnectStatus.Connecting, needReConnect = false)
        val layoutManager = LinearLayoutManager(context)
        // stackFromEnd keeps a short list pinned to the bottom, as chat lists are.
        layoutManager.stackFromEnd = true
        //配置布局管理器以及分割线
        msgRecyclerView = mBinding.messageListView
        msgRecyclerView.layoutManager = layoutManager
        val dividerItemDecoration =
            VerticalSpaceItemDecoration(0)
        msgRecyclerView.addItemDecoration(dividerItemDecoration)
        msgRecyclerView.itemAnimator = DefaultItemAnimator()
        mBinding.ivBack.setOnClickListener {
            requireActivity().finish()
        }
        mBinding.viewTopLine.alpha = 0.5f
        //下拉刷新时重新加入聊天室
        mBinding.refreshLayout.setOnRefreshListener {
            Log.e(NPStringFog.decode(""), "")
            val groupId = arguments?.getString(NPStringFog.decode(""), NPStringFog.decode("")) ?: NPStringFog.decode("")
            mBinding.noticePanel.visibility = View.GONE
            // Pull-to-refresh empties the list and rejoins; the join result observer stops the
            // spinner and reloads the messages.
            messageList.clear()
            adapter.notifyDataSetChanged()
            WebSocketManager.leaveChatGroup(groupId)
            WebSocketManager.joinChatGroup(groupId)
        }
        return mBinding.root

    }

    private fun showAnnouncementDialog() {
        // The dialog writes true into announceDialogClosed to report that the notice was
        // dismissed; the observer then hides the notice bar. A new observer is added on each call.
        AnnouncementDialog(requireContext(), announcement, announceDialogClosed).show()

        announceDialogClosed.observe(this) { t ->
            if (t == true) {
                mBinding.noticePanel.visibility = View.GONE
                noticeClosed = true
            }
        }
    }

    private var noticeClosed: Boolean = false
    val announceDialogClosed = MutableLiveData(false)

    fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        // Fills in missing width or height from the file for images and videos, then compresses
        // and uploads each item on the UI thread.
        for (media in result) {
            if (media != null && (media.width == 0 || media.height == 0)) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(context, media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(context, media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }

            PictureThreadUtils.runOnUiThread {
                compressAndUpload(media)
            }
        }
    }


    private fun compressAndUpload(media: LocalMedia?) {
        // Uploads the compressed file when the picker made one, or else the original path; a null
        // media item is skipped.
        val filePath =
            if (media != null && !TextUtils.isEmpty(media.compressPath)) media.compressPath else media?.path
        filePath?.let {
            mViewModel.requestUploadImage(it)
        }
    }

    private fun formatTime(timeMillis: Long): String {
        val current = System.currentTimeMillis()
        val tz = TimeZone.getDefault()
        val offset = tz.rawOffset
        // startDayTime is local midnight today in UTC milliseconds: (current + offset) %
        // 86,400,000 is the time since local midnight. At UTC+8 and 09:30 local, it lies 9.5 hours
        // before current.
        val startDayTime = current + offset - (current + offset) % (1000 * 60 * 60 * 24) - offset
        val timeSpan = System.currentTimeMillis() - timeMillis
        // Within an hour: one label for under a minute, otherwise minutes ago if still today, for
        // example 25 minutes gives 25 plus a suffix; just after midnight it gives a prefix and
        // HH:mm instead.
        if (timeSpan <= 3600 * 1000L) {
            //六十秒以内
            if (timeSpan <= 60 * 1000L) {
                return NPStringFog.decode("")
            } else {
                if (timeMillis > startDayTime) {
                    return "${timeSpan / 60000}${NPStringFog.decode("")}"
                } else {
                    return NPStringFog.decode("") + DateUtils.parseDateformatForTimeLineHHmm(
                        timeMillis
                    )
                }
            }
        } else if (timeSpan <= 24 * 3600 * 1000L) {
            //今天,直接显示几时几分
            return if (timeMillis > startDayTime) {
                DateUtils.parseDateformatForTimeLineHHmm(
                    timeMillis
                )
            } else {
                NPStringFog.decode("") + DateUtils.parseDateformatForTimeLineHHmm(
                    timeMillis
                )
            }
        } else if (timeSpan <= 2 * 24 * 3600 * 1000L) {
            //2天内
            return if (timeMillis > startDayTime - 24 * 3600 * 1000L) {
                NPStringFog.decode("") + DateUtils.parseDateformatForTimeLineHHmm(
                    timeMillis
                )
            } else {
                NPStringFog.decode("") + DateUtils.parseDateformatForTimeLineHHmm(
                    timeMillis
                )
            }
        } else if (timeSpan <= 3 * 24 * 3600 * 1000L) {
            return if (timeMillis > startDayTime - 2 * 24 * 3600 * 1000L) {
                NPStringFog.decode("") + DateUtils.parseDateformatForTimeLineHHmm(
                    timeMillis
                )
            } else {
                DateUtils.parseDateformatForTimeLine(
                    timeMillis
                )
            }
        }
        return DateUtils.parseDateformatForTimeLine(
            timeMillis
        )
    }

    /**
     * Multi-type adapter over the fragment's message list. Type 5 is a system row; 1 and 6 use the
     * left text layout and 3 and 7 the right one, with 6 and 7 as replies; 2 and 8 use the left
     * picture layout and 4 and 9 the right one, where 8 and 9 can carry voice.
     */
    inner class MAdapter : BaseMultiItemQuickAdapter<ServerPushNewMessage, BaseViewHolder>,
        LoadMoreModule, UpFetchModule {
        /**
         * Set by initMessageAdapter; each row's avatar tap calls it with that row's message.
         */
        var onHeadImgClick: ((ServerPushNewMessage) -> Unit)? = null
        private var messages: MutableList<ServerPushNewMessage> = mutableListOf()

        constructor(options: MutableList<ServerPushNewMessage>) : super(options) {
            // Keeps the same list object that the fragment passes in, not a copy.
            messages = options
            addItemType(5, R.layout.item_msg_sys)
            addItemType(1, R.layout.item_message_left)
            addItemType(6, R.layout.item_message_left)
            addItemType(2, R.layout.item_message_pic_left)
            addItemType(8, R.layout.item_message_pic_left)
            addItemType(3, R.layout.item_message_right)
            addItemType(7, R.layout.item_message_right)
            addItemType(4, R.layout.item_message_pic_right)
            addItemType(9, R.layout.item_message_pic_right)
        }

        /**
         * Binds one row: system rows get only text, recalled messages collapse to a tip, and other
         * rows get avatar, nickname, level, content by type, a timestamp and any reply snippet.
         */
        @SuppressLint("SetTextI18n", "LogNotTimber")
        override fun convert(holder: BaseViewHolder, item: ServerPushNewMessage) {
            if (item.itemType == 5) {
                holder.setTextColor(R.id.tv_msg, this@ChatFragment.timelineFontColor)
                // A system text containing the fixed marker has it replaced by a fixed self label
                // for the current user, or by the sender's nickname.
                if (item.getContent().text?.contains(NPStringFog.decode("")) == true) {
                    holder.setText(
                        R.id.tv_msg, (item.getContent().text ?: NPStringFog.decode("")).replace(
                            NPStringFog.decode(""),
                            if (item.user.id == MMKVUtil.getUserId()) NPStringFog.decode("") else item.user.nickname
                        )
                    )
                } else {
                    holder.setText(R.id.tv_msg, item.getContent().text ?: NPStringFog.decode(""))
                }
            } else {
                // Type 8 always plays as voice in the picture layout, and type 9 only when its
                // content is not empty; the picture view is hidden to make room.
                if (item.itemType == 8 || (item.itemType == 9 && item.getContent().getContent().isNotEmpty())) {
                    val voiceView = holder.getView<View>(R.id.voice_layout)
                    voiceView.visibility = View.VISIBLE
                    holder.setGone(R.id.messagepic, true)
                    val tv_voice = holder.getView<TextView>(R.id.voice_length_text)
                    val iv_voice = holder.getView<ImageView>(R.id.iv_voice_play)
                    // The rotation waits for layout so the pivot uses real sizes; right-side voice
                    // (type 9) turns its icon 180 degrees.
                    iv_voice.post {
                        iv_voice.pivotX = (iv_voice.width / 2).toFloat()
                        iv_voice.pivotY = (iv_voice.height / 2).toFloat()
                        iv_voice.rotation = if (item.itemType == 9) 180f else 0f
                    }
                    val background: Drawable = iv_voice.background
                    val anim = background as AnimationDrawable
                    anim.numberOfFrames
                    tv_voice.text = "${item.getContent().duration}${NPStringFog.decode("")}"
                    voiceView.setOnClickListener {
                        // A tap on another row plays this clip and starts its frame animation; a
                        // tap on the row already playing stops the player and resets
                        // playingPosition to -1.
                        if (playingPosition != holder.layoutPosition) {
                            playVoice(item.getContent().getContent(), tv_voice) {
                                anim.stop()
                            }
                            anim.start()
                            voiceAnimDrawable = anim
                            playingPosition = holder.layoutPosition
                        } else {
                            stopVoicePlayback()
                            anim.stop()
                            playingPosition = -1
                        }
                    }
                }
                // A send_time of 1 marks a recalled message: every other part of the row is
                // hidden, and it returns before the bindings below.
                if (item.send_time == 1L) {
                    holder.setVisible(R.id.recalled_tip, true)
                    holder.setGone(R.id.timeline, true)
                    holder.setGone(R.id.avatarImg, true)
                    holder.setGone(R.id.nicknameTv, true)
                    holder.setGone(R.id.level, true)
                    holder.setGone(R.id.msssageDiv, true)
                    holder.setText(R.id.recalled_tip, item.user.nickname + NPStringFog.decode(""))
                    return
                } else {
                    holder.setGone(R.id.recalled_tip, true)
                    holder.setVisible(R.id.timeline, true)
                    holder.setVisible(R.id.avatarImg, true)
                    holder.setVisible(R.id.nicknameTv, true)
                    holder.setVisible(R.id.level, true)
                    holder.setVisible(R.id.msssageDiv, true)
                }

                holder.getView<View>(R.id.avatarImg).setOnDebouncedClickListener {
                    onHeadImgClick?.invoke(item)
                }
                // Users with no avatar get the default logged-out image.
                if(TextUtils.isEmpty(item.user.avatar)){
                    GlideUtil.loadOval(
                        appContext,
                        holder.getView(R.id.avatarImg),
                        R.drawable.ic_mine_no_login,
                        360
                    )
                }else{
                    GlideUtil.loadOval(
                        appContext,
                        holder.getView(R.id.avatarImg),
                        item.user.avatar,
                        360
                    )
                }

                holder.setTextColor(R.id.nicknameTv, msgFontColor)
                holder.setText(R.id.nicknameTv, item.user.nickname)
                val levelImg = holder.getView<ImageView>(R.id.level)
                // The level view stays visible, but an image loads into it only when the level
                // string is not empty.
                val levelLength = item.user.level.length > 0
                holder.setVisible(R.id.level, true)
                if (levelLength) {
                    GlideUtil.loadOval(requireContext(), levelImg, item.user.level)
                }


                when (holder.itemViewType) {
                    1 -> {
                        holder.setText(R.id.messageTv, item.getContent().getContent())
                    }
                    6 -> {
                        holder.setText(R.id.messageTv, item.getContent().getContent())
                    }
                    2 -> {

                        GlideUtil.loadChatMsgImage(
                            appContext,
                            holder.getView(R.id.messagepic),
                            holder.getView(R.id.img_cover),
                            item.getContent().getContent(),
                            8,
                            UIUtil.dip2px(appContext, 90),
                            UIUtil.dip2px(appContext, 110)
                        )
                    }
                    3 -> {
                        holder.setText(R.id.messageTv, item.getContent().getContent())
                    }
                    7 -> {
                        holder.setText(R.id.messageTv, item.getContent().getContent())
                    }
                    4 -> {
                        GlideUtil.loadChatMsgImage(
                            appContext,
                            holder.getView(R.id.messagepic),
                            holder.getView(R.id.img_cover),
                            item.getContent().getContent(),
                            8,
                            UIUtil.dip2px(appContext, 90),
                            UIUtil.dip2px(appContext, 110)
                        )
                    }
                }
                holder.setTextColor(R.id.timeline, timelineFontColor)
                //减去头部布局,得到上一条消息的下标
                val lastIndex = holder.adapterPosition - 1 - 1
                if (lastIndex >= 0) {
                    val lastMessage = messageList[lastIndex]
                    // Messages within 5 minutes (300,000 ms) of the previous one hide their
                    // timestamp: 10:00:00 then 10:04:30 shows none on the second.
                    if (item.send_time - lastMessage.send_time <= 1000 * 60 * 5) {
                        holder.setGone(R.id.timeline, true)
                    } else {
                        holder.setVisible(R.id.timeline, true)
                        holder.setText(R.id.timeline, formatTime(item.send_time))
                    }
                } else {
                    holder.setText(R.id.timeline, formatTime(item.send_time))
                }


                // Reply rows show the original snippet, with the fixed placeholder swapped for the
                // original sender's nickname; plain text rows hide the reply area.
                if (holder.itemViewType == 6 || holder.itemViewType == 7) {
                    holder.setVisible(R.id.replied_content, true)
                    var repliedContent: String = ""
                    if(item.original_message_snippet.contains(NPStringFog.decode(""))){
                        repliedContent= item.original_message_snippet.replace(NPStringFog.decode(""),getReplyNickname(item.original_message_id))
                    }else{
                        repliedContent = item.original_message_snippet
                    }

                    holder.setText(
                        R.id.replied_content, repliedContent
                    )
                }else if (holder.itemViewType == 1 || holder.itemViewType == 3) {

                    holder.setGone(R.id.replied_content, true)
                }
            }
        }
        private fun getReplyNickname(originalMsgId:Long):String{
            // Takes the nickname of the first loaded message with the original id, or a fixed
            // fallback when that message is not in the list.
            val msgs = mutableListOf<ServerPushNewMessage>()
            data.forEach {
                if(originalMsgId == it.message_id){
                    msgs.add(it)
                }
            }
            return if(msgs.isEmpty()){
                NPStringFog.decode("")
            }else{
                msgs[0].user.nickname
            }
        }

        /**
         * Removes a message by giving the adapter a filtered copy of its data; the adapter then
         * holds a list separate from the fragment's messageList until the next loadMessages.
         */
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun deleteMsg(messageId: Long) {
            setNewInstance(data.filter {
                it.message_id != messageId
            }.toMutableList())
            notifyDataSetChanged()
        }

        fun getLastMsgId():Long{
            // Returns 0 for an empty list, so the refresh fetch of newer messages starts from the
            // beginning.
            return if(data.isEmpty()){
                0
            }else{
                data.last().message_id
            }
        }
    }

    private fun playVoice(url: String, tvText: TextView, completeCall: () -> Unit) {
        // Reuses one player: it stops any playing clip and its animation, then resets, sets the
        // new url and prepares it in the background. When ready it shows the real duration in
        // whole seconds and starts; completion or error calls completeCall, which stops the row's
        // animation.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
            voiceAnimDrawable?.stop()
        }
        mediaPlayer?.setOnErrorListener { _, _, _ ->
            completeCall.invoke()
            return@setOnErrorListener false
        }
        mediaPlayer?.reset()
        mediaPlayer?.setDataSource(url)
        mediaPlayer?.prepareAsync()
        mediaPlayer?.setOnPreparedListener {
            tvText.text = "${(mediaPlayer?.duration ?: 0) / 1000}${NPStringFog.decode("")}"
            mediaPlayer?.start()
        }
        mediaPlayer?.setOnCompletionListener {
            completeCall.invoke()
        }
    }

    private fun stopVoicePlayback() {
        // Stopping then resetting leaves the player ready for the next setDataSource in playVoice.
        mediaPlayer?.stop()
        mediaPlayer?.reset()
    }

    private fun showBlockTimeDialog(blockUserId: String, call: () -> Unit) {
        // The duration chooser opens only when the group id is known, and calls back once a
        // duration is chosen.
        joinGroupMsg.group_info?.id?.let {
            //选择封禁时长
            ChooseBlockTimeDialog(requireContext(), blockUserId, it) { call() }.show()
        }
    }

    private fun startUpFetch() {
        // Starts an upward fetch only when there are messages: it marks the module busy, shows the
        // spinner header and sets updateFlag to SYNC_UP so the _messageResult observer can end it.
        if (messageList.size > 0) {
            adapter.upFetchModule.isUpFetching = true
            adapter.headerLayout?.visibility = View.VISIBLE
            updateFlag = IMConstants.SYNC_UP
            val firstItem = messageList[0]
        }
    }

    private fun initUpFetch() {

        // Adds a hidden spinner as the header, the reason every data index is one less than its
        // adapter position, and triggers startUpFetch when scrolling reaches position 2 from the
        // top.
        adapter.upFetchModule.isUpFetchEnable = true
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_progressbar_juhua, null)
        adapter.addHeaderView(view)
        adapter.headerLayout?.visibility = View.GONE
        adapter.upFetchModule.setOnUpFetchListener { startUpFetch() }
        adapter.upFetchModule.startUpFetchPosition = 2
    }
}
