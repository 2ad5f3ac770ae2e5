/*
 * Wraps a single url string in a data class with value-based equality.
 */
package com.mivenia.app.model

data class AvatarBean(val url: String)
