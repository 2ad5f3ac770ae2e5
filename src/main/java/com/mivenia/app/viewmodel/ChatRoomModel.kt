/*
 * Backs a chat room screen by sending room actions (ban, block, recall, send, status, uploads)
 * through the request and requestAndCode helpers and publishing each result into a MutableLiveData
 * field that the screen observes. Failure paths usually show a toast and post a marker value, such
 * as 2 or a fixed string, so observers can tell failure from success. Local message storage goes
 * through ImDatabase DAOs, either inline or on Dispatchers.IO. Syncing, paging and gap loading are
 * handed to separate functions that receive this model, so they can reach its state and LiveData
 * fields.
 */
package com.mivenia.app.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mivenia.app.ext.launch
import com.mivenia.app.ext.request
import com.mivenia.app.ext.requestAndCode
import com.mivenia.app.im.IMConstants
import com.mivenia.app.im.db.ImDatabase
import com.mivenia.app.im.db.bean.Message
import com.mivenia.app.model.AvatarBean
import com.mivenia.app.model.BanChatRoomResp
import com.mivenia.app.model.BanUserResp
import com.mivenia.app.model.ChatRoomUserStatus
import com.mivenia.app.model.ChatroomStatus
import com.mivenia.app.model.LatestMsgBean
import com.mivenia.app.model.RevokeMsgBean
import com.mivenia.app.model.SendMsgResp
import com.mivenia.app.model.ViewMessage
import com.mivenia.app.network.api
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.MMKVUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import obfuse.NPStringFog

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Each LiveData field is a single channel shared by every call that writes to it, so concurrent
 * requests of the same kind overwrite each other's results.
 */
class ChatRoomModel : BaseViewModel() {
    //房间状态
    var chatRoomStatus = MutableLiveData<ChatroomStatus>()
    var latestMessage = MutableLiveData<LatestMsgBean?>()
    var sendMsgResp = MutableLiveData<SendMsgResp>()
    var repliedMsg = MutableLiveData<ViewMessage?>()
    var imageMessageUrl: MutableLiveData<String?> =
        MutableLiveData()
    var audioMessageUrl: MutableLiveData<String?> =
        MutableLiveData()
    var imgFileSize = 0L
    var audioFileSize = 0L
    var audioFileLength = 0
    var revokeMsgResp = MutableLiveData<RevokeMsgBean>()
    var recalledMspCache: MutableMap<Int, Int> = mutableMapOf()
    var blockUserResp = MutableLiveData<Int>()
    var blockChatRoomResp = MutableLiveData<Int>()
    var chatRoomUserStatus = MutableLiveData<ChatRoomUserStatus>()
    var unreadMsgCount = MutableLiveData(0)
    var _messageResult: MutableLiveData<List<ViewMessage>> = MutableLiveData()
    var _addMoreMessageResult = MutableLiveData<List<ViewMessage>>()
    var _addLatestMessageResult = MutableLiveData<List<ViewMessage>>()

    /**
     * The user id is wrapped in a one-element array, so the body carries a list even for a single
     * user.
     */
    fun requestBlockUser(userId: Int, time: Int, type: Int = 1) {
        val params = mutableMapOf<String, Any>()
        params[NPStringFog.decode("")] = arrayOf(userId)
        params[NPStringFog.decode("")] = time
        params[NPStringFog.decode("")] = type
        params[NPStringFog.decode("")] = IMConstants.ROOMID

        request({ api.blockUser(params.getIMRequestBody()) }, { resp ->
            if (resp.type == 1) {
                showToast(NPStringFog.decode(""))
                blockUserResp.postValue(1)
            }
        }, {
            showToast(it.errorMsg)
            blockUserResp.postValue(2)
        }, false, true, false)
    }

    fun getLastestSeq() {
        val dao = ImDatabase.getInstance(appContext).messageDao()
        launch(
            { dao.getLastestSeq() },
            {},
            {}
        )
    }

