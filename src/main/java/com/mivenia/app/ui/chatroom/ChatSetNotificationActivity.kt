/*
 * Lets the user edit a group's notification text and send it over the WebSocket, with a live
 * character counter. The start method passes the group id and current text through the intent, and
 * setView restores them, fills the field and counter, and wires a title-bar save that only sends
 * while the field is non-empty. The watcher keeps both the counter and the save button's opacity
 * in step with the text. Any group setting update event then shows a toast and closes the screen,
 * without re-posting the text as the rename screen does.
 */
package com.mivenia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityChatSetNotificationBinding
import com.mivenia.app.im.bean.MsgResponseType
import com.mivenia.app.model.RoomListBean
import com.mivenia.app.network.WebSocketManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class ChatSetNotificationActivity : BaseVMActivity<BaseViewModel, ActivityChatSetNotificationBinding>() {

    /**
     * Assigned in setView from the intent; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var groupId: String
    private lateinit var initialNotification: String

    companion object {
        fun start(context: Context, groupId: String, notification: String) {
            val intent = Intent(context, ChatSetNotificationActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), groupId)
            intent.putExtra(NPStringFog.decode(""), notification)
            context.startActivity(intent)
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Any group setting update is taken as confirmation; the payload is not checked against
        // groupId.
        LiveEventBus.get(MsgResponseType.GROUP_EVENT_SETTING_UPDATE.respType, RoomListBean::class.java)
            .observe(this) { _ ->
                showToast(NPStringFog.decode(""))
                finish()

            }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityChatSetNotificationBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun setView() {
        super.setView()
        groupId = intent?.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")
        initialNotification = intent?.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")

        mRootView.showTitle(NPStringFog.decode(""))
        mRootView.showLine()
        mRootView.showRightTxt(NPStringFog.decode(""), View.OnClickListener { view ->
            // 保存群介绍逻辑
            if (view.alpha == 1f) {
                // Sends the trimmed text keyed alongside the group id; the screen remains until
                // the update event arrives.
                WebSocketManager.settingChatGroup(mutableMapOf(
                    NPStringFog.decode("") to groupId,
                    NPStringFog.decode("") to  mBinding.etContent.text.toString().trim()
                ))
            }

        })
        // Highlight colour is fixed; only alpha, starting at 0.2, signals whether saving is
        // possible.
        mRootView.setRightTxtColor(ContextCompat.getColor(this, R.color.teal_200))
        mRootView.rightTextView?.alpha = 0.2f

        // 初始内容
        mBinding.etContent.setText(initialNotification)
        // Seeded by hand because setText runs before the watcher is attached, so afterTextChanged
        // never sees the initial text.
        mBinding.tvTextCount.text = initialNotification.length.toString()

        mBinding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                val len = text.length
                // Counts untrimmed characters, so "hi " shows 3 although only 2 are sent.
                mBinding.tvTextCount.text = len.toString()
                mRootView.rightTextView?.alpha = if (len > 0) 1f else 0.2f
            }
        })
    }
}
