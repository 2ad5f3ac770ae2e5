/*
 * Pairs an integer index with an ordered list of KVData parameters.
 */
package com.mivenia.app.model

data class RouteParams (
    val index: Int,
    val params: List<KVData>
)
