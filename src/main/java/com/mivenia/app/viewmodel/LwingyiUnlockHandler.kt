/*
 * Reacts to a points result before unlocking: zero used points only shows a toast; otherwise the
 * remaining points go into the cached user and an unlock request is launched with the movie,
 * episode and trimmed play URL.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.ext.launch
import com.mivenia.app.model.MovieUnlockBean
import com.mivenia.app.utils.CacheUtil
import com.sylatro.library.util.GsonUtil
import obfuse.NPStringFog

private class LwingyiUnlockHandler(
    private val movieId: String,
    private val episodeId: String,
    private val playUrl: String,
    private val isDownload: Boolean,
    private val model: PlayerViewModel,
) : Function1<MovieUnlockBean, Unit> {
    override fun invoke(bean: MovieUnlockBean) {
        if (bean.used_points == 0) {
            model.showToast(NPStringFog.decode(""))
            return
        }

        val user = CacheUtil.getUserBean()
        user?.integral = bean.surplus_points
        CacheUtil.setUserBean(GsonUtil.gsonToString(user))

        val map = LinkedHashMap<String, String>()
        map[NPStringFog.decode("")] = movieId
        map[NPStringFog.decode("")] = episodeId
        val delimiter = NPStringFog.decode("")
        // If the URL contains the delimiter, only the text before the first match of either split
        // delimiter is sent.
        map[NPStringFog.decode("")] = if (playUrl.contains(delimiter)) {
            playUrl.split(delimiter, NPStringFog.decode(""))[0]
        } else {
            playUrl
        }
        map[NPStringFog.decode("")] = ""
        // Download requests carry one extra entry in the map.
        if (isDownload) {
            map[NPStringFog.decode("")] = ""
        }

        model.launch {
            requestMovieUnlock(model, map)
        }
    }
}
