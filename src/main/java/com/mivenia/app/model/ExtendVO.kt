/*
 * Groups a page's name, path, type and a Parameters value as an immutable data class.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class ExtendVO(
    val page_name: String,
    val page_path: String,
    val page_type: String,
    val parameters: Parameters
) {
    /**
     * Nested parameters text comes from Parameters.toString.
     */
    override fun toString(): String {
        return NPStringFog.decode("") + page_name +
                NPStringFog.decode("") + page_path +
                NPStringFog.decode("") + page_type +
                NPStringFog.decode("") + parameters + ""
    }
}
