/*
 * Holds a nickname, avatar and integer create_time as read-only values; toString joins decoded
 * labels with each value in order.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class InviteData(
        val nickname: String,
        val avatar: String,
        val create_time: Int
) {
    override fun toString(): String {
        return NPStringFog.decode("") + nickname +
                NPStringFog.decode("") + avatar + NPStringFog.decode("") +
                create_time + ""
    }
}
