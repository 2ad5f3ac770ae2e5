/*
 * Suspends to fetch a ParseBean from the parse-url call, sending params after they pass through
 * the view model's getRequestMap.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.ParseBean
import com.mivenia.app.network.api
import com.sylatro.library.network.BaseResponse

suspend fun requestParseUrl(
    viewModel: PlayerViewModel,
    params: MutableMap<String, String>
): BaseResponse<ParseBean> {
    val requestParams = viewModel.getRequestMap(params)
    return api.getParseUrl(requestParams)
}
