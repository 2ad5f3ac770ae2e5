/*
 * Pairs a symbol string with an integer difference; both are required.
 */
package com.mivenia.app.model

data class DayFlowBean(
    val symbol: String,
    val difference: Int
)
