/*
 * Server clock reading: a timezone string plus an Int timestamp.
 */
package com.mivenia.app.model

data class ServerTimeBean(val timezone: String, val timestamp: Int)
