/*
 * Confirms a change of the bound phone number or email with a six-character code. The caller
 * passes an account and a bind type through startActivity, and onCreate reads them and starts a
 * 60-second resend lockout. Typing goes into the single input etCode, whose watcher copies each
 * character into six display boxes and sends the change request once six are present. Resending
 * goes through an image captcha: the popup, LoginViewModel and the shared codeResult event pass
 * the captcha key to UserInfoViewModel. Its codeData reply restarts the lockout, and changeData
 * and errorResponse end or report the attempt.
 */
package com.mivenia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityModifyBindconfirmBinding
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.ui.login.ImageCodeVerifyPop
import com.mivenia.app.utils.SUCCESS_DONE
import com.mivenia.app.utils.config.IS_DONE
import com.mivenia.app.viewmodel.LoginViewModel
import com.mivenia.app.viewmodel.UserInfoViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup

import obfuse.NPStringFog

class ModifyBindChannelConfirmActivity : BaseVMActivity<UserInfoViewModel, ActivityModifyBindconfirmBinding>() {
    internal var account = NPStringFog.decode("")
    private var countdownSeconds = 59
    /**
     * Takes account's initial value at construction, so code starts equal to it; onCreate later
     * replaces account, but code changes only when six characters are entered.
     */
    private var defaultCode = account
    internal var code = defaultCode
    /**
     * 0 sends the change through requestChangeBindPhone and requestCodeData's first branch, 1
     * through the email branch; any other value makes both steps send nothing.
     */
    internal var bindType = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Kept so the checkCaptchaData observer can mark the popup wrong or dismiss it after the check
     * request returns.
     */
    private var imageCodeVerifyPop: ImageCodeVerifyPop? = null
    /**
     * Stays null until initData runs; each use goes through ?., so a call made while it is still
     * null does nothing.
     */
    private var loginViewModel: LoginViewModel? = null

    companion object {
        /**
         * Puts the account and type into the Intent under the same keys onCreate reads; a null
         * context means no screen is started.
         */
        fun startActivity(context: Context?, userName: String, type: Int) {
            val i = Intent(context, ModifyBindChannelConfirmActivity::class.java).apply {
                putExtra(NPStringFog.decode(""), userName)
                putExtra(NPStringFog.decode(""), type)
            }
            context?.apply { startActivity(i) }
        }
    }

