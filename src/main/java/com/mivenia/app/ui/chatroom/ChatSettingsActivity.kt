/*
 * Shows a chat group's settings screen, built from a JSON-encoded JoinChatGroupMsg and a group id
 * carried in the launching Intent. initData parses the JSON into chatGroupMsg, asks
 * WebSocketManager for the muted list and draws the screen through refreshViews. setListener wires
 * switches and rows that send changes over WebSocketManager, store per-group flags in MMKVUtil, or
 * open other screens. createObserver takes setting, name, avatar and muted-list pushes from
 * LiveEventBus, patches chatGroupMsg and redraws, so chatGroupMsg is the state the handlers share.
 * Because it is lateinit, anything that reads it before initData assigns it throws.
 */
package com.mivenia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityChatGroupSettingBinding
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.ext.visible
import com.mivenia.app.im.bean.MsgResponseType
import com.mivenia.app.model.JoinChatGroupMsg
import com.mivenia.app.model.RoomListBean
import com.mivenia.app.model.SettingPushBean
import com.mivenia.app.model.UpdateGroupBean
import com.mivenia.app.model.UpdateGroupNameBean
import com.mivenia.app.model.UserMutedObjBean
import com.mivenia.app.network.WebSocketManager
import com.mivenia.app.widget.dialog.AnnouncementDialog
import com.mivenia.app.widget.dialog.BanRoomConfirmDialog
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.GsonUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.lxj.xpopup.XPopup
import obfuse.NPStringFog

class ChatSettingsActivity : BaseVMActivity<BaseViewModel, ActivityChatGroupSettingBinding>() {

    /**
     * Observers patch group_info fields of this object in place; redraws, click handlers and the
     * ban-list hand-off all read the patched copy rather than re-parsing the Intent.
     */
    private lateinit var chatGroupMsg: JoinChatGroupMsg

    override fun getRootLayout(): View {
        // The binding is stored in mBinding before its root is returned, and every later view
        // access goes through mBinding.
        mBinding = ActivityChatGroupSettingBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        val gson = Gson()
        // The elvis fallback means fromJson always receives a non-null string; malformed JSON
        // makes Gson throw here and stops initData.
        val responseString = intent?.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("") // 获取传递的json字符串
        chatGroupMsg = gson.fromJson(responseString, JoinChatGroupMsg::class.java)

        mRootView.showTitle(NPStringFog.decode(""))
        mRootView.showLine()
        mRootView.showBackImg { finish() }

        // 主动去获取禁言的人数
        val groupID = intent?.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")
        // The reply arrives later through the GET_MUTED_LIST observer in createObserver, which
        // fills tvBanPeople; the id sent here comes from its own Intent extra, not from
        // chatGroupMsg.
        WebSocketManager.GetMutedListGroup(groupID)
        refreshViews()
    }

    /**
     * Sets only visibility, text, colour and images from the current chatGroupMsg, so it can run
     * again after each push. Switch checked states are not touched here; setListener sets them
     * once.
     */
    private fun refreshViews() {
        mBinding.apply {

            // The same rule repeats below: admins get editable controls, others get read-only
            // status labels.
            ivNicknameArrow.visible(chatGroupMsg.i_is_admin)

            // 只有管理员才设置
            rlMaxMember.visible(chatGroupMsg.i_is_admin)
            rlBanlistMember.visible(chatGroupMsg.i_is_admin)
            // 全员禁言状态
            tvBannedStatus.visible(!chatGroupMsg.i_is_admin)
            switchMsgBanned.visible(chatGroupMsg.i_is_admin)
            tvBannedStatus.text =
                if (chatGroupMsg.group_info.extend.everyone_mute) NPStringFog.decode("") else NPStringFog.decode("")
            tvBannedStatus.setTextColor(
                ContextCompat.getColor(
                    this@ChatSettingsActivity,
                    if (chatGroupMsg.group_info.extend.everyone_mute) R.color.color_EF5252 else R.color.color_00BF6F
                )
            )

            tvImgStatus.visible(!chatGroupMsg.i_is_admin)
            switchImgBanned.visible(chatGroupMsg.i_is_admin)
            // When image sending is allowed the text is empty, so the label only shows words while
            // the restriction is on, even though its colour is still switched to green.
            tvImgStatus.text =
                if (chatGroupMsg.group_info.extend.disable_send_image) NPStringFog.decode("") else ""
            tvImgStatus.setTextColor(
                ContextCompat.getColor(
                    this@ChatSettingsActivity,
                    if (chatGroupMsg.group_info.extend.disable_send_image) R.color.color_EF5252 else R.color.color_00BF6F
                )
            )

            tvVoiceStatus.visible(!chatGroupMsg.i_is_admin)
            switchVoiceBanned.visible(chatGroupMsg.i_is_admin)

            // Same empty-text-when-off rule as the image label.
            tvVoiceStatus.text =
                if (chatGroupMsg.group_info.extend.disable_send_audio) NPStringFog.decode("") else ""

            tvVoiceStatus.setTextColor(
                ContextCompat.getColor(
                    this@ChatSettingsActivity,
                    if (chatGroupMsg.group_info.extend.disable_send_audio) R.color.color_EF5252 else R.color.color_00BF6F
                )
            )

            // 以下是删除还是解散群组的
            tvDropGroup.visible(chatGroupMsg.i_is_admin)

            tvDeleteMsg.text =
                if (chatGroupMsg.i_is_admin) NPStringFog.decode("") else NPStringFog.decode("")
            mBinding.tvDeleteMsg.visibility =
                if (chatGroupMsg.i_is_admin) View.GONE else View.VISIBLE

            // 刷新 头像 名字
            GlideUtil.loadUrlCircle(this@ChatSettingsActivity, mBinding.headImg, chatGroupMsg.group_info.avatar)
            mBinding.nickNameTv.text = chatGroupMsg.group_info.name
            // maximum_people is shown as its plain number converted to text.
            mBinding.tvMaximumPeople.text = chatGroupMsg.group_info.extend.maximum_people.toString()
            mBinding.tvGroupNotification.text = chatGroupMsg.group_info.extend.notification
        }
    }