    /**
     * value= is LiveData.setValue, which must run on the main thread, so this depends on the
     * helper calling success there.
     */
    fun getLatestMessage(seq: Int, flag: Int) {
        val params = mutableMapOf<String, Any>()
        params[NPStringFog.decode("")] = IMConstants.ROOMID.toInt()
        params[NPStringFog.decode("")] = seq
        request(
            { api.getLatestMsg(params.getIMRequestMap()) },
            { resp: LatestMsgBean ->
                latestMessage.value = resp
            },
            {},
            false, true, false
        )
    }

    /**
     * The response may list several rooms; only entries whose room_id equals IMConstants.ROOMID
     * are synced, and an empty list does nothing.
     */
    fun getMaxSeq() {
        val params = mutableMapOf<String, Any>()
        params[NPStringFog.decode("")] = IMConstants.ROOMID
        request({ api.getRoomMaxSeq(params.getIMRequestMap()) },
            { resp ->
                if (resp.isNotEmpty()) {
                    resp.forEach {
                        if (it.room_id == IMConstants.ROOMID) {
                            // Each matching entry starts its own IO coroutine, so two matching
                            // entries would run two syncs concurrently.
                            viewModelScope.launch(Dispatchers.IO) {
                                syncMaxSeq(it, this@ChatRoomModel)
                            }
                        }
                    }
                }
            },
            {},
            false, true, false
        )
    }

    fun getMessageFromDb() = viewModelScope.launch {
        // The database read is moved to IO here, and the returned Job lets a caller cancel or join
        // the load.
        withContext(Dispatchers.IO) {
            loadMessagesFromDb(this@ChatRoomModel)
        }
    }

    /**
     * No dispatcher switch happens here, unlike getMessageFromDb, so the coroutine starts on
     * viewModelScope's main dispatcher and any move to IO must happen inside the called function.
     */
    fun getMessageGapFromDb(seq: Int) = viewModelScope.launch {
        loadMessageGapFromDb(seq, this@ChatRoomModel)
    }

    /**
     * Starts on the main dispatcher like getMessageGapFromDb; the returned Job is cancelled with
     * the ViewModel.
     */
    fun getMessagesGapToLatestMsg(seq: Int) = viewModelScope.launch {
        loadMessagesGapToLatestMsg(seq, this@ChatRoomModel)
    }

    fun getUserStatus(userId: Int) {
        val params = mutableMapOf<String, Any>()
        params[NPStringFog.decode("")] = userId
        params[NPStringFog.decode("")] = IMConstants.ROOMID
        // postValue is used, so the status reaches observers on the main thread whatever thread
        // runs success.
        request(
            { api.getChatRoomUserStatus(params.getIMRequestMap()) },
            { resp: ChatRoomUserStatus ->
                chatRoomUserStatus.postValue(resp)
            },
            {
                showToast(it.errorMsg)
            },
            false, true, false
        )
    }

    fun recallMessage(ids: Array<Int>, roomId: Int) {
        val params = mutableMapOf<String, Any>()
        params[NPStringFog.decode("")] = roomId
        params[NPStringFog.decode("")] = ids
        request(
            { api.revokeMsg(params.getIMRequestBody()) },
            { resp: RevokeMsgBean ->
                val dao = ImDatabase.getInstance(BaseApp.context).messageDao()
                // The local rows are marked with state 1 in a separate coroutine, so revokeMsgResp
                // can reach observers before the database update finishes.
                launch({ ids.forEach { dao.updateMessageState(1, it) } }, {}, {})
                revokeMsgResp.value = resp
            },
            {},
            false, true, false
        )
    }

    /**
     * getSenderById is called synchronously once for each message that has a sendId, so this must
     * run where blocking database access is allowed.
     */
    fun convertToViewMessages(msgs: List<Message>): List<ViewMessage> {
        val dao = ImDatabase.getInstance(BaseApp.context).senderDao()
        return msgs.map { msg ->
            msg.covertViewMessage().apply {
                if (sendId != null) {
                    // A message whose sender is not stored keeps whatever covertViewMessage
                    // produced, with no rank, nickname or avatar filled in.
                    val sender = dao.getSenderById(sendId!!) ?: return@apply
                    rank_name = sender.rankname
                    nickName = sender.innername
                    avatar = sender.avatar
                    rank_color = sender.rankcolor
                    rank_name = sender.rankname
                    rank_img = sender.rankimg
                    membertype = sender.membertype
                }
            }
        }
    }

