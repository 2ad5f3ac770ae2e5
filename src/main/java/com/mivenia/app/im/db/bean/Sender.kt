/*
 * Room entity for the sender table, keeping one profile row per sender. It stores the same display
 * fields under the same column names as the message table.
 */
package com.mivenia.app.im.db.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * senderid is the primary key and also a unique index, so two rows can never share a sender.
 */
@Entity(tableName="sender", indices = [Index("senderid", unique = true)])
data class Sender(@ColumnInfo(name = "sendertype") val sendtype: Int,
               @ColumnInfo(name = "senderid")
               @PrimaryKey val senderid: Int,
               @ColumnInfo(name = "avatar") val avatar: String,
               @ColumnInfo(name = "nickname") val innername: String,
               @ColumnInfo(name="level") val level:Int,
                  @ColumnInfo(name="rankcolor") val rankcolor:String,
                  @ColumnInfo(name="rankname") val rankname:String,
                  @ColumnInfo(name="rankimg") val rankimg:String,
                  @ColumnInfo(name = "membertype") val membertype: Int)
