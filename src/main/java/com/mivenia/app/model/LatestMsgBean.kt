/*
 * Wraps an IMMessage array; generated equality compares that array by reference.
 */
package com.mivenia.app.model

data class LatestMsgBean(
    val messages: Array<IMMessage>
)
