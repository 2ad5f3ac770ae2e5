/*
 * Wraps a single HTML string as an immutable data-class value.
 */
package com.mivenia.app.model

data class RichTextBean(
    val html: String
)
