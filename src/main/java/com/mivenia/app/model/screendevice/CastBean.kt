/*
 * Mutable holder of two strings; it is not a data class, so equality compares identity.
 */
package com.mivenia.app.model.screendevice

class CastBean(
    // 剧ID
    var dramaID: String,
    // 投屏Uri
    var mUri: String
)
