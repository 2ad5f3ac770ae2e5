/*
 * Holds the home screen's state in LiveData fields and fills them from network calls, the local
 * cache and key-value storage. Most request methods build a string map of parameters, wrap it with
 * the base class's getRequestMap, getRequestBody or getIMRequestMap, and pass the call to the
 * shared request helper. That helper's result block writes the parsed reply into a LiveData field
 * or the cache, so screens observe fields rather than receive return values. Label data arrives
 * hex-encoded and AES-encrypted and is decoded before parsing. Config and some recommendation
 * results go to AppConfigModel instead of this class.
 */
package com.mivenia.app.viewmodel

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mivenia.app.App
import com.mivenia.app.ext.request
import com.mivenia.app.model.HomeIndexLabelBean
import com.mivenia.app.model.HomeRecomdBean
import com.mivenia.app.model.MovieMap
import com.mivenia.app.model.NoticeData
import com.mivenia.app.model.ShortVideoAllBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.model.social.Post
import com.mivenia.app.network.Api
import com.mivenia.app.network.NetworkApi
import com.mivenia.app.network.api
import com.mivenia.app.network.RetrofitClient
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.getShortVideoBaseUrl
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.decodeHex
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.AppException
import com.sylatro.library.network.ResultState
import com.sylatro.library.util.GsonUtil
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.aes.AESUtils
import kotlinx.coroutines.launch
import obfuse.NPStringFog
import java.nio.charset.Charset

class HomeViewModel : BaseViewModel(){

    /**
     * Filled only by requestIndexLabelList, which sets an empty list for an empty reply or an
     * error, so that method never leaves it null.
     */
    val indexLabelData: MutableLiveData<List<HomeIndexLabelBean?>?> = MutableLiveData()

    /**
     * Labels read from the cache by getLabelList, kept apart from the network labels in
     * indexLabelData.
     */
    val mLabelCacheData = MutableLiveData<List<HomeIndexLabelBean>?>()

    /**
     * Set by requestRecommend only when refreshHistoryData is false; set to null on any request
     * error.
     */
    val mRecommendData = MutableLiveData<Array<HomeRecomdBean?>?>()

    val historyData = MutableLiveData<ArrayList<VideoDetailBean>?>()

    //公告
    val announcementData = MutableLiveData<List<NoticeData>?>()
    //获取电影列表
    val movieListData = MutableLiveData<MovieMap>()

    /**
     * Starts at tab 0 and changes only through switchTab.
     */
    val currentTabIndex = MutableLiveData<Int>(0)

    val recomdBannerIsVisible = MutableLiveData<Boolean>(true)

    val homeFragmentIsVisible = MutableLiveData<Boolean>(true)

    var htmlContent = MutableLiveData<String>()

    /**
     * Handed whole to the request overload, which stores the ResultState wrapper itself rather
     * than an unwrapped result.
     */
    var shortVideoDisplayData: MutableLiveData<ResultState<ShortVideoAllBean>> = MutableLiveData()

    var  postList= MutableLiveData<List<Post>>()


    /**
     * Builds a Retrofit client for the given URL and returns the body text; a non-success response
     * or a null body yields the same fallback constant.
     */
    private suspend fun preLoadHtml(url: String): String {
        val result = RetrofitClient.create(url, 1).preloadHtml(url)
        if (result.isSuccessful) {
            return result.body() ?: NPStringFog.decode("")
        }
        return NPStringFog.decode("");
    }

    /**
     * The first-run flag is cleared before the history is reset, so the reset happens once per
     * install; the cached history is then published either way.
     */
    fun loadHistoryData() {
        if (MMKVUtil.get102First()) {
            MMKVUtil.set102First(false)

           CacheUtil.setPlayHistory(NPStringFog.decode(""))
        }

        historyData.value = CacheUtil.getPlayHistory()
    }



    fun getLabelList() {
        mLabelCacheData.value = CacheUtil.getHomeLabel()
    }


