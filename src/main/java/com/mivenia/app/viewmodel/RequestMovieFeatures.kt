/*
 * Fetches a movie's features, sending the caller's parameters after they pass through the view
 * model's getRequestMap.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.FeaturesBean
import com.mivenia.app.network.api
import com.sylatro.library.network.BaseResponse

internal suspend fun requestMovieFeatures(
    movieId: String,
    model: PlayerViewModel,
    map: MutableMap<String, String>,
): BaseResponse<List<FeaturesBean>> = api.getMovieFeatures(movieId, model.getRequestMap(map))
