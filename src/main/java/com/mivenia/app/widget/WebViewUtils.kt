/*
 * A WebView whose initWebView sets JavaScript as asked with DOM storage on, keeps page navigation
 * inside the view through a default WebViewClient, reports load progress to an optional bar, and
 * then loads the URL.
 */
package com.mivenia.app.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/** The app's WebView: pages open inside it and the load progress shows on the given bar. */
class WebViewUtils @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    fun initWebView(progressBar: ProgressBar?, url: String, javaScript: Boolean, activity: Activity,
                    customerBtn: View?, canRefresh: Boolean) {
        settings.javaScriptEnabled = javaScript
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar?.progress = newProgress
                // The bar hides at 100 and shows again when a later load reports less; a null bar
                // is skipped.
                progressBar?.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        loadUrl(url)
    }
}
