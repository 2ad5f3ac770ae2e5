/*
 * Pairs a name with an integer value; as a plain class it has no generated equality.
 */
package com.mivenia.app.model

class FeedbackBean(val name: String, val value: Int)
