/*
 * Hosts a WebView that loads CODE_LOGIN_ULR and waits for the page to hand back a result through a
 * JavaScript bridge. onCreate inflates the binding and calls setView. setView configures the
 * WebView, keeps all navigation inside it and registers a JsBridge object. When the page calls
 * jsAndroid, the data is posted to App.eventViewModelInstance.codeResult on the UI thread and the
 * screen closes. A call to close only finishes the screen. HTTP errors are only logged with their
 * status code.
 */
package com.mivenia.app.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.mivenia.app.App
import com.mivenia.app.databinding.ActivityCodeDialogBinding
import com.mivenia.app.utils.config.CODE_LOGIN_ULR
import com.sylatro.library.util.LogUtil
import obfuse.NPStringFog

class CodeDialogActivity : AppCompatActivity() {

    /**
     * Filled from the WebView in initWebView and null before that.
     */
    private var webSettings: WebSettings? = null
    /**
     * 布局
     */

    lateinit var mBinding: ActivityCodeDialogBinding

    companion object{
        fun startActivity(context: Context?){
            val intent = Intent(context, CodeDialogActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityCodeDialogBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setView()
    }

    fun setView(){
        initWebView()
    }

    private fun initWebView() {
        webSettings = mBinding.webview.settings
        webSettings!!.setUseWideViewPort(true)
        webSettings!!.setLoadWithOverviewMode(true)
        // Pages are always fetched from the network, never served from the WebView cache.
        webSettings!!.setCacheMode(WebSettings.LOAD_NO_CACHE)

        mBinding.webview.setWebViewClient(object : WebViewClient() {
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                LogUtil.d(NPStringFog.decode("") + errorResponse?.statusCode)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // 所有跳转的链接在当前WebView内加载
                view!!.loadUrl(url!!)
                // Returning true tells the WebView the navigation is handled, since the URL was
                // already loaded in this same view.
                return true
            }
        })
        // 设置支持JavaScript脚本
        webSettings!!.javaScriptEnabled = true
        // The bridge is exposed to page script under the name given as the second argument. It is
        // registered before loadUrl so it is available on the first page load.
        mBinding.webview.addJavascriptInterface(object : JsBridge {
            @JavascriptInterface
            override fun close() {
                finish()
            }

            @JavascriptInterface
            override fun jsAndroid(data: String?) {
                LogUtil.d(NPStringFog.decode("") + data)
                // Bridge methods run on a WebView background thread, so the LiveData write and
                // finish are posted to the main thread.
                runOnUiThread {
                    App.eventViewModelInstance.codeResult.value = data
                    finish()
                }
            }
        }, NPStringFog.decode(""))
        // The URL is loaded only after the client, JavaScript and the bridge are in place.
        mBinding.webview.loadUrl(CODE_LOGIN_ULR)
        mBinding.webview.setBackgroundColor(Color.BLACK)
    }


}
