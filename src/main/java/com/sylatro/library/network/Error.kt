/*
 * Pairs a numeric code with a message, and three shared instances use codes 1000 to 1002.
 */
package com.sylatro.library.network

import obfuse.NPStringFog

class Error(val key: Int, val value: String) {
    companion object {
        val UNKNOWN = Error(1000, NPStringFog.decode(""))
        val PARSE_ERROR = Error(1001, NPStringFog.decode(""))
        val NETWORK_ERROR = Error(1002, NPStringFog.decode(""))
    }
}
