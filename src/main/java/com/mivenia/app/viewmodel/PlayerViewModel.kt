/*
 * Backs the video player screen with one LiveData per kind of server data: details,
 * recommendations, topics, play sources, parse addresses, unlock terms, favourites, ads and
 * danmaku. Each request method builds a string-keyed parameter map, hands a suspend call on `api`
 * to the `request` helper, and in its success or error callback writes either the result or a
 * fallback value into a LiveData that the UI observes. Unlocking runs in a fixed order: the unlock
 * call succeeds first, then a parse request is issued. Download parsing retries itself up to
 * `MAX_RETRY_COUNT` times. The position fields hold the current episode and line selection between
 * calls.
 */
package com.mivenia.app.viewmodel

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mivenia.app.App
import com.mivenia.app.ext.launch
import com.mivenia.app.ext.request
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.BarrageBeanNew
import com.mivenia.app.model.FeaturesBean
import com.mivenia.app.model.FeaturesDetailBean
import com.mivenia.app.model.FeaturesListBean
import com.mivenia.app.model.MovieUnlockBean
import com.mivenia.app.model.MovieUnlockRequiredBean
import com.mivenia.app.model.ParseBean
import com.mivenia.app.model.PlayResourceItemBean
import com.mivenia.app.model.PlayResourceListBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.model.RecommendResponseBean
import com.mivenia.app.model.TotalCollectBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.network.api
import com.mivenia.app.ui.player.floating.FloatingManager
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.repository.PlayerRepository
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.viewmodel.BaseRepositoryViewModel
import com.sylatro.library.ext.appContext
import com.sylatro.library.ext.decodeHex
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.AppException
import com.sylatro.library.network.ResultState
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.aes.AESUtils
import com.tencent.liteav.demo.superplayer.model.BarrageBean
import com.tencent.liteav.demo.superplayer.ui.view.GlideCircleTransform
import java.nio.charset.Charset
import kotlinx.coroutines.Job
import obfuse.NPStringFog

class PlayerViewModel : BaseRepositoryViewModel<PlayerRepository>() {

    /**
     * Set to null when the detail request fails, so observers must treat null as a failed load
     * rather than as "not loaded yet".
     */
    val detailData = MutableLiveData<VideoDetailBean?>()
    val movieRecommendListData = MutableLiveData<RecommendResponseBean>()
    val movieFeaturesListData = MutableLiveData<List<FeaturesBean>>()
    val allMovieFeaturesListData = MutableLiveData<FeaturesListBean>()
    val featuresDetailData = MutableLiveData<FeaturesDetailBean?>()
    val parseData = MutableLiveData<ParseBean?>()
    /**
     * Receives parse results only when `requestParse` is called with `isRefreshCall = true`. Every
     * other parse result goes to `parseData`, so the two flows never overwrite each other.
     */
    val playerParseData: MutableLiveData<ParseBean?> = MutableLiveData()
    val collectionDate = MutableLiveData<ResultState<Any>>()
    val playHistoryData = MutableLiveData<ArrayList<VideoDetailBean>>()
    val testData = MutableLiveData<ResultState<String>>()
    val analysisData = MutableLiveData<String>()
    val isReportSuccess = MutableLiveData<String>()

    //获取视频源列表
    val videoList = MutableLiveData<MutableList<PlayResourceItemBean>>()

    /**
     * After `requestAdvertInfoData` finishes, this always holds a list, even on an empty reply or
     * an error, so observers never have to handle null from that path.
     */
    var adsData: MutableLiveData<MutableList<AdsBean>> = MutableLiveData()

    //下载解析地址
    val downParseData: MutableLiveData<ParseBean> = MutableLiveData()

    // 上报观看历史记录
    fun reportHistory(movie_id: String, episode_id: String, movie_from: String, duration: String, current_time: String) {
        // Every value is sent as a string, so callers must format `duration` and `current_time`
        // before calling.
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = movie_id
        params[NPStringFog.decode("")] = episode_id
        params[NPStringFog.decode("")] = movie_from
        params[NPStringFog.decode("")] = duration
        params[NPStringFog.decode("")] = current_time
        LogUtil.d(
            NPStringFog.decode(""),
            params?.toJson()
        )
        // A successful report does nothing. Only a failure is surfaced, by writing the error
        // message into `isReportSuccess`, so despite its name that LiveData carries failure text.
        request<List<String>>({
            api.reportHistory(getRequestBody(params))
        }, resultBlock = {
        }, error = {
            isReportSuccess.value = it.message
        }, false)
    }

