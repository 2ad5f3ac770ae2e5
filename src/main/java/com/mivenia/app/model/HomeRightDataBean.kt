/*
 * Holds an entry's display text, a type string and the RouteParams it carries as data.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class HomeRightDataBean(
    val text:String,
    val type:String,
    val data:RouteParams
) {
    override fun toString(): String {
        return "${NPStringFog.decode("")}${text}${NPStringFog.decode("")}${type}${NPStringFog.decode("")}${data}"
    }
}