    override fun setListener() {
        super.setListener()
        mBinding.apply {
            rlModifyImg.setOnClickListener {
                // Non-admins can tap the row, but nothing happens.
                if (!chatGroupMsg.i_is_admin) {
                    return@setOnClickListener
                }
                val id = chatGroupMsg.group_info.id
                val avatar = chatGroupMsg.group_info.avatar
                ChatSetGroupIconNameActivity.start(
                    this@ChatSettingsActivity,
                    id,
                    avatar,
                    chatGroupMsg.group_info.name
                )
            }

            // Checked states are set before the change listeners below are attached, so these
            // assignments do not fire settingChatGroup.
            switchMsgBanned.isChecked = chatGroupMsg.group_info.extend.everyone_mute
            switchVoiceBanned.isChecked = chatGroupMsg.group_info.extend.disable_send_audio
            switchImgBanned.isChecked = chatGroupMsg.group_info.extend.disable_send_image
            // 全员禁言
            switchMsgBanned.setOnDebouncedClickListener {
                // The dialog receives the inverse of the switch's current checked state plus the
                // group id; its callback reports whether the user confirmed.
                val message = !switchMsgBanned.isChecked
                BanRoomConfirmDialog(
                    this@ChatSettingsActivity,
                    message,
                    chatGroupMsg.group_info.id
                ) { isConfirmed ->
                    // 未确认时恢复开关状态
                    if (!isConfirmed) {
                        // On cancel the switch is flipped back. This switch has a click listener
                        // rather than a change listener, so the revert sends nothing.
                        switchMsgBanned.isChecked = !switchMsgBanned.isChecked
                    }
                }.show()
            }
            // 语音
            switchVoiceBanned.setOnCheckedChangeListener { buttonView, isChecked ->
                val map = mutableMapOf<String, Any>()
                // Each toggle sends the group id and the new state at once, with no confirmation.
                // The stored flag changes only when a GROUP_EVENT_SETTING_UPDATE push replaces
                // extend.
                map[NPStringFog.decode("")] = chatGroupMsg.group_info.id
                map[NPStringFog.decode("")] = isChecked
                WebSocketManager.settingChatGroup(map)
            }
            // 图片
            switchImgBanned.setOnCheckedChangeListener { buttonView, isChecked ->
                val map = mutableMapOf<String, Any>()
                map[NPStringFog.decode("")] = chatGroupMsg.group_info.id
                map[NPStringFog.decode("")] = isChecked
                WebSocketManager.settingChatGroup(map)
            }
            // Admins open the notification editor with the current text. Others get a read-only
            // dialog, and only when the text is neither null nor empty.
            rlGroupNotify.setOnClickListener {
                if (chatGroupMsg.i_is_admin) {
                    if (chatGroupMsg.group_info != null) {
                        ChatSetNotificationActivity.start(
                            this@ChatSettingsActivity,
                            chatGroupMsg.group_info.id,
                            chatGroupMsg.group_info.extend.notification
                        )
                    }
                } else {
                    if (!TextUtils.isEmpty(chatGroupMsg.group_info.extend.notification)) {
                        AnnouncementDialog(
                            this@ChatSettingsActivity,
                            chatGroupMsg.group_info.extend.notification,
                            null
                        ).show()
                    }
                }
            }
            // This row is visible only to admins through refreshViews, so the handler itself does
            // no admin check.
            rlMaxMember.setOnDebouncedClickListener {
                ChatSetMaxMemberActivity.start(
                    this@ChatSettingsActivity,
                    chatGroupMsg.group_info.id,
                    chatGroupMsg.group_info.extend.maximum_people.toString()
                )
            }
            rlBanlistMember.setOnDebouncedClickListener {
                // Serializes the current, possibly push-updated chatGroupMsg, so the next screen
                // sees the latest name, avatar and settings.
                val responseString = GsonUtil.gsonToString(chatGroupMsg)
                val groupID = intent?.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("") // 从 Intent 中获取数据
                ChatMutedUserListActivity.startActivity(this@ChatSettingsActivity, responseString, groupID)
            }
            tvDeleteMsg.setOnDebouncedClickListener {
                if (chatGroupMsg.i_is_admin) {
                    XPopup.Builder(this@ChatSettingsActivity)
                        .isDestroyOnDismiss(true)
                        .asConfirm(
                            NPStringFog.decode(""),
                            "", NPStringFog.decode(""), "",
                            { }, null, false
                        )
                        .show()
                } else {
                    // Records the leave for this group id in MMKV, then posts true on
                    // leaveChatGroupModel for its observers before closing this screen.
                    MMKVUtil.setIsLeaveChatGroup(chatGroupMsg.group_info.id, true)
                    WebSocketManager.leaveChatGroupModel.postValue(true)
                    finish()
                }
            }
            // Pinning and the immunity flag are stored only in local MMKV, keyed by group id, and
            // are not sent to the server.
            switchMsgTop.isChecked = MMKVUtil.isGroupMsgTop(chatGroupMsg.group_info.id)
            switchMsgTop.setOnCheckedChangeListener { buttonView, isChecked ->
                MMKVUtil.setIsGroupMsgTop(chatGroupMsg.group_info.id, isChecked)
            }
            switchMsgImmunity.isChecked = MMKVUtil.isGroupMsgImmunity(chatGroupMsg.group_info.id)
            switchMsgImmunity.setOnCheckedChangeListener { buttonView, isChecked ->
                MMKVUtil.setIsGroupMsgImmunity(chatGroupMsg.group_info.id, isChecked)
            }

            // The button is visible only to admins, and the confirm popup is destroyed when
            // dismissed.
            tvDropGroup.setOnDebouncedClickListener {
                XPopup.Builder(this@ChatSettingsActivity)
                    .isDestroyOnDismiss(true)
                    .asConfirm(
                        NPStringFog.decode(""),
                        "", NPStringFog.decode(""), "",
                        { }, null, true
                    )
                    .show()
            }

        }
    }

