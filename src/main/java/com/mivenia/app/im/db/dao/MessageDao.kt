/*
 * Room DAO for the message table, ordered by innerseq. The paging reads keep only rows with state
 * 0, so setting any other state through updateMessageState hides a message from them without
 * deleting it, while getAllMessage, getMessageBySeqid, isRecordExist and the oldest and latest seq
 * reads ignore state.
 */
package com.mivenia.app.im.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mivenia.app.im.db.bean.Message

@Dao
interface MessageDao {
    /**
     * LiveData re-emits the whole table whenever it changes.
     */
    @Query("Select * from message")
    fun getAllMessage(): LiveData<List<Message>>

    @Query("Select * from message where state = 0 order by innerseq asc")
    fun getAllMessage2(): List<Message>

    @Query("Select * from message where state = 0 and innerseq > :seq order by innerseq asc")
    fun getMessageAfterSeq(seq: Int): List<Message>

    /**
     * Descending, so the nearest earlier message comes first.
     */
    @Query("Select * from message where state = 0 and innerseq < :seq order by innerseq desc")
    fun getMessageBeforeSeq(seq: Int): List<Message>

    @Query("Select * from message where innerseq = :seq")
    fun getMessageBySeqid(seq: Int): Message?

    @Query("select * from (Select * from message where state = 0 and innerseq <= :seq order by innerseq desc limit :limit) order by innerseq asc")
    fun getMessageWithLimit(seq: Int, limit: Int = 200): List<Message>

    @Query("UPDATE message SET state = :newstate WHERE innerseq = :seq")
    fun updateMessageState(newstate: Int, seq: Int)

    /**
     * Rows conflicting with an existing key are skipped, not replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertMessage(vararg message: Message)

    @Query("delete from message WHERE senderid = :userId")
    fun removeMessageByUserId(userId: Int)

    /**
     * Counts rows with that innerseq; zero means none exists.
     */
    @Query("SELECT count(*) FROM message where innerseq=:seq limit 1")
    fun isRecordExist(seq:Int):Int

    @Query("SELECT innerseq FROM message order by innerseq asc limit 0,1")
    fun getOldestSeq():Int

    @Query("SELECT innerseq FROM message order by innerseq desc limit 0,1")
    fun getLastestSeq():Int
}
