/*
 * Both functions launch a request through the view model's request helper. The first sends caller
 * params to the parse-url call, routing success to parseData and errors to clearing
 * movieUnlockData.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.ext.request
import java.util.LinkedHashMap
import obfuse.NPStringFog

fun requestMovieUnlock(viewModel: PlayerViewModel, params: MutableMap<String, String>) {
    viewModel.request(
        { requestParseUrl(viewModel, params) },
        ParseDataCallback(viewModel),
        MovieUnlockErrorCallback(viewModel)
    )
}

internal fun requestMovieUnlock(
    model: PlayerViewModel,
    movieId: String,
    episodeId: String,
    sourceId: String,
    download: Boolean,
) {
    // The second builds its own parameters from the movie, episode and source ids, kept in
    // insertion order by the LinkedHashMap.
    val map = LinkedHashMap<String, String>()
    map[NPStringFog.decode("")] = movieId
    map[NPStringFog.decode("")] = episodeId
    map[NPStringFog.decode("")] = sourceId

    model.request(
        { requestMovieUnlockCall(model, map) },
        MovieUnlockSuccessHandler(model, download),
        MovieUnlockErrorHandler(model),
    )
}
