/*
 * Describes one menu entry with display text and a path, and can be serialized.
 */
package com.mivenia.app.model

import java.io.Serializable

import obfuse.NPStringFog

data class SocialMenu(
    var text: String,
    var path: String,
): Serializable{
    /**
     * Joins decoded labels with text, then path, in that order.
     */
    override fun toString(): String {
        return NPStringFog.decode("") + text +
                NPStringFog.decode("") + path +
                ""
    }
}
