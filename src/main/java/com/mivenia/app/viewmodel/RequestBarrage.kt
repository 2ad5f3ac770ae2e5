/*
 * Suspends to fetch barrage entries grouped by key. It passes type and authVerification through
 * and sends params after transforming them with the view model's getRequestMap.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.BarrageBeanNew
import com.mivenia.app.network.api
import com.sylatro.library.network.BaseResponse

suspend fun requestBarrage(
    type: String,
    authVerification: String,
    viewModel: PlayerViewModel,
    params: MutableMap<String, String>
): BaseResponse<Map<String, List<BarrageBeanNew>>> {
    val requestParams = viewModel.getRequestMap(params)
    return api.requestBarrageV2(type, authVerification, requestParams)
}