    internal fun hideKeyboard(view: EditText) {
        (getSystemService(InputMethodManager::class.java)).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun initLoginViewModel() {
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    /**
     * Overwrites all six boxes at once, so the caller must pass every box's value, including empty
     * ones to clear the trailing boxes.
     */
    internal fun setOtpDigits(
        digit1: String, digit2: String, digit3: String, digit4: String, digit5: String, digit6: String
    ) {
        mBinding.et1.setText(digit1)
        mBinding.et2.setText(digit2)
        mBinding.et3.setText(digit3)
        mBinding.et4.setText(digit4)
        mBinding.et5.setText(digit5)
        mBinding.et6.setText(digit6)
    }

    override fun getRootLayout(): View {
        mBinding = ActivityModifyBindconfirmBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        // Runs before super.initData so that loginViewModel already exists for the base class's
        // later setup.
        initLoginViewModel()
        super.initData()
        mRootView.hideTitleBar()
    }

    override fun setView() {
        super.setView()
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + account)
        // Focuses etCode when the screen opens so typing can start without a tap.
        showKeyboardDelayed(mBinding.etCode)
    }

    override fun setListener() {
        super.setListener()
        mBinding.btnResendCode.setOnClickListener {
            this.showLoadingExt(false)
            this.loginViewModel?.requestUserCaptcha()
            mBinding.tvIncorrectOtpCode.visibility = View.GONE
        }
        mBinding.ivBack.setOnClickListener { this.onBackPressed() }
        mBinding.apply {
            // 点击任一格子时把焦点交给隐藏的输入框并弹出键盘
et1.setOnClickListener { etCode.requestFocus()
this@ModifyBindChannelConfirmActivity.showKeyboardDelayed(etCode) }
et2.setOnClickListener { etCode.requestFocus()
this@ModifyBindChannelConfirmActivity.showKeyboardDelayed(etCode) }
et3.setOnClickListener { etCode.requestFocus()
this@ModifyBindChannelConfirmActivity.showKeyboardDelayed(etCode) }
et4.setOnClickListener { etCode.requestFocus()
this@ModifyBindChannelConfirmActivity.showKeyboardDelayed(etCode) }
et5.setOnClickListener { etCode.requestFocus()
this@ModifyBindChannelConfirmActivity.showKeyboardDelayed(etCode) }
et6.setOnClickListener { etCode.requestFocus()
this@ModifyBindChannelConfirmActivity.showKeyboardDelayed(etCode) }
            etCode.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
                        // The length chooses which box gets the newest character: earlier boxes
                        // keep their current text, later ones are cleared. This relies on boxes 1
                        // to n-1 already holding the first n-1 characters, which is true when the
                        // text grows or shrinks by one character at a time. Lengths above six
                        // match no branch and leave the boxes unchanged.
                        when (etCode.text.length) {
                            0 -> {
                                setOtpDigits(
                                    NPStringFog.decode(""), "", NPStringFog.decode(""), "", NPStringFog.decode(""), ""
                                )
                            }
                            1 -> {
                                setOtpDigits(
                                    s.toString(), NPStringFog.decode(""), "", NPStringFog.decode(""), "", NPStringFog.decode("")
                                )
                            }
                            2 -> {
                                setOtpDigits(
                                    et1.text.toString(), s.toString().takeLast(1), NPStringFog.decode(""), "", NPStringFog.decode(""), ""
                                )
                            }
                            3 -> {
                                setOtpDigits(
                                    et1.text.toString(),
                                    et2.text.toString(),
                                    s.toString().takeLast(1),
                                    NPStringFog.decode(""),
                                    "",
                                    NPStringFog.decode("")
                                )
                            }
                            4 -> {
                                setOtpDigits(
                                    et1.text.toString(),
                                    et2.text.toString(),
                                    et3.text.toString(),
                                    s.toString().takeLast(1),
                                    NPStringFog.decode(""),
                                    ""
                                )
                            }
                            5 -> {
                                setOtpDigits(
                                    et1.text.toString(),
                                    et2.text.toString(),
                                    et3.text.toString(),
                                    et4.text.toString(),
                                    s.toString().takeLast(1),
                                    NPStringFog.decode("")
                                )
                            }
                            6 -> {
                                setOtpDigits(
                                    et1.text.toString(),
                                    et2.text.toString(),
                                    et3.text.toString(),
                                    et4.text.toString(),
                                    et5.text.toString(),
                                    s.toString().takeLast(1)
                                )
                                // A full code is submitted right away with no confirm button; the
                                // keyboard is hidden and the loading overlay is shown until the
                                // reply arrives.
                                code = etCode.text.toString()
                                tvIncorrectOtpCode.visibility = View.GONE
                                this@ModifyBindChannelConfirmActivity.hideKeyboard(etCode)
                                this@ModifyBindChannelConfirmActivity.showLoadingExt(false)
                                // Bind type 0 changes the phone binding and 1 the email binding,
                                // both with the account taken from the Intent.
                                if (bindType == 0) {
                                    mViewModel.requestChangeBindPhone(account, code)
                                } else if (bindType == 1) {
                                    mViewModel.requestChangeBindEmail(account, code)
                                }
                            }
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, Kotlin's null-safe toString makes account the text "null"
        // rather than throwing.
        account = intent.getStringExtra(NPStringFog.decode("")).toString()
        bindType = intent.getIntExtra(NPStringFog.decode(""), 0)
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + account)
        val text = mBinding.tvOtpVerificationInfo
        // The account is placed between two fixed pieces and the whole text is parsed as HTML, so
        // any markup in the account would be rendered as markup.
        text.text = Html.fromHtml(NPStringFog.decode("") + account + NPStringFog.decode(""))
        mBinding.tvIncorrectOtpCode.visibility = View.GONE
        // The resend button starts locked for 60 seconds, on the assumption that a code was just
        // sent before this screen opened.
        startResendCountdown()
    }

    /**
     * The back key always falls through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
            event.repeatCount
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun startResendCountdown() {
        countDownTimer =
            object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // For example, 59400 ms left gives seconds 59, minutes 0 and remainingS 59.
                    val seconds = (millisUntilFinished / 1000).toInt()
                    val minutes = seconds / 60
                    val remainingS = seconds % 60
                    val time = String.format(NPStringFog.decode(""), minutes, remainingS)
                    mBinding.btnResendCode.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    mBinding.btnResendCode.setTextColor(resources.getColor(R.color.white))
                    mBinding.btnResendCode.isClickable = false
                    mBinding.btnResendCode.isEnabled = false
                    // The label shows only the second piece of the formatted time after splitting,
                    // followed by a fixed suffix.
                    val format = time.split(NPStringFog.decode("")).get(1)
                    mBinding.btnResendCode.text = format + NPStringFog.decode("")
                }

                override fun onFinish() {
                    mBinding.btnResendCode.isClickable = true
                    mBinding.btnResendCode.setBackgroundResource(R.drawable.button_login_signup_bg)
                    mBinding.btnResendCode.setTextColor(resources.getColor(R.color.white))
                    mBinding.btnResendCode.text = getString(R.string.resend_code)
                    mBinding.btnResendCode.isEnabled = true
                }
            }
        countDownTimer?.start()
    }

    private fun showKeyboardDelayed(editText: EditText) {
        editText.requestFocus() //获取输入焦点
        // Focus is taken at once; the keyboard request is posted to the main thread 100 ms later,
        // after the focus change.
        Handler(Looper.getMainLooper()).postDelayed({ showKeyboard(this, editText) }, 100)
        //使用 Handler 和 Looper 延迟显示软键盘
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may still decline.
     */
    private fun showKeyboard(context: ModifyBindChannelConfirmActivity, editText: EditText) {
        (context.getSystemService(InputMethodManager::class.java)).showSoftInput(
            editText, InputMethodManager.SHOW_IMPLICIT
        )
    }

    override fun createObserver() {
        super.createObserver()
        this.loginViewModel?.userCaptchaData?.apply {
            observe(this@ModifyBindChannelConfirmActivity) { response ->
                dismissLoadingExt()
                // The captcha reply both ends the loading started by the resend button and opens
                // the image-code popup.
                showImageCodePop(response)
            }
        }
        //图形验证码，验证
        this.loginViewModel?.checkCaptchaData?.apply {
            observe(this@ModifyBindChannelConfirmActivity) { response ->
                if (!TextUtils.isEmpty(response.msg)) {
                    if (imageCodeVerifyPop?.isShow == true) {
                        imageCodeVerifyPop?.setErrorStatus(true)
                    }
                } else {
                    imageCodeVerifyPop?.dismiss()
                    App.eventViewModelInstance.codeResult.value = response.key
                }
            }
        }
        App.eventViewModelInstance.codeResult.observe(this,
            Observer { response ->
                if (response != null) {
                    // Cleared before use so the same key cannot start a second code request.
                    // Setting null calls this observer again, and the null check ignores that
                    // call.
                    App.eventViewModelInstance.codeResult.value = null
                    if (bindType == 0) {
                        mViewModel.requestCodeData(
                            account,
                            NPStringFog.decode(""),
                            response
                        )
                    } else if (bindType == 1) {
                        mViewModel.requestCodeData(
                            account,
                            NPStringFog.decode(""),
                            response
                        )
                    }
                }
            })
        // Each successful send cancels any running countdown and starts a new 60-second one, so
        // two timers never write to the button. This timer does not change isEnabled.
        mViewModel.codeData.observe(this@ModifyBindChannelConfirmActivity) {
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val seconds = (millisUntilFinished / 1000).toInt()
                    val minutes = seconds / 60
                    val remainingS = seconds % 60
                    val time = String.format(NPStringFog.decode(""), minutes, remainingS)
                    mBinding.btnResendCode.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    mBinding.btnResendCode.setTextColor(resources.getColor(R.color.white))
                    mBinding.btnResendCode.isClickable = false
                    val format = time.split(NPStringFog.decode("")).get(1)
                    mBinding.btnResendCode.text = format + NPStringFog.decode("")
                }

                override fun onFinish() {
                    mBinding.btnResendCode.isClickable = true
                    mBinding.btnResendCode.setBackgroundResource(R.drawable.button_login_signup_bg)
                    mBinding.btnResendCode.setTextColor(resources.getColor(R.color.white))
                    mBinding.btnResendCode.text = getString(R.string.resend_code)
                }
            }
            countDownTimer?.start()
        }
        mViewModel.changeData.observe(this@ModifyBindChannelConfirmActivity) {
            // A null reply clears etCode, which makes the watcher empty all six boxes for a new
            // try; a non-null reply sets both completion flags and closes the screen.
            if (it == null) {
                mBinding.etCode.setText(NPStringFog.decode(""))
            } else {
                showToast(NPStringFog.decode(""))
                SUCCESS_DONE = true
                IS_DONE = true
                this@ModifyBindChannelConfirmActivity.finish()
            }
        }
        mViewModel.errorResponse.observe(this@ModifyBindChannelConfirmActivity) {
            // Shows the server's message below the boxes; resending hides it again, and so does
            // entering six characters.
            mBinding.tvIncorrectOtpCode.visibility = View.VISIBLE
            mBinding.tvIncorrectOtpCode.text = it.message
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks do not touch this screen's views after it is gone.
        countDownTimer?.cancel()
    }

    private fun showImageCodePop(response: UserCaptchaBean) {
        // The popup's three callbacks submit, refresh or cancel. Submit passes the captcha key and
        // the typed image code to requestCheckCaptcha, whose result returns through
        // checkCaptchaData. Refresh asks requestUserCaptcha for a new image, and cancel only
        // dismisses the popup.
        imageCodeVerifyPop = (XPopup.Builder(this)
            .isViewMode(true).isCenterHorizontal(true) //居中
            .autoOpenSoftInput(true) //弹窗显示时自动弹出输入法
            .isDestroyOnDismiss(true)
            .asCustom(ImageCodeVerifyPop(this, this.loginViewModel, response, {
                    // This lambda's code parameter is the typed image code and hides the
                    // activity's code field inside the block.
                    captcha, code ->
                this.showLoadingExt(false)
                // 请求验证
                this.loginViewModel?.requestCheckCaptcha(captcha.key, code)
            }, {
                // 获取验证码
                this.loginViewModel?.requestUserCaptcha(false)
            }, {
                // 取消验证
                this.imageCodeVerifyPop?.dismiss()
            }))
            .show() as ImageCodeVerifyPop)
    }
}
