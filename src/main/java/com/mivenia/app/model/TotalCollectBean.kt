/*
 * Wraps a single integer total; as a data class it compares by value.
 */
package com.mivenia.app.model

data class TotalCollectBean(val total: Int)
