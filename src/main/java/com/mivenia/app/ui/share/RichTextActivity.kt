/*
 * Shows an HTML text in a WebView for a type given in the launching intent. startActivity stores a
 * type and a title as extras. initData reads them, sets the title bar and asks the view model for
 * that type's content. The richTextResult observer then loads the returned HTML into the WebView.
 */
package com.mivenia.app.ui.share

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.mivenia.app.databinding.ActRichTextBinding
import com.mivenia.app.viewmodel.UserViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import obfuse.NPStringFog

class RichTextActivity : BaseVMActivity<UserViewModel, ActRichTextBinding>() {
    /**
     * Replaced in initData with the value of the intent extra.
     */
    var type:String=NPStringFog.decode("")
    companion object {
        //启动器
        fun startActivity(mContext: Context?, type: String, title: String=NPStringFog.decode("")) {

            val intent = Intent(mContext, RichTextActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), type)
            intent.putExtra(NPStringFog.decode(""), title)
            mContext?.startActivity(intent)
        }

    }
    override fun createObserver() {
        super.createObserver()
        mViewModel.richTextResult.observe(this) { richTextBean ->
            if (richTextBean != null){
                // JavaScript is switched on before the HTML is loaded, so scripts in the content
                // can run.
                mBinding.webView.settings.javaScriptEnabled = true
                mBinding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
                var html = richTextBean.html
                mBinding.webView.loadDataWithBaseURL(NPStringFog.decode(""),html,NPStringFog.decode(""), "",null)
            }
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActRichTextBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // getStringExtra returns null for a missing extra, and toString turns that into the text
        // "null".
        type = intent.getStringExtra(NPStringFog.decode("")).toString()
        val data = intent.getStringExtra(NPStringFog.decode("")).toString()

        // The title depends on type, but a non-empty second extra replaces it just below.
        mRootView.showTitle(if (type == NPStringFog.decode("")) NPStringFog.decode("") else NPStringFog.decode(""))
        if (!TextUtils.isEmpty(data)) {
            mRootView.showTitle(NPStringFog.decode(""))
        }
        mViewModel.requestRulesData(type)
    }
}
