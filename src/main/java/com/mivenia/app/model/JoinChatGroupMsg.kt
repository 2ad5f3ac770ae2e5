/*
 * Bundles an online count, GroupInfo, an IMute state, an admin flag and a mutable list of pushed
 * messages. Only online_num and the list's contents can change after construction.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class JoinChatGroupMsg(
        var online_num: Int,
        val group_info: GroupInfo,
        val i_mute: IMute,
        val i_is_admin: Boolean,
        val messages: MutableList<ServerPushNewMessage>) {
    /**
     * Nested objects print through their own toString, so i_mute appears as IMute's text.
     */
    override fun toString(): String {
        return NPStringFog.decode("") + online_num +
                NPStringFog.decode("") + group_info +
                NPStringFog.decode("") + i_mute + NPStringFog.decode("") +
                i_is_admin + NPStringFog.decode("") + messages + ""
    }
}
