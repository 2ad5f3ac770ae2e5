/*
 * Hosts a WebView page and turns the page's callbacks into native navigation, login prompts,
 * event-bus refreshes and title-bar updates. The page URL, title, refresh flag and dark-mode flag
 * come from the launching intent. initData reads these extras and styles the status bar before
 * setView loads the page and registers a JavaScript bridge, whose LiveData is observed and handled
 * on the UI thread. A floating customer button is dragged by onCustomerTouch and snaps to the
 * nearer side on release; a short touch counts as a click, which opens another web page carrying
 * the user's id, nickname and avatar. Back navigation walks the WebView history first, and
 * onDestroy detaches and destroys the WebView.
 */
package com.mivenia.app.ui.integralgoods

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityInternalWebviewBinding
import com.mivenia.app.router.Router
import com.mivenia.app.ui.mine.MineUserInfoActivity
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.ui.player.DetailFeedbackWindow
import com.mivenia.app.ui.point.InvitePointDetailActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.POINTS_MALL_GAME_URL
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog
import androidx.core.content.ContextCompat

class IntegralGoodsWebViewActivity : BaseVMActivity<BaseViewModel, ActivityInternalWebviewBinding>() {

    private lateinit var title: String
    private lateinit var url: String
    private var darkMode = false
    /**
     * Passed to initWebView in setView; read once from the intent.
     */
    private var canRefresh = false

    // 悬浮球 x 轴拖动偏移量
    private var dragOffsetX = 0F

    // 悬浮球 y 轴拖动偏移量
    private var dragOffsetY = 0F

    /**
     * Screen position at ACTION_DOWN, compared on ACTION_UP with clickSlop to tell a tap from a
     * drag.
     */
    private var downRawX = 0F

    private var downRawY = 0F

    // 移动距离小于该值时视为点击
    private val clickSlop = 10F


    /**
     * One lazy instance is both added to the WebView and observed in setView, so page messages
     * reach this observer.
     */
    private val mInJavaScriptLocalObjTaskDetail by lazy {
        InJavaScriptLocalObjTaskDetail()
    }

    override fun getRootLayout(): View {
        mBinding = ActivityInternalWebviewBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // Missing extras become empty strings through orEmpty, so the lateinit title and url are
        // always set before setView reads url.
        title = intent.getStringExtra(NPStringFog.decode("")).orEmpty()
        url = intent.getStringExtra(NPStringFog.decode("")).orEmpty()
        canRefresh = intent.getBooleanExtra(NPStringFog.decode(""), false)
        darkMode = intent.getBooleanExtra(NPStringFog.decode(""), false)
        // Dark mode uses color_161619 for the status bar; otherwise the bar is white with dark
        // icons so they stay visible.
        if (darkMode) {
            ImmersionBar.with(this).statusBarColor(R.color.color_161619).init()
        } else {
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true)
                .init()
        }