    /**
     * Each observer is tied to this activity's lifecycle, so pushes are handled only while it is
     * alive.
     */
    override fun createObserver() {
        super.createObserver()
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_SETTING_UPDATE.respType, RoomListBean::class.java
        )
            .observe(this) { bean ->
                chatGroupMsg.group_info.extend = (bean.data as SettingPushBean).setting
                refreshViews()
            }
        LiveEventBus.get(
            NPStringFog.decode(""),
            UpdateGroupNameBean::class.java
        )
            .observe(this) { bean ->
                chatGroupMsg.group_info.name = bean.name
                refreshViews()
            }
        LiveEventBus.get(
            NPStringFog.decode(""),
            UpdateGroupBean::class.java
        )
            .observe(this) { bean ->
                chatGroupMsg.group_info.avatar = bean.avatar
                refreshViews()
            }
        LiveEventBus.get(
            MsgResponseType.GET_MUTED_LIST.respType, RoomListBean::class.java
        )
            .observe(this) { bean ->
                val data = bean.data as UserMutedObjBean
                // Shows how many entries the muted list holds; for example, three muted users
                // display as 3.
                mBinding.tvBanPeople.text = data.list.size.toString()
            }
    }

    override fun isCustomBack() = true


    companion object {
        /**
         * Puts the group JSON and the group id into separate extras, and initData reads each one
         * back.
         */
        fun startActivity(context: Context?, jsonString: String, groupId: String) {
            val intent = Intent(context, ChatSettingsActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), jsonString)
            intent.putExtra(NPStringFog.decode(""), groupId)
            context?.startActivity(intent)
        }

    }
}
