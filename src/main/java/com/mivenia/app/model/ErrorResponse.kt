/*
 * Carries an error message with its integer code; both are mutable.
 */
package com.mivenia.app.model

data class ErrorResponse(
    var message: String,
    var code: Int
)
