/*
 * Mirrors Level's shape but holds a StyleConfigBean as its style_config.
 */
package com.mivenia.app.model

data class LevelBean(
    val name: String,
    val style_type: Int,
    val style_config: StyleConfigBean
)
