/*
 * Pairs an integer type with a name for one member entry.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class MembersItemBean(
    val type: Int,
    val name: String
) {
    override fun toString(): String {
        return NPStringFog.decode("") + type +
            NPStringFog.decode("") + name + ""
    }
}
