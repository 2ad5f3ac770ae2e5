/*
 * Wraps a mutable list of ChatItem entries, which starts out empty.
 */
package com.mivenia.app.model

data class ChatList(
    var chat_list: MutableList<ChatItem> = mutableListOf()
)
