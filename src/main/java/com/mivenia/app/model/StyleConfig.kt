/*
 * Holds three non-null strings: font colour, background colour and background image URL.
 */
package com.mivenia.app.model

data class StyleConfig(
    val font_color: String,
    val bg_color: String,
    val bg_img_url: String
)
