/*
 * Loads the app's startup data from the server: server time, app configuration, home and explore
 * tabs, advert placements, search suggestions and user info. Each public method issues one api
 * call through the request or requestAndCode helpers, passing a success lambda and an error
 * callback. Results go to three places: LiveData for observing screens, persistent storage through
 * MMKVUtil and CacheUtil, and the shared AppConfigModel object that other code reads. The methods
 * share no state with each other, and nothing in them requires a particular call order.
 */
package com.mivenia.app.viewmodel

import android.os.SystemClock
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.mivenia.app.App
import com.mivenia.app.ext.request
import com.mivenia.app.ext.requestAndCode
import com.mivenia.app.model.AdvertBean
import com.mivenia.app.model.AppConfigBean
import com.mivenia.app.model.ServerTimeBean
import com.mivenia.app.model.TabTitleBean
import com.mivenia.app.network.api
import com.mivenia.app.utils.CacheUtil
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.appContext
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.AppException
import com.sylatro.library.util.Constants
import com.sylatro.library.util.GsonUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.youth.banner.util.LogUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

import obfuse.NPStringFog

class InitialViewModel : BaseViewModel() {
    /**
     * Set on the main-thread success path of requestServerTime, after the timestamp and local time
     * base are already persisted.
     */
    var serverTimeResult = MutableLiveData<ServerTimeBean>()
    /**
     * Receives the full configuration from requestAppConfig; getTabList reads the same endpoint
     * but publishes only the tab list.
     */
    var appConfigData = MutableLiveData<AppConfigBean>()

    // 主页Tab
    private val tabListData = MutableLiveData<List<TabTitleBean>>()
    /**
     * Exposed read-only so only this ViewModel can change the home tab list.
     */
    val tabList: LiveData<List<TabTitleBean>> get() = tabListData

    /**
     * Kept apart from tabListData so the explore screen and the home screen observe separate lists
     * even though both come from the same response field.
     */
    private val exploreTabListData = MutableLiveData<List<TabTitleBean>>()
    val exploreTabList: LiveData<List<TabTitleBean>> get() = exploreTabListData

