/*
 * On a successful unlock, tags the bean with the download flag before publishing it to the view
 * model's unlock data.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.MovieUnlockBean

internal class MovieUnlockSuccessHandler(
    private val model: PlayerViewModel,
    private val download: Boolean,
) : Function1<MovieUnlockBean, Unit> {
    override fun invoke(bean: MovieUnlockBean) {
        bean.isDownload = download
        model.movieUnlockData.value = bean
    }
}