    /**
     * The result is wrapped with typeId, so an observer can tell which category a page belongs to
     * when several queries overlap.
     */
    fun getMovieQueryList(
        typeId: Int,
        sort: String,
        classtype: String,
        area: String,
        year: String,
        page: Int,
        pageSize: Int,
        showLoading: Boolean,
        error: (AppException) -> Unit = {}
    ) {
        val params = mutableMapOf<String, String>()
        params[NPStringFog.decode("")] = typeId.toString()
        params[NPStringFog.decode("")] = sort
        params[NPStringFog.decode("")] = classtype
        params[NPStringFog.decode("")] = area
        params[NPStringFog.decode("")] = year
        params[NPStringFog.decode("")] = page.toString()
        params[NPStringFog.decode("")] = pageSize.toString()

        request(
            block = {
                api.queryMovieList(getRequestMap(params))

            }, resultBlock = {
                movieListData.value = MovieMap(typeId, it.list, it.total)

            },
            isShowDialog =                showLoading, error =  error)
    }

    /**
     * Server data decides which items exist and in what order; cached flags are kept only where
     * both the NoticeData id and the notice id match. For example, server notice 5 with
     * isRead=false plus cached notice 5 with isRead=true merges to isRead=true. Server notices
     * missing from the cache keep their own flags, and cached items missing from the server are
     * dropped. With duplicate cached ids, associateBy keeps the last one.
     */
    fun mergeNotices(
        serverData: List<NoticeData>,
        cachedData: ArrayList<NoticeData>
    ): ArrayList<NoticeData> {
        // 将缓存数据转换为 Map，以便快速查找
        val cachedMap = cachedData.associateBy { it.id }

        return serverData.map { serverDataItem ->
            val cachedDataItem = cachedMap[serverDataItem.id]

            // 将 List<Notice> 转换为 Map，以便快速查找
            val cachedNoticesMap = cachedDataItem?.notices?.associateBy { it.id } ?: emptyMap()

            // 合并 notices
            val mergedNotices = serverDataItem.notices.map { serverNotice ->
                val cachedNotice = cachedNoticesMap[serverNotice.id]

                // 保留缓存的属性（isSelected、hasRedDot 和 isRead）
                serverNotice.copy(
                    isSelected = cachedNotice?.isSelected ?: serverNotice.isSelected,
                    hasRedDot = cachedNotice?.hasRedDot ?: serverNotice.hasRedDot,
                    isRead = cachedNotice?.isRead ?: serverNotice.isRead
                )
            }

            // 返回合并后的 NoticeData
            serverDataItem.copy(notices = mergedNotices)
        }.let { ArrayList(it) } // 转换为 ArrayList
    }

    fun postBannerStatus(isVisible: Boolean) {
        recomdBannerIsVisible.value = isVisible
    }

     /**
      * 配置
      */
    fun requestAppConfig(success:()->Unit,error: (AppException) -> Unit = {},isShowDialog:Boolean=false) {
        val params = mutableMapOf<String, String>()
        request(
            block = {
                api.getAppConfig(getRequestMap(params))

            }, resultBlock = {
                AppConfigModel.appConfig = it
                CacheUtil.setContactUsInfo(it.about.toJson())
                CacheUtil.saveLatestNoticeHas(it.latest_notice_hash)
                success()
            }, error =  error, isShowDialog = isShowDialog, true)
    }

    /**
     * Runs in viewModelScope, so the load stops when the ViewModel is cleared. Only a non-empty
     * page is cached; any exception is caught, and the cache stays as it was.
     */
    fun requestHtmlContent(locationUrl: String) {
        viewModelScope.launch {
            try {
                val preLoadHtml = preLoadHtml(locationUrl)
                if (preLoadHtml.isNotEmpty()) {
                    LogUtil.d(NPStringFog.decode("") + preLoadHtml)
                    CacheUtil.setPreloadPointMall(preLoadHtml)
                } else {
                    LogUtil.d(NPStringFog.decode(""))
                }

            } catch (e: Exception) {
            }
        }
    }

