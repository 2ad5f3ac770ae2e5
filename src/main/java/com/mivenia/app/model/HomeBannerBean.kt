/*
 * Holds one home banner entry: name, content, and a request type with its content; Serializable
 * allows Java serialization.
 */
package com.mivenia.app.model

import java.io.Serializable

import obfuse.NPStringFog

data class HomeBannerBean(
        val name: String,
        val content: String,
        val req_type: Int,
        val req_content: String
) : Serializable {
    override fun toString(): String {
        // Puts a decoded prefix before each of the four fields, in declaration order.
        return "${NPStringFog.decode("")}${name}${NPStringFog.decode("")}${content}${NPStringFog.decode("")}${req_type}${NPStringFog.decode("")}${req_content}"
    }
}
