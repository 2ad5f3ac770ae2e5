/*
 * Fetches explore movies and publishes each successful response through luckyMoiveData for
 * LuckyMovieFragment to turn into cards.
 */
package com.mivenia.app.ui

import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.ExploreMovieBean
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.network.AppException

class LuckyMovieViewModel : BaseViewModel() {
    val luckyMovieIsShow = MutableLiveData<Boolean>()
    val luckyMoiveData = MutableLiveData<ExploreMovieBean>()
     fun requestLuckyMoive(
        showLoading: Boolean,
        error: (AppException) -> Unit = {}
    ) {
        val map = mutableMapOf<String, String>()
        // Sends an empty map through getRequestMap, passes showLoading for both trailing request
        // flags, and routes failures to error.
        request({ api.getExploreMovie(getRequestMap(map)) }, {
            luckyMoiveData.value = it
        }, error, showLoading, showLoading)
    }

}
