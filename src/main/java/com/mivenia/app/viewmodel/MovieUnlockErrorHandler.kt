/*
 * On a failed unlock request, publishes a placeholder unlock bean so observers are still notified,
 * then toasts the exception's message.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.MovieUnlockBean
import com.sylatro.library.network.AppException
import java.util.ArrayList

internal class MovieUnlockErrorHandler(
    private val model: PlayerViewModel,
) : Function1<AppException, Unit> {
    override fun invoke(e: AppException) {
        model.movieUnlockData.value = MovieUnlockBean(-1, 0, 0, ArrayList(), true)
        model.showToast(e.errorMsg)
    }
}
