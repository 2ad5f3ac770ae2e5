/*
 * Lets the user edit a group's name and send it over the WebSocket. The start method packs a group
 * id and the current name into the intent, and setView reads them back and pre-fills the field.
 * setView also wires a title-bar action that sends only when fully opaque, and the text watcher
 * sets that opacity while the field is non-empty. When a group setting update event arrives,
 * createObserver posts the trimmed name as an UpdateGroupNameBean for other pages and closes the
 * screen.
 */
package com.mivenia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityChatSetGroupNameBinding
import com.mivenia.app.im.bean.MsgResponseType
import com.mivenia.app.model.RoomListBean
import com.mivenia.app.model.UpdateGroupNameBean
import com.mivenia.app.network.WebSocketManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class ChatSetModifyNameActivity : BaseVMActivity<BaseViewModel, ActivityChatSetGroupNameBinding>() {

    /**
     * Assigned in setView; reading it before then throws UninitializedPropertyAccessException, as
     * the observer callback does.
     */
    private lateinit var groupId: String
    private lateinit var initialName: String

    companion object {
        fun start(context: Context, groupId: String, name: String) {
            val intent = Intent(context, ChatSetModifyNameActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), groupId)
            intent.putExtra(NPStringFog.decode(""), name)
            context.startActivity(intent)
        }
    }

    override fun createObserver() {
        super.createObserver()
        // The event payload is ignored; the name posted is read from the field when the event
        // arrives, so "  Team " is posted as "Team".
        LiveEventBus.get(MsgResponseType.GROUP_EVENT_SETTING_UPDATE.respType, RoomListBean::class.java)
            .observe(this) { _ ->
                // 通知其他页面群名称已更新
                LiveEventBus.get(NPStringFog.decode(""), UpdateGroupNameBean::class.java)
                    .post(UpdateGroupNameBean(groupId, mBinding.etName.text.toString().trim()))
                showToast(NPStringFog.decode(""))
                finish()

            }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityChatSetGroupNameBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun setView() {
        super.setView()
        // A missing extra falls back to a default instead of null, so both lateinit fields are
        // always set past this point.
        groupId = intent?.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")
        initialName = intent?.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")

        mRootView.showTitle(NPStringFog.decode(""))
        mRootView.showLine()
        mRootView.showRightTxt(NPStringFog.decode(""), View.OnClickListener { view ->
            // 保存名称逻辑
            if (view.alpha == 1f) {
                //完成保存名称
                WebSocketManager.settingChatGroup(mutableMapOf(
                    NPStringFog.decode("") to groupId,
                    NPStringFog.decode("") to  mBinding.etName.text.toString().trim()
                ))
            }
        })
        mRootView.setRightTxtColor(ContextCompat.getColor(this, R.color.teal_200))
        // Starts dimmed even with a pre-filled name, so saving needs at least one edit.
        mRootView.rightTextView?.alpha = 0.2f

        // Set before the watcher is attached, so this initial text does not change the button
        // alpha.
        mBinding.etName.setText(initialName)
        mBinding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                val len = text.length
                // Length counts untrimmed text: three spaces give len 3 and alpha 1.0, and saving
                // then sends an empty trimmed string.
                mRootView.rightTextView?.alpha = if (len > 0) 1.0f else 0.2f
            }
        })
    }
}
