/*
 * Pairs a mutable list of possibly null sub-comments with a hasMore flag.
 */
package com.mivenia.app.model

data class RepliesBean(var list:MutableList<SubComment?>,var hasMore:Boolean )
