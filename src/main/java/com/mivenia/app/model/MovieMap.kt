/*
 * Groups movies under an integer type, with a total count that can be reassigned.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class MovieMap(
    val type: Int,
    val datas: List<MovieBean>,
    var total: Int,
) {
    /**
     * Replaces the generated toString; datas is rendered through the list's own toString.
     */
    override fun toString(): String {
        return (NPStringFog.decode("") + type + NPStringFog.decode("") + datas
                + NPStringFog.decode("") + total + "")
    }
}
