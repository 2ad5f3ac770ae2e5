/*
 * Bundles a mutable QuestionVO list with a session_token string.
 */
package com.mivenia.app.model

data class QuestionResponse(var list: MutableList<QuestionVO>, var session_token: String)
