/*
 * Loads ranking data: the list of ranking tabs and, for one ranking id, a page of its entries.
 * Each method builds a parameter map, passes it through getRequestMap into the matching api call
 * inside request with no loading indicator, and publishes the result in its own live data.
 * Failures go to the caller's error handler, which does nothing by default.
 */
package com.mivenia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.RankingMap
import com.mivenia.app.model.RankingTitleBean
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.network.AppException

import obfuse.NPStringFog

class RankViewModel : BaseViewModel() {

    /**
     * 排行榜Title
     */
    val rankingTitleBean = MutableLiveData<List<RankingTitleBean>>()

    //排行榜列表数据
    val rankingListData = MutableLiveData<RankingMap>()


    /**
     * 排行榜列表
     * @param id Int
     * @param page Int
     * @param pageSize Int
     * @param error Function1<AppException, Unit>
     */
    fun getRankingDetailList(
        id: Int,
        page: Int,
        pageSize: Int,
        error: (AppException) -> Unit = {},
    ) {
        // The three values are the ranking id, page and page size, each as a decimal string under
        // a decoded key.
        val c = mutableMapOf<String, String>().apply {
            put(NPStringFog.decode(""), id.toString())
            put(NPStringFog.decode(""), page.toString())
            put(NPStringFog.decode(""), pageSize.toString())
        }

        request({ api.getRankingDetailList(getRequestMap(c)) },
            {
                //排行榜的id，作为key来区分列表中存储的数据
                rankingListData.value = RankingMap(id, it)
            },
            error,
            showLoading = false)
    }

    /**
     * 排行榜tab
     * @param error Function1<AppException, Unit>
     */
    fun requestTabList(
        error: (AppException) -> Unit = {},
    )
    {
        val c = mutableMapOf<String, String>()

        request({ api.getRankingTitleList(getRequestMap(c)) },
            {
                // Assigned with value, not postValue, so this success callback must run on the
                // main thread.
                rankingTitleBean.value = it
            },
            error,
            showLoading = false)
    }

}
