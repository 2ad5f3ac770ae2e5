/*
 * Holds nullable url, size, dimension, duration and text fields.
 */
package com.mivenia.app.model

import android.text.TextUtils

data class ChatMsgContent(
    val url: String? = "",
    val width: Int? = 0,
    val height: Int? = 0,
    val duration: Int? = 0,
    val size: Long? = 0,
    val text: String? = ""
) {

    /**
     * A non-empty url wins; otherwise text is returned, and a null text gives an empty string.
     */
    fun getContent(): String {
        if (TextUtils.isEmpty(url)) {
            return text ?: return ""
        } else {
            return url ?: ""
        }
    }

}
