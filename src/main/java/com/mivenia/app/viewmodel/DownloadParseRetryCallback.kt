/*
 * Handles a failed download parse by calling requestDownloadParse again with the original
 * arguments and an incremented retryCount. Once the limit is reached, it reports originalTitle to
 * onFirstResult instead.
 */
package com.mivenia.app.viewmodel

import com.sylatro.library.network.AppException

class DownloadParseRetryCallback(
    private val retryCount: Int,
    private val viewModel: PlayerViewModel,
    private val originalId: String,
    private val originalIndex: String,
    private val originalTitle: String,
    private val originalPosition: Int,
    private val originalFlag: Boolean,
    private val onFirstResult: (String) -> Unit,
    private val onSecondResult: (String) -> Unit
) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        // With a limit of 3, failures at counts 0, 1 and 2 retry with 1, 2 and 3. The failure at
        // count 3 stops retrying.
        if (retryCount < viewModel.MAX_RETRY_COUNT) {
            viewModel.requestDownloadParse(
                originalId,
                originalIndex,
                originalTitle,
                originalPosition,
                originalFlag,
                onFirstResult,
                onSecondResult,
                retryCount + 1
            )
        } else {
            onFirstResult(originalTitle)
        }
    }
}
