/*
 * Pairs each message content kind with a numeric code, 101 through 104, and a reassignable type
 * string.
 */
package com.mivenia.app.im.bean

import obfuse.NPStringFog

enum class MessageContentType(var code: Int, var type: String) {
    TEXT(101, NPStringFog.decode("")),
    IMAGE(102, NPStringFog.decode("")),
    VOICE(103, NPStringFog.decode("")),
    REPLY(104,NPStringFog.decode("")),
}
