/*
 * Lists the users muted in one chat group and lets each one be unmuted. onCreate reads the group
 * id from the intent and asks WebSocketManager for the muted list. The reply comes back through
 * LiveEventBus under the GET_MUTED_LIST response type, and createObserver adds its rows to
 * userList and refreshes the adapter built on that list in initData. Tapping a row's unmute button
 * sends a userMuted request, empties the list and asks for the list again, so the observer fills
 * it afresh.
 */
package com.mivenia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.databinding.MutedlistactivityBinding
import com.mivenia.app.im.bean.MsgResponseType
import com.mivenia.app.model.JoinChatGroupMsg
import com.mivenia.app.model.RoomListBean
import com.mivenia.app.model.UserMuted
import com.mivenia.app.model.UserMutedObjBean
import com.mivenia.app.network.WebSocketManager
import com.mivenia.app.utils.DateUtils
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.image.GlideUtil

import obfuse.NPStringFog

class ChatMutedUserListActivity : BaseVMActivity<BaseViewModel, MutedlistactivityBinding>() {
    private lateinit var adapter: MutedUserListAdapter
    /**
     * The observer adds to this list and the unmute handler clears it; it is also the data list
     * handed to the adapter.
     */
    var userList = mutableListOf<UserMuted>()
    private lateinit var joinGroupMsg: JoinChatGroupMsg
    /**
     * Holds the decoded default until onCreate reads the extra. Both the list request and every
     * unmute request use it.
     */
    var groupId: String = NPStringFog.decode("")

    override fun getRootLayout(): View {
        mBinding = MutedlistactivityBinding.inflate(layoutInflater)
        return mBinding.root
    }

    companion object {
        /**
         * With a null context nothing starts, because of the safe call. initData parses jsonString
         * as a JoinChatGroupMsg, and onCreate reads groupId.
         */
        fun startActivity(context: Context?, jsonString: String, groupId: String) {
            context?.startActivity(Intent(context, ChatMutedUserListActivity::class.java).apply {
                putExtra(NPStringFog.decode(""), jsonString)
                putExtra(NPStringFog.decode(""), groupId)
            })
        }
    }

    override fun isCustomBack(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        val gson = Gson()
        // If the extra is missing, a decoded constant is parsed in its place.
        val contentJson = intent?.getStringExtra(NPStringFog.decode("")) ?: NPStringFog.decode("")
        joinGroupMsg = gson.fromJson(contentJson, JoinChatGroupMsg::class.java)
        mRootView.showTitle(NPStringFog.decode(""))
        mRootView.showLine()
        mRootView.showBackImg { finish() }
        // Built over userList, so rows added to that list show after notifyDataSetChanged.
        adapter = MutedUserListAdapter(userList)
        mBinding.recycleview.setLayoutManager(LinearLayoutManager(this))
        mBinding.recycleview.adapter = adapter
        bindViews()
    }

    private fun bindViews() {
        mBinding.apply { }
    }

    override fun setListener() {
        super.setListener()
        mBinding.apply { }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(NPStringFog.decode(""), "")
        // The request goes out at once and the rows arrive later, through the observer registered
        // in createObserver.
        groupId = intent?.getStringExtra(NPStringFog.decode(""))?: NPStringFog.decode("")
        WebSocketManager.GetMutedListGroup(groupId);
    }

    override fun createObserver() {
        super.createObserver()
        LiveEventBus.get(MsgResponseType.GET_MUTED_LIST.respType, RoomListBean::class.java)
            .observe(this) {bean ->
                val roomObj = bean.data as UserMutedObjBean

                // Page 1 appends at the end, and any other page inserts its rows at the front. For
                // example, page 2 with [C, D] over [A, B] gives [C, D, A, B].
                if (roomObj.page == 1){
                    userList.addAll(roomObj.list)
                }else{
                    userList.addAll(0, roomObj.list)
                }
                Log.e(NPStringFog.decode(""), "")
                // The whole list is redrawn because rows may have been inserted at the front.
                adapter.notifyDataSetChanged();
            }
    }

    inner class MutedUserListAdapter(mData: MutableList<UserMuted>) :
        BaseQuickAdapter<UserMuted, BaseViewHolder>(R.layout.adapter_muted_list, mData) {

        override fun convert(holder: BaseViewHolder, item: UserMuted) {
            val iconImg = holder.getView<ImageView>(R.id.iconImg)
            val unmutedBtn = holder.getView<RelativeLayout>(R.id.unmuted_btn)
            // A null or blank avatar falls back to the default drawable. Both paths load an oval
            // with the same 360 argument.
            if (item.avatar.isNullOrBlank()){
                GlideUtil.loadOval(context,iconImg,R.drawable.ic_default_big,360)
            }else{
                GlideUtil.loadOval(context,iconImg,item.avatar,360)
            }

            holder.setText(R.id.titleTv, item.nickname)
            // The subtitle is a decoded prefix followed by expire_at as formatted by DateUtils.
            holder.setText(R.id.lastMsgTv, NPStringFog.decode("") + DateUtils.parseDateformatForReplyMsg(item.expire_at))
            unmutedBtn.setOnClickListener {
                // Sends this row's user_id and the activity's groupId. The list is then cleared
                // and requested again, so the screen stays empty until the next GET_MUTED_LIST
                // reply adds rows back.
                WebSocketManager.userMuted(mutableMapOf<String, Any>(NPStringFog.decode("") to item.user_id, NPStringFog.decode("") to groupId, NPStringFog.decode("") to ""))
                userList.clear()
                notifyDataSetChanged()
                WebSocketManager.GetMutedListGroup(groupId);
            }
        }
    }
}
