/*
 * Carries the same three non-null style strings as StyleConfig, in a separate type.
 */
package com.mivenia.app.model

data class StyleConfigBean(
    val font_color: String,
    val bg_color: String,
    val bg_img_url: String
)
