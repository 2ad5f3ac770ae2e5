/*
 * Carries a nullable login type and url, which Gson maps from the JSON keys "type" and "url".
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

import obfuse.NPStringFog

data class SocialLoginBean(
    @SerializedName("type")
    var type: String? = NPStringFog.decode(""),
    @SerializedName("url")
    var url: String? = NPStringFog.decode("")
){
    /**
     * Replaces the data class toString and joins decoded labels with type and url; a null field is
     * written as "null".
     */
    override fun toString(): String {
        return NPStringFog.decode("") + type +
                NPStringFog.decode("") + url +
                ""
    }
}
