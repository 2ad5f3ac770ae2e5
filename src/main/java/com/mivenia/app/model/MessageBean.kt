/*
 * Holds one page of messages with the total count, page number and page size.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

/**
 * Each instance gets a new empty list by default, but copy() keeps a reference to the same list.
 */
data class MessageBean(
    var total: Int,
    var page: Int,
    var pageSize: Int,
    var list: MutableList<MessageItemBean> = mutableListOf(),
) {
    override fun toString(): String {
        return NPStringFog.decode("") + total + NPStringFog.decode("") +
            page + NPStringFog.decode("") + pageSize + NPStringFog.decode("") +
            list + ""
    }
}
