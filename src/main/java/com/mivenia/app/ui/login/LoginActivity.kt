/*
 * Runs a sign-in screen with three entry paths: account and password behind an image captcha, a
 * third-party sign-in that opens a URL supplied by the view model, and an incoming deep link whose
 * query parameters carry the outcome of such a sign-in. On success the paths store the access and
 * refresh tokens through MMKVUtil and raise loginChange on the shared event view model. The
 * account path then requests user info, and that observer caches the user and finishes with
 * RESULT_OK and loginResult in an extra. The captcha steps run in a fixed order: submit asks for a
 * captcha, the pop-up sends the typed code for checking, and only a passing check sends the login
 * request.
 */
package com.mivenia.app.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityLoginBinding
import com.mivenia.app.downoadvideo.showKeyboard
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.RefreshTokenBean
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.ui.newlogin.SocialBindActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.ChatMessageSharedPreferencesHelper
import com.mivenia.app.utils.config.IS_TESTING
import com.mivenia.app.viewmodel.LoginViewModel
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import obfuse.NPStringFog

class LoginActivity : BaseVMActivity<LoginViewModel, ActivityLoginBinding>() {

    /**
     * Set from a deep link query parameter in onCreate; a missing parameter turns into false.
     */
    private var loginSuccessFlag: Boolean = false
    /**
     * Holds the most recent captcha pop-up so the check observer can show it again in its error
     * state; showImgCodePop replaces it each time.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null


    /**
     * Sent back to the caller as 0 or 1. initData seeds it from the stored login flag, and it
     * becomes 1 when tokens arrive.
     */
    private var loginResult = 0
    /**
     * The account and password are captured only by the submit click, and the captcha-check and
     * codeResult observers reuse them, so those requests need a submit to have run first.
     */
    private var account = NPStringFog.decode("")
    private var password = NPStringFog.decode("")
    private var type: String? = NPStringFog.decode("")
    private var redirect: String? = NPStringFog.decode("")
    private var action: String = NPStringFog.decode("")
    private var token_data: String? = NPStringFog.decode("")
    private var msg:String?=NPStringFog.decode("")
    private var socialId: String? =NPStringFog.decode("")
    /**
     * Makes sure one social button press opens the returned URL only once; each social button sets
     * it back to true.
     */
    private var mFirstState: Boolean = true


