/*
 * Runs the sign-up screen for an account linked to a social login, taking the social type and id
 * from the launching intent and an invite code from MMKV storage. The flow is a chain of LiveData
 * observers: Next validates the form and asks for an image captcha, the captcha popup sends the
 * typed text for checking, and a passing check posts its key to the shared codeResult event. That
 * event starts registerWithSocial, the returned tokens are stored and user info is requested, and
 * the user info observer saves the login state and closes the screen. The loading indicator is
 * shown before each request and dismissed by the matching observer or by errorResponse.
 */
package com.mivenia.app.ui.newlogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivitySocialSignupBinding
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.ui.login.ImageCodeVerifyPop
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.LoginViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup

import obfuse.NPStringFog

class SocialSignupActivity : BaseVMActivity<LoginViewModel, ActivitySocialSignupBinding>() {

    /**
     * The popup currently on screen; it is replaced each time a captcha arrives and is hidden,
     * re-shown or dismissed by the captcha-check results.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null

    // Intent extras and the stored invite code
    private var socialType: String = ""
    private var socialId: String = ""
    private var inviteCode: String = ""

    // Password visibility toggles
    private var passwordVisible = true
    /**
     * Both flags start true, so the first tap on an eye icon switches its field to masked input.
     */
    private var reenterPasswordVisible = true

    companion object {
        /**
         * Builds the launch intent; the two extras are read back in initData under the same keys.
         */
        fun newIntent(context: Context, type: String, socialId: String): Intent {
            return Intent(context, SocialSignupActivity::class.java).apply {
                putExtra(NPStringFog.decode(""), type)
                putExtra(NPStringFog.decode(""), socialId)
            }
        }
    }

    private fun hideKeyboard(view: EditText) {
        val imm = getSystemService(InputMethodManager::class.java)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun getRootLayout(): View {
        mBinding = ActivitySocialSignupBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()

        // The casts to String need both extras to be present, so this activity should be started
        // through newIntent.
        socialType = intent.getStringExtra(NPStringFog.decode("")) as String
        socialId = intent.getStringExtra(NPStringFog.decode("")) as String
        inviteCode = MMKVUtil.getString(NPStringFog.decode("")).toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for the soft keyboard to be shown when the window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun showImgCodePop(userCaptchaBean: UserCaptchaBean) {
        // isDestroyOnDismiss(false) keeps the popup alive after it hides, so a failed captcha
        // check can show it again with its error state set.
        XPopup.Builder(this@SocialSignupActivity)
            .isViewMode(false)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(false)
            .asCustom(
                ImageCodeVerifyPop(
                    this@SocialSignupActivity,
                    mViewModel,
                    userCaptchaBean,
                    { captchaBean, text ->
                        Log.e(NPStringFog.decode(""), "")
                        // Confirm callback: starts the captcha check with the captcha key and the
                        // typed text, then toggles the popup out of view while the result is
                        // pending.
                        showLoadingExt(false)
                        mViewModel.requestCheckCaptcha(captchaBean.key, text)
                        imageCodePop?.toggle()
                    },
                    {
                        Log.e(NPStringFog.decode(""), "")
                        // Refresh callback: asks for a new captcha, and its result builds a new
                        // popup through userCaptchaData.
                        mViewModel.requestUserCaptcha(false)
                    },
                    {
                        imageCodePop?.toggle()
                    })
            )
            .show().apply {
                // show() returns the general popup view, so it is cast back to keep a typed
                // reference for later toggle, show and setErrorStatus calls.
                imageCodePop = this as ImageCodeVerifyPop
            }.also {
                // A fresh popup starts with its error state cleared.
                imageCodePop!!.setErrorStatus(false)
            }
    }

    override fun setListener() {
        super.setListener()
        // Any focus change on these fields sets the field background to color 0, which is fully
        // transparent.
        mBinding.etPhoneEmail.setOnFocusChangeListener { _, _ ->
            mBinding.etPhoneEmail.setBackgroundColor(0)
        }
        mBinding.etPassword.setOnFocusChangeListener { _, _ ->
            mBinding.etPassword.setBackgroundColor(0)
        }
        mBinding.etReenterPassword.setOnFocusChangeListener { _, _ ->
            mBinding.etReenterPassword.setBackgroundColor(0)
        }

        mBinding.cl.setOnClickListener {
            hideKeyboard(mBinding.etPhoneEmail)
            hideKeyboard(mBinding.etPassword)
            hideKeyboard(mBinding.etReenterPassword)
        }

        mBinding.ivBack.setOnClickListener { finish() }

        mBinding.ivEye.setOnClickListener {
            if (passwordVisible) {
                passwordVisible = false
                mBinding.ivEye.setImageResource(R.drawable.ic_eye_close)
                // 0x81 is the text input class combined with the password variation, so characters
                // are masked; 0x01 is plain text.
                mBinding.etPassword.inputType = 0x81
            } else {
                passwordVisible = true
                mBinding.ivEye.setImageResource(R.drawable.ic_eye_open)
                mBinding.etPassword.inputType = 0x01
            }
            // Changing inputType can move the cursor, so it is put back at the end of the text.
            mBinding.etPassword.setSelection(mBinding.etPassword.text.length)
        }

        mBinding.ivEyeReEnter.setOnClickListener {
            if (reenterPasswordVisible) {
                reenterPasswordVisible = false
                mBinding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_close)
                mBinding.etReenterPassword.inputType = 0x81
            } else {
                reenterPasswordVisible = true
                mBinding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_open)
                mBinding.etReenterPassword.inputType = 0x01
            }
            mBinding.etReenterPassword.setSelection(mBinding.etReenterPassword.text.length)
        }

        mBinding.etPhoneEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit in any of the three fields reevaluates the Next button.
                updateNextButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        mBinding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        mBinding.etReenterPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateNextButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        mBinding.btnNext.setOnClickListener {
            if (validateInput()) {
                showLoadingExt(false)
                mViewModel.requestUserCaptcha()
            }
        }
    }

