/*
 * Generic mutable envelope that pairs a payload of type T with request id, type, error code and
 * message.
 */
package com.mivenia.app.model

class RoomListBean<T> (
    var requestId: String,
    var type: String,
    var data: T,
    var errorCode: Int,
    var msg: String,
)
