/*
 * Shows a page whose title and URL arrive as intent extras, loading the URL into the layout's web
 * view. The companion startActivity puts both extras in, and initData reads them back before
 * setView hands pageUrl to the web view.
 */
package com.mivenia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.view.View

import com.mivenia.app.databinding.ActivityAdsBinding
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel

import obfuse.NPStringFog

class AdsActivity :
    BaseVMActivity<BaseViewModel, ActivityAdsBinding>() {
    private lateinit var pageTitle: String
    private lateinit var pageUrl: String

    override fun getRootLayout(): View {
        mBinding = ActivityAdsBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // A missing extra turns into the string "null" through toString(), so both lateinit fields
        // are always assigned.
        pageTitle = intent.getStringExtra(NPStringFog.decode("")).toString()
        pageUrl = intent.getStringExtra(NPStringFog.decode("")).toString()
    }

    override fun setView() {
        super.setView()

        // pageUrl must already be set here, as initData does.
        mBinding.webView.initWebView(null, pageUrl, false, this, null, false)
    }

    companion object {
        fun startActivity(context: Context?, title: String, url: String) {
            val intent = Intent(context, AdsActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), title)
            intent.putExtra(NPStringFog.decode(""), url)
            context?.startActivity(intent)
        }
    }
}
