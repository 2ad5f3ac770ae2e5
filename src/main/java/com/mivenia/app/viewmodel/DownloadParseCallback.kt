/*
 * Handles a successful download parse by stamping the bean with its resource position, publishing
 * it to downParseData and then passing downloadResult to onSuccess.
 */
package com.mivenia.app.viewmodel

import android.text.TextUtils
import android.util.Log
import com.mivenia.app.model.ParseBean
import obfuse.NPStringFog

class DownloadParseCallback(
    private val resource: Int,
    private val viewModel: PlayerViewModel,
    private val onSuccess: (String) -> Unit,
    private val downloadResult: String,
    private val downloadSource: String
) : (ParseBean) -> Unit {
    override fun invoke(bean: ParseBean) {
        bean.position = resource
        val downParseData = viewModel.downParseData
        // If download_url is empty and url is set, download_url becomes url; otherwise the
        // existing download_url is kept.
        bean.download_url = if (TextUtils.isEmpty(bean.download_url)) bean.url else bean.download_url
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + downloadSource + "\n" + bean.download_url)
        downParseData.value = bean
        onSuccess(downloadResult)
    }
}
