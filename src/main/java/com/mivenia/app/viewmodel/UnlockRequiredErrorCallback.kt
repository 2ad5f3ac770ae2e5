/*
 * Error handler that sets the player's unlock-required data to null whenever a request fails.
 */
package com.mivenia.app.viewmodel

import com.sylatro.library.network.AppException

internal class UnlockRequiredErrorCallback(private val viewModel: PlayerViewModel) : Function1<AppException, Unit> {
    override operator fun invoke(ex: AppException) {
        viewModel.movieUnlockRequiredData.value = null
    }
}
