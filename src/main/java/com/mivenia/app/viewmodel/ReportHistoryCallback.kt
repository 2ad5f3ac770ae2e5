/*
 * Result handler that discards the reported history list.
 */
package com.mivenia.app.viewmodel

object ReportHistoryCallback : (List<String>) -> Unit {
    override fun invoke(result: List<String>) {
        // No-op
    }
}
