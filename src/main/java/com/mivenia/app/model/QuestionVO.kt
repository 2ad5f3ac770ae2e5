/*
 * One question: an integer id paired with its text.
 */
package com.mivenia.app.model

data class QuestionVO(var id: Int, var question: String)