    fun requestIndexLabelList() {
        val params = mutableMapOf<String, String>()
        // Sends the parameters through getRequestBody rather than the query map used elsewhere.
        request(
            block = {
                api.indexLabelList(getRequestBody(params))
            },
            resultBlock = {
                if (TextUtils.isEmpty(it)) {
                    indexLabelData.value = ArrayList()
                } else {
                    // The reply is hex text: decodeHex gives bytes, which are read with the
                    // platform default charset into the string AESUtils.decrypt turns into JSON.
                    // The TypeToken keeps the List element type that erasure would lose.
                    val decoded = it.decodeHex()
                    val roomString = AESUtils.decrypt(decoded.toString(Charset.defaultCharset()))
                    var t = object : TypeToken<List<HomeIndexLabelBean>>() {}.type
                    indexLabelData.value = getGson().fromJson(roomString, t)
                }
            },
            error = {
                showToast(it.message)
                indexLabelData.value = ArrayList()
            },
            isShowDialog = false,
            false
        )
    }

    fun requestNotice() {
        val params = mutableMapOf<String, String>()
        // On success the list is published and cached as JSON; on error the field becomes null, so
        // observers can tell a failure from an empty list.
        request(
            block = {
                api.getNotices(getRequestMap(params))
            }, resultBlock = {
                announcementData.value = it
                CacheUtil.setNoticeList(it.toJson())
            },
            error = {
                announcementData.value = null
                LogUtil.e(NPStringFog.decode(""), "")
            },
            isShowDialog = false,
        )
    }

    /**
     *  社区首页列表
     */
    fun requestPreloadPost(page: Int, pageSize: Int) {
        // Page and size travel as strings, and only the list part of the reply reaches postList.
        val params = mutableMapOf<String, String>()
        params[NPStringFog.decode("")] = page.toString()
        params[NPStringFog.decode("")] = pageSize.toString()
        request(
            {

            api.getSocialPostBeanList(getRequestMap(params))
            },
             {
                postList.value =it.list
            },
            isShowDialog = false
        )
    }


    /**
     * With refreshHistoryData true, the result goes to AppConfigModel.recommendData and
     * historyDataChanged is raised through postValue, leaving mRecommendData untouched. Otherwise
     * it goes to mRecommendData. An error nulls mRecommendData in both modes.
     */
    fun requestRecommend(showLoading: Boolean, error: (AppException) -> Unit = {},refreshHistoryData: Boolean= false ) {

        var params = mutableMapOf<String, String>()
        params[NPStringFog.decode("")] = ""
        LogUtil.d(NPStringFog.decode(""), params.toJson())
        request(
            block = {
                api.indexList(getRequestMap(params))
            },
            resultBlock = {
                if (refreshHistoryData){
                    AppConfigModel.recommendData = it
                    Log.d("LOGCAT",NPStringFog.decode("")+GsonUtil.gsonToString(it))

                    App.eventViewModelInstance.historyDataChanged.postValue(true)


                } else {
                    mRecommendData.value = it
                    Log.d("LOGCAT",NPStringFog.decode("")+GsonUtil.gsonToString(it))

                }
            },
            error = {
                mRecommendData.value = null
            },
            isShowDialog = showLoading
        )
    }

    fun requestShareInfoData(qr_create: Int) {

        // The map allows Any? so qr_create stays an Int for getIMRequestMap. The reply is cached
        // as JSON, and errors are ignored.
        var params = mutableMapOf<String, Any?>()
        params[NPStringFog.decode("")] = qr_create
        request(
            block = {
                api.getShareInfo(getIMRequestMap(params))

            },
            resultBlock = {
                CacheUtil.setShareInfo(it.toJson().toString())

            },
            error = {
            },
            isShowDialog = false
        )

    }

    fun requestShortVideoDisplayList(num: Int, isShowDialog: Boolean =true){
        // This local api points at the short-video base URL and shadows the imported api for this
        // call only; it is rebuilt on each call.
        val api = NetworkApi.INSTANCE.getApi(Api::class.java, getShortVideoBaseUrl())
        request({
            api.getShortVideoDisplayList(
                num
            )
        }, shortVideoDisplayData, isShowDialog = isShowDialog)
    }

    /**
     * Setting the value directly requires the main thread, as does postBannerStatus.
     */
    fun switchTab(index: Int) {
        currentTabIndex.value = index
    }
}
