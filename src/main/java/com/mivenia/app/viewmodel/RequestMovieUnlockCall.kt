/*
 * Sends the unlock request, with the parameter map turned into a request body by the view model's
 * getRequestBody.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.MovieUnlockBean
import com.mivenia.app.network.api
import com.sylatro.library.network.BaseResponse

internal suspend fun requestMovieUnlockCall(
    model: PlayerViewModel,
    map: MutableMap<String, String>,
): BaseResponse<MovieUnlockBean> = api.movieUnlock(model.getRequestBody(map))
