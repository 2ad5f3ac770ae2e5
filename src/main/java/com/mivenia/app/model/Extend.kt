/*
 * Carries mute, capacity, send-permission, notification and URL values as an immutable data class
 * whose equality and copy use all seven properties.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class Extend(
    val everyone_mute: Boolean = false,
    val maximum_people: Int,
    val disable_send_audio: Boolean = false,
    val disable_send_image: Boolean = false,
    val notification: String,
    val webview_url: String,
    val target_url: String
) {
    /**
     * Replaces the generated text with each property after its decoded label, in declaration
     * order.
     */
    override fun toString(): String {
        return NPStringFog.decode("") + everyone_mute +
                NPStringFog.decode("") + maximum_people +
                NPStringFog.decode("") + disable_send_audio +
                NPStringFog.decode("") + disable_send_image +
                NPStringFog.decode("") + notification +
                NPStringFog.decode("") + webview_url +
                NPStringFog.decode("") + target_url + ""
    }
}
