/*
 * Asks the backend what unlocking some episodes requires, and fetches a playable video address.
 * requestParse can first unlock the episodes and write the returned remaining points into the
 * cached user. It then builds a second parameter map from the source, the play URL and the first
 * episode id, and requests the parse result. Both methods run their calls inside apiCall and
 * return nullable beans.
 */
package com.mivenia.app.viewmodel.repository

import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.model.ParseBean
import com.mivenia.app.network.api
import com.mivenia.app.utils.CacheUtil
import com.sylatro.library.base.viewmodel.repository.BaseRepository
import com.sylatro.library.util.GsonUtil
import obfuse.NPStringFog

/*获取视频播放地址*/
//通过episodeIds
class PlayerRepository: BaseRepository() {
    /**
     * Sends the movie id, the episode ids and the source code as request-map parameters.
     */
    suspend fun getUnlockRequired(
        movieId: String,  //视频id
        episodeIds: String,
        fromCode: String   //视频来源平台
    ): MovieUnlockRequiredBean? = apiCall {
        val param = mutableMapOf<String, String>()
        param[NPStringFog.decode("")] = movieId
        param[NPStringFog.decode("")] = episodeIds
        param[NPStringFog.decode("")] = fromCode
        api.getUnlockRequired(getRequestMap(param))
    }


    suspend fun requestParse(
        movieId: String,  //视频id
        episodeIds: String,
        fromCode: String,   //视频来源平台
        playUrl: String,
        refresh: Boolean,
        isNeedUnlock : Boolean = true
    ): ParseBean? = apiCall {

        // The unlock request runs before the parse request, so the parse request only starts after
        // the unlock call has returned.
        if(isNeedUnlock) {
            //拿到解锁剧集地址
            val param1 = mutableMapOf<String, String>()
            param1[NPStringFog.decode("")] = movieId
            param1[NPStringFog.decode("")] = episodeIds
            param1[NPStringFog.decode("")] = fromCode
            val requestBody1 = getRequestBody(param1)
            val bean = api.movieUnlock(requestBody1).data
            // Copies the remaining points into the cached user and writes the user back to the
            // cache; if no user is cached, the assignment is skipped but the cache is still
            // rewritten.
            if (bean != null) {  //赋值现有积分
                val userBean = CacheUtil.getUserBean()
                userBean?.integral = bean.surplus_points
                val mypost = GsonUtil.gsonToString(userBean)
                CacheUtil.setUserBean(mypost)
            }
        }

        //获取真实视频播放地址
        val param2 = mutableMapOf<String, String>()
        param2[NPStringFog.decode("")] = fromCode
        param2[NPStringFog.decode("")] = playUrl
        // When episodeIds contains the separator, only the first piece of the split is sent;
        // otherwise the whole string is sent as is.
        param2[NPStringFog.decode("")] = if(episodeIds.contains(NPStringFog.decode(""))) episodeIds.split(NPStringFog.decode(""), NPStringFog.decode(""))[0] else  episodeIds
        param2[NPStringFog.decode("")] = ""

        // A refresh adds one more parameter to the parse request.
        if (refresh) {
            param2[NPStringFog.decode("")] = ""
        }
        //获取视频地址页
        api.getParseUrl(getRequestMap(param2))
    }

}
