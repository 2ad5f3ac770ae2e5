/*
 * Fetches recommendations for a movie, sending the caller's parameters after they pass through the
 * view model's getRequestMap.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.RecommendResponseBean
import com.mivenia.app.network.api
import com.sylatro.library.network.BaseResponse

private suspend fun requestMovieRecommend(
    movieId: String,
    model: PlayerViewModel,
    map: MutableMap<String, String>,
): BaseResponse<RecommendResponseBean> = api.getMovieRecommend(movieId, model.getRequestMap(map))
