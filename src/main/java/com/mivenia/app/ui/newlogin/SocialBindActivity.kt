/*
 * Links a social account to an existing account, either from a deep-link result or by signing in
 * with phone or email, password and an image captcha. On a deep link, onCreate reads the URI
 * query: a false phone flag shows a toast and finishes; a matching bind action stores the tokens
 * and login flags. On the manual path, submit requests a captcha, and the captcha observer opens
 * the popup. A checked code is posted to the shared codeResult event, whose observer calls
 * socialLoginBind. The returned tokens trigger a user-info request, and that observer saves the
 * user, returns RESULT_OK and finishes.
 */
package com.mivenia.app.ui.newlogin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivitySocialBindBinding
import com.mivenia.app.model.RefreshTokenBean
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.ui.login.ImageCodeVerifyPop
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.socialBindSuddess
import com.mivenia.app.viewmodel.LoginViewModel
import com.google.gson.Gson
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import obfuse.NPStringFog

class SocialBindActivity : BaseVMActivity<LoginViewModel, ActivitySocialBindBinding>() {

    /**
     * Starts true, so the first tap on the eye icon switches the password field to hidden input.
     */
    private var passwordVisible = true
    /**
     * Holds the most recent popup so that the callbacks and the captcha-check observer can toggle
     * it; each showImgCodePop call replaces it.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null
    /**
     * Set in onCreate from the URI query only, and non-null-asserted where the sign-up screen is
     * opened and where socialLoginBind is called.
     */
    private var socialType: String? = NPStringFog.decode("")
    private var socialId: String? = NPStringFog.decode("")
    /**
     * Captcha key taken from codeResult and sent with the bind request.
     */
    private var verifyCode: String = NPStringFog.decode("")
    /**
     * onBackPressed does the default back only when this matches the string it compares against;
     * otherwise the back press is swallowed.
     */
    private var exitTag: String = NPStringFog.decode("")
    private val logPrefix: String = NPStringFog.decode("")

    /**
     * Built with a string template, so a missing query parameter becomes the text "null" instead
     * of null.
     */
    private var bindAction: String = NPStringFog.decode("")
    /**
     * Uses String.toBoolean, so "true" in any letter case gives true, and any other value or a
     * missing parameter gives false.
     */
    private var isValid: Boolean = false
    private var next: String? = NPStringFog.decode("")
    private var beanJson: String? = NPStringFog.decode("")
    private var errorMessage: String? = NPStringFog.decode("")
    private var bindState: Int = 0 //1  绑定成功

