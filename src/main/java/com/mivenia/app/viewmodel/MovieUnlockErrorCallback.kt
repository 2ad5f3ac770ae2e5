/*
 * On any unlock error, sets movieUnlockData to null so observers see the failure.
 */
package com.mivenia.app.viewmodel

import com.sylatro.library.network.AppException

class MovieUnlockErrorCallback(private val viewModel: PlayerViewModel) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        viewModel.movieUnlockData.value = null
    }
}
