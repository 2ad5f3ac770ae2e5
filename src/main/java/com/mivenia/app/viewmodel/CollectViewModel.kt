/*
 * Backs a favourites list: requestCollectionList sends the paging parameters through getRequestMap
 * to api.getCollectionList via the request helper and stores the result in collectData.
 * deleteFavData sends the ids to api.deleteCollection and, on success, posts the caller's
 * DeleteAction to favData so the observer learns which delete finished.
 */
package com.mivenia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.CollectBean
import com.mivenia.app.network.api
import com.mivenia.app.ui.mine.DeleteAction
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.network.ResultState
import com.sylatro.library.util.LogUtil
import obfuse.NPStringFog

class CollectViewModel : BaseViewModel() {

    /**
     * Set to null when the list request fails, so observers must handle a null value.
     */
    var collectData: MutableLiveData<CollectBean> = MutableLiveData()
    val collectionDate: MutableLiveData<ResultState<Any?>> = MutableLiveData()
    var favData: MutableLiveData<DeleteAction> = MutableLiveData()
    /**
     * 获取收藏列表
     * @param pageNum 页码
     * @param pageSize 每页条数
     * @param typeId 类型
     */
    fun requestCollectionList(
        pageNum: Int,
        pageSize: Int,
        typeId: Int = 0,
        isShowDialog: Boolean
    ) {

        // The map holds only strings, so each number is converted, e.g. a pageNum of 2 becomes
        // "2".
        val map: MutableMap<String, String> = mutableMapOf()
        map[NPStringFog.decode("")] = pageNum.toString()
        map[NPStringFog.decode("")] = pageSize.toString()
        map[NPStringFog.decode("")] = typeId.toString()
        LogUtil.d(NPStringFog.decode("") + typeId)
        request(
            { api.getCollectionList(getRequestMap(map)) },
            { collectData.value = it },
            { collectData.value = null },
            isShowDialog,
            true,
            isShowDialog
        )
    }

    /**
     * 删除收藏
     */
    fun deleteFavData(ids:String,action: DeleteAction, isShowDialog: Boolean =false){

        val map: MutableMap<String, String> = mutableMapOf()
        map[NPStringFog.decode("")] = ids
        // Nothing is posted on failure, so favData changes only after a successful delete.
        request(
            { api.deleteCollection(getRequestMap(map)) },
            {favData.value = action},
            {  },
            true
        )

    }
}
