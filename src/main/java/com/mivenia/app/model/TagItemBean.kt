/*
 * Carries the same tag id and name pair as Tag, in a separate type.
 */
package com.mivenia.app.model

data class TagItemBean(
    val tag_id: Int,
    val name: String
)
