/*
 * Asks the view model's repository whether the given episodes need unlocking, returning null when
 * no repository is available.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.MovieUnlockRequiredBean

private suspend fun requestUnlockRequiredCall(
    model: PlayerViewModel,
    episodeName: String,
    episodeIds: String,
    movieId: String,
): MovieUnlockRequiredBean? {
    val repository = model.getRepository() ?: return null
    return repository.getUnlockRequired(episodeName, episodeIds, movieId)
}
