/*
 * Suspends to fetch the topic detail for id. It sends params after they pass through the view
 * model's getRequestMap and returns the response unchanged.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.FeaturesDetailBean
import com.mivenia.app.network.api
import com.sylatro.library.network.BaseResponse

suspend fun requestFeaturesDetail(
    id: String,
    viewModel: PlayerViewModel,
    params: MutableMap<String, String>
): BaseResponse<FeaturesDetailBean> {
    val requestParams = viewModel.getRequestMap(params)
    return api.getTopicDetail(id, requestParams)
}
