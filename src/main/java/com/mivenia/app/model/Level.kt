/*
 * Immutable name, style type and StyleConfig, with generated equality and copy.
 */
package com.mivenia.app.model

data class Level(
    val name: String,
    val style_type: Int,
    val style_config: StyleConfig
)
