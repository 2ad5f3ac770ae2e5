/*
 * Shows a bubble menu attached to a chat message, with reply, copy and revoke actions. Reply and
 * revoke report back through replyCall, true for reply and false for revoke. Copy passes the
 * message text to copy. The revoke row is shown only to the message's sender within three minutes
 * of sending, or to admins at any time.
 */
package com.mivenia.app.widget.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mivenia.app.R
import com.mivenia.app.model.ServerPushNewMessage
import com.mivenia.app.utils.copy
import com.sylatro.library.util.MMKVUtil
import com.lxj.xpopup.core.BubbleAttachPopupView
import obfuse.NPStringFog

class CustomBubbleAttachPopup(
    context: Context?,
    private val viewMessage: ServerPushNewMessage?,
    private val isAdmin: Boolean,
    var replyCall: (Boolean, ServerPushNewMessage) -> Unit
) : BubbleAttachPopupView(context!!) {

    override fun getImplLayoutId(): Int {
        return R.layout.custom_bubble_attach_popup
    }

    override fun onCreate() {
        super.onCreate()
        setArrowHeight(0)
        val replyMsg = findViewById<TextView>(R.id.replymsg) // 回复文本
        val copyMsg = findViewById<TextView>(R.id.copymsg) // 复制文本
        val revokeMsg = findViewById<TextView>(R.id.revokemsg) // 撤销文本
        val copyPart = findViewById<ViewGroup>(R.id.copymsgpart)
        val revokePart = findViewById<ViewGroup>(R.id.revokemsgpart)

        if (viewMessage != null) {
            // The row is hidden when the message is not the current user's or is at least 180000
            // ms (three minutes) old, unless isAdmin is true. For example, a non-admin's own
            // message sent 200 s ago hides it. With a null message, the layout's default
            // visibility is kept.
            revokePart.visibility =
                if ((viewMessage.user.id != MMKVUtil.getUserId() || System.currentTimeMillis() - viewMessage.send_time >= 180000) && !isAdmin) View.GONE else View.VISIBLE
        }

        replyMsg.setOnClickListener {
            viewMessage?.let {
                replyCall.invoke(true, it)
            }
            dismiss()
        }

        copyMsg.setOnClickListener {
            viewMessage?.let {
                val msg = it.getContent().text
                copy(msg ?: NPStringFog.decode(""), "")
            }
            dismiss()
        }

        revokeMsg.setOnClickListener {
            viewMessage?.let {
                // This rechecks sender or admin but not age, so an admin can always revoke.
                if (it.user.id == MMKVUtil.getUserId() || isAdmin) {
                    replyCall.invoke(false, it)
                }
            }
            dismiss()
        }
    }

    class MessageOptionAdapter {
        // 菜单回调：作为 replyCall 时 true 为回复，false 为撤回
        interface ChatOptionListener : (Boolean, ServerPushNewMessage) -> Unit {
            fun onReply(msg: ServerPushNewMessage)
            fun onRecall(msg: ServerPushNewMessage)
            fun onCopy(msg: ServerPushNewMessage)
            fun onFavorite(msg: ServerPushNewMessage)
            fun onBlock(msg: ServerPushNewMessage)
            fun onDelete(msg: ServerPushNewMessage)
            override fun invoke(isReply: Boolean, msg: ServerPushNewMessage) = if (isReply) onReply(msg) else onRecall(msg)
        }
    }
}
