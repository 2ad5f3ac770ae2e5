/*
 * Reply to a sent message, carrying its seq and request id.
 */
package com.mivenia.app.model

data class SendMsgResp(val seq: String, val request_id: Long)
