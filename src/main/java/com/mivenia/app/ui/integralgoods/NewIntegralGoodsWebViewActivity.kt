/*
 * Shows a points-mall web page in a WebView taken from WebViewManager's preload pool and connects
 * the page's JavaScript events to native screens. initData reads the title, URL, theme and
 * fullscreen flags from the intent. It must run before setView, because setView needs url to fetch
 * the WebView. The page reports events through a bridge object whose LiveData the activity
 * observes, and each event becomes navigation, a login prompt, a title or button change, or an
 * app-wide refresh signal. Back presses step through the WebView history before leaving the
 * screen.
 */
package com.mivenia.app.ui.integralgoods

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.ProgressBar

import androidx.lifecycle.Observer

import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityInternalWebviewNewBinding
import com.mivenia.app.router.Router
import com.mivenia.app.ui.mine.MineUserInfoActivity
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.player.DetailFeedbackWindow
import com.mivenia.app.ui.share.AccountFlowActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.WebViewManager
import com.mivenia.app.utils.config.POINTS_MALL_GAME_URL
import com.mivenia.app.widget.WebViewUtils
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast

import obfuse.NPStringFog

class NewIntegralGoodsWebViewActivity :
    BaseVMActivity<BaseViewModel, ActivityInternalWebviewNewBinding>() {
    /**
     * Filled in setView from the preload pool. If the manager returns null, every WebView step is
     * skipped and back simply closes the activity.
     */
    private var webView: WebViewUtils? = null
    /**
     * Reading this before initData runs throws UninitializedPropertyAccessException.
     */
    private lateinit var pageTitle: String
    //路由携带参数
    private lateinit var url: String
    /**
     * Chooses the status bar colour in initData.
     */
    private var darkTheme = false
    /**
     * Read from the intent and stored; nothing in this class reads it afterwards.
     */
    private var isFullscreen = false

    /**
     * Replaces the whole user-agent string of the WebView in setView.
     */
    val userAgent = NPStringFog.decode("")

    /** 登录/注册半屏 */
    private fun showLoginSheet() {
        // The same value is passed to the factory and used as the fragment tag.
        val tag = NPStringFog.decode("")
        LoginSignupBottomSheetFragment
            .newLoginSignupBottomSheetFragment(tag).apply {
                // Calls this activity's onResume directly when the sheet closes, so resume logic
                // runs again after a login attempt. It currently only calls super.
                setOnDismissListener {
                    this@NewIntegralGoodsWebViewActivity.onResume()
                }
            }
            .show(supportFragmentManager, tag)
    }

    /**
     * Built on first access, so the instance registered with the WebView is the same one whose
     * LiveData is observed below.
     */
    private val jsTaskDetailLazy: Lazy<InJavaScriptLocalObjTaskDetail> = lazy {
        InJavaScriptLocalObjTaskDetail()
    }

    private val jsTaskDetail: InJavaScriptLocalObjTaskDetail
        get() = jsTaskDetailLazy.value

    override fun getRootLayout(): View {
        mBinding = ActivityInternalWebviewNewBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // A missing extra makes getStringExtra return null, and toString turns that into the text
        // "null", not a Kotlin null.
        pageTitle = intent.getStringExtra(NPStringFog.decode("")).toString()
        url = intent.getStringExtra(NPStringFog.decode("")).toString()
        isFullscreen = intent.getBooleanExtra(NPStringFog.decode(""), false)
        darkTheme = intent.getBooleanExtra(NPStringFog.decode(""), false)
        // The dark colour keeps light status icons, while the white bar switches to dark icons so
        // they stay visible.
        if (darkTheme) {
            ImmersionBar.with(this).statusBarColor(R.color.color_161619).init()
        } else {
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init()
        }
        mRootView.showTitle(pageTitle)
        // The title text is still set, but the bar is hidden, so showTitle calls later have no
        // visible effect unless the bar is shown again.
        mRootView.titleBar?.visibility = View.GONE
    }

    public override fun onBackPressed() {
        val webView: WebView? = this.webView
        // Goes back in page history while possible, and falls back to normal back handling only at
        // the first page.
        if (webView == null || !webView.canGoBack()) {
            super.onBackPressed()
        } else {
            webView.goBack()
        }
    }

    override fun onDestroy() {
        // Only the history is cleared; the WebView itself is not destroyed here.
        this.webView?.clearHistory()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setListener() {
        super.setListener()
        mRootView.rightTextView?.setOnClickListener {
            // Runs a script in the page when the right text is tapped; the script's result is
            // ignored.
            webView?.evaluateJavascript(NPStringFog.decode("")) { }
        }
    }


    override fun setView() {
        super.setView()
        // The returned user object is discarded.
        CacheUtil.getUserBean()
        // Turns on remote WebView debugging only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        webView = WebViewManager.getInstance().getPreloadedWebView(url)
        val webViewContainer = findViewById<FrameLayout>(R.id.webViewContainer)
        val mProgressBar = findViewById<ProgressBar>(R.id.mProgressBar)
        webView?.apply {
            // Settings are applied before reload below, so the reloaded page gets the new user
            // agent, JavaScript and DOM storage.
            settings.userAgentString = userAgent
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // An interface added with addJavascriptInterface becomes visible to the page only
            // after the next load, which is one reason for the reload.
            addJavascriptInterface(jsTaskDetail, NPStringFog.decode(""))
            // Blocks http subresources on an https page.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

            setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Hides the progress bar when a load finishes. onPageStarted only brings it to
                    // the front and does not change its visibility.
                    mBinding.mProgressBar.visibility = View.GONE
                    Log.d(NPStringFog.decode(""), NPStringFog.decode("") + url)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    mBinding.mProgressBar.bringToFront()

                }
            })
            reload()
        }

        // detach the preloaded WebView from any previous container before adding it here
        (webView?.parent as ViewGroup?)?.removeView(webView)
        webView?.let { webViewContainer.addView(it) }
        // The observer is tied to this activity's lifecycle, so events stop after destruction.
        jsTaskDetail.webCallLiveData.observe(this,
            Observer { value ->
                runOnUiThread {
                    // Type 1 routes by pageName, 2 signals a points refresh, 4 sets the right
                    // button and 5 sets the title. Any other type is ignored.
                    when (value.webCallType) {
                        1 -> {//带着参数的跳转页面
                            // Branches are checked in order and the first equal string wins. A
                            // pageName that matches nothing does nothing.
                            when (value.pageName) {
                                NPStringFog.decode("") -> {
                                    // Opens the game URL only for logged-in users; otherwise the
                                    // login sheet is shown instead.
                                    if (MMKVUtil.isLogin()) {
                                        Router.openIntegralGoodsWeb(
                                            this@NewIntegralGoodsWebViewActivity,
                                            NPStringFog.decode(""), POINTS_MALL_GAME_URL
                                        )
                                    } else {
                                        showLoginSheet()
                                    }
                                }

                                NPStringFog.decode("") -> { //关闭web
                                    // Sets the refresh flag before finishing so observers reload
                                    // user data.
                                    App.eventViewModelInstance.refreshUser.value = true
                                    finish()
                                }

                                NPStringFog.decode("") -> { //积分明细
                                    AccountFlowActivity.startActivity(this@NewIntegralGoodsWebViewActivity)
                                }

                                NPStringFog.decode("") -> { //我的积分任务
                                    IntegralTaskActivity.start(this@NewIntegralGoodsWebViewActivity)
                                }

                                NPStringFog.decode("") -> { //个人页
                                    MineUserInfoActivity.startActivity(this@NewIntegralGoodsWebViewActivity)
                                }

                                //联系客服
                                NPStringFog.decode("") -> {
                                    showFeedbackWindow()
                                }

                                NPStringFog.decode("") -> {
                                    // postValue delivers 0 to observers asynchronously on the main
                                    // thread.
                                    App.eventViewModelInstance.changeMainFragmentData.postValue(
                                        0
                                    )
                                }

                                NPStringFog.decode("") -> {
                                    showLoginSheet()
                                }
                            }
                        }


                        2 -> { //使用积分的场景
                            // Set synchronously with value, so observers are notified right away.
                            App.eventViewModelInstance.refreshUserIntegralGoodsInfo.value = true
                        }

                        4 -> { //隐藏/显示顶部右边按钮
                            // Empty or null content hides the button; for example, "" gives GONE
                            // and "Rules" gives VISIBLE with that text.
                            mRootView.rightTextView?.visibility =
                                if (TextUtils.isEmpty(value.content)) View.GONE else View.VISIBLE
                            mRootView.rightTextView?.text = value.content
                        }

                        5 -> { //更换web标题
                            mRootView.showTitle(value.title)
                        }
                    }
                }

            })


        // Opens the same feedback flow as the contact-service page event.
        mBinding.tvFeedback.setOnClickListener {
            showFeedbackWindow()

        }


    }

    private fun showFeedbackWindow() {
        // Feedback needs a login; a guest sees a toast and then the login sheet.
        if (MMKVUtil.isLogin()) {
            val popupWindow: PopupWindow = DetailFeedbackWindow(
                this,
                NPStringFog.decode(""),
                this,
                this
            )
            // Shown at the bottom of the window's decor view with zero offsets.
            popupWindow.showAtLocation(window?.decorView, Gravity.BOTTOM, 0, 0)
        } else {
            showToast(R.string.str_please_login)
            showLoginSheet()
        }
    }
}
