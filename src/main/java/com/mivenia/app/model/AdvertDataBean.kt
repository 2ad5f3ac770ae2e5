/*
 * Holds one advert's image and url strings, with a hand-written toString joining them.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class AdvertDataBean(
        val image: String,
        val url: String
) {
    override fun toString(): String {
        return NPStringFog.decode("") + image + NPStringFog.decode("") + url
    }
}
