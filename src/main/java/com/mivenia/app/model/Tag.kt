/*
 * Immutable pair of a tag id and its name.
 */
package com.mivenia.app.model

data class Tag(
    val tag_id: Int,
    val name: String
)
