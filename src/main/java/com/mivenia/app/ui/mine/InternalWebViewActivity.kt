/*
 * Shows a web page in the layout's webView on a black background. The header title and the URL
 * come from two Intent string extras read in initData. setView loads url, so it depends on
 * initData having set that lateinit first. A missing extra turns into the text "null" through
 * toString.
 */
package com.mivenia.app.ui.mine

import android.graphics.Color
import android.view.View
import com.mivenia.app.databinding.ActivityInternalWebviewBinding
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import obfuse.NPStringFog

class InternalWebViewActivity : BaseVMActivity<BaseViewModel, ActivityInternalWebviewBinding>() {

    private lateinit var title: String
    private lateinit var url: String

    override fun getRootLayout(): View {
        mBinding = ActivityInternalWebviewBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        title = intent.getStringExtra(NPStringFog.decode("")).toString()
        url = intent.getStringExtra(NPStringFog.decode("")).toString()
        mRootView.showTitle(title)
    }

    override fun setView() {
        super.setView()
        mBinding.webView.initWebView(null, url, true, this, null, false)
        mBinding.webView.setBackgroundColor(Color.BLACK)
    }

}
