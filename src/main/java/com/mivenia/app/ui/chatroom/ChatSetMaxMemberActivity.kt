/*
 * Edits a chat group's maximum member value. start passes the group id and the current maximum as
 * extras. setView reads them, pre-fills the input, and uses the right title text as a submit
 * button whose alpha marks it as enabled. A tap while it is opaque sends settingChatGroup with the
 * group id and the trimmed input. Any GROUP_EVENT_SETTING_UPDATE reply then shows a toast and
 * closes the screen.
 */
package com.mivenia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityChatSetMaxMemberBinding
import com.mivenia.app.im.bean.MsgResponseType
import com.mivenia.app.model.RoomListBean
import com.mivenia.app.network.WebSocketManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.showToast

import obfuse.NPStringFog

class ChatSetMaxMemberActivity : BaseVMActivity<BaseViewModel, ActivityChatSetMaxMemberBinding>() {
    /**
     * Both lateinit values are set in setView. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var groupId:String
    private lateinit var maxMember:String

    override fun getRootLayout(): View {
        mBinding = ActivityChatSetMaxMemberBinding.inflate(layoutInflater)
        return mBinding.root
    }

    companion object{
        fun start(context: Context,groupId:String,max:String){
            val intent = Intent(context,ChatSetMaxMemberActivity::class.java)
            intent.putExtra(NPStringFog.decode(""),groupId)
            intent.putExtra(NPStringFog.decode(""),max)
            context.startActivity(intent)
        }
    }

    override fun setView() {
        super.setView()
        // `.let` comes after a nullable value without `?.`, so it also runs on null, and a missing
        // extra falls back to the decoded default.
        intent?.getStringExtra(NPStringFog.decode("")).let {
            this@ChatSetMaxMemberActivity.groupId = it ?: NPStringFog.decode("")
        }
        intent?.getStringExtra(NPStringFog.decode("")).let {
            this@ChatSetMaxMemberActivity.maxMember = it ?: NPStringFog.decode("")
        }
        mRootView.showTitle(NPStringFog.decode(""))
        mRootView.showLine()
        // The button only submits once it is enabled (fully opaque)
        mRootView.showRightTxt(NPStringFog.decode("")){ view ->
            if (view.alpha == 1f){
                // The trimmed text is sent as it is, without being parsed as a number.
                WebSocketManager.settingChatGroup(mutableMapOf<String, Any>(NPStringFog.decode("") to this@ChatSetMaxMemberActivity.groupId,NPStringFog.decode("") to mBinding.etMax.text.toString().trim()))
            }
        }
        mRootView.setRightTxtColor(ContextCompat.getColor(this, R.color.teal_200))
        // Starts dimmed. The listener is only added after setText below, so a pre-filled value
        // leaves the button dimmed until the user edits the field.
        mRootView.rightTextView?.alpha = 0.2f
        mBinding.etMax.setText(maxMember)
        mBinding.etMax.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // The limit is on character count, not numeric value. Text of 1001 characters is
                // replaced with a decoded constant, and that setText triggers this callback again.
                if ((editable?.toString()?.length ?: 0) > 1000){
                    mBinding.etMax.setText(NPStringFog.decode(""))
                }
                // Any non-empty text, such as "5", turns the button opaque, and empty text sets it
                // back to 0.2.
                mRootView.rightTextView?.alpha = if ((editable?.toString()?.length ?: 0) > 0){
                    1f
                }else{
                    0.2f
                }

            }
        })
    }

    override fun createObserver() {
        super.createObserver()
        LiveEventBus.get(MsgResponseType.GROUP_EVENT_SETTING_UPDATE.respType, RoomListBean::class.java)
            .observe(this){
                showToast(NPStringFog.decode(""))
                finish()
            }
    }
}
