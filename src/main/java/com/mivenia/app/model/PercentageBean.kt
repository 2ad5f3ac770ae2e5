/*
 * Immutable value pairing a percentage number with its symbol string.
 */
package com.mivenia.app.model

data class PercentageBean(
    val percentage: Double,
    val symbol: String
)
