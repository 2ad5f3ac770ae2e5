/*
 * Takes the unlock-required result, stamps it with the episode name and ids, the preview-finished
 * flag and the download flag held by this handler, and publishes it.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.MovieUnlockRequiredBean

private class UnlockRequiredHandler(
    private val model: PlayerViewModel,
    private val episodeName: String,
    private val episodeIds: String,
    private val finishPreview: Boolean,
    private val download: Boolean,
) : Function1<MovieUnlockRequiredBean?, Unit> {
    override fun invoke(bean: MovieUnlockRequiredBean?) {
        bean?.apply {
            episode_name = episodeName
            episode_ids = episodeIds
            this.isFinishPreview = this@UnlockRequiredHandler.finishPreview
            this.isDownload = this@UnlockRequiredHandler.download
        }
        // A null bean is still published, so observers must handle null.
        model.movieUnlockRequiredData.value = bean
    }
}
