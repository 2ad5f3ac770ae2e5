/*
 * Fetches one page of notices, sending pageNum and pageSize as strings through getRequestMap, and
 * publishes the resulting MessageBean in mDatas.
 */
package com.mivenia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.MessageBean
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class MessageViewModel:BaseViewModel() {

    val mDatas = MutableLiveData<MessageBean>()

    fun requestNoticeList(pageNum:Int,pageSize:Int,isShowDialog:Boolean){
        val params = LinkedHashMap<String,String>()
        params[NPStringFog.decode("")] = pageNum.toString()
        params[NPStringFog.decode("")] = pageSize.toString()
        request({
            api.requestNotices(getRequestMap(params))
        },{
            mDatas.value = it

        },{
            // Null marks a failed fetch, so observers must treat it as the error case.
            mDatas.value = null
            showToast(it.message)
        },isShowDialog)
    }
}
