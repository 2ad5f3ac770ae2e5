/*
 * Holds four LiveData streams for the drama-chasing screen and fills each one from its own api
 * call through the shared request helper. Each request method builds a string map of paging or
 * index values and passes it through getRequestMap. It then hands request three things: a loader,
 * a lambda that publishes the response, and a lambda that publishes an empty list or null. The
 * last methods call the request methods with fixed first-page arguments, so callers read the
 * LiveData fields rather than return values.
 */
package com.mivenia.app.ui.chasingDrama

import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.CollectBean
import com.mivenia.app.model.FeaturesBean
import com.mivenia.app.model.FeaturesListBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import obfuse.NPStringFog

class ChaseDramaViewModel : BaseViewModel() {

    //主题列表
    val movieFeaturesListData = MutableLiveData<List<FeaturesBean>>()

    //猜你喜欢
    val mayLikeList = MutableLiveData<List<RecommendListBean>>()

    //追剧日历
    val weekDrama = MutableLiveData<List<RecommendListBean>>()

    //关注的数据
    val collectData = MutableLiveData<CollectBean?>()

    //获取所有电影主题
    fun requestAllFeatures(page: Int, pageSize: Int = 20) {
        // Page and page size are sent as strings under two decoded keys; page numbers start at 1,
        // as requestSubjectData shows.
        val map = mutableMapOf<String, String>()
        map[NPStringFog.decode("")] = page.toString()
        map[NPStringFog.decode("")] = pageSize.toString()
        // Only the list inside FeaturesListBean is published; the other lambda sets an empty list,
        // so observers get a list from both lambdas.
        request(
            { api.getAllFeatures(getRequestMap(map)) },
            { it: FeaturesListBean -> movieFeaturesListData.value = it.list },
                    { movieFeaturesListData.value = mutableListOf() },
                    true
                )
            }


            //追剧日历
            fun requestWeekDrama(index: Int) {
                val map = mutableMapOf<String, String>()
                // The day index is sent as a string; the response list is published as-is, with an
                // empty list from the fallback lambda.
                map[NPStringFog.decode("")] = index.toString()
                request(
                    { api.getWeekDrama(getRequestMap(map)) },
                    { weekDrama.value = it },
                            { weekDrama.value = mutableListOf() },
                            true
                        )
                    }

                    //猜你喜欢
                    fun requestMayLike() {
                        val map = mutableMapOf<String, String>()
                        map[NPStringFog.decode("")] = ""
                        request(
                            { api.getMayLike(getRequestMap(map)) },
                            { mayLikeList.value = it },
                                    { mayLikeList.value = mutableListOf() },
                                    true
                                )
                            }

                            fun requestCollectionList(pageNum: Int,pageSize:Int,isShowDialog:Boolean) {
                                val map = mutableMapOf<String, String>()
                                map[NPStringFog.decode("")] = pageNum.toString()
                                map[NPStringFog.decode("")] = pageSize.toString()
                                // Unlike the other requests, this one passes isShowDialog twice
                                // along with an extra true, and its fallback sets collectData to
                                // null instead of an empty list, so observers must handle null.
                                request(
                                    { api.getCollectionList(getRequestMap(map)) },
                                    { collectData.value = it },
                                            { collectData.value = null },
                                            isShowDialog,
                                            true,
                                        isShowDialog
                                            )
                                        }

                                        fun requestDramaData() {

                                        }

                                        fun requestSubjectData() {
                                            // Loads the first page of themes with the default page
                                            // size of 20.
                                            requestAllFeatures(1)
                                        }

                                        fun requestCollectData(){
                                            // Fetches the first page of six followed items without
                                            // passing true for isShowDialog.
                                            requestCollectionList(1,6,false)
                                        }
                                    }
