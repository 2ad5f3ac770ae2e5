/*
 * Callback for a recommend list result that ignores the data it receives.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.RecommendListBean

internal object RecommendListCallback : Function1<List<RecommendListBean>, Unit> {
    override operator fun invoke(data: List<RecommendListBean>) {}
}
