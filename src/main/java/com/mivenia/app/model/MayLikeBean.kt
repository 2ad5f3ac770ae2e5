/*
 * Holds one suggested title's display fields, any of which may be null, and joins them into a
 * single string.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class MayLikeBean(
    val id: String?,
    val name: String?,
    val cover: String?,
    val year: String?,
    var dynamic: String?,
    val type_name: String?,
    val label: String?,
) {

    override fun toString(): String {
        // Each field is appended after a decoded label, and any null field prints as "null".
        return NPStringFog.decode("") + id + NPStringFog.decode("") + name +
            NPStringFog.decode("") + cover + NPStringFog.decode("") + year +
            NPStringFog.decode("") + dynamic + NPStringFog.decode("") +
            type_name + NPStringFog.decode("") + label + ""
    }
}
