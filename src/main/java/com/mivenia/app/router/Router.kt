package com.mivenia.app.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.mivenia.app.ui.integralgoods.IntegralGoodsWebViewActivity
import com.mivenia.app.ui.integralgoods.NewIntegralGoodsWebViewActivity
import com.mivenia.app.ui.login.LoginActivity
import com.mivenia.app.ui.mine.CollectActivity
import com.mivenia.app.ui.mine.HistoryActivity
import com.mivenia.app.ui.mine.InternalWebViewActivity
import com.mivenia.app.ui.player.VideoPlayerActivity
import com.mivenia.app.ui.share.RichTextActivity
import com.mivenia.app.utils.config.HELP_URL
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class Router {
    companion object {
        fun openIntegralGoodsWeb(
            context: Context?,
            title: String,
            url: String,
            showTitle:Boolean = false,
            noNeedLogin:Boolean = false,
            showCS:Boolean = false,
            refresh: Boolean = false
        ) {
            if (!MMKVUtil.isLogin()&&!noNeedLogin) {
                LoginActivity.startActivity(context)
            } else {
                val intent = Intent(context, IntegralGoodsWebViewActivity::class.java)
                intent.putExtra(NPStringFog.decode(""), title)
                intent.putExtra(NPStringFog.decode(""), url)
                intent.putExtra(NPStringFog.decode(""), refresh)
                intent.putExtra(NPStringFog.decode(""),showTitle)
                context?.startActivity(intent)
            }
        }


        fun openIntegralGoodsWeb2(context: Context?, title: String, url: String, showTitle:Boolean = false) {
            if (MMKVUtil.isLogin()) {
                val intent = Intent(context, NewIntegralGoodsWebViewActivity::class.java)
                intent.putExtra(NPStringFog.decode(""), title)
                intent.putExtra(NPStringFog.decode(""), url)
                intent.putExtra(NPStringFog.decode(""), false)
                intent.putExtra(NPStringFog.decode(""),showTitle)
                context?.startActivity(intent)
            } else {
                LoginActivity.startActivity(context)
            }
        }


        fun openMyCollectList(context: Context?) {
            val intent = Intent(context, CollectActivity::class.java)
            context?.startActivity(intent)
        }

        fun openToHelpCenter(context: Context?,type:String,title:String=NPStringFog.decode(""),showTitle: Boolean = false,noNeedLogin: Boolean = false) {
            if (TextUtils.isEmpty(HELP_URL)) RichTextActivity.startActivity(context,type, title)
            else openIntegralGoodsWeb(context, title, HELP_URL, showTitle = showTitle, noNeedLogin = noNeedLogin,true)
        }

        fun openViewHistory(context: Context?) {
            val intent = Intent(context, HistoryActivity::class.java)
            context?.startActivity(intent)
        }


        fun gotoMoviePage(context: Context?, params: Map<String, String>) {
            context?.let {
                val intent = Intent()
                for ((key, value) in params) {
                    intent.putExtra(key, value)
                }
                intent.setClass(context, VideoPlayerActivity::class.java)
                context.startActivity(intent)
            }
        }


        fun openBrowser(context: Context?, url: String) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(NPStringFog.decode(""), uri)
                context?.startActivity(intent)
            } catch (e: Exception) {
                showToast(NPStringFog.decode(""))
            }
        }


        fun openH5Internal(context: Context?, title: String, url: String) {
            val intent = Intent(context, InternalWebViewActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), title)
            intent.putExtra(NPStringFog.decode(""), url)
            context?.startActivity(intent)
        }


        fun callLogin() {
        }
    }
}