    override fun createObserver() {
        super.createObserver()

        // A status equal to the fixed string counts as success: the tokens are stored, the user is
        // marked as logged in and bound, and user info is requested. Any other status shows the
        // message and moves to SocialBindActivity with the returned social_id.
        mViewModel.callBackBean.observe(this) { callBackBean ->
            if (callBackBean != null) {
                if (callBackBean.status == NPStringFog.decode("")) {
                    loginResult = 1
                    MMKVUtil.setToken(callBackBean.token.access_token)
                    MMKVUtil.setRefreshToken(callBackBean.token.refresh_token)
                    MMKVUtil.setIsLogin(true)
                    MMKVUtil.setIsBind(true)
                    mViewModel.requestUserInfoData(false)
                    App.eventViewModelInstance.loginChange.value = true
                }else{
                    showToast(callBackBean.message)
                    startActivity(SocialBindActivity.newIntent(this,type!!,callBackBean.social_id))
                    finish()
                }
            }
        }

        mViewModel.loginBean.observe(this) {
            if (it != null) {
                // Only the first non-null URL after a social button press is opened. Later
                // emissions are ignored until another button sets mFirstState again.
                it.url?.let { it1 ->
                    if(mFirstState){
                        mFirstState = false
                        val intent = Intent(NPStringFog.decode(""), Uri.parse(it1))
                        startActivity(intent)
                    }
                }
            }
        }

        //图形验证
        mViewModel.userCaptchaData.observe(this) {
            showImgCodePop(it)
        }
        //图形验证码校验
        mViewModel.checkCaptchaData.observe(this) {
            // An empty msg means the captcha check passed. The login request then carries the last
            // submitted account and password plus the captcha key. Otherwise the stored pop-up, if
            // there is one, is shown again and marked as an error.
            if (TextUtils.isEmpty(it.msg))
                mViewModel.requestLoginData(account, password, it.key)
            else {
                if (imageCodePop != null) {
                    imageCodePop!!.show()
                    imageCodePop!!.setErrorStatus(true)
                }

            }
        }
        // Account-login success stores both tokens, then requests user info. The screen closes in
        // the userInfoData observer, not here.
        mViewModel.loginData.observe(this) {
            if (it != null) {
                loginResult = 1
                MMKVUtil.setToken(it.access_token)
                MMKVUtil.setRefreshToken(it.refresh_token)
                mViewModel.requestUserInfoData()

                App.eventViewModelInstance.loginChange.value = true
            }
        }

        // Closes every flow that reaches user info. It caches the user as JSON along with the id,
        // login flag and avatar (a missing avatar falls back to a fixed string), clears the stored
        // chat preferences, and returns RESULT_OK with loginResult.
        mViewModel.userInfoData.observe(this) {
            if (it != null) {
                CacheUtil.setUserBean(it.toJson())
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setAvatar(it.avatar ?: NPStringFog.decode(""))
                ChatMessageSharedPreferencesHelper(this).clearAllPrefData()
                val intent = Intent()
                intent.putExtra(NPStringFog.decode(""), loginResult)
                this@LoginActivity.setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }
        App.eventViewModelInstance.codeResult.observe(this) {
            if (it != null) {
                // The value is set back to null before use. A later observer would otherwise
                // receive the same code again and resend the login.
                App.eventViewModelInstance.codeResult.value = null
                mViewModel.requestLoginData(account, password, it, false)
            }
        }
    }

    /**
     * 点击当前页面空白处隐藏软键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On a press outside the focused text field's visible rectangle, compared using raw touch
        // coordinates, the field loses focus, the keyboard hides and focus moves to the submit
        // button. The event is still passed on at the end so the touched view gets it.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            val view: View? = currentFocus
            if (view is EditText) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                if (!outRect.contains(
                        ev.rawX.toInt(),
                        ev.rawY.toInt()
                    )
                ) {
                    view.clearFocus()
                    //隐藏键盘
                    val imm: InputMethodManager =
                        getSystemService(InputMethodManager::class.java)
                    imm.hideSoftInputFromWindow(
                        view.windowToken,
                        InputMethodManager.RESULT_UNCHANGED_SHOWN
                    )
                    mBinding.submitTv.requestFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getRootLayout(): View {
        // The binding is created here, so mBinding can be used only after the base class has
        // called this method.
        mBinding = ActivityLoginBinding.inflate(layoutInflater)
        return mBinding.root
    }

    fun hideKeyboard(v: View) {
        //  获得InputMethodManager 对象
        val imm = v.context.getSystemService(InputMethodManager::class.java)
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    override fun initData() {
        super.initData()
        // Seeds loginResult from the stored login flag, so backing out returns 1 for a user who
        // was already signed in. The google button is shown only when IS_TESTING is set.
        loginResult = if (MMKVUtil.isLogin()) 1 else 0
        if(IS_TESTING){
            mBinding.google.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent()
        // Back navigation reports RESULT_OK along with the current loginResult.
        intent.putExtra(NPStringFog.decode(""), loginResult)
        setResult(Activity.RESULT_OK, intent)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()
        ImmersionBar.with(this).transparentStatusBar().init()
        val uri: Uri? = intent.data
        val logTag = NPStringFog.decode("")
        // A null intent data means a normal launch, which is only logged. With data, a success
        // flag plus the matching action stores tokens parsed from the token_data JSON. A success
        // flag with another action shows msg and opens binding when socialId is present. A false
        // flag shows msg and finishes.
        if (uri != null) {
            Log.e(logTag,NPStringFog.decode(""))
            type = uri.getQueryParameter(NPStringFog.decode(""))
            redirect = uri.getQueryParameter(NPStringFog.decode(""))
            msg = uri.getQueryParameter(NPStringFog.decode(""))
            socialId = uri.getQueryParameter(NPStringFog.decode(""))
            // toString on a missing parameter gives the text "null", not null, so action is never
            // null and isNotEmpty alone passes for a missing action.
            action = uri.getQueryParameter(NPStringFog.decode("")).toString()
            token_data = uri.getQueryParameter(NPStringFog.decode(""))
            // Kotlin's toBoolean returns true only for "true" in any letter case; for example, "1"
            // or a missing parameter gives false.
            loginSuccessFlag = uri.getQueryParameter(NPStringFog.decode("")).toBoolean()
            if(loginSuccessFlag){
                Log.e(logTag,NPStringFog.decode("") + loginSuccessFlag)
                if(action.isNotEmpty() && action ==NPStringFog.decode("")){              //登录成功
                    Log.e(logTag,NPStringFog.decode("") + action)
                    loginResult = 1
                    val bean = Gson().fromJson(token_data,RefreshTokenBean::class.java)
                    MMKVUtil.setToken(bean.access_token ?:NPStringFog.decode(""))
                    MMKVUtil.setRefreshToken(bean.refresh_token ?:NPStringFog.decode(""))
                    MMKVUtil.setIsLogin(true)
                    MMKVUtil.setIsBind(true)
                    showToast(getString(R.string.login_success))
                    App.eventViewModelInstance.loginChange.value = true
                    // Besides loginChange, this path also raises refreshHistoryLogin.
                    App.eventViewModelInstance.refreshHistoryLogin.value = true
                }else{
                    showToast(msg)
                    if (socialId != null) {
                        Log.e(logTag,NPStringFog.decode("") + action + " " + type + " " + socialId)
                        startActivity(SocialBindActivity.newIntent(this,type!!,socialId!!))
                    }
                }
            }else{
                Log.e(logTag,NPStringFog.decode("") + loginSuccessFlag)
                showToast(msg)
                finish()
            }
        }else{
            Log.e(logTag,NPStringFog.decode(""))

        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            // The result is set before the base class handles the back key, so it is in place when
            // the activity finishes.
            intent.putExtra(NPStringFog.decode(""), loginResult)
            setResult(Activity.RESULT_OK, intent)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes user info whenever the screen resumes while the stored login flag is set.
        if (MMKVUtil.isLogin())
            mViewModel.requestUserInfoData(true, false)
    }

    override fun setListener() {
        super.setListener()
        val b = mBinding
        // Sets the button state before any typing, so it starts in the right state.
        setLoginButtonState() //设置登录按钮初始状态
        // The password starts masked, which matches the switch's initial tag of false.
        mBinding.pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
        b.forgetPwdTv.setOnClickListener {
            ForgetPwdPreInputActivity.startActivity(this)
        }
        b.registerTv.setOnClickListener {
            RegisterSelectActivity.startActivity(this)
        }
        b.accountEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    setLoginButtonState()
                }
            }
        })
        b.pwdEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    setLoginButtonState()
                    // The show/hide switch appears only while the password field has text.
                    mBinding.ivPasswordSwitchstate.visibility =
                        if (mBinding.pwdEt.text.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        })

        // Trims both fields and stops with a toast and focus on the first empty one. A valid pair
        // does not log in directly; it asks for a captcha, and login follows the captcha check.
        b.submitTv.setOnDebouncedClickListener {
            account = b.accountEt.text.toString().trim()
            password = b.pwdEt.text.toString().trim()
            if (account.isEmpty()) {
                showToast(NPStringFog.decode(""))
                b.accountEt.requestFocus()
                b.accountEt.showKeyboard()
                return@setOnDebouncedClickListener
            }
            if (password.isEmpty()) {
                showToast(NPStringFog.decode(""))
                b.pwdEt.requestFocus()
                b.pwdEt.showKeyboard()
                return@setOnDebouncedClickListener
            }
            mViewModel.requestUserCaptcha()
        }

        // This path returns RESULT_OK with an empty intent, so there is no loginResult extra,
        // unlike the back key.
        b.backImg.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }

        // The tag records whether the password is shown, with false meaning masked. Each tap flips
        // it and swaps both the icon and the transformation.
        b.ivPasswordSwitchstate.tag = false
        b.ivPasswordSwitchstate.setOnClickListener { view ->
            val tag = view.tag as Boolean
            if (tag) {
                view.tag = false
                b.ivPasswordSwitchstate.setImageResource(R.drawable.icon_login_show_password)
                b.pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                view.tag = true
                b.ivPasswordSwitchstate.setImageResource(R.drawable.icon_login_hide_password)
                b.pwdEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end after the transformation is swapped.
            b.pwdEt.setSelection(b.pwdEt.text.length)
        }
        b.weChat.setOnDebouncedClickListener {
            mFirstState = true
            // Each social button sends its own fixed provider string and an empty second argument.
            // The URL comes back through loginBean.
            mViewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
        }
        b.qq.setOnDebouncedClickListener {
            mFirstState = true
            mViewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
        }
        b.weibo.setOnDebouncedClickListener {
            mFirstState = true
            mViewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")

        }
        b.google.setOnDebouncedClickListener {
            mFirstState = true
            mViewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")

        }

    }

    private fun setLoginButtonState() {
        // Uses untrimmed lengths: at least 5 characters for the account and 6 for the password.
        // For example, a 4-character account keeps the button disabled, while " abcd" (5 with a
        // space) enables it even though submit later trims it to 4.
        if (mBinding.accountEt.text.length >= 5 && mBinding.pwdEt.text.length >= 6) {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_able_new)
            mBinding.submitTv.isClickable = true
        } else {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_unable_new)
            mBinding.submitTv.isClickable = false
        }
    }

    /**
     * 显示图形验证码
     */
    private fun showImgCodePop(userCaptchaBean: UserCaptchaBean) {
        // Builds a pop-up that is destroyed on dismiss. Sending checks the captcha key with the
        // typed text and toggles the pop-up. Refreshing requests a new captcha with false. The
        // cast stores the shown pop-up for the check observer.
        imageCodePop =
            XPopup.Builder(this).isViewMode(true).isCenterHorizontal(true)
                .autoOpenSoftInput(true)
                .isDestroyOnDismiss(true)
                .asCustom(ImageCodeVerifyPop(this, mViewModel, userCaptchaBean,
                    onSendListener = { userCaptchaBean1, s ->
                        mViewModel.requestCheckCaptcha(userCaptchaBean1.key, s)
                        imageCodePop?.toggle()
                    },
                    onRefreshCode = {
                        mViewModel.requestUserCaptcha(false)
                    },
                    onDismiss = {
                        imageCodePop?.toggle()
                    }
                )).show() as ImageCodeVerifyPop
    }

    companion object {
        fun startActivity(context: Context?) {
            // A null context starts nothing.
            context?.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

}