    /**
     * 预加载广告图片
     */
    private fun preloadAdvertImage(advertBean: AdvertBean?) {
        // Does nothing when the bean or its image is null, so callers can pass any placement's
        // first entry without checking.
        if (advertBean != null && advertBean.data?.image != null) {
            // Glide's preload() fetches the image into its cache without a target view, and
            // RESOURCE keeps the decoded result on disk, so a later load of the same URL can come
            // from cache instead of the network.
            Glide.with(appContext)
                .load(advertBean.data.image).apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                )
                .preload()
        }
    }

    /**
     * 首页Tab列表
     */
    fun getTabList(isExplore: Boolean = false, error: ((AppException) -> Unit) = {}) {
        // Calls the same getAppConfig endpoint as requestAppConfig but keeps only index_top_nav.
        // isExplore decides which LiveData receives it, e.g. true updates exploreTabList and
        // leaves tabList unchanged.
        request(
            {
                api.getAppConfig(getRequestMap(mutableMapOf()))
            }, {
                if (isExplore) {
                    exploreTabListData.value = it.index_top_nav
                } else {
                    tabListData.value = it.index_top_nav
                }
            }, error, false, false
        )
    }

    /**
     * 获取广告
     */
    fun requestAdvertConfig(error: (AppException) -> Unit = {}) {
        // Empty map; getRequestMap builds the actual request parameters from it.
        val map = mutableMapOf<String, String>()
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(map))
        request(
            {
                api.getAdvert(getRequestMap(map))
            }, { dataAd ->
                AppConfigModel.advertData = dataAd

                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + dataAd)

                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(dataAd.notice_up))
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(dataAd.collect_up))
                Log.d(NPStringFog.decode(""), NPStringFog.decode("") + GsonUtil.gsonToString(dataAd.downloaded_up))

                // Only the first start entry is used. Its image and url are persisted under the
                // splash keys, so the splash screen can read them on a later launch without
                // waiting for this request.
                if (dataAd.start.isNotEmpty() && dataAd.start[0].data != null) {
                    MMKVUtil.putString(Constants.KEY_SPLASHIMG, dataAd.start[0].data.image)
                    MMKVUtil.putString(Constants.KEY_SPLASHURL, dataAd.start[0].data.url)

                    // 预加载第一条启动页广告图片
                    preloadAdvertImage(dataAd.start[0])
                } else {
                    // When there is no usable start advert, both splash keys are overwritten so a
                    // value saved on an earlier launch isn't shown again.
                    MMKVUtil.putString(Constants.KEY_SPLASHIMG, NPStringFog.decode(""))
                    MMKVUtil.putString(Constants.KEY_SPLASHURL, NPStringFog.decode(""))
                }

                // 预加载各类广告图片（集中处理）
                if (dataAd.index_popup.isNotEmpty()) {
                    // For each placement list, only index 0 is preloaded; an empty list is
                    // skipped, and later entries are loaded only when they are displayed.
                    preloadAdvertImage(dataAd.index_popup[0])
                }
                if (dataAd.search_input_under.isNotEmpty()) {
                    preloadAdvertImage(dataAd.search_input_under[0])
                }
                if (dataAd.screen_index.isNotEmpty()) {
                    preloadAdvertImage(dataAd.screen_index[0])
                }
                if (dataAd.player_episode_up.isNotEmpty()) {
                    preloadAdvertImage(dataAd.player_episode_up[0])
                }
                if (dataAd.player_recommend_up.isNotEmpty()) {
                    preloadAdvertImage(dataAd.player_recommend_up[0])
                }
                if (dataAd.search_result_up.isNotEmpty()) {
                    preloadAdvertImage(dataAd.search_result_up[0])
                }
                if (dataAd.play_record_up.isNotEmpty()) {
                    preloadAdvertImage(dataAd.play_record_up[0])
                }
                if (dataAd.downloaded_up.isNotEmpty()) {
                    preloadAdvertImage(dataAd.downloaded_up[0])
                }
                if (dataAd.collect_up.isNotEmpty()) {
                    preloadAdvertImage(dataAd.collect_up[0])
                }
                if (dataAd.projection_up.isNotEmpty()) {
                    preloadAdvertImage(dataAd.projection_up[0])
                }
                if (dataAd.player_pause.isNotEmpty()) {
                    preloadAdvertImage(dataAd.player_pause[0])
                }
                if (dataAd.notice_up.isNotEmpty()) {
                    preloadAdvertImage(dataAd.notice_up[0])
                }
                if (dataAd.user_index.isNotEmpty()) {
                    preloadAdvertImage(dataAd.user_index[0])
                }
            }, error
        )
    }

    /**
     * App基础配置
     */
    fun requestAppConfig(error: (AppException) -> Unit = {}) {
        request(
            {
                api.getAppConfig(getRequestMap(mutableMapOf()))
            }, {
                // Written to AppConfigModel before appConfigData is set, so observers reacting to
                // the LiveData can already read the shared copy.
                AppConfigModel.appConfig = it
                appConfigData.value = it
                // The about section is cached as JSON, and the notice hash is saved so later code
                // can compare it against the next response.
                CacheUtil.setContactUsInfo(it.about.toJson())
                CacheUtil.saveLatestNoticeHas(it.latest_notice_hash)
            }, error, false, false
        )
    }

    /**
     * 获取首页搜索推荐数据
     */
    fun requestSearchRankingData() {
        // Unlike most methods here, failures are shown as a toast instead of going to a
        // caller-supplied callback.
        request({
            api.searchRanking(getRequestMap(mutableMapOf()))
        }, {
            // The ranking response is stored as a JSON string in CacheUtil rather than published
            // through LiveData.
            CacheUtil.setSearchRec(it.toJson().toString())
        }, {
            showToast(it.message)
        }, false)
    }

    /**
     * 服务器时间
     */
    fun requestServerTime(error: (AppException) -> Unit = {}) {
        request(
            {
                api.getServerTime()
            }, {
                val simpleDateFormat = SimpleDateFormat(NPStringFog.decode(""), Locale.getDefault())
                Log.e(
                    NPStringFog.decode(""),
                    NPStringFog.decode("") + it.timezone.toString() + NPStringFog.decode("") + it.timestamp.toString()
                )
                // The server timestamp is persisted as a string; Date() below treats the same
                // value as epoch milliseconds.
                MMKVUtil.putString(Constants.KEY_SERVERTIME, "${it.timestamp}")

                // elapsedRealtime counts milliseconds since boot and isn't affected by changes to
                // the device clock. Storing it next to the server timestamp records both readings
                // at the same moment.
                val localTimeBase = SystemClock.elapsedRealtime().toInt()
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + localTimeBase)
                MMKVUtil.putInt(Constants.KEY_LOCALTIMEBASE, localTimeBase)

                val date1 = Date(it.timestamp.toLong())
                val date2 = Date(localTimeBase.toLong())
                val formatSysytem = simpleDateFormat.format(date1)
                val formatLocalTimeBase = simpleDateFormat.format(date2)
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + formatSysytem)
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + formatLocalTimeBase)
                // Set last, so by the time observers run, both time keys are already in MMKV.
                serverTimeResult.value = it
            }, error, false
        )
    }


    /**
     * 获取热门搜索数据
     */
    fun requestTipListData() {
        request(
            {
                // Caches hot search keywords as JSON; errors are shown as a toast.
                api.searchTipList(getRequestMap(mutableMapOf()))
            }, {
                CacheUtil.setSearchHotKey(it.toJson().toString())
            }, {
                showToast(it.message)
            }, false, false, false
        )
    }


    /**
     * 获取用户信息
     */
    fun requestUserInfoData(showDialog: Boolean = false, error: (AppException) -> Unit = {}) {
        // requestAndCode also passes the error's errCode. The third lambda only writes a log
        // entry, and showDialog is passed through to the helper.
        requestAndCode(
            {
                api.getUserInfo(getRequestMap(mutableMapOf()))
            }, {
                CacheUtil.setUserBean(it.toJson())
            }, {
                LogUtils.e(NPStringFog.decode(""))
            }, { error ->
                when (error.errCode) {
                    // Any of these five codes resets all stored login state: the login flag,
                    // tokens, profile fields, the cached user bean and the user id in
                    // AppConfigModel. Other error codes leave it untouched.
                    1001, 1003, 2000, 2002, 2001 -> {
                        MMKVUtil.setIsLogin(false)
                        MMKVUtil.setToken(NPStringFog.decode(""))
                        MMKVUtil.setRefreshToken(NPStringFog.decode(""))
                        MMKVUtil.setAvatar(NPStringFog.decode(""))
                        MMKVUtil.setNickname(NPStringFog.decode(""))
                        MMKVUtil.setUid(NPStringFog.decode(""))
                        CacheUtil.setUserBean(NPStringFog.decode(""))
                        AppConfigModel.currentUserId = NPStringFog.decode("")
                        // Setting the app-wide loginChange to false lets every observer of the
                        // shared event ViewModel react to the logout.
                        App.eventViewModelInstance.loginChange.value = false
                    }
                }
            }, showDialog
        )
    }

    fun setSkipAd() {
        viewModelScope.launch {

        }
    }
}
