/*
 * Pairs a state string with a required VersionBean payload; both fields are immutable.
 */
package com.mivenia.app.model

data class CheckVersionBean(
    val state: String,
    val data: VersionBean,
)
