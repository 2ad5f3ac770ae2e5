/*
 * Carries unlock totals, used and surplus points, certificate strings, and a mutable isDownload
 * flag.
 */
package com.mivenia.app.model

data class MovieUnlockBean(
    val total_unlock: Int,
    val used_points: Int,
    val surplus_points: Int,
    val certificate_list:List<String>,
    var isDownload: Boolean
)
