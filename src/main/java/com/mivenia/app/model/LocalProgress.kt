/*
 * Mutable progress and state pair; both default to zero when omitted.
 */
package com.mivenia.app.model

data class LocalProgress constructor(
    var progress: Long = 0,
    var state: Int = 0
)
