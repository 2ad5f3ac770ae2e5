/*
 * Drives a two-step password-reset screen: the user types an account and a new password twice,
 * then enters a six-digit code. Pressing Next validates the account and asks LoginViewModel for an
 * image captcha. Once the captcha is solved, an app-wide codeResult event triggers an init
 * request, which supplies sessionToken and accountType, and then a send-code request. A successful
 * send shows the code step and starts a 60-second countdown on the Next button. The sixth typed
 * digit submits the new password with the code and sessionToken, and success sets
 * forgotPasswordSuccess and closes the screen.
 */
package com.mivenia.app.ui.newlogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityForgotPasswordBinding
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.ui.login.ImageCodeVerifyPop
import com.mivenia.app.utils.forgotPasswordSuccess
import com.mivenia.app.viewmodel.LoginViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup

import obfuse.NPStringFog

/**
 * The step field and the observers registered in createObserver keep the flow's state, so the
 * order of server responses decides which step is visible.
 */
class ForgotPasswordActivity : BaseVMActivity<LoginViewModel, ActivityForgotPasswordBinding>() {


    /**
     * Tracks whether the new-password field currently shows its text; togglePasswordVisibility
     * flips it together with the eye icon.
     */
    private var passwordVisible = false
    private var reEnterPasswordVisible = false
    /**
     * Set only by the password and re-enter watchers; the account watcher reads it to decide
     * whether Next is enabled.
     */
    private var formValid = false
    /**
     * Marks the visible step; showOtpStep and showAccountStep each assign their own decoded
     * constant, and back, Next, onBackPressed, onResume and the codeResult observer branch on it.
     */
    private var step: String = NPStringFog.decode("")
    /**
     * Copied from the account field only when codeResult arrives in the matching step, so later
     * edits to the field are not sent.
     */
    private var phoneOrEmail: String = NPStringFog.decode("")
    /**
     * Filled from the init response and sent with both the send-code request and the final
     * setPassWord call; it stays at its initial value until init succeeds.
     */
    private var sessionToken: String = NPStringFog.decode("")
    private var otpCode: String = NPStringFog.decode("")
    /**
     * Chosen by isPhoneNumber when the init response arrives and reused when the code is re-sent.
     */
    private var accountType: String = NPStringFog.decode("")
    /**
     * Written by validateAccount before it returns, so the Next handler can toast the message that
     * matches the branch taken.
     */
    private var errorMessage: String = NPStringFog.decode("")
    /**
     * Held so that back navigation and onDestroy can cancel a running countdown.
     */
    private var countDownTimer: CountDownTimer? = null
    companion object {
        /**
         * Builds the plain intent that opens this screen; it carries no extras.
         */
        fun newIntent(context: Context): Intent = Intent(context, ForgotPasswordActivity::class.java)
    }


    /**
     * Switches to the code step: focuses the hidden code field that feeds the six boxes, swaps the
     * visible container and hides any earlier wrong-code message.
     */
    private fun showOtpStep() {
        mBinding.etCode.requestFocus()
        focusAndShowKeyboard(mBinding.etCode)
        step = NPStringFog.decode("")
        mBinding.tvTitle.text = getString(R.string.otp_verification)
        mBinding.clVerification.visibility = View.VISIBLE
        mBinding.clAccount.visibility = View.GONE
        mBinding.tvIncorrectOtpCode.visibility=View.GONE

        // The account the code was sent to is wrapped between two decoded fragments, and the
        // result is rendered as HTML in the info text.
        val info =
            NPStringFog.decode("") + phoneOrEmail + NPStringFog.decode("")
        mBinding.tvOtpVerificationInfo.text = Html.fromHtml(info)
    }

