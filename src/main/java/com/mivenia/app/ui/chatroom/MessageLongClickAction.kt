/*
 * Handles the action chosen on a long-pressed chat message. When isCache is true, it shows a reply
 * preview above the input, stores the message id in the fragment's linkseq and focuses the edit
 * box. Otherwise, it asks the server through WebSocketManager to delete the message. It then
 * removes the message from the adapter 200 ms later on the main thread.
 */
package com.mivenia.app.ui.chatroom

import android.os.Handler
import android.os.Looper
import android.view.View
import com.mivenia.app.im.bean.MessageContentType
import com.mivenia.app.model.ServerPushNewMessage
import com.mivenia.app.network.WebSocketManager
import obfuse.NPStringFog

internal class MessageLongClickAction(
    private val fragment: ChatFragment,
) : Function2<Boolean, ServerPushNewMessage, Unit> {
    override fun invoke(isCache: Boolean, message: ServerPushNewMessage) {
        if (isCache){
            fragment.mBinding.apply {
                repliedMsg.visibility = View.VISIBLE
                // Image messages are previewed by the sender's nickname; other types use their
                // text, or a decoded fallback when the text is null.
                repliedMsgContent.text = if (message.type == MessageContentType.IMAGE.type){
                    StringBuilder(NPStringFog.decode("")).append(message.user.nickname).append(NPStringFog.decode("")).toString()
                }
                else {
                    StringBuilder(NPStringFog.decode("")). append((message.getContent().text ?: NPStringFog.decode(""))).toString()
                }
            }
            fragment.linkseq = message.message_id
            fragment.mBinding.msgedit.requestFocus()
        }
        else {
            WebSocketManager.deleteMsg(fragment.joinGroupMsg.group_info.id, message.message_id)
            // The adapter removal is posted to the main looper, so it runs on the UI thread
            // whatever thread called it. It waits a fixed 200 ms, not for any server reply.
            Handler(Looper.getMainLooper()).postDelayed({
                deleteAdapterMessage(fragment, message)
            }, 200)
        }
    }

    companion object {
        private fun deleteAdapterMessage(fragment: ChatFragment, message: ServerPushNewMessage) {
            fragment.adapter.deleteMsg(message.message_id)
        }
    }
}
