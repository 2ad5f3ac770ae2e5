/*
 * Holds private DNS lookup settings: two endpoint strings, a fallback that reuses the secondary
 * one, a cap of 100 records, a 30-second timeout and a one-hour cache lifetime.
 */
package com.mivenia.app.utils

import obfuse.NPStringFog

object AliDnsUtil {

    private val primaryDnsUrl = NPStringFog.decode(
        "",
    )
    private val secondaryDnsUrl = NPStringFog.decode(
        "",
    )
    private val fallbackDnsUrl = secondaryDnsUrl

    private val maxRecordCount = 100
    private val requestTimeoutSeconds = 30
    private val cacheTtlSeconds = 3600
    private val dnsQueryPath = NPStringFog.decode(
        "",
    )
    private val dnsResolverName = NPStringFog.decode(
        "",
    )

}
