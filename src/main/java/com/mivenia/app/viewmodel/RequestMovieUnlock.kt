package com.mivenia.app.viewmodel

import com.mivenia.app.ext.request

fun requestMovieUnlock(viewModel: PlayerViewModel, params: Map<String, String>) {
    viewModel.request(
        { requestParseUrl(viewModel, params) },
        ParseDataCallback(viewModel),
        MovieUnlockErrorCallback(viewModel)
    )
}
