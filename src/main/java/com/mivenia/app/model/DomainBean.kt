/*
 * Holds a URL with an optional name, a latency that defaults to zero, and a Check status.
 */
package com.mivenia.app.model

class DomainBean(
    val urlName: String?,
    val url: String,
    var latency: Long = 0,
    var status: Check,
)
