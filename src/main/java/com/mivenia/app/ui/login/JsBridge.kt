package com.mivenia.app.ui.login

import android.webkit.JavascriptInterface

/**
 * WebView-JS交互通信桥梁接口
 */
interface JsBridge {

    /**
     * 接收JS传入的数据
     */
    @JavascriptInterface
    fun jsAndroid(data: String?)

    /**
     * 关闭web页面
     */
    @JavascriptInterface
    fun close()
}