    var favData = MutableLiveData<List<String>>()
    var exploreFavData = MutableLiveData<TotalCollectBean>()

    var barrageListData = MutableLiveData<List<BarrageBean>>()
    var barrageListDataNew = MutableLiveData<Map<String, List<BarrageBeanNew>>>()
    var barrageSendData = MutableLiveData<BarrageBean>()
    var movieUnlockRequiredData = MutableLiveData<MovieUnlockRequiredBean?>()

    var movieUnlockData = MutableLiveData<MovieUnlockBean>()

    var countData = MutableLiveData<Int>()

    /**
     * Starts at 1.0f, meaning normal speed, so observers get a value before any speed is chosen.
     */
    var playSpeed = MutableLiveData(1.0f)

    var playPosition = 0//当前选择位置
    var previousPosition = 0//上次选择位置
    var pointLineSourceCount = 0//视频源数量

    /**
     * This is a `var`, so the retry limit can be changed at runtime. Each `requestDownloadParse`
     * chain reads it again on every failure.
     */
    var MAX_RETRY_COUNT = 3//下载解析失败后的最大重试次数

    var last_playback_progress = 0L//离开页面时的播放进度
    /**
     * Nullable because the page may open without an episode argument, unlike `reqPosition`, which
     * always has an index.
     */
    var mParamPosition: String? = null//页面参数中的集数
    var reqPosition = 0//要播放的集数
    var reqSourcePosition = 0//要播放的线路

    // 更新要播放的线路
    fun updatePlaySource(list: List<PlayResourceListBean>, sourcePosition: Int) {
        // Clamps an out-of-range line to the first one. For example, with 3 lines, 5 becomes 0 and
        // -1 becomes 0, while 2 stays 2. An empty list always gives 0.
        reqSourcePosition = if (sourcePosition in list.indices) sourcePosition else 0
    }

