/*
 * Persists the app's local state in MMKV: user data, playback progress and history, route lists,
 * search data, download lists, feature flags, and several cached API responses. Many setters take
 * text the caller has already serialized and store it unchanged. The matching getters read it back
 * and turn it into typed objects with Gson, falling back to an empty list, map or pair, a default
 * flag, or null when nothing is stored. The social setters instead wrap a SocialPostBean in a
 * successful ApiResponse themselves before storing it. setRouterData reads the current pair
 * through getRouteList and writes one through setRoutePair only when its first element is empty.
 */
package com.mivenia.app.utils

import android.util.Log
import com.mivenia.app.model.AdvertConfig
import com.mivenia.app.model.ApiResponse
import com.mivenia.app.model.AppConfigBean
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.model.Check
import com.mivenia.app.model.CollectBean
import com.mivenia.app.model.DomainBean
import com.mivenia.app.model.HomeIndexLabelBean
import com.mivenia.app.model.HomeRecomdBean
import com.mivenia.app.model.LocalProgress
import com.mivenia.app.model.MuteByTag
import com.mivenia.app.model.NoticeData
import com.mivenia.app.model.PlayHistoryBean
import com.mivenia.app.model.RankingItemBean
import com.mivenia.app.model.ScreenBean
import com.mivenia.app.model.SearchRankingBean
import com.mivenia.app.model.UserInfoBean
import com.mivenia.app.model.VideoDetailBean
import com.mivenia.app.model.social.SocialPostBean
import com.mivenia.app.ui.vodownload.VideoTaskItem2
import com.mivenia.app.utils.config.STANDBY_CONFIGURL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.tencent.mmkv.MMKV
import obfuse.NPStringFog

/**
 * The object holds no fields. Every call opens its store through MMKV.mmkvWithID or MMKVUtil, so
 * there is no state here to initialise or share between calls.
 */
object CacheUtil {

