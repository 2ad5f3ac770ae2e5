/*
 * Supplies a search screen's data: each request method fills a LinkedHashMap of parameters, wraps
 * it with getRequestMap or getRequestBody, runs the api call through request, and on success
 * writes the result into one of the MutableLiveData fields that observers read. Failures show a
 * toast, and requestSearch and requestAdvertInfoData also post an empty value so observers still
 * get an update. Search history is read from CacheUtil rather than the network. requestSearchText
 * and requestSearch return their Job, so a caller can keep or cancel it.
 */
package com.mivenia.app.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.R
import com.mivenia.app.ext.request
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.RankingItemBean
import com.mivenia.app.model.SearchCompleteBean
import com.mivenia.app.model.SearchRankingBean
import com.mivenia.app.model.SearchResultBean
import com.mivenia.app.network.api
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.videolist.ToastUtils
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.appContext
import com.sylatro.library.ext.decodeHex
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.aes.AESUtils
import com.sylatro.library.util.showToast
import kotlinx.coroutines.Job
import obfuse.NPStringFog
import java.nio.charset.Charset

class SearchViewModel : BaseViewModel() {
    var hotData = MutableLiveData<List<RankingItemBean>>()
    var historyData = MutableLiveData<ArrayList<String>>()
    var searchData = MutableLiveData<SearchResultBean>()
    var searchText = MutableLiveData<List<SearchCompleteBean>>()
    var adsData = MutableLiveData<List<AdsBean>>()
    var searchRankData = MutableLiveData<List<SearchRankingBean>>()
    /**
     * Holds the favValue passed in by the caller, set once the collect call succeeds, not a value
     * read from the response.
     */
    var favData = MutableLiveData<Int>()
    var searchResultAd = MutableLiveData<Boolean>()

    fun requestTipListData() {
        // Nothing is put in this map before it is passed to getRequestMap.
        val map = LinkedHashMap<String, String>()
        request(
            { getRequestMap(map).run { api.searchTipList(this) } },
            { data ->
                hotData.value = data
            },
            {
                it.message.showToast()
            },
            false, false, false
        )
    }

    fun getHistoryData_2() {
        // Reads stored history synchronously and publishes it; no request is made.
        historyData.value = CacheUtil.getSearchHistory()
    }

    fun requestSearchText(keyword: String): Job {
        val map = LinkedHashMap<String, String>()
        // The keyword is the only entry, and the Job from request is returned unchanged.
        map[NPStringFog.decode("")] = keyword
        return request(
            { getRequestMap(map).run { api.searchText(this) } },
            { data ->
                searchText.value = data
            },
            {
                it.message.showToast()
            },
            true
        )
    }

    /**
     * Searches by keyword; on failure an empty result page is posted to searchData.
     */
    fun requestSearch(
        keyword: String,
        page: Int,
        pageSize: Int,
        resType: String,
        sort: String = NPStringFog.decode(""),
        category: Int = 0,
        isShowDialog: Boolean = false
    ): Job {
        LogUtil.d(NPStringFog.decode("") + keyword + " " + resType + " " + sort + " " + category)
        // LinkedHashMap keeps insertion order, so the values go out as keyword, sort, category,
        // page, pageSize, resType; numbers become strings, e.g. category 0 becomes "0".
        val map = LinkedHashMap<String, String>()
        map[NPStringFog.decode("")] = keyword
        map[NPStringFog.decode("")] = sort
        map[NPStringFog.decode("")] = "$category"
        map[NPStringFog.decode("")] = "$page"
        map[NPStringFog.decode("")] = "$pageSize"
        map[NPStringFog.decode("")] = resType
        return request({
            getRequestMap(map).run { api.searchList(this) }
        }, {
            // The response's res_type is overwritten with the requested resType, so the posted
            // bean always carries the type that was asked for.
            it.res_type = resType
            searchData.value = it
        }, {
            // Echoes page, pageSize and resType with an empty list, e.g. a failed page 3 request
            // posts page 3 with no items.
            searchData.value = SearchResultBean(0, page, pageSize, resType, arrayListOf())
            it.message.showToast()
        }, isShowDialog)

    }

    fun requestSearchRankingData() {
        val map = LinkedHashMap<String, String>()
        request({ getRequestMap(map).run { api.searchRanking(this) } }, {
            searchRankData.value = it
        }, {
            it.message.showToast()
        }, false)
    }

    fun requestFavData(movie_id: String, state: Boolean, favValue: Int, isShowDialog: Boolean = false) {
        val map = LinkedHashMap<String, String>()
        map[NPStringFog.decode("")] = movie_id
        // state picks one of two values sent with movie_id; unlike the search calls, this body is
        // built with getRequestBody.
        map[NPStringFog.decode("")] = if (state) NPStringFog.decode("") else NPStringFog.decode("")
        request({ getRequestBody(map).run { api.collect(this) } },
            {
                favData.value = favValue
            },
            {
                // Shows errorMsg through ToastUtils rather than message through showToast.
                ToastUtils.show(appContext, it.errorMsg)
            }, isShowDialog)

    }

    fun requestAdvertInfoData(position: Int, isShowDialog: Boolean = false) {
        val map = LinkedHashMap<String, String>()
        map[NPStringFog.decode("")] = "$position"
        // Null or empty data posts an empty list; otherwise the string is hex-decoded to bytes,
        // read as text in the platform default charset, passed to AESUtils.decrypt and parsed by
        // Gson as List<AdsBean>.
        request(
            { getRequestBody(map).run { api.getAdvertInfo(this) } },
            { data ->
                if (TextUtils.isEmpty(data)) {
                    adsData.value = arrayListOf()
                } else {
                    // The ad list arrives hex-encoded and AES-encrypted JSON
                    adsData.value = getGson().fromJson(AESUtils.decrypt(String(data.decodeHex(), Charset.defaultCharset())), object : TypeToken<List<AdsBean>>() {}.type)
                }
            },
            {
                // Shows a fixed string resource instead of the server message, then clears adsData
                // to an empty list.
                R.string.request_error.showToast()
                adsData.value = arrayListOf()
            }, isShowDialog)

    }
}
