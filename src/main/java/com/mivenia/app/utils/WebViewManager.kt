package com.mivenia.app.utils

import com.mivenia.app.widget.WebViewUtils
import com.sylatro.library.ext.appContext

/** Keeps one WebView per page, created and loaded ahead of the screen that shows it. */
class WebViewManager private constructor() {

    private val views = HashMap<String, WebViewUtils>()

    fun getPreloadedWebView(url: String): WebViewUtils =
        views.getOrPut(url) { WebViewUtils(appContext).apply { loadUrl(url) } }

    companion object {
        private val manager by lazy { WebViewManager() }

        @JvmStatic
        fun getInstance() = manager
    }
}
