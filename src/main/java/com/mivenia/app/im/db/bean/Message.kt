/*
 * Room entity for one stored chat message, plus a conversion into the ViewMessage the UI uses. The
 * row keeps the sender's profile snapshot and the quoted-message fields beside the content.
 * covertViewMessage picks a display type from whether the current user sent it, and fills the
 * quote either from the database or from the stored columns.
 */
package com.mivenia.app.im.db.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mivenia.app.im.db.ImDatabase
import com.mivenia.app.model.ViewMessage
import com.mivenia.app.viewmodel.AppConfigModel
import com.sylatro.library.base.BaseApp
import com.sylatro.library.util.MMKVUtil

/**
 * innerseq is the primary key, so saving a message with an existing innerseq targets the same row.
 */
@Entity(tableName = "message")
data class Message(@ColumnInfo(name = "linkseq") val linkseq: Int,
                   @ColumnInfo(name = "receivertype") val receivertype: Int,
                   @ColumnInfo(name = "receiverid") val receiverid: Int,
                   @ColumnInfo(name = "") val msgtype: Int,
                   @ColumnInfo(name = "content") val content: String,
                   @ColumnInfo(name = "innerseq")
                   @PrimaryKey val innerseq: Int,
                   @ColumnInfo(name = "sendtime") val sendtime: Long,
                   @ColumnInfo(name = "msgstatus") val msgstatus: Int,
                   @ColumnInfo(name = "senderid") val senderid: Int?,
                   @ColumnInfo(name = "sendertype") val sendtype: Int,
                   @ColumnInfo(name = "avatar") val avatar: String,
                   @ColumnInfo(name = "nickname") val innername: String,
                   @ColumnInfo(name = "level") val level: Int,
                   @ColumnInfo(name = "rankcolor") val rankcolor: String,
                   @ColumnInfo(name = "rankname") val rankname: String,
                   @ColumnInfo(name = "rankimg") val rankimg: String,
                   @ColumnInfo(name = "membertype") val membertype: Int,
                   @ColumnInfo(name = "state") val state: Int,
                   @ColumnInfo(name = "linkname") val linkname:String,
                   @ColumnInfo(name = "linkcontent") val linkcontent:String,
                   @ColumnInfo(name = "linktime") val linktime:Long) {
    /**
     * Needs AppConfigModel.currentUserId, or the user id in MMKVUtil, to hold a numeric string.
     */
    fun covertViewMessage():ViewMessage {
        // An empty cached id is filled from MMKVUtil before use.
        if(!AppConfigModel.currentUserId.isNotEmpty()){
            AppConfigModel.currentUserId =  MMKVUtil.getUserId()
        }
        var userId = AppConfigModel.currentUserId.toInt()
        // Example: own message with msgtype 3 gives 4 and any other own type gives 3; someone
        // else's msgtype 3 gives 2, otherwise 1. A null senderid never equals userId, so it counts
        // as someone else's.
        val msgType: Int = if (userId == senderid) { //自己发的
            if (msgtype == 3) {
                4
            } else {
                3
            }
        } else { //别人发的
            if (msgtype == 3) {
                2
            } else {
                1
            }
        }
        // A positive linkseq marks a quote, and the quoted row is read synchronously by its
        // sequence id.
        if(linkseq>0){
            val message = ImDatabase.getInstance(BaseApp.context)
                    .messageDao().getMessageBySeqid(linkseq)
            // The stored row wins: its content, nickname and send time replace linkcontent,
            // linkname and linktime.
            if(message!=null){
                return  ViewMessage(msgType,
                        innername, content,
                        avatar, sendtime, level, rankcolor, rankname, rankimg,senderid,innerseq,linkseq = linkseq,
                        link_content = message.content,link_name = message.innername,link_time = message.sendtime,membertype = membertype)
            }
        }
        // With no link or no stored row, the message's own link columns are used.
        return  ViewMessage(msgType,
                innername, content,
                avatar, sendtime, level, rankcolor, rankname, rankimg,senderid,innerseq,linkseq = linkseq,link_content = linkcontent,link_name = linkname,link_time = linktime,membertype = membertype)
    }
}