    /**
     * Returns to the account form and restores Next to its clickable look and text, undoing
     * whatever the countdown left on the button.
     */
    private fun showAccountStep() {
        step = NPStringFog.decode("")
        mBinding.tvTitle.text = getString(R.string.forgot_password)
        mBinding.btnNext.text = getString(R.string.next)
        mBinding.btnNext.setClickable(true)
        mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg)
        mBinding.btnNext.setTextColor(resources.getColor(R.color.black))
        mBinding.clVerification.visibility = View.GONE
        mBinding.clAccount.visibility = View.VISIBLE
    }


    /**
     * Uses the given field's window token; the four calls in hideAllKeyboards share one window, so
     * any one of them closes the keyboard.
     */
    private fun hideKeyboard(editText: EditText) {
        val imm = getSystemService(InputMethodManager::class.java)
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    // 验证邮箱或手机号的正则表达式，并设置错误消息
    private fun validateAccount(input: String): Boolean {
        Regex(NPStringFog.decode(""))
        Regex(NPStringFog.decode(""))

        // The branch picks both the error text and the pattern: input counted as a phone number is
        // matched against one regex, anything else against another.
        return if (isPhoneNumber(input)) {
            errorMessage = getString(R.string.invalid_phone_number)
            Regex(NPStringFog.decode("")).matches(input)
        } else {
            errorMessage = getString(R.string.invalid_email_address)
            Regex(NPStringFog.decode("")).matches(input)
        }
    }

    // 判断输入是否为手机号
    private fun isPhoneNumber(input: String): Boolean {
        // Input counts as a phone number exactly when it lacks the decoded marker substring, so an
        // empty string is also treated as a phone number.
        return !input.contains(NPStringFog.decode(""))
    }

    /**
     * Overwrites all six display boxes at once; the code watcher passes each box's old text back
     * unchanged so that only one digit moves per keystroke.
     */
    private fun setOtpDigits(digit1: String, digit2: String, digit3: String, digit4: String, digit5: String, digit6: String) {
        mBinding.et1.setText(digit1)
        mBinding.et2.setText(digit2)
        mBinding.et3.setText(digit3)
        mBinding.et4.setText(digit4)
        mBinding.et5.setText(digit5)
        mBinding.et6.setText(digit6)
    }

    // 焦点改变处理函数
    private fun onPhoneFocusChanged(binding: ActivityForgotPasswordBinding, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding.etPhoneEmail.setBackgroundColor(0)
        } else {
            binding.etPhoneEmail.setBackgroundColor(0)
        }
    }

    private fun onPasswordFocusChanged(binding: ActivityForgotPasswordBinding, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding.etPassword.setBackgroundColor(0)
        } else {
            binding.etPassword.setBackgroundColor(0)
        }
    }

    private fun onReEnterFocusChanged(binding: ActivityForgotPasswordBinding, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding.etReEnterPassword.setBackgroundColor(0)
        } else {
            binding.etReEnterPassword.setBackgroundColor(0)
        }
    }

    /**
     * The first step branch closes the screen. The second clears all six boxes, stops the
     * countdown and shows the account form again. Any other step value does nothing.
     */
    private fun handleBackClick(activity: ForgotPasswordActivity, view: View) {
        if (activity.step == NPStringFog.decode("")) {
            activity.finish()
        } else if (activity.step == NPStringFog.decode("")) {
            val empty = NPStringFog.decode("")
            activity.mBinding.et1.setText(empty);
            activity.mBinding.et2.setText(empty)
            activity.mBinding.et3.setText(empty); activity.mBinding.et4.setText(empty)
            activity.mBinding.et5.setText(empty); activity.mBinding.et6.setText(empty);
            activity.countDownTimer?.cancel()
            activity.showAccountStep()
        }
    }

    private fun handleCloseClick(activity: ForgotPasswordActivity, view: View) {
        activity.finish()
    }

    /**
     * Flips between input type 129 and plain text and swaps the eye icon. Resetting the selection
     * afterwards puts the cursor back at the end, because changing the input type moves it.
     */
    private fun togglePasswordVisibility(activity: ForgotPasswordActivity, binding: ActivityForgotPasswordBinding, view: View) {
        if (activity.passwordVisible) {
            activity.passwordVisible = false
            binding.ivEye.setImageResource(R.drawable.ic_eye_close)
            binding.etPassword.inputType = 129
        } else {
            activity.passwordVisible = true
            binding.ivEye.setImageResource(R.drawable.ic_eye_open)
            binding.etPassword.inputType = InputType.TYPE_CLASS_TEXT
        }
        binding.etPassword.setSelection(binding.etPassword.text.length)
    }

    /**
     * Same toggle as togglePasswordVisibility, but for the confirmation field, with its own flag
     * and icon.
     */
    private fun toggleReEnterVisibility(activity: ForgotPasswordActivity, binding: ActivityForgotPasswordBinding, view: View) {
        if (activity.reEnterPasswordVisible) {
            activity.reEnterPasswordVisible = false
            binding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_close)
            binding.etReEnterPassword.inputType = 129
        } else {
            activity.reEnterPasswordVisible = true
            binding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_open)
            binding.etReEnterPassword.inputType = InputType.TYPE_CLASS_TEXT
        }
        binding.etReEnterPassword.setSelection(binding.etReEnterPassword.text.length)
    }

    /**
     * In the first step branch, a valid account starts the captcha flow and an invalid one toasts
     * the message set by validateAccount. The second branch re-requests a captcha to resend the
     * code and hides the wrong-code text; this is reachable once the countdown has made Next
     * clickable again.
     */
    private fun handleNextClick(activity: ForgotPasswordActivity, binding: ActivityForgotPasswordBinding, view: View) {
        if (activity.step == NPStringFog.decode("")) {
            if (activity.validateAccount(binding.etPhoneEmail.text.toString())) {
                activity.mViewModel.requestUserCaptcha()
            }else{
                showToast(activity.errorMessage)
            }

        } else if (activity.step == NPStringFog.decode("")) {
            activity.mViewModel.requestUserCaptcha()
            binding.tvIncorrectOtpCode.visibility=View.GONE
        }
    }

    /**
     * Tapping the background calls hideKeyboard with each input field in turn.
     */
    private fun hideAllKeyboards(activity: ForgotPasswordActivity, binding: ActivityForgotPasswordBinding, view: View) {
        activity.hideKeyboard(binding.etPhoneEmail)
        activity.hideKeyboard(binding.etPassword)
        activity.hideKeyboard(binding.etReEnterPassword)
        activity.hideKeyboard(binding.etCode)
    }

    /**
     * The six boxes only display digits; tapping any of them sends focus and the keyboard to the
     * hidden etCode field, which holds the real input.
     */
    private fun focusOtpBox1(binding: ActivityForgotPasswordBinding, activity: ForgotPasswordActivity, view: View) {
        binding.etCode.requestFocus()
        activity.focusAndShowKeyboard(binding.etCode)
    }

    private fun focusOtpBox2(binding: ActivityForgotPasswordBinding, activity: ForgotPasswordActivity, view: View) {
        binding.etCode.requestFocus()
        activity.focusAndShowKeyboard(binding.etCode)
    }

    private fun focusOtpBox3(binding: ActivityForgotPasswordBinding, activity: ForgotPasswordActivity, view: View) {
        binding.etCode.requestFocus()
        activity.focusAndShowKeyboard(binding.etCode)
    }

    private fun focusOtpBox4(binding: ActivityForgotPasswordBinding, activity: ForgotPasswordActivity, view: View) {
        binding.etCode.requestFocus()
        activity.focusAndShowKeyboard(binding.etCode)
    }

    private fun focusOtpBox5(binding: ActivityForgotPasswordBinding, activity: ForgotPasswordActivity, view: View) {
        binding.etCode.requestFocus()
        activity.focusAndShowKeyboard(binding.etCode)
    }

    private fun focusOtpBox6(binding: ActivityForgotPasswordBinding, activity: ForgotPasswordActivity, view: View) {
        binding.etCode.requestFocus()
        activity.focusAndShowKeyboard(binding.etCode)
    }

    /**
     * Kept so the captcha callbacks and the checkCaptchaData observer can toggle the dialog, mark
     * its error state and dismiss it.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null

    override fun finish() {
        super.finish()
    }
    /**
     * System back closes the screen only when step equals the compared constant; in any other step
     * the press is swallowed, and the on-screen back arrow is the way out.
     */
    override fun onBackPressed() {
        if (step == NPStringFog.decode("")) {
            super.onBackPressed()
        }
    }

    /**
     * Called for each captcha response, including refreshes, and builds a new dialog each time. It
     * cannot be closed by touching outside, and isDestroyOnDismiss(false) lets it be toggled back
     * after a failed check.
     */
    private fun showImageCodePop(response: UserCaptchaBean) {
        dismissLoadingExt()
        imageCodePop =
            XPopup.Builder(this).isViewMode(false)
                .isCenterHorizontal(true)
                .autoOpenSoftInput(true)
                .isDestroyOnDismiss(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    ImageCodeVerifyPop(
                        this,
                        mViewModel,
                        response,
                        { bean, code ->
                            showLoadingExt(false)
                            // Submitting shows loading, asks the view model to check the entered
                            // code against the captcha key, and toggles the dialog out of view
                            // while the check runs.
                            mViewModel.requestCheckCaptcha(bean.key, code)
                            imageCodePop?.let {
                                it.toggle()
                            }
                        },
                        {
                            // The refresh callback requests another captcha without the loading
                            // indicator; the new response comes back through userCaptchaData.
                            mViewModel.requestUserCaptcha(false)
                        },
                        {
                            imageCodePop?.let {
                                it.dismiss()
                            }
                        })
                ).show() as ImageCodeVerifyPop
        // A freshly shown dialog starts without the error state.
        imageCodePop?.let {
            it.setErrorStatus(false)
        }
    }

    /**
     * Posts the show call 100 ms later on the main looper, so it runs after the focus request has
     * been handled.
     */
    private fun focusAndShowKeyboard(editText: EditText) {
        editText.requestFocus()
        Handler(Looper.getMainLooper()).postDelayed({
            showSoftKeyboard(this, editText)
        }, 100)
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it.
     */
    private fun showSoftKeyboard(view: android.app.Activity, editText: EditText) {
        val imm = view.getSystemService(InputMethodManager::class.java)
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Wires the reset flow: captcha, then check, then codeResult, then init, then send code, then
     * the code step, then setPassWord. Every step is reached only through these observers.
     */
    override fun createObserver() {
        super.createObserver()
        // Any general error response just hides the loading indicator; the current step and dialog
        // are left as they are.
        mViewModel.errorResponse.observe(this){
            dismissLoadingExt()
        }
        mViewModel.userCaptchaData.observe(this) {
            showImageCodePop(it)
        }
        // An empty msg counts as a passed check and publishes the key on the shared event; a
        // non-empty msg toggles the hidden dialog back and shows its error state.
        mViewModel.checkCaptchaData.observe(this) {
            if (TextUtils.isEmpty(it.msg)) {
                App.eventViewModelInstance.codeResult.value = it.key
            } else {
                dismissLoadingExt()
                imageCodePop?.let { pop ->
                    pop.toggle()
                    pop.setErrorStatus(true)
                }
            }
        }
        // codeResult lives on an app-wide view model, so the observer first clears it to null.
        // Otherwise LiveData would deliver the same key again to the next observer. The null it
        // writes re-enters onChanged and is ignored by the null check.
        App.eventViewModelInstance.codeResult.observe(this,object :Observer<String?>{
            override fun onChanged(value: String?) {
                if (value != null){
                    App.eventViewModelInstance.codeResult.value = null
                    // In the matching step, the account text is captured now and the init request
                    // is sent with the captcha key. In the other step, the code is resent with the
                    // stored accountType and sessionToken.
                    if (step == NPStringFog.decode("")) {
                        phoneOrEmail = mBinding.etPhoneEmail.text.toString()
                        Log.e(NPStringFog.decode(""),NPStringFog.decode("")+phoneOrEmail )
                        mViewModel.requestForgotPwdInitData(phoneOrEmail,value,false)
                    } else {
                        Log.e(NPStringFog.decode(""),NPStringFog.decode("")+accountType)
                        mViewModel.requestForgotPwdSendCodeData(accountType,sessionToken,false)
                    }
                }

            }

        })
        // A non-null init response stores the token, chooses accountType from the current account
        // text, and chains the send-code request. A null response only hides loading.
        mViewModel.forgetInit.observe(this){
           it?.let {
               Log.e(NPStringFog.decode(""),NPStringFog.decode("")+ it.email+" "+it.email_str)
               sessionToken = it.session_token
               accountType = if (isPhoneNumber(mBinding.etPhoneEmail.text.toString())) NPStringFog.decode("") else NPStringFog.decode("")
               mViewModel.requestForgotPwdSendCodeData(accountType,sessionToken,false)
           }?:run {
               dismissLoadingExt()
           }
        }
        // Each successful send hides loading, switches to the code step and assigns a fresh
        // 60-second timer ticking every second.
        mViewModel.forgetSendCode.observe(this){
            dismissLoadingExt()
            showOtpStep()
            countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds left: 45,000 ms gives 45, then 45 / 60 = 0 minutes and 45 % 60
                    // = 45 seconds as the two format arguments.
                    var interval =(millisUntilFinished / 1000).toInt()
                    mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    mBinding.btnNext.setTextColor(resources.getColor(R.color.white))
                    mBinding.btnNext.setClickable(false)
                    val minutes: String = String.format(NPStringFog.decode(""), interval / 60, interval % 60)
                    // The formatted text is split on a decoded separator and only the second
                    // piece, index 1, is shown on the button with a decoded suffix appended.
                    val timeText = minutes.split(NPStringFog.decode(""))[1]
                    mBinding.btnNext.text = timeText + NPStringFog.decode("")


                }

                // When the countdown ends, Next becomes clickable again and reads resend code; the
                // second branch of handleNextClick handles that tap.
                override fun onFinish() {
                    mBinding.btnNext.setClickable(true)
                        mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg)
                    mBinding.btnNext.setTextColor(resources.getColor(R.color.black))
                    mBinding.btnNext.text =
                        getString(R.string.resend_code)

                }
            }
            countDownTimer?.start()
        }
        // A non-null result means the password was changed; the global flag reset in initData is
        // set to true before the screen closes.
        mViewModel.setPassWord.observe(this){
            it?.let {
                forgotPasswordSuccess =true
                finish()
            }
        }
        // Only code 1010 is handled: the server message is shown, the six boxes and the hidden
        // field are cleared, and focus returns so the user can type the code again. Other codes
        // are only logged.
        mViewModel.forgotPasswordErrorResponse.observe(this){
            Log.e(NPStringFog.decode(""), it.message + " " + it.code)
            when(it.code){
                1010->{
                    mBinding.tvIncorrectOtpCode.visibility=View.VISIBLE
                    mBinding.tvIncorrectOtpCode.text=it.message

                    val empty = NPStringFog.decode("")
                    mBinding.et1.setText(empty)
                    mBinding.et2.setText(empty)
                    mBinding.et3.setText(empty)
                    mBinding.et4.setText(empty)
                    mBinding.et5.setText(empty)
                    mBinding.et6.setText(empty)
                    mBinding.etCode.setText(empty)
                    mBinding.etCode.requestFocus()
                    focusAndShowKeyboard(mBinding.etCode)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks the window to show the soft keyboard when it opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        formValid =false
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its ticks no longer update the button after the activity is gone.
        countDownTimer?.cancel()
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        // Clears the shared success flag on entry, so only a setPassWord success during this visit
        // can leave it true.
        forgotPasswordSuccess =false
    }

    override fun onResume() {
        super.onResume()
        // On resuming in the matching step, focus and the keyboard go back to the code field.
        if (step == NPStringFog.decode("")){
            mBinding.etCode.requestFocus()
            focusAndShowKeyboard(mBinding.etCode)
        }

    }

    /**
     * Inflates the binding here, so mBinding is set before setListener and the observers use it.
     */
    override fun getRootLayout(): View {
        mBinding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun setView() {
        super.setView()

    }

    /**
     * Captures the binding and the activity once; every listener passes them on to the private
     * handlers.
     */
    override fun setListener() {
        super.setListener()
        val binding = mBinding
        val activity = this

        binding.etPhoneEmail.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onPhoneFocusChanged(binding, view, hasFocus)
        }

        binding.etPassword.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onPasswordFocusChanged(binding, view, hasFocus)
        }

        binding.etReEnterPassword.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onReEnterFocusChanged(binding, view, hasFocus)
        }

        binding.cl.setOnClickListener { view ->
            hideAllKeyboards(activity, binding, view)
        }

        binding.et1.setOnClickListener { view ->
            focusOtpBox1(binding, activity, view)
        }

        binding.et2.setOnClickListener { view ->
            focusOtpBox2(binding, activity, view)
        }

        binding.et3.setOnClickListener { view ->
            focusOtpBox3(binding, activity, view)
        }

        binding.et4.setOnClickListener { view ->
            focusOtpBox4(binding, activity, view)
        }

        binding.et5.setOnClickListener { view ->
            focusOtpBox5(binding, activity, view)
        }

        binding.et6.setOnClickListener { view ->
            focusOtpBox6(binding, activity, view)
        }

        binding.ivBack.setOnClickListener { view ->
            handleBackClick(activity, view)
        }

        binding.ivCancel.setOnClickListener { view ->
            handleCloseClick(activity, view)
        }

        binding.ivEye.setOnClickListener { view ->
            togglePasswordVisibility(activity, binding, view)
        }

        binding.ivEyeReEnter.setOnClickListener { view ->
            toggleReEnterVisibility(activity, binding, view)
        }

        // The hidden etCode field is the real code input. Its length decides which of the six
        // boxes shows the newest character, and the sixth character submits the reset.
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + s)
                // With length n, boxes 1 to n-1 keep their text, box n gets the last character and
                // later boxes are cleared. Typing 1, 2, 3 gives length 3, so box 3 shows 3.
                // Lengths above six match no branch and leave the boxes unchanged.
                when (binding.etCode.text.length) {
                    0 -> {
                        // An emptied field clears all six boxes.
                        setOtpDigits(NPStringFog.decode(""), "", NPStringFog.decode(""), "", NPStringFog.decode(""), "")
                    }

                    1 -> {
                        setOtpDigits(s.toString(), NPStringFog.decode(""), "", NPStringFog.decode(""), "", NPStringFog.decode(""))
                    }

                    2 -> {
                        setOtpDigits(binding.et1.text.toString(), s.toString().takeLast(1), NPStringFog.decode(""), "", NPStringFog.decode(""), "")
                    }

                    3 -> {
                        setOtpDigits(
                            binding.et1.text.toString(),
                            binding.et2.text.toString(),
                            s.toString().takeLast(1),
                            NPStringFog.decode(""),
                            "",
                            NPStringFog.decode("")
                        )
                    }

                    4 -> {
                        setOtpDigits(
                            binding.et1.text.toString(),
                            binding.et2.text.toString(),
                            binding.et3.text.toString(),
                            s.toString().takeLast(1),
                            NPStringFog.decode(""),
                            ""
                        )
                    }

                    5 -> {
                        setOtpDigits(
                            binding.et1.text.toString(),
                            binding.et2.text.toString(),
                            binding.et3.text.toString(),
                            binding.et4.text.toString(),
                            s.toString().takeLast(1),
                            NPStringFog.decode("")
                        )
                    }

                    // Box 6 gets the last character, and then the reset is submitted.
                    6 -> {
                        setOtpDigits(
                            binding.et1.text.toString(),
                            binding.et2.text.toString(),
                            binding.et3.text.toString(),
                            binding.et4.text.toString(),
                            binding.et5.text.toString(),
                            s.toString().takeLast(1)
                        )
                        // Saves the full six-character code, hides the earlier error and the
                        // keyboard, shows loading, and sends both password fields, the code and
                        // sessionToken to setPassWord with a callback whose onFail is empty. The
                        // result arrives through the setPassWord observer or the error observer.
                        otpCode=binding.etCode.text.toString()
                        binding.tvIncorrectOtpCode.visibility=View.GONE
                        hideKeyboard(binding.etCode)
                        showLoadingExt(false)
                        mViewModel.setPassWord(binding.etPassword.text.toString(),
                            binding.etReEnterPassword.text.toString(),
                            otpCode,sessionToken,object :LoginViewModel.CallBack{
                                override fun onFail() {
                                }
                            }, true)
                        Log.e(
                            NPStringFog.decode(""),
                            phoneOrEmail + " " + binding.etPhoneEmail.text
                        )
                    }
                }
            }

        })
        // Next turns on only when the account text has at least six characters and the password
        // watchers have already set formValid; a five-character entry keeps it disabled.
        binding.etPhoneEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                if (binding.etPhoneEmail.text.length >= 6 && formValid) {
                    binding.btnNext.setClickable(true)
                    binding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnNext.setTextColor(resources.getColor(R.color.black))
                } else {
                    binding.btnNext.setClickable(false)
                    binding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnNext.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                }
                binding.etPhoneEmail.setTextColor(resources.getColor(R.color.white))
            }
        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // The password pattern is decoded on every change and is used both for the hint
                // colour and for the overall validity check.
                val regex =
                    Regex(NPStringFog.decode(""))

                // Length 8 to 25 inclusive colours the length hint, the underline and the tint as
                // correct; an empty field shows hint colours; any other length shows the warning
                // colour.
                if (binding.etPassword.text.toString().length in 8..25) {
                    binding.tvForgotPassword.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.viewPassword.setBackgroundColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.etPassword.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                activity,
                                R.color.tv_password_info_correct_color
                            )
                        )
                } else if (binding.etPassword.text.toString().length == 0) {
                    binding.tvForgotPassword.setTextColor(resources.getColor(R.color.text_hint_color))
                    binding.viewPassword.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
                    binding.etPassword.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                activity,
                                R.color.edittext_hint_color
                            )
                        )
                } else {
                    binding.tvForgotPassword.setTextColor(resources.getColor(R.color.tv_password_info_color))
                    binding.viewPassword.setBackgroundColor(resources.getColor(R.color.tv_password_info_color))
                    binding.etPassword.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                activity,
                                R.color.tv_password_info_color
                            )
                        )
                }
                // The pattern hint turns green when the pattern matches, on its own and regardless
                // of length.
                if (regex.matches(binding.etPassword.text.toString())) {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                } else {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
                }
                // A password that passes both length and pattern, together with a non-empty
                // account and a matching confirmation, sets formValid and enables Next. Otherwise
                // formValid is cleared, Next is disabled and the underline goes back to hint
                // colours.
                if (regex.matches(binding.etPassword.text.toString()) && binding.etPassword.text.toString().length in 8..25) {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.tvForgotPassword.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))

                    if (binding.etPhoneEmail.text.length > 0 && binding.etPassword.text.toString() == binding.etReEnterPassword.text.toString()) {
                        formValid = true
                        binding.btnNext.setClickable(true)
                        binding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg)
                        binding.btnNext.setTextColor(resources.getColor(R.color.black))
                    } else {
                        formValid = false
                        binding.btnNext.setClickable(false)
                        binding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                        binding.btnNext.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    }
                } else {
                    formValid = false
                    binding.btnNext.setClickable(false)
                    binding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnNext.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.viewPassword.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
                    binding.etPassword.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                activity,
                                R.color.edittext_hint_color
                            )
                        )
                }
                binding.etPassword.setTextColor(resources.getColor(R.color.white))
            }
        })
        // Checks only that the account is non-empty and that the two password fields are equal. It
        // does not recheck length or pattern, so formValid reflects whichever password watcher ran
        // last.
        binding.etReEnterPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Matching text colours the confirmation underline and tint as correct and enables
                // Next. A mismatch clears formValid, disables Next and greys the underline, but
                // leaves the tint unchanged.
                if (binding.etPhoneEmail.text.length > 0 && binding.etPassword.text.toString() == binding.etReEnterPassword.text.toString()) {
                    binding.viewReEnterPassword.setBackgroundColor(
                        resources.getColor(
                            R.color.tv_password_info_correct_color
                        )
                    )
                    binding.etReEnterPassword.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                activity,
                                R.color.tv_password_info_correct_color
                            )
                        )
                    binding.btnNext.setClickable(true)
                    formValid=true
                    binding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnNext.setTextColor(resources.getColor(R.color.black))
                } else {
                    formValid=false
                    binding.btnNext.setClickable(false)
                    binding.viewReEnterPassword.setBackgroundColor(
                        resources.getColor(
                            R.color.edittext_hint_color
                        )
                    )
                    binding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnNext.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                }
                binding.etPassword.setTextColor(resources.getColor(R.color.white))
            }
        })

        // Next is clickable only while formValid allows it or after the countdown finishes;
        // handleNextClick then branches on step.
        binding.btnNext.setOnClickListener { view ->
            handleNextClick(activity, binding, view)
        }
    }

}