    /**
     * Stores the caller's text as is; getUserBean is the reader that parses it into a
     * UserInfoBean.
     */
    fun setUserBean(data: String) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }
    /**
     * Returns null both when nothing is stored and when Gson cannot parse the text, so a missing
     * entry and an unreadable one look the same to callers.
     */
    fun getUserBean(): UserInfoBean? {
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            Gson().fromJson(json, UserInfoBean::class.java)
        } catch (e: Exception) {
            null
        }
    }
    // 获取资源
    fun getPlayResourceList(key:String): String? {
        // The entry name is a decoded prefix followed by the caller's id, so each id has its own
        // entry. A missing entry yields the decoded default string rather than null.
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode("") + key, NPStringFog.decode(""))
    }

    /**
     * 写入某个 id 的播放资源缓存
     * @param key 资源 id
     * @param data 资源信息字符串
     */
    fun setPlayResourceList(key:String, data: String) {
        // Builds the entry name as the decoded prefix plus the id, so a second write for the same
        // id replaces the earlier value.
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode("") + key, data)
    }
    fun getHasLatestNotice():String{
        // Never returns null, because a missing entry falls back to a decoded default string.
        return  MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))?:NPStringFog.decode("");
    }
    fun saveLatestNoticeHas(value:String){
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""),value)
    }
    fun setCheckStatus(flag: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), flag)
    }

    /**
     * Declared nullable, but decodeBool with a default of false always yields a value, so a flag
     * that was never set reads as false.
     */
    fun getCheckStatus():Boolean? {
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeBool(NPStringFog.decode(""),false)
    }

    /**
     * Expects JSON array text in the form getHomeLabel parses into HomeIndexLabelBean items.
     */
    fun setHomeLabel(data:String){
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""),data)

    }
    fun getHomeLabel():ArrayList<HomeIndexLabelBean>
    {
        val gson =
            MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))
        // When nothing is stored, the decoded fallback string is handed to Gson instead. There is
        // no try, so unparsable text throws out of this method.
        return Gson().fromJson(
            if (gson.isNullOrEmpty()) NPStringFog.decode("") else gson,
            object : TypeToken<ArrayList<HomeIndexLabelBean>>() {}.type)

    }
    // 将历史记录保存到 SP 中
    fun setPlayHistory(data: String) {
        // Overwrites the whole stored history with the caller's JSON; nothing is merged here, so
        // the complete list must be passed each time.
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }
    fun getPlayHistory(): ArrayList<VideoDetailBean> {
        // The elvis turns a missing entry into an empty string, so the next check returns an empty
        // list. Malformed text still throws from Gson because nothing catches it.
        val str = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode("")) ?: ""

        if (str.isNullOrEmpty()) {
            return arrayListOf()
        }
        return Gson().fromJson(
            str,
            object : TypeToken<ArrayList<VideoDetailBean>>() {}.type
        )
    }

    fun setAutoPlay(isOpen: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), isOpen)
    }
    /**
     * Defaults to true, so this setting reads as on until setAutoPlay(false) has been stored.
     */
    fun getAutoPlay(): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeBool(NPStringFog.decode(""), true)
    }

    // 获取系统配置
    fun getAppConfigCache(): ApiResponse<AppConfigBean>? {
        val json = MMKVUtil.getString(NPStringFog.decode(""))
        if (json.isNullOrEmpty()) {
            // nothing is kept under the hidden key: the config that this run already fetched stands in
            return if (AppConfigModel.isAppConfigInitSuccess()) ApiResponse(true, 0, "", "", AppConfigModel.appConfig, "") else null
        }
        // A parse failure returns null without trying AppConfigModel; only a missing or empty
        // entry takes that path.
        return try {
            Gson().fromJson(json, object :
                    TypeToken<ApiResponse<AppConfigBean>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    // 获取广告
    fun getAdvertCache(): ApiResponse<AdvertConfig>? {
        val json = MMKVUtil.getString(NPStringFog.decode(""))
        // Unlike getAppConfigCache there is no in-memory fallback: missing, empty or unparsable
        // text all give null.
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            Gson().fromJson(json, object :
                    TypeToken<ApiResponse<AdvertConfig>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }


    fun setMuteByTab(value: String?) {
        // Stores the text that getMuteByTab later parses into a MuteByTag.
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), value)
    }
    fun getMuteByTab(): MuteByTag? {
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))
        if (json.isNullOrEmpty()) {
            return null
        }
        // Parses with the library's shared Gson instance rather than a new Gson(). Malformed text
        // is not caught and propagates to the caller.
        return com.sylatro.library.ext.Gson.gson.fromJson(json, object : TypeToken<MuteByTag>() {}.type)
    }

    /**
     * 获取播放进度
     */
    fun getLocalPlayHistory(key: String): Int? {
        // The entry is the decoded prefix plus the key, and 0 is returned when nothing was saved,
        // so the nullable Int is never null here. For example, a key that was never written reads
        // 0.
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeInt(NPStringFog.decode("") + key, 0)
    }

    // 记录播放进度
    fun setLocalPlayHistory(key: String, process: Int) {
        // Stores one Int per key; that value is what getLocalPlayHistory returns for the same key.
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode("") + key, process)
    }

    fun getLocalProgressMap() : Map<String, LocalProgress> {
        // A missing entry becomes an empty string and then a new empty map. Gson is given a value
        // type that allows null, and malformed text is not caught.
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode("")) ?: ""
        if (json.isNullOrEmpty()) {
            return mutableMapOf()
        }
        val type = object : TypeToken<MutableMap<String, LocalProgress?>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun setLocalPlayProgress(localProgress: String) {
        // Replaces the whole progress map with the caller's JSON. cleanLocalProgressMap uses this
        // writer after removing an entry.
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), localProgress)
    }

    /**
     * 清除播放进度缓存
     */
    fun cleanLocalProgressMap(key: String) {
        // Copies the parsed map into a mutable one, removes the key and writes the full map back
        // as JSON. For example, with entries a and b, cleaning a writes back only b; cleaning c
        // writes nothing and only logs.
        val localProgressMap = getLocalProgressMap().toMutableMap()
        if (localProgressMap.contains(key)) {
            localProgressMap.remove(key)
            setLocalPlayProgress(localProgressMap.toJson())
            LogUtil.d(NPStringFog.decode("") + key + NPStringFog.decode(""))
        } else {
            LogUtil.d(NPStringFog.decode("") + key + NPStringFog.decode(""))
        }
    }


    fun setLocalGoodsH5(data: String) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }

    fun getLocalGoodsH5(): String? {
        // Returns an empty string when nothing is stored, so a missing entry gives empty text
        // rather than null.
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""), "")
    }

    // 获取加速状态
    fun setAccelerate(isAccelerate: Boolean) {
        // Persists the flag that getAccelerate reads; that reader defaults to false.
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), isAccelerate)
    }
    fun getAccelerate(): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeBool(NPStringFog.decode(""), false)
    }
    fun setContactUsInfo(data: String) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }


    /**
     * Like getShareInfo below, this returns the stored text unparsed, or an empty string when
     * nothing was saved.
     */
    fun getContactUsInfo(): String? {
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""), "")

    }
    fun getShareInfo(): String? {
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""), "")
    }

    fun setShareInfo(data: String) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }


    // 获取画中画
    fun setPIP(isOpen: Boolean) {
        // Pairs with getPIP, which defaults to true, so the setting reads as enabled until false
        // is stored.
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), isOpen)

    }
    fun getPIP(): Boolean {
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeBool(NPStringFog.decode(""), true)
    }
    fun setFirstTimeUser(flag: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), flag)
    }
    fun getFirstTimeUser(): Boolean? {
        // Defaults to true, so a store that never received setFirstTimeUser reads as true; the
        // Boolean? result is never null here.
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeBool(NPStringFog.decode(""), true)
    }
    /**
     * 清除路由信息
     */
    fun clearRoute() {
        // Writes an empty JSON list and a pair of two decoded strings rather than removing the
        // entries. getRoute then parses an empty list, and getRouteList parses that pair instead
        // of taking their missing-entry shortcuts.
        setRoute(arrayListOf<DomainBean>().toJson())
        val empty = NPStringFog.decode("")
        setRoutePair(Pair(empty, empty).toJson())
    }
    // 将路由列表保存到 SP 中
    fun setRoute(data: String) {
        // Takes JSON for a list of DomainBean, the form getRoute parses.
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }
    // 获取路由列表
    fun getRoute(): ArrayList<DomainBean> {
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))
        if (json.isNullOrEmpty()) {
            return arrayListOf()
        }

        // Only a missing or empty entry yields an empty list here; unparsable text throws because
        // there is no try.
        return Gson().fromJson(
                json,
                object : TypeToken<ArrayList<DomainBean>?>() {}.type
        )
    }


    // 将当前路由保存到 SP 中
    fun setRoutePair(data: String) {
        // Takes a JSON pair; setRouterData reads its first element back through getRouteList to
        // decide whether a route must be seeded.
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }
    // 获取当前路由
    fun getRouteList(): Pair<String, String> {
        // When nothing is stored, the default pair of two decoded strings is returned.
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))
        val empty = NPStringFog.decode("")
        val defaultPair: Pair<String, String> = Pair(empty, empty)
        if (json.isNullOrEmpty()) {
            return defaultPair
        }
        // bean starts as the default, so a parse failure falls through to it. The exception is
        // printed and swallowed.
        var bean=defaultPair
        try {
            bean = com.sylatro.library.ext.Gson.gson.fromJson(
                json,
                object : TypeToken<Pair<String, String>>() {}.type
            )
        }catch (e:Exception){
            e.printStackTrace()
        }
        return bean
    }


    fun setLastPopupTime(time: Long) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), time)
    }
    fun getLastPopupTime(): Long? {
        // Returns 0 when no time has been stored; the nullable Long is never null here.
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeLong(NPStringFog.decode(""), 0)
    }

    /**
     * Turns STANDBY_CONFIGURL into DomainBean entries, each named by a decoded prefix plus a
     * 1-based index (the third URL gets suffix 3), with 0L and Check.LOADING. Only the first entry
     * is used: it becomes the current route pair, and only when the stored pair's first element is
     * empty.
     */
    fun setRouterData() {
        val TAG = NPStringFog.decode("")
        val routerList: ArrayList<DomainBean> = arrayListOf()

        STANDBY_CONFIGURL.forEachIndexed { index, element ->
            val bean = DomainBean(
                NPStringFog.decode("") + (index + 1),
                element,
                0L,
                Check.LOADING
            )

            println(NPStringFog.decode("") + element)
            routerList.add(bean)
        }
        try {
            val url = getRouteList().first
            if (url.isNullOrEmpty()) {
                // If STANDBY_CONFIGURL is empty, routerList[0] throws here; the catch below logs
                // it and no pair is written.
                setRoutePair(Pair( routerList[0].urlName,routerList[0].url).toJson())
            }

            Log.d(TAG, NPStringFog.decode(""))
        } catch (e: Exception) {
            Log.d(TAG, e.toJson())
        }
    }

    /**
     * Stores a JSON array of strings, replacing any earlier history.
     */
    fun setSearchHistory(data: String) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }

    /**
     * Missing text gives an empty list. getSearchHotKey and getSearchRec below follow the same
     * pattern, and none of the three catches Gson errors.
     */
    fun getSearchHistory(): ArrayList<String> {
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))
        if (json.isNullOrEmpty()) {
            return arrayListOf()
        }
        return Gson().fromJson(
            json,
            object : TypeToken<ArrayList<String>?>() {}.type
        )
    }

    fun setSearchHotKey(data: String) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }

    fun getSearchHotKey(): ArrayList<RankingItemBean> {
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))
        if (json.isNullOrEmpty()) {
            return arrayListOf()
        }
        return Gson().fromJson(
            json,
            object : TypeToken<ArrayList<RankingItemBean>?>() {}.type
        )
    }

    fun setSearchRec(data: String) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }

    fun getSearchRec(): ArrayList<SearchRankingBean> {
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))
        if (json.isNullOrEmpty()) {
            return arrayListOf()
        }
        return Gson().fromJson(
            json,
            object : TypeToken<ArrayList<SearchRankingBean>?>() {}.type
        )
    }

    fun setInitDownloadComplete(data :Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }
    fun isInitialDownload(): Boolean {
        // Calls decodeBool without a default, which MMKV reads as false for a missing entry, so
        // this is false until setInitDownloadComplete(true) runs.
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeBool(NPStringFog.decode(""))
    }

    /**
     * Takes JSON for a list of VideoTaskItem2, the form getDownloadList2 reads back.
     */
    fun setDownloadList(data: String) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }
    fun getDownloadList2(): ArrayList<VideoTaskItem2> {
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))
        if(json.isNullOrEmpty())
        {
            return arrayListOf()
        }
        val listType=object :TypeToken<ArrayList<VideoTaskItem2>>(){}.type
        // No try here, so malformed text propagates as a Gson exception.
        val  listdata=Gson().fromJson<ArrayList<VideoTaskItem2>>(json,listType)
        return listdata

    }
    fun setSocialSetting(isOpen: Boolean) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), isOpen)
    }
    fun getSocialSetting(): Boolean {
        // Defaults to false, so this setting stays off until true is stored.
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeBool(NPStringFog.decode(""),false)
    }

    fun setMapDownList(data: String) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }


    fun getMapDownList(): Map<String, VideoTaskItem2> {
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))
        if(json.isNullOrEmpty())
        {
            return mutableMapOf()
        }
        // Parsed as a map keyed by string; a missing entry has already returned a new empty
        // mutable map, and parse errors are not caught.
        val listType=object :TypeToken<Map<String,VideoTaskItem2>>(){}.type
        val  listdata=Gson().fromJson<Map<String,VideoTaskItem2>>(json,listType)
        return listdata
    }
    fun setRankType(data: String) {
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }

    fun getRankType(): ArrayList<ScreenBean> {
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))

        // As in getHomeLabel, a missing entry makes Gson parse the decoded fallback string, and
        // parse errors are not caught.
        return Gson().fromJson<ArrayList<ScreenBean>>(if (json.isNullOrEmpty()) NPStringFog.decode("") else json,object:TypeToken<ArrayList<ScreenBean>>(){}.type)

    }

    // 获取收藏夹缓存
    fun getCollectionCache(): ApiResponse<CollectBean?>? {
        val json = MMKVUtil.getString(NPStringFog.decode(""))
        // A missing entry returns a non-null ApiResponse with false, code -1 and null data, while
        // unparsable text returns null. Callers can therefore tell an empty cache from an
        // unreadable one.
        if (json.isNullOrEmpty()) {
            return ApiResponse(
                false,
                -1,
                NPStringFog.decode(""),
                "",
                null,
                NPStringFog.decode("")
            )
        }
        return try {
            Gson().fromJson(
                json,
                object : TypeToken<ApiResponse<CollectBean?>>() {}.type
            )
        } catch (e: Exception) {
            null
        }
    }

    fun getHomeRecommdCache(): ApiResponse<Array<HomeRecomdBean?>>? {
        val json = MMKVUtil.getString(NPStringFog.decode(""))
        // Same split as getCollectionCache, except the missing-entry response carries an empty
        // array instead of null data.
        if (json.isNullOrEmpty()) {
            return ApiResponse(
                false,
                -1,
                NPStringFog.decode(""),
                "",
                emptyArray<HomeRecomdBean?>(),
                NPStringFog.decode("")
            )
        }
        return try {
            Gson().fromJson(
                json,
                object : TypeToken<ApiResponse<Array<HomeRecomdBean?>>?>() {}.type
            )
        } catch (e: Exception) {
            null
        }
    }

    fun getHistoryCache(typeId: String?): ApiResponse<Array<PlayHistoryBean?>?>? {
        // The entry name is the decoded prefix plus typeId. A null typeId is concatenated as the
        // text null, so it reads its own entry rather than failing.
        val json = MMKVUtil.getString(NPStringFog.decode("") + typeId)
        if (json.isNullOrEmpty()) {
            return ApiResponse(
                false,
                -1,
                NPStringFog.decode(""),
                "",
                null,
                NPStringFog.decode("")
            )
        }
        return try {
            Gson().fromJson(
                json,
                object : TypeToken<ApiResponse<Array<PlayHistoryBean?>>?>() {}.type
            )
        } catch (e: Exception) {
            null
        }
    }

    fun setNoticeList(data: String){
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), data)
    }
    fun getNoticeList(): ArrayList<NoticeData> {
        val json = MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""))
        return try {
            // Gson returns null for a null input string, which the elvis turns into an empty list;
            // any parse error also ends in an empty list.
            Gson().fromJson(json, object : TypeToken<ArrayList<NoticeData>?>() {}.type) ?: arrayListOf()
        } catch (e: Exception) {
            arrayListOf()
        }
    }



    // 预加载积分商城数据
    fun setPreloadPointMall(pointMallString: String) {
        // Stores the text unchanged; getPreloadPointMall returns it as is, without parsing.
        MMKV.mmkvWithID(NPStringFog.decode("")).encode(NPStringFog.decode(""), pointMallString)
    }

    fun getPreloadPointMall(): String {
        // Both the decode default and the elvis give an empty string, so the result is never null.
        return MMKV.mmkvWithID(NPStringFog.decode("")).decodeString(NPStringFog.decode(""), "")?:""
    }
    /**
     * Wraps the bean in an ApiResponse marked true with code 0 and stores its Gson JSON under the
     * caller's key as given, with no prefix. If anything throws, the previous value stays and only
     * an error is logged.
     */
    fun setSocialCache2(key:String,data: SocialPostBean) {
        val TAG = NPStringFog.decode("")
        val mmkv = MMKV.mmkvWithID(NPStringFog.decode(""))
        try {
            val body =
                ApiResponse<SocialPostBean>(true, 0, NPStringFog.decode(""), "", data, NPStringFog.decode(""))
            val json = Gson().toJson(body)
            mmkv.encode(key, json)
            LogUtil.i(TAG, NPStringFog.decode("") + json)
        } catch (e: Exception) {
            LogUtil.e(TAG, NPStringFog.decode("") + e.message)
        }
    }
    /**
     * Same wrapping as setSocialCache2, but under a fixed entry name, which
     * getSocialRecommendCache reads back.
     */
    fun setSocialRecommendCache(data: SocialPostBean) {
        val TAG = NPStringFog.decode("")
        val mmkv = MMKV.mmkvWithID(NPStringFog.decode(""))
        try {
            val body =
                ApiResponse<SocialPostBean>(true, 0, NPStringFog.decode(""), "", data, NPStringFog.decode(""))
            val json = Gson().toJson(body)
            mmkv.encode(NPStringFog.decode(""), json)
            LogUtil.i(TAG, NPStringFog.decode("") + json)
        } catch (e: Exception) {
            LogUtil.e(TAG, NPStringFog.decode("") + e.message)
        }
    }
    fun getSocialRecommendCache(): ApiResponse<SocialPostBean>? {
        val TAG = NPStringFog.decode("")
        val mmkv = MMKV.mmkvWithID(NPStringFog.decode(""))
        val json = mmkv.decodeString(NPStringFog.decode(""))
        Log.i(TAG, NPStringFog.decode("") + json)
        // The raw text is logged before this check. A missing entry and a parse failure both
        // return null; the failure is logged first.
        if (json.isNullOrEmpty()) {
            Log.i(TAG, NPStringFog.decode(""))
            return null
        }
        try {
            return Gson().fromJson(
                json,
                object : TypeToken<ApiResponse<SocialPostBean?>?>() {}.type
            )
        } catch (e: Exception) {
            LogUtil.e(NPStringFog.decode(""), NPStringFog.decode("") + e.message)
        }
        return null
    }
    fun getSocialCache2(key: String): ApiResponse<SocialPostBean>? {
        val TAG = NPStringFog.decode("")
        val mmkv = MMKV.mmkvWithID(NPStringFog.decode(""))
        // Reads the caller's key unprefixed, exactly as setSocialCache2 and setSocialCache store
        // it.
        val json = mmkv.decodeString(key)

        Log.i(TAG, NPStringFog.decode("") + json)
        if (json.isNullOrEmpty()) {
            Log.i(TAG, NPStringFog.decode(""))
            return null
        }
        try {
            return Gson().fromJson(
                json,
                object : TypeToken<ApiResponse<SocialPostBean?>?>() {}.type
            )
        } catch (e: Exception) {
            LogUtil.e(NPStringFog.decode(""), NPStringFog.decode("") + e.message)
        }
        return null
    }
    // 按 key 缓存 json 数据
    fun setSocialCache(key:String,data: SocialPostBean) {
        val TAG = NPStringFog.decode("")
        val mmkv = MMKV.mmkvWithID(NPStringFog.decode(""))
        try {
            // The old value is removed before the new JSON is built. If serialization throws, the
            // key is left empty instead of keeping its previous value, unlike in setSocialCache2.
            mmkv.remove(key)
            val body =
                ApiResponse<SocialPostBean>(true, 0, NPStringFog.decode(""), "", data, NPStringFog.decode(""))
            val json = Gson().toJson(body )
            mmkv.encode(key, json)
            LogUtil.i(TAG, NPStringFog.decode("") + json)
        } catch (e: Exception) {
            LogUtil.e(TAG, NPStringFog.decode("") + e.message)
        }
    }

    fun clearSocialCache(key: String) {
        val sp = MMKV.mmkvWithID(NPStringFog.decode(""))
        // Removes only the caller's key; other entries in this store stay.
        sp.remove(key)
        val str = NPStringFog.decode("") + key
        Log.i(NPStringFog.decode(""), str)
    }

    fun getSocialCache(key:String): ApiResponse<SocialPostBean>? {
        val TAG = NPStringFog.decode("")
        val mmkv = MMKV.mmkvWithID(NPStringFog.decode(""))
        val json = mmkv.decodeString(key)

        Log.i(TAG, NPStringFog.decode("") + json)
        // Same read path as getSocialCache2: null for a missing key or for unparsable text.
        if (json.isNullOrEmpty()) {
            Log.i(TAG, NPStringFog.decode(""))
            return null
        }
        try {
            return Gson().fromJson(
                json,
                object : TypeToken<ApiResponse<SocialPostBean?>?>() {}.type
            )
        } catch (e: Exception) {
            LogUtil.e(NPStringFog.decode(""), NPStringFog.decode("") + e.message)
        }
        return null
    }

    fun getSocialLatestCache(): ApiResponse<SocialPostBean>? {
        // Reads through MMKVUtil rather than mmkvWithID and returns null for missing or unparsable
        // text, without logging the failure.
        val json = MMKVUtil.getString(NPStringFog.decode(""))
        LogUtil.d(NPStringFog.decode("") + json)
        if (json.isNullOrEmpty()) {
            return null
        }
        try {
            return Gson().fromJson(
                json,
                object : TypeToken<ApiResponse<SocialPostBean>?>() {}.type
            )
        } catch (e: Exception) {
            return null
        }
    }
}
