/*
 * Describes an app version record, including its download URL and integer update fields, and
 * renders all nine fields as text.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class VersionBean(
    val title: String,
    val type: String,
    val intro: String,
    val show_name: String,
    val code: Int,
    val url: String,
    val force_update: Int,
    val create_time: Int,
    val external_update: Int
) {
    /**
     * Concatenates every field after its decoded label, in declaration order; the integer fields
     * print as plain numbers.
     */
    override fun toString(): String =
        NPStringFog.decode("") + title + NPStringFog.decode("") +
            type + NPStringFog.decode("") + intro + NPStringFog.decode("") +
            show_name + NPStringFog.decode("") + code + NPStringFog.decode("") + url +
            NPStringFog.decode("") + force_update +
            NPStringFog.decode("") + create_time +
            NPStringFog.decode("") + external_update
}
