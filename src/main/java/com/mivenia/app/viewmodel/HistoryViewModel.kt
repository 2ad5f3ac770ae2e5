/*
 * Loads and deletes play-history entries through the shared request helper and publishes the
 * results as LiveData for an observing screen. requestPlayHistory sends one parameter whose value
 * depends on is_short_series and sets historyData to the list on success. deletePlayHistory sends
 * the given id and, on success, emits true paired with the caller's DeleteAction so the observer
 * knows which delete finished. Failures only show a toast, and only when the error carries a
 * message.
 */
package com.mivenia.app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.model.PlayHistoryBean
import com.mivenia.app.network.api
import com.mivenia.app.ui.mine.DeleteAction
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.GsonUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class HistoryViewModel : BaseViewModel() {
     val historyData = MutableLiveData<List<PlayHistoryBean>>()
    /**
     * This is only ever set with true; a failed delete emits nothing here.
     */
    val deleteData = MutableLiveData<Pair<Boolean,DeleteAction>>()

    fun deletePlayHistory(id: String, type: DeleteAction,isShowDialog: Boolean = false) {
        val params = LinkedHashMap<String, String>().apply {
            put(NPStringFog.decode(""), id)
        }
        request(
            { api.deletePlayHistory(getRequestMap(params)) },
            { result ->
                deleteData.value = Pair(true,type)
            },
            {
                it.errorMsg?.let { msg ->
                    showToast(msg)
                }
            },
            isShowDialog
        )
    }

    fun requestPlayHistory(is_short_series: Boolean = false) {
        Log.d("",NPStringFog.decode(""))
        val params = LinkedHashMap<String, String>()
        params[NPStringFog.decode("")] =
            if (is_short_series) NPStringFog.decode("") else NPStringFog.decode("")

        Log.d("",NPStringFog.decode("") + GsonUtil.gsonToString(params))
        request({ api.getPlayHistory(getRequestMap(params)) },
            {
                historyData.value = it
                Log.d(NPStringFog.decode(""),NPStringFog.decode("") + GsonUtil.gsonToString(it))
            },
            {
                // Null replaces any earlier list, so observers see a failed load as null rather
                // than the previous data.
                historyData.value = null
                it.errorMsg?.let { msg ->
                    showToast(msg)
                }
            },
            false)
    }
}