        mRootView.showTitle(title)
        // The title is stored, but the bar is hidden; callback types 4 and 5 still write to the
        // bar's views.
        mRootView.titleBar?.isVisible = false

    }

    private fun showLoginSheet() {
        val button = NPStringFog.decode("")
        val loginSignupBottomSheetFragment =
            LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(button)
        // Dismissing the sheet calls onResume again, so the activity's resume work re-runs after a
        // login attempt.
        loginSignupBottomSheetFragment.setOnDismissListener {
            onResume()
        }
        loginSignupBottomSheetFragment.show(supportFragmentManager, button)
    }

    override fun onBackPressed() {
        // Back first steps through the WebView history, and the activity closes only when there is
        // no earlier page.
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (mBinding.webView != null) {
            // The WebView is removed from its parent, cleared and loaded with the decoded URL;
            // destroy comes last because the view must not be used after it.
            val parent = mBinding.webView.parent
            (parent as? ViewGroup)?.removeView(mBinding.webView)
            mBinding.webView.clearHistory()
            mBinding.webView.clearCache(false)
            mBinding.webView.loadUrl(NPStringFog.decode(""))
            mBinding.webView.destroy()
        }
        super.onDestroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setListener() {
        super.setListener()
        mRootView.rightTextView?.setOnClickListener {
            runScriptAndToast(it)
        }
        mBinding.customerBtn.setOnDebouncedClickListener {
            val uid = MMKVUtil.getUid()
            // The opened page receives the uid, the prefixed nickname and the avatar, joined in
            // that order with the decoded separators.
            val nickname = NPStringFog.decode("") + MMKVUtil.getNickname()
            val avatar = MMKVUtil.getAvatar()
            val url = NPStringFog.decode("") + uid + NPStringFog.decode("") + nickname +
                NPStringFog.decode("") + avatar
            Router.openIntegralGoodsWeb(this, NPStringFog.decode(""), url)
        }
        // This listener consumes the gesture, so the debounced click above runs only through
        // performClick in onCustomerTouch.
        mBinding.customerBtn.setOnTouchListener { v, event ->
            onCustomerTouch(v, event)
        }
    }

    override fun setView() {
        super.setView()
        CacheUtil.getUserBean()
        Log.d(NPStringFog.decode(""), url)
        mBinding.webView.initWebView(
            mBinding.mProgressBar, url, true, this, mBinding.customerBtn, canRefresh
        )
        mBinding.webView.settings.userAgentString = NPStringFog.decode("")
        mBinding.webView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_161619))
        mBinding.webView.settings.domStorageEnabled = true
        // Page scripts reach the bridge under the decoded name, and their messages arrive through
        // webCallLiveData.
        mBinding.webView.addJavascriptInterface(mInJavaScriptLocalObjTaskDetail, NPStringFog.decode(""))

        // 观察网页回调的数据
        mInJavaScriptLocalObjTaskDetail.webCallLiveData.observe(this) { webCallBean ->
            runOnUiThread {
                // webCallType selects the action: 1 routes by pageName, 2 requests a points
                // refresh, 4 sets the right text, and 5 sets the title; other values are ignored.
                when (webCallBean.webCallType) {
                    1 -> {
                        when (webCallBean.pageName) {
                            NPStringFog.decode("") -> {
                                // refreshUser is set before finish, so observers refresh user data
                                // for the screen that is shown next.
                                App.eventViewModelInstance.refreshUser.value = true
                                finish()
                            }
                            NPStringFog.decode("") -> MineUserInfoActivity.startActivity(this)
                            NPStringFog.decode(""),
                            NPStringFog.decode("") -> InvitePointDetailActivity.startActivity(this)
                            NPStringFog.decode("") -> App.eventViewModelInstance.changeMainFragmentData.postValue(
                                0
                            )
                            NPStringFog.decode("") -> {
                                // When logged out, only the login sheet appears, and the user must
                                // trigger the game page again.
                                if (MMKVUtil.isLogin()) {
                                    Router.openIntegralGoodsWeb(
                                        this,
                                        NPStringFog.decode(""),
                                        POINTS_MALL_GAME_URL
                                    )
                                } else {
                                    showLoginSheet()
                                }
                            }

                            NPStringFog.decode("") -> showLoginSheet()
                            NPStringFog.decode("") -> showFeedbackWindow()

                        }
                    }
                    2 -> App.eventViewModelInstance.refreshUserIntegralGoodsInfo.value = true
                    4 -> {
                        // TextUtils.isEmpty treats null as empty, so missing content hides the
                        // right text.
                        mRootView.rightTextView?.isVisible =
                            !TextUtils.isEmpty(webCallBean.content)
                        mRootView.rightTextView?.text = webCallBean.content
                    }
                    5 -> mRootView.showTitle(webCallBean.title)
                }
            }
        }

        mBinding.tvFeedback.setOnClickListener {
            showFeedbackWindow()
        }
    }


    /**
     * Toasts immediately, then runs a script; evaluateJavascript hands back a JSON-encoded value,
     * so string results keep their quotes in the second toast.
     */
    private fun runScriptAndToast(view: View) {
        showToast(NPStringFog.decode(""))
        mBinding.webView.evaluateJavascript(
            NPStringFog.decode("")
        ) { result ->
            showResultToast(result)
        }
    }


    private fun showResultToast(result: String) {
        showToast(result)
    }

    private fun onCustomerTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The offset is the view position minus the finger position, which keeps the grab
                // point under the finger. Example: view.x 100 and rawX 150 give -50; at rawX 200,
                // newX becomes 150.
                dragOffsetX = view.x - event.rawX
                dragOffsetY = view.y - event.rawY
                downRawX = event.rawX
                downRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val parent = view.parent as ConstraintLayout
                val parentWidth = parent.width
                val parentHeight = parent.height
                var newX = event.rawX + dragOffsetX
                var newY = event.rawY + dragOffsetY

                // 限制拖拽区域在父布局容器内
                newX = newX.coerceIn(0F, parentWidth.toFloat() - view.width)
                // Keeps the whole button inside the parent. Example: with a parent 1000 high and a
                // view 120 high, y stays between 0 and 880.
                newY = newY.coerceIn(0F, parentHeight.toFloat() - view.height)

                // 移动按钮
                view.animate().x(newX).y(newY).setDuration(0).start()
            }
            MotionEvent.ACTION_UP -> {
                val dx = kotlin.math.abs(event.rawX - downRawX)
                val dy = kotlin.math.abs(event.rawY - downRawY)
                // Movement under 10 px on both axes counts as a tap; it returns before the snap,
                // so the button stays where it is.
                if (dx < clickSlop && dy < clickSlop) {
                    view.performClick()
                    return true
                }

                // 触摸结束后自动贴边
                val parent = view.parent as ConstraintLayout
                val parentWidth = parent.width

                // The button's center is compared with half the parent width. Example: parent 1080
                // and view 120 at x 300 give center 360 < 540, so x becomes 60; at x 700, center
                // 760 gives x 1080-120-60 = 900.
                val centerX = view.x + view.width / 2
                val newX = if (centerX < parentWidth / 2) {
                    // 靠左贴边
                    0F + 60
                } else {
                    // 靠右贴边
                    parentWidth.toFloat() - view.width - 60
                }

                // Only x is animated, over 300 ms; y keeps the dragged position.
                view.animate().x(newX).setDuration(300).start()
            }
            else -> return false
        }
        // Returning true for down, move and up keeps the gesture flowing to this view; other
        // actions fall through with false.
        return true
    }

    private fun showFeedbackWindow(){
        // A logged-in user gets the feedback window anchored at the bottom of the decor view; a
        // logged-out user gets a toast and the login sheet.
        if (MMKVUtil.isLogin()) {
            val detailFeedbackWindow = DetailFeedbackWindow(this, NPStringFog.decode(""), this, this)
            detailFeedbackWindow.showAtLocation(window?.decorView, Gravity.BOTTOM, 0, 0)
        } else {
            showToast(R.string.str_please_login)
            showLoginSheet()
        }
    }
}