    private fun updateNextButtonState() {
        // The button is enabled only when the account has at least 5 characters, the password at
        // least 6, and both passwords match; for example "user1" with "123456" twice enables it,
        // while "user" leaves it in its hint style.
        val enabled = mBinding.etPhoneEmail.text.length >= 5
            && mBinding.etPassword.text.length >= 6
            && mBinding.etReenterPassword.text.toString() == mBinding.etPassword.text.toString()
        mBinding.btnNext.isClickable = enabled
        mBinding.btnNext.setBackgroundResource(
            if (enabled) R.drawable.button_login_signup_bg else R.drawable.button_login_signup_bg_hint
        )
        mBinding.btnNext.setTextColor(
            resources.getColor(if (enabled) R.color.black else R.color.button_login_text_color_hint)
        )
    }

    /**
     * Checks are run in order and only the first failure is shown as a toast: empty account, then
     * a password under 6 characters, then mismatched passwords.
     */
    private fun validateInput(): Boolean {
        val account = mBinding.etPhoneEmail.text.toString()
        val password = mBinding.etPassword.text.toString()
        val rePassword = mBinding.etReenterPassword.text.toString()

        if (account.isEmpty()) {
            showToast(NPStringFog.decode(""))
            return false
        }
        if (password.length < 6) {
            showToast(NPStringFog.decode(""))
            return false
        }
        if (password != rePassword) {
            showToast(NPStringFog.decode(""))
            return false
        }
        return true
    }

    override fun createObserver() {
        super.createObserver()
        // Each captcha response closes the loading indicator and opens a new captcha popup for it.
        mViewModel.userCaptchaData.observe(this) {
            dismissLoadingExt()
            showImgCodePop(it)
        }
        mViewModel.checkCaptchaData.observe(this) {
            dismissLoadingExt()
            // An empty msg means the captcha passed, and its key is passed through the shared
            // event to start registration; any message instead shows the popup again in its error
            // state.
            if (TextUtils.isEmpty(it.msg)) {
                imageCodePop?.dismiss()
                App.eventViewModelInstance.codeResult.value = it.key
            } else {
                imageCodePop?.apply {
                    show()
                    setErrorStatus(true)
                }
            }
        }
        // Fires only for a non-null key; the value is cleared before registration is started so
        // that a later delivery of the same value does not register a second time.
        App.eventViewModelInstance.codeResult.observe(this) {
            it?.let {
                showLoadingExt(false)
                App.eventViewModelInstance.codeResult.value = null
                // Builds a space-separated line of the account, invite code, social type and
                // social id for the log call below.
                val value = mBinding.etPhoneEmail.text.toString() + " " +
                    "" + inviteCode + " " + socialType + " " + socialId
                Log.e(NPStringFog.decode(""), value)
                mViewModel.registerWithSocial(
                    mBinding.etPhoneEmail.text.toString(),
                    mBinding.etPassword.text.toString(),
                    mBinding.etReenterPassword.text.toString(),
                    inviteCode,
                    socialType,
                    socialId,
                    it
                )
            }
        }
        // Successful registration stores both tokens before user info is requested, then signals a
        // login change on the shared event model.
        mViewModel.registerSocialBean.observe(this) {
            it?.let { refreshTokenBean ->
                MMKVUtil.setToken(refreshTokenBean.access_token)
                MMKVUtil.setRefreshToken(refreshTokenBean.refresh_token)
                mViewModel.requestUserInfoData(false)
                App.eventViewModelInstance.loginChange.value = true
            }
        }
        // Once user info arrives it is cached as JSON, the user id and the logged-in and bound
        // flags are saved, and the screen finishes.
        mViewModel.userInfoData.observe(this) {
            it?.let { userInfo ->
                CacheUtil.setUserBean(userInfo.toJson())
                MMKVUtil.setUserId(userInfo.id.toString())
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setIsBind(true)
                finish()
            }
        }
        // Any failed request only closes the loading indicator, so the user stays on the form and
        // can try again.
        mViewModel.errorResponse.observe(this) {
            dismissLoadingExt()
        }
    }
}