    // 加载圆形头像位图
    private fun getLocalBitmap(call: (Bitmap) -> Unit) {
        // Loads the cached avatar as a circle-cropped bitmap with Glide and hands it to `call`
        // only once it is ready. A failed load never invokes `call`.
        Glide.with(appContext).asBitmap()
            .load(MMKVUtil.getAvatar())
            .transform(GlideCircleTransform())
            .into(
                object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        call(resource)
                    }

                    // Nothing needs releasing here, because the bitmap is passed straight to the
                    // callback and the target keeps no reference to it.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                }
            )
    }

    fun requestAdvertInfoData(position: Int, isShowDialog: Boolean = false) {
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = position.toString()
        // The reply is a string and not a typed bean, because the payload is encrypted and has to
        // be decoded before it can be parsed.
        request<String>({
            api.getAdvertInfo(getRequestBody(params))
        }, resultBlock = {
            if (TextUtils.isEmpty(it)) {
                adsData.value = mutableListOf()
            } else {
                // 返回内容为十六进制编码的AES密文
                val des = AESUtils.decrypt(String(it.decodeHex(), Charset.defaultCharset()))
                // An anonymous `TypeToken` subclass keeps the generic `MutableList<AdsBean>` type,
                // so Gson builds `AdsBean` objects rather than maps.
                adsData.value = getGson().fromJson(des, object : TypeToken<MutableList<AdsBean>>() {}.type)
            }
        }, error = {
            com.sylatro.library.util.showToast(it.message)
            adsData.value = mutableListOf()
        }, isShowDialog)
    }

    fun requestAllFeatures(page: Int, pageSize: Int = 20) {
        val param: MutableMap<String, String> = mutableMapOf()
        param[NPStringFog.decode("")] = page.toString()
        param[NPStringFog.decode("")] = pageSize.toString()

        // On error, a placeholder `FeaturesListBean` with an empty list is published, so the list
        // UI still gets a value to render.
        request<FeaturesListBean>({
            api.getAllFeatures(getRequestMap(param))
        }, resultBlock = {
            allMovieFeaturesListData.value = it
        }, error = {
            allMovieFeaturesListData.value = FeaturesListBean(0, mutableListOf(), 1, 10)
        }, false)
    }


    fun requestBarrage(movieId: String, episodeId: String) {
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = movieId
        params[NPStringFog.decode("")] = episodeId
        // The reply maps a key to a list of danmaku items. It is published twice: unchanged in
        // `barrageListDataNew`, and flattened into `barrageListData`.
        request<Map<String, List<BarrageBeanNew>>>({
            requestBarrage(
                movieId,
                episodeId, this,
                params
            )
        },
            {
                LogUtil.d(NPStringFog.decode("") + it.toJson())
                // Every item from every group is flattened into one list in map iteration order.
                // `style_type` is narrowed to a byte, and the `false` and `null` arguments are
                // fixed for received danmaku, unlike the `true` and bitmap values used in
                // `sendBarrage`.
                val dataList = mutableListOf<BarrageBean>()
                for (v in it.values) {
                    val list = mutableListOf<BarrageBean>()
                    for (bean in v) {
                        val barrageBean =
                            BarrageBean(
                                bean.content,
                                bean.play_time,
                                bean.avatar,
                                bean.style_type.toByte(),
                                false,
                                null
                            )
                        dataList.add(barrageBean)
                        list.add(barrageBean)
                    }

                }
                // The raw map is set before the flattened list, so an observer of
                // `barrageListData` that also reads `barrageListDataNew` already sees the same
                // reply.
                barrageListDataNew.value = it
                barrageListData.value = dataList

                LogUtil.d(NPStringFog.decode("") + dataList.toJson())
            },
            error = {
            }, false)
    }

    // 获取视频详情
    fun requestDetail(id: String) {
        val item = FloatingManager.getVideoDetailBean()
        val param: MutableMap<String, String> = mutableMapOf()
        param[NPStringFog.decode("")] = id
        Log.d(NPStringFog.decode(""), id)
        // On failure, observers get null and the user sees a toast with the error message.
        request<VideoDetailBean>({
            api.getMovieDetail(getRequestMap(param))
        }, resultBlock = {
            detailData.value = it
        }, error = {
            detailData.value = null
            com.sylatro.library.util.showToast(it.message)
        }, false)
    }

    // 功能专题 详情
    fun requestFeaturesDetail(topicId: String) {
        val param: MutableMap<String, String> = mutableMapOf()
        param[NPStringFog.decode("")] = topicId
        request<FeaturesDetailBean>({
            requestFeaturesDetail(
                topicId, this,
                param
            )
        },
            {
                // On failure, observers get null and the user sees a toast with the error text.
                featuresDetailData.value = it

            }, error = {
                showToast(it.errorMsg)
                featuresDetailData.value = null
            }, false)

    }

    /*
    * 用户推荐
    * */
    fun requestUserRecommend(movieId: String, num: Int = 9) {
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = movieId
        params[NPStringFog.decode("")] = num.toString()
        // On failure, an empty `RecommendResponseBean` goes into `movieRecommendListData`, the
        // same LiveData that `requestMovieRecommend` fills.
        request<List<RecommendListBean>>({
            api.getUserRecommend(getRequestMap(params))
        }, resultBlock = {
        }, error = {
            movieRecommendListData.value = RecommendResponseBean()
        }, false)
    }

    /*
    * 相关推荐
    * */
    fun requestMovieRecommend(movieId: String, typeId: Int, num: Int = 9) {
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = movieId
        params[NPStringFog.decode("")] = typeId.toString()
        params[NPStringFog.decode("")] = num.toString()
        // Errors publish an empty bean rather than null, so observers can always read it without a
        // null check.
        request<RecommendResponseBean>({
            api.getMovieRecommend(getRequestMap(params))
        }, resultBlock = {
            movieRecommendListData.value = it
        }, error = {
            movieRecommendListData.value = RecommendResponseBean()
        }, false)
    }


    /**
     * 相关专题
     */
    fun requestMovieFeatures(movieId: String) {
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = movieId

        request<List<FeaturesBean>>({
            requestMovieFeatures(
                movieId, this,
                params
            )
        },
            {
                // An empty list on error lets the UI hide the topic section instead of handling
                // null.
                movieFeaturesListData.value = it
            }, error = {
                movieFeaturesListData.value = mutableListOf()
            }, false)
    }

    /*
    * 根据VodId获取所有播放地址
    * vodId	是	视频id
    * code 是 编码
    * */
    fun requestVideoList(vodId: String, code: String) {
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = vodId
        params[NPStringFog.decode("")] = code

        // On error, the user gets a toast and observers get an empty source list.
        request<MutableList<PlayResourceItemBean>>({
            api.getVideoList(getRequestMap(params))
        }, resultBlock = {
            videoList.value = it
        }, error = {
            com.sylatro.library.util.showToast(it.message)
            videoList.value = mutableListOf()
        }, false)
    }

    /**
     * 收藏
     */
    fun requestFavData(
        movie_id: String,
        state: Boolean,
        error: (AppException) -> Unit = {},
        isShowDialog: Boolean = false
    ) {
        val param: MutableMap<String, String> = mutableMapOf()

        param[NPStringFog.decode("")] = movie_id
        // `state` picks which of two fixed values is sent under this key, so the same endpoint
        // serves both branches.
        param[NPStringFog.decode(
            ""
        )] = if (state) NPStringFog.decode("") else NPStringFog.decode("")
        LogUtil.d(NPStringFog.decode("") + movie_id)
        // After success, the global event `collectChangeData` is posted so other screens observing
        // it can refresh. Errors go only to the caller's `error` callback, which does nothing by
        // default.
        request<List<String>>({
            api.collect(getRequestBody(param))
        }, resultBlock = {
            favData.value = it
            App.eventViewModelInstance.collectChangeData.postValue(true)
        }, error = error, isShowDialog)

    }

    fun requestExploreFavData(
        movie_id: String, error: (AppException) -> Unit = {},
        isShowDialog: Boolean = false
    ) {
        val param: MutableMap<String, String> = mutableMapOf()
        param[NPStringFog.decode("")] = movie_id
        // Failures are reported only through the caller's `error` callback.
        request<TotalCollectBean>({
            api.exploreCollect(getRequestBody(param))
        }, resultBlock = {
            exploreFavData.value = it
        }, error = error, isShowDialog)
    }

    /**
     * 获取播放解析接口的url地址
     */
    fun requestParse(
        from_code: String, play_url: String, episode_id: String,
        refresh: Boolean, isShowDialog: Boolean = false, isRefreshCall: Boolean = false
    ): Job {
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = from_code
        params[NPStringFog.decode("")] = play_url
        params[NPStringFog.decode("")] = episode_id
        // This key is always sent, with an empty value.
        params[NPStringFog.decode("")] = ""
        // When `refresh` is true, one more key is added, also with an empty value. Its presence
        // alone is what differs from a normal request.
        if (refresh)
            params[NPStringFog.decode("")] = ""
        // Returns the `Job` so callers can cancel an outdated parse. The last argument is fixed to
        // `false`, whatever `isShowDialog` is.
        return request<ParseBean>({
            api.getParseUrl(getRequestMap(params))
        }, resultBlock = {
            if (isRefreshCall) playerParseData.value = it else parseData.value = it
        }, error = {
            if (isRefreshCall) playerParseData.value = null else parseData.value = null
        }, false)
    }

    /**
     * 下载时获取播放解析接口的url地址
     */
    fun requestDownloadParse(
        from_code: String,
        play_url: String,
        episode_id: String,
        position: Int,
        isShowDialog: Boolean = false,
        onFailed: (message: String) -> Unit = {},
        onSuccess: (url: String) -> Unit = {},
        retryCount: Int = 0
    ): Job {
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = from_code
        params[NPStringFog.decode("")] = play_url
        params[NPStringFog.decode("")] = episode_id
        params[NPStringFog.decode("")] = ""
        params[NPStringFog.decode("")] = ""
        // Each attempt is a separate `request` job. Only the first job is returned, so cancelling
        // it does not stop retries that were already started.
        return request<ParseBean>({
            api.getParseUrl(getRequestMap(params))
        }, resultBlock = {
            downParseData.value = it
            onSuccess(play_url)
        }, error = {
            // 失败后在最大次数内重试
            if (retryCount < MAX_RETRY_COUNT) {
                // `retryCount` starts at 0. With `MAX_RETRY_COUNT` at 3, the attempts use counts
                // 0, 1, 2 and 3, which makes four requests before `onFailed` runs.
                requestDownloadParse(
                    from_code,
                    play_url,
                    episode_id,
                    position,
                    isShowDialog,
                    onFailed,
                    onSuccess,
                    retryCount + 1
                )
            } else {
                // `onFailed` gets only the error text of the last failed attempt.
                onFailed(it.errorMsg)
            }
        }, isShowDialog)
    }

    /**
     * 购买需求
     */
    fun requestMovieUnlock(
        movieId: String, episodeIds: String, fromCode: String,
        playUrl: String, refresh: Boolean, isDownload: Boolean = false, isShowDialog: Boolean = false
    ) {
        // Downloads only ask for the unlock terms, passing the download flag through. Playback
        // unlocks right away and then requests the parse address.
        launch {
            if (isDownload)
                requestUnlockRequeirdNew(movieId, episodeIds, fromCode, download = isDownload)
            else
                requestLwingyi(movieId, episodeIds, fromCode, playUrl, refresh)
        }
    }

    suspend fun requestLwingyi(
        movieId: String, episodeIds: String, fromCode: String,
        playUrl: String, refresh: Boolean
    ) {
        // Joins the three identifiers into one string, used only for the debug log.
        val s = movieId + NPStringFog.decode("") + episodeIds + NPStringFog.decode("") + fromCode
        Log.d(NPStringFog.decode(""), s)
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = movieId
        params[NPStringFog.decode("")] = episodeIds
        params[NPStringFog.decode("")] = fromCode

        // The parse request starts only after a successful unlock, so playback never asks for an
        // address before the episode is unlocked. On failure, the user sees a toast.
        request<MovieUnlockBean>({
            api.movieUnlock(getRequestBody(params))
        }, resultBlock = {
            movieUnlockData.value = it
            requestParse(fromCode, playUrl, episodeIds, refresh)
        }, error = {
            showToast(it.errorMsg)
        })
    }

    /**
     * 购买解锁需求
     */
    fun requestUnlockRequeirdNew(
        movieId: String, episodeIds: String, fromCode: String,
        episodeName: String = NPStringFog.decode(""), finishPreview: Boolean = false, download: Boolean = false, isShowDialog: Boolean = false
    ) {
        val params: MutableMap<String, String> = mutableMapOf()
        params[NPStringFog.decode("")] = movieId
        params[NPStringFog.decode("")] = episodeIds
        params[NPStringFog.decode("")] = fromCode
        request<MovieUnlockRequiredBean>({
            api.getUnlockRequired(getRequestMap(params))
        }, resultBlock = {
            it.apply {
                this.episode_name = episodeName
                this.episode_ids = episodeIds
                this.isFinishPreview = finishPreview
                this.isDownload = download
            }
            movieUnlockRequiredData.value = it

        }, error = {
            movieUnlockRequiredData.value = null
        }, isShowDialog)
    }

    /**
     * 解锁配置
     */
    fun requestUnlockRequired(
        movieId: String, episodeIds: String, fromCode: String,
        playUrl: String = NPStringFog.decode(""), refresh: Boolean = false, isRefreshCall: Boolean = false
    ) {
        launch {
            // Uses the `call`/`then`/`catch` chain instead of `request`. Only `episode_ids` is
            // stamped onto the bean, unlike in `requestUnlockRequeirdNew`.
            call(func = {
                val params: MutableMap<String, String> = mutableMapOf()
                params[NPStringFog.decode("")] = movieId
                params[NPStringFog.decode("")] = episodeIds
                params[NPStringFog.decode("")] = fromCode
                api.getUnlockRequired(getRequestMap(params)).data
            })
                .then { bean: MovieUnlockRequiredBean ->
                    bean.episode_ids = episodeIds
                    // This shares `movieUnlockRequiredData` with `requestUnlockRequeirdNew`, so
                    // whichever reply arrives last decides what observers see.
                    movieUnlockRequiredData.value = bean
                }
                .`catch` {
                    movieUnlockRequiredData.value = null
                }
        }
    }

    fun getPlayHistoryData_2() {
        // Reads the play history from the local cache synchronously, with no network call.
        playHistoryData.value = CacheUtil.getPlayHistory()
    }

    /**
     * 发送弹幕
     */
    fun sendBarrage(movie_id: String, content: String, episodeId: String, time: Int) {
        val param: MutableMap<String, String> = mutableMapOf()

        param[NPStringFog.decode("")] = movie_id
        param[NPStringFog.decode("")] = content
        param[NPStringFog.decode("")] = episodeId
        param[NPStringFog.decode("")] = time.toString()

        request<Any>({
            api.requestSendBarrage(getRequestBody(param))
        }, resultBlock = {
            val userBean = CacheUtil.getUserBean()
            var style: Int = 0
            userBean?.apply {
                // The danmaku style comes from the cached user. If there is no cached user, it
                // stays 0.
                style = this.dm_style
            }

            if (TextUtils.isEmpty(MMKVUtil.getAvatar())) {
                // With no avatar, the danmaku is posted right away, carrying the avatar string and
                // no bitmap. `postValue` is used here and below because it is safe from any
                // thread.
                barrageSendData.postValue(
                    BarrageBean(
                        content,
                        time,
                        MMKVUtil.getAvatar().toString(),
                        style.toByte(),
                        true,
                        null
                    )
                )
            } else {
                // With an avatar, posting waits for Glide to produce the circular bitmap. If the
                // image load fails, no danmaku is posted.
                getLocalBitmap { resource ->
                    barrageSendData.postValue(
                        BarrageBean(
                            content,
                            time,
                            "",
                            style.toByte(),
                            true,
                            resource
                        )
                    )
                }
            }
        }, error = {
            showToast(it.errorMsg)
        }, false)
    }


}