    /**
     * The removal runs on IO and is not tied to any LiveData here, so completion is only visible
     * through state the called function changes.
     */
    fun removeForbidUserMsg(userIds: List<Long>) {
        viewModelScope.launch(Dispatchers.IO) {
            removeForbidUsers(userIds, this@ChatRoomModel)
        }
    }

    fun <T> insertMessageDb(
        message: Message, success: (T) -> Unit = {},
        error: () -> Unit = {}
    ) {
        val dao = ImDatabase.getInstance(appContext).messageDao()
        // error runs if the insert fails.
        launch(
            { dao.insertMessage(message) },
            {},
            { error() }
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> isMessageInDb(
        seq: Int,
        success: (T) -> Unit = {},
        error: () -> Unit = {}
    ) {
        val dao = ImDatabase.getInstance(appContext).messageDao()
        // The cast is unchecked at runtime, so a wrong T only fails where the caller's success
        // lambda uses the value, not here.
        launch(
            { dao.getMessageBySeqid(seq) as T },
            { success(it) },
            { error() }
        )
    }

    fun requestBanChatRoom(is_block_all: Int) {
        val params = mutableMapOf<String, Any>()
        // The fixed value 6000 is sent with every room ban request, whatever is_block_all is.
        params[NPStringFog.decode("")] = 6000
        params[NPStringFog.decode("")] = IMConstants.ROOMID
        params[NPStringFog.decode("")] = is_block_all
        request({ api.banChatRoom(params.getIMRequestBody()) }, { resp: BanChatRoomResp ->
            if (resp.is_block_all == 1) {
                showToast(NPStringFog.decode(""))
            } else {
                showToast(NPStringFog.decode(""))
            }
            // Success posts the server's is_block_all rather than the requested value, and failure
            // posts 2, so observers read the room's state from the server's answer.
            blockChatRoomResp.postValue(resp.is_block_all)
        }, {
            showToast(it.errorMsg)
            blockChatRoomResp.postValue(2)
        }, false, true, false)
    }

    fun requestBanUser(userId: Int, type: Int) {
        val params = mutableMapOf<String, Any>()
        params[NPStringFog.decode("")] = arrayOf(userId)
        params[NPStringFog.decode("")] = type
        params[NPStringFog.decode("")] = IMConstants.ROOMID
        // Shares blockUserResp with requestBlockUser, so one observer sees the results of both
        // calls.
        request({ api.banUser(params.getIMRequestBody()) }, { resp: BanUserResp ->
            if (resp.is_ban == 1) {
                showToast(NPStringFog.decode(""))
                blockUserResp.postValue(1)
            } else if (resp.is_ban == 2) {
                showToast(NPStringFog.decode(""))
            }
        }, {
            showToast(it.errorMsg)
            blockUserResp.postValue(2)
        }, false, true, false)
    }

    /**
     * 获取房间状态
     */
    fun requestChatroomStatus(showLoading: Boolean = false) {
        // IMConstants.ROOMID is converted with toInt() here, while other requests send it
        // unconverted.
        val params = mutableMapOf<String, Any>()
        params[NPStringFog.decode("")] = IMConstants.ROOMID.toInt()

        request({ api.requestChatRoomStatus(params.getIMRequestMap()) }, { resp: ChatroomStatus ->
            chatRoomStatus.setValue(resp)
        }, {
            // On failure null is posted even though the LiveData is typed non-null, so observers
            // must handle a null status.
            chatRoomStatus.setValue(null)
        }, showLoading, true, false)
    }

    fun requestFetchMoreMsg(seq: Int, flag: Int) {
        viewModelScope.launch {
            // Runs on the main dispatcher of viewModelScope; flag is passed through to
            // fetchMoreMsg.
            fetchMoreMsg(seq, this@ChatRoomModel, flag)
        }
    }

    fun requestUploadAudio(
        avatar_file: String,
        audioLength: Int,
        isShowDialog: Boolean = true,
    ) {
        val file = File(avatar_file)
        val mediaType = NPStringFog.decode("").toMediaTypeOrNull()
        // Logs the media type and the audio duration before the upload begins.
        Log.d(
            NPStringFog.decode(""),
            NPStringFog.decode("") + mediaType + NPStringFog.decode("") + audioLength
        )
        val requestFile: RequestBody = RequestBody.create(mediaType, file)
        // The part is named with the file's own name, so the server receives the local file name.
        val part = MultipartBody.Part.createFormData(NPStringFog.decode(""), file.name, requestFile)

        // The first error handler receives a response with a code and the second a request error;
        // both show message plus code and post the same fixed value instead of a URL.
        requestAndCode(
            { api.uploadChatAudio(part) },
            { resp: AvatarBean ->
                this.audioFileLength = audioLength;
                // Integer division truncates to whole kilobytes: 1500 bytes gives 1 and 1023 bytes
                // gives 0.
                audioFileSize = file.length() / 1024; //kb
                audioMessageUrl.value = resp.url
            },
            {
                showToast(it.responseMsg + NPStringFog.decode("") + it.responseCode)
                audioMessageUrl.value = NPStringFog.decode("")
            },
            {
                showToast(it.errorMsg + NPStringFog.decode("") + it.errCode)
                audioMessageUrl.value = NPStringFog.decode("")
            },
            true
        )
    }

    fun requestUploadImage(avatar_file: String, isShowDialog: Boolean = true) {
        val file = File(avatar_file)
        // The default type is kept unless an extension check matches; endsWith is case-sensitive,
        // so an upper-case extension falls back to the default.
        var mediaType = NPStringFog.decode("").toMediaTypeOrNull()
        if (avatar_file.endsWith(NPStringFog.decode(""))) {
            // The !! throws if the string does not parse as a media type, which ends the upload
            // before any request is made.
            mediaType = NPStringFog.decode("").toMediaTypeOrNull()!!
        } else if (avatar_file.endsWith(NPStringFog.decode("")) || avatar_file.endsWith(NPStringFog.decode(""))) {
            mediaType = NPStringFog.decode("").toMediaTypeOrNull()!!
        }
        val requestFile: RequestBody = RequestBody.create(mediaType, file)
        val part: MultipartBody.Part =
            MultipartBody.Part.createFormData(NPStringFog.decode(""), file.name, requestFile)
        requestAndCode(
            { api.uploadChatImage(part) },
            { resp: AvatarBean ->
                imageMessageUrl.value = resp.url
                // Truncated to whole kilobytes like the audio size, for example 2047 bytes gives
                // 1.
                imgFileSize = file.length() / 1024;
            },
            {
                showToast(it.responseMsg + NPStringFog.decode("") + it.responseCode)
                imageMessageUrl.value = NPStringFog.decode("")
            },
            {
                showToast(it.errorMsg + NPStringFog.decode("") + it.errCode)
                imageMessageUrl.value = NPStringFog.decode("")
            },
            true
        )

    }

    /**
     * requestId and linkseq are sent to the server with the message, and senderType and
     * receiverType default to 2.
     */
    fun sendMessage(
        msgType: Int,
        content: String,
        linkseq: Int,
        toUserId: String,
        senderType: Int = 2,
        receiverType: Int = 2,
        requestId: Long
    ) {
        val params = mutableMapOf<String, Any>()
        params[NPStringFog.decode("")] = senderType
        params[NPStringFog.decode("")] = receiverType
        params[NPStringFog.decode("")] = 1
        params[NPStringFog.decode("")] = msgType
        params[NPStringFog.decode("")] = content
        params[NPStringFog.decode("")] = requestId
        params[NPStringFog.decode("")] = linkseq;
        // The sender id comes from MMKVUtil.getUserId() at call time rather than from a parameter.
        params[NPStringFog.decode("")] = MMKVUtil.getUserId()
        // The response is set with setValue, so as with getLatestMessage this relies on the
        // success callback running on the main thread.
        request({ api.postSendMsg(params.getIMRequestBody()) }, { resp: SendMsgResp ->
            sendMsgResp.value = resp
        }, {}, false, true, false
        )
    }

}
