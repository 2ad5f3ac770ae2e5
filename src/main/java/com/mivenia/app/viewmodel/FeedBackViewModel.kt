/*
 * Sends user feedback with the current movieInfo attached and exposes the result through
 * feedbackData; feedBackLocal supplies two problem types with ids 1 and 2.
 */
package com.mivenia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.FeedbackBean
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.showToast

/** 意见反馈：问题类型、提交反馈 */
class FeedBackViewModel : BaseViewModel() {
    val feedbackData = MutableLiveData<Any?>()

    /** 播放页反馈时附带的影片、线路和集数 */
    var movieInfo: String = ""

    /** 应用配置里没有问题类型时使用的本地列表 */
    val feedBackLocal: MutableList<FeedbackBean> = mutableListOf(FeedbackBean("Playback problem", 1), FeedbackBean("Other", 2))

    fun requestFeedbackData(extra: String, title: String, content: String) {
        // movieInfo is sent as an empty string unless it is set before this call.
        val params = mutableMapOf("extra" to extra, "title" to title, "content" to content, "movie" to movieInfo)
        // A null success result is stored as true, so observers always see a non-null value on
        // success; a failure only shows a toast and leaves feedbackData unchanged.
        request({ api.feedback(getRequestBody(params)) }, { feedbackData.value = it ?: true }, { showToast(it.errorMsg) }, true)
    }
}
