/*
 * Top-level helpers that fill a ChatRoomModel's LiveData from the local message store, or ask the
 * model to fetch newer messages when the latest stored seq is behind the server's. The
 * non-suspending ones query on the calling thread and deliver with postValue. The suspending ones
 * query on Dispatchers.IO, then set the value on the caller's context, which must be the main
 * thread because setValue requires it.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.im.db.MessageReposity
import com.mivenia.app.model.RoomMaxSeq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 本地最新消息落后于服务器时拉取新消息，否则直接读库
 */
fun syncMaxSeq(maxSeq: RoomMaxSeq, model: ChatRoomModel) {
    val localSeq = MessageReposity.messageDao.getLastestSeq()
    // Example: a local seq of 120 and a server max of 125 fetch from 120; equal values only reload
    // from the database.
    if (localSeq < maxSeq.max_seq) {
        model.getLatestMessage(localSeq, 0)
    } else {
        loadMessagesFromDb(model)
    }
}

/**
 * 从库中读取最近一页消息
 */
fun loadMessagesFromDb(model: ChatRoomModel) {
    val messages = MessageReposity.getAllRecordsByPage(MessageReposity.messageDao.getLastestSeq())
    model._messageResult.postValue(model.convertToViewMessages(messages))
}

/**
 * 读取 seq 之前的消息（按时间正序），用于加载更多
 */
suspend fun loadMessageGapFromDb(seq: Int, model: ChatRoomModel) {
    // Conversion to view messages runs on the IO thread together with the query.
    val messages = withContext(Dispatchers.IO) {
        model.convertToViewMessages(MessageReposity.getRecordsBeforeSeq(seq).reversed())
    }
    model._addMoreMessageResult.value = messages
}

/**
 * 读取 seq 之后到最新的消息
 */
suspend fun loadMessagesGapToLatestMsg(seq: Int, model: ChatRoomModel) {
    val messages = withContext(Dispatchers.IO) {
        model.convertToViewMessages(MessageReposity.getRecordsAfterSeq(seq))
    }
    model._addLatestMessageResult.value = messages
}

/**
 * 加载 seq 之前的更多消息
 */
suspend fun fetchMoreMsg(seq: Int, model: ChatRoomModel, flag: Int) {
    loadMessageGapFromDb(seq, model)
}

/**
 * 删除被禁言用户的消息并刷新列表
 */
fun removeForbidUsers(userIds: List<Long>, model: ChatRoomModel) {
    // Ids are narrowed to Int for the DAO, and the list reloads once after all deletes, so an
    // empty id list only reloads.
    userIds.forEach { MessageReposity.messageDao.removeMessageByUserId(it.toInt()) }
    loadMessagesFromDb(model)
}
