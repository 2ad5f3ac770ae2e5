/*
 * Room DAO for the sender table: list all, look up by senderid, insert replacing any conflicting
 * row, and delete.
 */
package com.mivenia.app.im.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mivenia.app.im.db.bean.Sender

@Dao
interface SenderDao {
    @Query("Select * from sender")
    fun getAll(): List<Sender>

    @Query("Select * from sender where senderid = :senderId")
    fun getSenderById(senderId: Int): Sender?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSender(sender: Sender)

    /**
     * Room matches the row to delete by the entity's primary key.
     */
    @Delete
    fun deleteSender(sender: Sender)
}
