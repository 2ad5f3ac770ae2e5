package com.mivenia.app.viewmodel

import com.mivenia.app.model.FeaturesBean
import com.mivenia.app.network.api
import com.sylatro.library.network.BaseResponse

private suspend fun requestMovieFeatures(
    movieId: String,
    model: PlayerViewModel,
    map: Map<String, String>,
): BaseResponse<List<FeaturesBean>> = api.getMovieFeatures(movieId, model.getRequestMap(map))
