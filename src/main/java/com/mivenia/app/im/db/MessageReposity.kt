/*
 * Thin object forwarding three sequence-based message queries to the MessageDao from the shared
 * ImDatabase instance.
 */
package com.mivenia.app.im.db

import com.mivenia.app.im.db.dao.MessageDao
import com.sylatro.library.base.BaseApp

object MessageReposity {

    /**
     * Fetched when the object is first used, building the database if needed.
     */
    val messageDao: MessageDao = ImDatabase.getInstance(BaseApp.context).messageDao()

    fun getAllRecordsByPage(beginSeq: Int) = messageDao.getMessageWithLimit(beginSeq)

    fun getRecordsAfterSeq(seq: Int) = messageDao.getMessageAfterSeq(seq)

    fun getRecordsBeforeSeq(seq: Int) = messageDao.getMessageBeforeSeq(seq)
}