    /**
     * Every exit uses the slide animation, including the early finish in onCreate and the finish
     * in the user-info observer.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(
            R.anim.slide_in_bottom, R.anim.slide_out_top
        )
    }

    companion object {
        /**
         * Puts the social type and id into extras; onCreate itself fills those fields from
         * intent.data.
         */
        fun newIntent(context: Context, type: String, socialId: String): Intent =
            Intent(context, SocialBindActivity::class.java).apply {
                putExtra(NPStringFog.decode(""), type)
                putExtra(NPStringFog.decode(""), socialId)
            }
    }

    override fun getRootLayout(): View {
        mBinding = ActivitySocialBindBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * Clears the shared success flag so that an earlier bind does not count; only the user-info
     * observer sets it back to true.
     */
    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        socialBindSuddess=false
    }

    override fun onBackPressed() {
        if (exitTag == NPStringFog.decode("")) {
            super.onBackPressed()
            this.overridePendingTransition(
                R.anim.slide_in_bottom, R.anim.slide_out_top
            )
        }
    }

    /**
     * When no URI is present, only a log line is written and the screen waits for manual input.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uri = intent.data
        val tag = NPStringFog.decode("")
        val msg: String
        if (uri != null) {
            Log.e(tag, NPStringFog.decode(""))
            socialType = uri.getQueryParameter(NPStringFog.decode(""))
            next = uri.getQueryParameter(NPStringFog.decode(""))
            errorMessage = uri.getQueryParameter(NPStringFog.decode(""))
            socialId = uri.getQueryParameter(NPStringFog.decode(""))
            bindAction = "${uri.getQueryParameter(NPStringFog.decode(""))}"
            beanJson = uri.getQueryParameter(NPStringFog.decode("")) // 会自动解码
            var has_phone = uri.getQueryParameter(NPStringFog.decode(""))
            isValid = has_phone?.toBoolean() ?: false
            // The return skips the remaining URI handling once finish has been requested.
            if (!isValid) {
                Log.e(tag, NPStringFog.decode("") + isValid)
                showToast(errorMessage)

                finish()
                return
            }
            Log.e(tag, NPStringFog.decode("") + isValid)
            // On a match the server has already bound the account, so the tokens come from the
            // JSON in the query instead of a network call.
            if (bindAction.isNotEmpty() && bindAction == NPStringFog.decode("")) {
                Log.e(tag, NPStringFog.decode("") + bindAction)

                bindState = 1
                val bean = Gson().fromJson(beanJson, RefreshTokenBean::class.java)
                // Null token fields are stored as the fallback string, not as null.
                MMKVUtil.setToken(bean.access_token ?: NPStringFog.decode(""))
                MMKVUtil.setRefreshToken(bean.refresh_token ?: NPStringFog.decode(""))

                MMKVUtil.setIsLogin(true) // 登录成功的标记
                MMKVUtil.setIsBind(true) // 该用户已经绑定手机

                showToast(getString(R.string.login_success))
                // The screen is not finished here; the next onResume sees the login flag, requests
                // user info, and the user-info observer then finishes with RESULT_OK.
                App.eventViewModelInstance.loginChange.value = true
                return
            } else showToast(errorMessage)

            // A missing social id returns early, so no summary is logged.
            val id = socialId ?: return
            msg = NPStringFog.decode("") + bindAction + " " + socialType + NPStringFog.decode("") + id
        } else {
            msg = NPStringFog.decode("")
        }

        Log.e(tag, msg)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume once logged in, with the flags requestUserInfoData is given here.
        if (MMKVUtil.isLogin()) {
            mViewModel.requestUserInfoData(true, false)
        }
    }

    private fun initViews() {
    }

    override fun setView() {
        super.setView()
        initViews()
    }

    override fun setListener() {
        super.setListener()

        val binding = mBinding

        // Phone input focus
        binding.etPhoneEmail.setOnFocusChangeListener { _, hasFocus ->
            binding.etPhoneEmail.setBackgroundColor(Color.TRANSPARENT)
        }

        // 点击任意空白区域隐藏键盘
        binding.cl.setOnClickListener {
            hideKeyboard(binding.etPhoneEmail)
            hideKeyboard(binding.etPassword)
        }

        // Password input focus
        binding.etPassword.setOnFocusChangeListener { _, hasFocus ->
            binding.etPassword.setBackgroundColor(Color.TRANSPARENT)
        }

        // Back button
        binding.ivBack.setOnClickListener { finish() }

        // Forgot password
        binding.tvForgotPassword.setOnClickListener {
            startActivity(ForgotPasswordActivity.newIntent(this))
            this.overridePendingTransition(
                R.anim.slide_in_bottom, R.anim.slide_out_top
            )
        }

        // Phone/Email TextWatcher
        binding.etPhoneEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The button becomes clickable only when both fields have at least 6 characters;
                // for example, "abc12" with "secret" stays disabled because the first field has 5.
                // The same check runs in both watchers so that an edit to either field refreshes
                // the button.
                if (binding.etPhoneEmail.text.length >= 6
                    && binding.etPassword.text.length >= 6
                ) {
                    binding.btnSubmit.isClickable = true
                    binding.btnSubmit.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnSubmit.setTextColor(resources.getColor(R.color.black))
                } else {
                    binding.btnSubmit.isClickable = false
                    binding.btnSubmit.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnSubmit.setTextColor(resources.getColor(R.color.button_login_text_color_hint))

                }
                binding.etPhoneEmail.setTextColor(resources.getColor(R.color.white))
            }
        })

        // Mirrors the phone watcher, so a password edit also re-checks both lengths.
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etPhoneEmail.text.length >= 6
                    && binding.etPassword.text.length >= 6
                ) {
                    binding.btnSubmit.isClickable = true
                    binding.btnSubmit.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnSubmit.setTextColor(resources.getColor(R.color.black))
                } else {
                    binding.btnSubmit.isClickable = false
                    binding.btnSubmit.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnSubmit.setTextColor(resources.getColor(R.color.button_login_text_color_hint))

                }
                binding.etPhoneEmail.setTextColor(resources.getColor(R.color.white))
            }
        })


        // Toggle password visibility
        binding.ivEye.setOnClickListener {
            // Switches between a password input type and plain text, with the icon showing the new
            // state.
            if (passwordVisible) {
                passwordVisible = false
                binding.ivEye.setImageResource(R.drawable.ic_eye_close)
                binding.etPassword.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                passwordVisible = true
                binding.ivEye.setImageResource(R.drawable.ic_eye_open)
                binding.etPassword.inputType = InputType.TYPE_CLASS_TEXT
            }
            // Puts the cursor back at the end of the text after the input type changes.
            binding.etPassword.setSelection(binding.etPassword.text.length)
        }

        // Submit button
        binding.btnSubmit.setOnClickListener {
            // validateInput runs even though the button's clickable state already gates on length,
            // because its rules differ: the phone field only has to be non-empty here.
            if (validateInput()) {
                showLoadingExt(false)
                mViewModel.requestUserCaptcha()
            }
        }

        // Sign up link
        binding.tvSignup.setOnClickListener {
            // The social type and id must be non-null here or the assertion throws.
            startActivity(SocialSignupActivity.newIntent(this, socialType!!, socialId!!))
        }
    }

    private fun hideKeyboard(view: EditText) {
        val imm = getSystemService(InputMethodManager::class.java)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Opens a new popup for each captcha response, including refreshes, because the captcha
     * observer calls this method every time. The popup is not destroyed on dismiss, so toggle can
     * close and reopen it. Sending a code shows loading, requests the check and toggles the popup
     * closed.
     */
    private fun showImgCodePop(bean: UserCaptchaBean) {
        imageCodePop = XPopup.Builder(this).isViewMode(false).isCenterHorizontal(true)
            .autoOpenSoftInput(true).isDestroyOnDismiss(false)
            .asCustom(ImageCodeVerifyPop(this, mViewModel, bean, onSendListener = { bean, inputCode ->
                Log.e(NPStringFog.decode(""), "")
                showLoadingExt(false)
                mViewModel.requestCheckCaptcha(bean.key, inputCode)
                imageCodePop?.toggle()

            }, onRefreshCode = {
                Log.e(NPStringFog.decode(""), "")
                mViewModel.requestUserCaptcha(isShowDialog = false)
            }, onDismiss = {
                imageCodePop?.toggle()


            })).show() as ImageCodeVerifyPop
        // Each new popup starts without the error state.
        imageCodePop!!.setErrorStatus(false)
    }

    private fun validateInput(): Boolean {
        val phoneOrEmail = mBinding.etPhoneEmail.text.toString()
        val password = mBinding.etPassword.text.toString()

        // Returns false with a toast on the first rule that fails: first an empty phone or email,
        // then a password shorter than 6 characters.
        return when {
            phoneOrEmail.isEmpty() -> {
                showToast(NPStringFog.decode(""))
                false
            }

            password.length < 6 -> {
                showToast(NPStringFog.decode(""))
                false
            }

            else -> true
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.userCaptchaData.observe(this) {
            dismissLoadingExt()
            showImgCodePop(it)
        }
        mViewModel.checkCaptchaData.observe(this) {
            dismissLoadingExt()
            // An empty msg counts as success, and the key is passed on through the shared
            // codeResult event instead of being used directly.
            if (TextUtils.isEmpty(it.msg)) {
                App.eventViewModelInstance.codeResult.value = it.key
            } else if (imageCodePop != null) {
                // On failure the closed popup is toggled open again with its error state shown.
                imageCodePop!!.toggle() //关闭验证pop
                imageCodePop!!.setErrorStatus(true)
            }
        }

        mViewModel.userInfoData.observe(this) {
            dismissLoadingExt()
            if (null!=it){
                CacheUtil.setUserBean(it.toJson())
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setIsBind(true)
                // Returns 1 under the result extra so the caller can tell that the bind succeeded.
                setResult(RESULT_OK, Intent().apply { putExtra(NPStringFog.decode(""), 1) })
                finish()
                // Runs after finish because finish only schedules the close; the flag still gets
                // set.
                socialBindSuddess=true
            }
        }

        App.eventViewModelInstance.codeResult.observe(this){
            // The value is reset to null right away so that a re-observed or repeated event does
            // not bind twice; the null check ignores that reset.
            if (null!=it){
                verifyCode=it
                App.eventViewModelInstance.codeResult.value = null
                //验证码校验成功

                showLoadingExt(false)
                Log.e(NPStringFog.decode(""),logPrefix+" "+mBinding.etPhoneEmail.text+" "+socialType+" "+socialId+" "+verifyCode)
                // Sends the current field text with the social data and the captcha key; the reply
                // arrives through socialBindBean.
                mViewModel.socialLoginBind(mBinding.etPhoneEmail.text.toString(), mBinding.etPassword.text.toString(), socialType!!, socialId!!,verifyCode)

            }
        }
        mViewModel.socialBindBean.observe(this) {
            dismissLoadingExt()

            if (null!= it){
                MMKVUtil.setToken(it.access_token)
                MMKVUtil.setRefreshToken(it.refresh_token)
                showLoadingExt(false)
                // Stores the new tokens before asking for user info; the user-info observer then
                // saves the user and closes the screen.
                mViewModel.requestUserInfoData(false)

                App.eventViewModelInstance.loginChange.value = true
            }
        }

        // Errors only remove the loading dialog, so the form stays open for another try.
        mViewModel.errorResponse.observe(this) {
            dismissLoadingExt()
        }
    }
}
