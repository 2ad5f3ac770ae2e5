/*
 * Plain data holder pairing an item, its source and a parse flag.
 */
package com.mivenia.app.model

data class VideoListItemBean(
     val item: String,
     val src: String,
     val isParse: Int
)
