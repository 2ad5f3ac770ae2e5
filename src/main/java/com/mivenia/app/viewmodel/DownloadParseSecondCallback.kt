/*
 * Result handler that discards the string it receives.
 */
package com.mivenia.app.viewmodel

object DownloadParseSecondCallback : (String) -> Unit {
    override fun invoke(result: String) {
        // No-op
    }
}
