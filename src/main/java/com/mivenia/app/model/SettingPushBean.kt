/*
 * Pairs a group id with its Extend setting and builds a text form that holds both.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class SettingPushBean(
    val group_id: String,
    val setting: Extend
) {
    /**
     * Joins the decoded label text with group_id and then with setting's own toString, in that
     * order.
     */
    override fun toString(): String {
        return NPStringFog.decode("") + group_id +
                NPStringFog.decode("") + setting +
                ""
    }
}
