/*
 * Carries an error code, a display message, a log text and an optional cause. The first
 * constructor takes these directly with fallbacks, and the second copies the code and message from
 * an Error.
 */
package com.sylatro.library.network

import obfuse.NPStringFog

class AppException : Exception {

    var errorMsg: String
    var errCode: Int
    var errorLog: String?
    var throwable: Throwable?

    constructor(
        errCode: Int,
        error: String?,
        errorLog: String? = NPStringFog.decode(""),
        throwable: Throwable? = null
    ) : super(error) {
        this.errorMsg = error ?: NPStringFog.decode("")
        this.errCode = errCode
        // A null errorLog falls back to the message; only an omitted argument uses the default.
        this.errorLog = errorLog ?: this.errorMsg
        this.throwable = throwable
    }

    /**
     * super() leaves Exception's own message null, and errorLog is null when e or its message is.
     */
    constructor(error: Error, e: Throwable?) : super() {
        this.errCode = error.key
        this.errorMsg = error.value
        this.errorLog = e?.message
        this.throwable = e
    }
}
