/*
 * Holds one message with its id, title, content, type code and update_time integer.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class MessageItemBean(
    var id: Int,
    var title: String,
    var content: String,
    var type: Int,
    var update_time: Int,
) {
    override fun toString(): String {
        // Fields follow decoded labels in declaration order, giving the text shown for each list
        // item in MessageBean.
        return NPStringFog.decode("") + id +
            NPStringFog.decode("") + title + NPStringFog.decode("") + content +
            NPStringFog.decode("") + type + NPStringFog.decode("") +
            update_time + ""
    }
}
