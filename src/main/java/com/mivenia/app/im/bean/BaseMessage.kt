/*
 * Mutable message fields shared by subclasses such as SingleMessage; strings default to empty and
 * numbers to zero.
 */
package com.mivenia.app.im.bean

open class BaseMessage {
    var msgId: String = ""
    var msgType: Int = 0
    var msgContentType: Int = 0
    var fromId: String = ""
    var toId: String = ""
    var timestamp: Long = 0
    var extend: String = ""
    var content: String = ""
}
