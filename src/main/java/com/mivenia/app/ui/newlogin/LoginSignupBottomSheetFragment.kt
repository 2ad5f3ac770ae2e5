/*
 * Runs the whole sign-in sheet in one layout: login, signup by phone or by email, a
 * security-question step, forgot password and password reset, plus social sign-in icons. It
 * switches between these panes by toggling container visibility and records the current pane in
 * `action`. The shared action button and the back arrow both dispatch on that field. Several
 * submissions first fetch an image captcha and show it in ImageCodeVerifyPop. The verified key
 * then drives the login request, or travels through the app-wide codeResult event into the
 * security-question requests. The LiveData observers carry each flow on: a question list opens the
 * question pane, a session token opens the reset pane, and login or register tokens are stored in
 * MMKVUtil before user info is fetched and the sheet closes.
 */
package com.mivenia.app.ui.newlogin

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import com.mivenia.app.R
import com.mivenia.app.databinding.BottomSheetFragmentLoginSignupBinding
import com.mivenia.app.model.QuestionVO
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.ui.login.ImageCodeVerifyPop
import com.mivenia.app.viewmodel.LoginViewModel
import com.mivenia.app.viewmodel.UserInfoViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.LogUtil
import com.lxj.xpopup.XPopup
import android.content.res.ColorStateList
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.showToast
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.view.isVisible
import com.mivenia.app.App
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.ChatMessageSharedPreferencesHelper
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.util.MMKVUtil
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.utils.config.IS_TESTING
import com.mivenia.app.utils.isForgotPasswordSuccess
import com.mivenia.app.utils.isSocialBindSuddess
import com.mivenia.app.widget.CustomPopupView
import com.google.android.material.bottomsheet.BottomSheetBehavior

import obfuse.NPStringFog

/**
 * sheetDialog is assigned in onCreateDialog, which the DialogFragment runs before it inflates the
 * view. That ordering is why showLoginView, called from onViewCreated, can already call
 * sheetDialog.setCancelable.
 */
class LoginSignupBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Inflated in onCreateView. Every view access in this class goes through it, so any method
     * reached before onCreateView would fail with an uninitialized lateinit property.
     */
    lateinit var binding: BottomSheetFragmentLoginSignupBinding
    private lateinit var viewModel: LoginViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Written only by setPhoneMode. onStepAction passes it back to setPhoneMode so that leaving
     * the question pane returns to the same signup variant the user came from.
     */
    private var phoneMode: Boolean = false // false: 邮箱模式, true: 手机模式
    private var password = ""
    /**
     * Only toggleSignupPasswordVisibility reads and flips it. There it means the signup password
     * is currently shown as clear text.
     */
    private var isCaptchaRequired = false
    /**
     * A new timer is created on every codeData emission, and a later emission replaces the earlier
     * reference. onDestroy guards with isInitialized because no code may ever have arrived.
     */
    private lateinit var countDownTimer: CountDownTimer // 倒计时定时器
    /**
     * Shown as a toast when the signup phone/email check in onActionClick rejects the input.
     */
    private var phoneEmailErrorMessage = ""
    /**
     * Used by toggleLoginPasswordVisibility and toggleAnswerVisibility as their clear-text flag.
     * It is true after a toggle reveals text and false after a toggle masks it.
     */
    private var isLoading = false
    /**
     * Set by setForgetMode. true means the question pane answers for a forgotten password and
     * submits through checkAnswer. false means the pane is part of registration and submits
     * through registerWithUserName. onActionClick and the errorResponse observer both branch on
     * it.
     */
    private var forgetMode = false
    /**
     * Acts as a one-shot gate for opening the social login URL. Each social icon click sets it to
     * true, and the loginBean observer clears it before starting the activity. A repeated or
     * replayed loginBean value therefore cannot open a second browser page.
     */
    private var canOpenUrl = true
    /**
     * Holds the Material bottom-sheet container. It is assigned in the dialog's show listener and
     * is not usable before the dialog has been shown.
     */
    lateinit var bottomSheetView: View
    /**
     * Kept as a field so the adapter's item callback can dismiss the dropdown. Each
     * showCustomPopup call overwrites it with a new PopupWindow.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Names the pane currently on screen. Every show*, set* and reset method sets it.
     * onActionClick, onStepAction, several observers and onResume all compare against it, so a new
     * pane needs its own value and matching branches in each of those places.
     */
    private var action = ""
    private var currentState = NPStringFog.decode("")
    // Shared by the password and re-enter password eye icons
    private var isPasswordVisible = false

    /**
     * Backing data for the question dropdown. Both question observers clear it and refill it in
     * place, and showCustomPopup hands it to a fresh adapter each time the dropdown opens.
     */
    private var questionList = mutableListOf<QuestionVO>()
    lateinit var sheetDialog: Dialog
    /**
     * Assigned right after the captcha popup is shown. The popup's own callbacks toggle it, and
     * the checkCaptchaData observer reopens it with an error mark when the server rejects a code.
     */
    private var imageCodePopup: ImageCodeVerifyPop? = null
    /**
     * Set to the first question whenever a list arrives, and replaced when the user picks from the
     * dropdown. The back action from the question pane resets it to null. Its id is sent with
     * checkAnswer and registerWithUserName.
     */
    private var selectedQuestion: QuestionVO? = null

    /**
     * Invoked from onDismiss after the DialogFragment's own handling. Callers learn of every
     * dismissal that way, whether it came from a button, a successful login or a cancel.
     */
    var onDismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Lets a caller pass a Kotlin lambda; it is wrapped into the Java listener interface that
     * onDismiss calls.
     */
    fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        onDismissListener = DialogInterface.OnDismissListener(listener)
    }

    companion object {
        private val noOpClick = View.OnClickListener { }
        private val noOpClickSecond = View.OnClickListener { }

        /**
         * Puts `from` into the arguments Bundle instead of a constructor parameter. The framework
         * keeps fragment arguments across recreation, whereas constructor values would be lost.
         */
        fun newLoginSignupBottomSheetFragment(from: String): LoginSignupBottomSheetFragment {
            val fragment = LoginSignupBottomSheetFragment()
            val args = Bundle()
            args.putString(NPStringFog.decode(""), from)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * SOFT_INPUT_ADJUST_RESIZE makes the window shrink when the keyboard opens, so the lower input
     * fields and the action button stay reachable instead of sitting under the keyboard.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        sheetDialog = super.onCreateDialog(savedInstanceState)
        sheetDialog.getWindow()?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        sheetDialog.setOnShowListener {
            Log.d(NPStringFog.decode(""), "")
            // The design_bottom_sheet view exists only once the dialog content has been set up.
            // That is why this lookup sits in the show listener rather than directly in
            // onCreateDialog.
            bottomSheetView = sheetDialog.findViewById(R.id.design_bottom_sheet)
            bottomSheetView.setBackgroundResource(android.R.color.transparent)
            // 底部弹窗高度设为屏幕高度的 87%
            val layoutParams = bottomSheetView.layoutParams
            // The sheet is fixed at 87 percent of the screen height. For example, 2400 px × 0.87 =
            // 2088 px; toInt truncates any fraction.
            layoutParams.height = (resources.displayMetrics.heightPixels * 0.87).toInt()
            Log.d(NPStringFog.decode(""), NPStringFog.decode("") + layoutParams.height)
            bottomSheetView.layoutParams = layoutParams
            bottomSheetView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                }
            })
        }
        return sheetDialog
    }

    /**
     * Called at the start of most pane switches, so a keyboard opened for the previous pane does
     * not stay over the new one.
     */
    private fun hideKeyboards() {
        //隐藏键盘
        hideKeyboard(binding.etPassword)
        hideKeyboard(binding.etQuestionAnswer)
        hideKeyboard(binding.etPasswordForLoginInput)
        hideKeyboard(binding.etPhoneEmailForSignupInput)
        hideKeyboard(binding.etPhoneEmailForLoginInput)
    }

    /**
     * ViewModelProvider(this) scopes both view models to this fragment. They survive configuration
     * changes of the sheet, but they are not shared with the hosting activity.
     */
    private fun initViewModels() {
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        userInfoViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)

    }

    /**
     * 显示图片验证码弹窗
     */
    private fun showImageCodeDialog(bean: UserCaptchaBean) {
        // isDestroyOnDismiss(false) keeps the popup instance alive after it hides. The
        // checkCaptchaData observer relies on that to toggle the same popup open again and mark
        // the error.
        val builder = XPopup.Builder(sheetDialog.context)
            .isViewMode(false)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(false)

        // The callbacks are wired as follows. The first takes the entered captcha, shows loading,
        // asks the server to verify it against the bean's key, and toggles the popup closed. The
        // second requests a new captcha with false. The third only toggles the popup.
        builder.asCustom(
            ImageCodeVerifyPop(
                sheetDialog.context,
                viewModel,
                bean,
                { item, captcha ->
                    Log.e(NPStringFog.decode(""), "")
                    showLoadingExt(false)
                    viewModel.requestCheckCaptcha(item.key, captcha)
                    imageCodePopup?.toggle()
                },
                { Log.e(NPStringFog.decode(""), ""); viewModel.requestUserCaptcha(false) },
                { imageCodePopup?.toggle() })).run {
            this.show()
            // asCustom returns the base popup type, so the cast is needed to reach setErrorStatus.
            // Each freshly shown popup starts with no error displayed.
            imageCodePopup = this as ImageCodeVerifyPop
            imageCodePopup!!.setErrorStatus(false)
        }
    }


    /**
     * 立即聚焦输入框，100ms 后显示键盘
     */
    private fun requestFocusDelayed(editText: EditText) {
        Log.e(NPStringFog.decode(""), "")
        // 立即请求焦点
        editText.requestFocus()
        Handler(Looper.getMainLooper()).postDelayed({
            showSoftInput(editText)

        }, 100)
        Log.e(NPStringFog.decode(""), "")
    }


    /**
     * 更新注册按钮状态
     */
    @SuppressLint("SetTextI18n")
    private fun updateSignupButtonState() {
        // regex.matches is a whole-string match. The entire new password must fit this pattern; a
        // matching substring is not enough.
        val regex = Regex(NPStringFog.decode(""))
        LogUtil.d(NPStringFog.decode(""), (binding.etPassword.text.toString() == binding.etReEnterPassword.text.toString()).toString())
        LogUtil.d(NPStringFog.decode(""), "${binding.etPassword.text.isNotEmpty()}${NPStringFog.decode("")}${binding.etReEnterPassword.text.isNotEmpty()}")
        LogUtil.d(NPStringFog.decode(""), regex.matches(binding.etPassword.text.toString()).toString())
        LogUtil.d(NPStringFog.decode(""), binding.etPassword.text.toString().length.toString())

        // All five conditions must hold: the two fields are equal, both are non-empty, the
        // password matches the pattern, and its length is in 8..25 inclusive. For example, an
        // 8-character matching password typed identically twice enables the button, while a
        // 26-character one does not.
        if (binding.etPassword.text.toString() == binding.etReEnterPassword.text.toString()
            && binding.etPassword.text.isNotEmpty()
            && binding.etReEnterPassword.text.isNotEmpty()
            && regex.matches(binding.etPassword.text.toString())
            && binding.etPassword.text.toString().length in 8..25
        ) {
            // 密码满足全部条件时启用按钮
            LogUtil.d(NPStringFog.decode(""))
            // Both isClickable and isEnabled are set because the text watchers toggle the same
            // flags. Setting only one would leave the button in a mixed state.
            binding.btnLoginSignup.isClickable = true
            binding.btnLoginSignup.isEnabled = true
            binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
            binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))


            binding.passwordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
            binding.viewPassword.setBackgroundColor(resources.getColor(R.color.tv_password_info_correct_color))
            binding.viewReEnterPassword.setBackgroundColor(resources.getColor(R.color.tv_password_info_correct_color))

        } else {
            // 密码不满足条件时禁用按钮
            LogUtil.d(NPStringFog.decode(""))
            binding.btnLoginSignup.isClickable = false
            binding.btnLoginSignup.isEnabled = false
            binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
            binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))

            // The failure branch also resets the password text to white, in case another path
            // recoloured it.
            binding.etPassword.setTextColor(resources.getColor(R.color.white))
            binding.passwordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
            binding.viewPassword.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
            binding.viewReEnterPassword.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
        }
    }


    // Opens the soft keyboard for the given input field
    private fun showSoftInput(text: EditText) {
        val inputMethodManager =
            requireContext().getSystemService(InputMethodManager::class.java)
        // SHOW_IMPLICIT asks for the keyboard as a non-forced request, so the system may decline
        // it when the user has no hardware-keyboard need.
        inputMethodManager.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Colours tvInfo by the length of the new password only. The 8..25 branch is checked first, an
     * empty field falls to the second branch, and anything else uses the warning colour. For
     * example, 5 characters gives tv_password_info_color, and 30 characters does too.
     */
    private fun updatePasswordStrength() {
        val password = binding.etPassword.text.toString()
        when {
            password.length in 8..25 -> {
                binding.tvInfo.setTextColor(
                    resources.getColor(
                        R.color.tv_password_info_correct_color
                    )
                )
                binding.tvInfo.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tv_password_info_correct_color
                    )
                )
            }

            password.isEmpty() -> {
                binding.tvInfo.setTextColor(
                    resources.getColor(
                        R.color.text_hint_color
                    )
                )
                binding.etPassword.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.edittext_hint_color)
                )
            }

            else -> {
                binding.tvInfo.setTextColor(
                    resources.getColor(
                        R.color.tv_password_info_color
                    )
                )
                binding.etPassword.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tv_password_info_color
                    )
                )
            }
        }
        // Called on every path, so any change to either reset field, or to their visibility,
        // re-runs the full match and pattern check that decides the button.
        updateSignupButtonState()
    }

    //forgetpassword
    private fun showForgotPasswordView() {
        // Shows only the forgot-password pane. The button stays disabled until the etForgetNamet
        // watcher sees at least 5 characters.
        hideKeyboards()
        action = NPStringFog.decode("")
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE
        binding.clLoginInput.visibility = View.GONE
        binding.clSignupPhoneEmail.visibility = View.GONE
        binding.clSignupInput.visibility = View.GONE
        binding.clSecurityQuestion.visibility = View.GONE
        binding.clForgetPassword.visibility = View.VISIBLE
        binding.tvIncorrectOtpCode.visibility = View.GONE
        binding.tvNoUser.visibility = View.GONE
        binding.btnLoginSignup.visibility = View.VISIBLE
        binding.tvOr.visibility = View.GONE
        // The back arrow is INVISIBLE rather than GONE, so it still takes up space and the title
        // row keeps its position.
        binding.ivBackPhoneEmail.visibility = View.INVISIBLE
        binding.tvLoginOrSignup.text = getString(R.string.forgot_password)
        binding.btnLoginSignup.text = getString(R.string.confirm)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
        binding.btnLoginSignup.isEnabled = false
        binding.btnLoginSignup.setTextColor(
            resources.getColor(
                R.color.button_login_text_color_hint
            )
        )
    }

    /////loginview
    private fun showLoginView() {
        // setCancelable(true) lets outside taps and the back key close the sheet again while the
        // login pane is shown.
        hideKeyboards()
        action = NPStringFog.decode("")
        sheetDialog.setCancelable(true)
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE
        binding.clLoginInput.visibility = View.VISIBLE
        binding.clSignupPhoneEmail.visibility = View.GONE
        binding.clSignupInput.visibility = View.GONE
        // The verification container is hidden here as well, so returning to login after a code
        // step leaves no stale code row on screen.
        binding.clVerification.visibility = View.GONE
        binding.clSecurityQuestion.visibility = View.GONE
        binding.buttonSo.visibility = View.GONE
        binding.ivBackPhoneEmail.visibility = View.INVISIBLE
        binding.btnLoginSignup.visibility = View.VISIBLE
        binding.tvLoginOrSignup.text = getString(R.string.login)
        binding.btnLoginSignup.text = getString(R.string.login)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
    }

    ///////////////////////////////////////////////////////////////////////////
    // resetPassword
    ///////////////////////////////////////////////////////////////////////////
    private fun showResetPasswordView() {
        // Reached from the sessionToken observer after a correct security answer. The button is
        // disabled until updateSignupButtonState finds two equal, valid passwords.
        action = NPStringFog.decode("")
        binding.clForgetPassword.visibility = View.GONE
        binding.clSecurityQuestion.visibility = View.GONE
        binding.clResetPassword.visibility = View.VISIBLE
        binding.tvLoginOrSignup.text = NPStringFog.decode("")
        binding.btnLoginSignup.text = getString(R.string.confirm)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
        binding.btnLoginSignup.isEnabled = false
        hideKeyboard(binding.etQuestionAnswer)
    }

    /**
     * isForget=true comes from the forgot-password question list: it shows the single fixed
     * question in tvQuestion and hides the dropdown. The default false comes from registration: it
     * shows the dropdown so the user chooses a question. Both paths end with the button disabled
     * until the answer watcher sees text.
     */
    private fun setForgetMode(isForget: Boolean = false) {
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE
        binding.clLoginInput.visibility = View.GONE
        binding.clSignupPhoneEmail.visibility = View.GONE
        binding.clSignupInput.visibility = View.GONE

        if (isForget) {
            action = NPStringFog.decode("")

            binding.clSecurityQuestion.visibility = View.VISIBLE
            binding.tvIncorrectOtpCode.visibility = View.GONE
            binding.btnLoginSignup.visibility = View.VISIBLE
            binding.tvOr.visibility = View.GONE
            binding.ivBackPhoneEmail.visibility = View.INVISIBLE
            binding.tvQ.visibility = View.GONE
            binding.tvDropdown.visibility = View.GONE
            binding.tvQuestion.visibility = View.VISIBLE
            binding.securityHint.visibility = View.GONE
            binding.clForgetPassword.visibility = View.GONE
            forgetMode = true
            // Only the name field from the previous pane needs its keyboard closed on this path;
            // the register path closes all of them through hideKeyboards.
            hideKeyboard(binding.etForgetNamet)

        } else {
            action = NPStringFog.decode("")

            binding.tvQ.visibility = View.VISIBLE
            binding.tvQuestion.visibility = View.GONE
            binding.tvDropdown.visibility = View.VISIBLE
            binding.clSecurityQuestion.visibility = View.VISIBLE
            binding.tvIncorrectOtpCode.visibility = View.GONE
            binding.btnLoginSignup.visibility = View.VISIBLE
            binding.tvOr.visibility = View.GONE
            binding.securityHint.visibility = View.VISIBLE
            binding.clForgetPassword.visibility = View.GONE
            forgetMode = false
            hideKeyboards()
        }

        binding.btnLoginSignup.isEnabled = false
        binding.tvLoginOrSignup.text = if (isForget) NPStringFog.decode("") else NPStringFog.decode("")
        binding.btnLoginSignup.setTextColor(
            resources.getColor(
                R.color.button_login_text_color_hint
            )
        )
        binding.btnLoginSignup.text = getString(R.string.confirm)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
    }

    /**
     * Records the signup variant for onStepAction, then shows the signup inputs with a visible
     * back arrow. The button keeps its hint styling until the signup watchers enable it.
     */
    private fun setPhoneMode(isPhone: Boolean) {
        hideKeyboards()
        action = NPStringFog.decode("")
        phoneMode = isPhone
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE

        binding.clLoginInput.visibility = View.GONE
        binding.clSignupPhoneEmail.visibility = View.GONE
        binding.clSignupInput.visibility = View.VISIBLE
        binding.ivBackPhoneEmail.visibility = View.VISIBLE
        binding.clVerification.visibility = View.GONE
        binding.clSecurityQuestion.visibility = View.GONE
        binding.btnLoginSignup.visibility = View.VISIBLE

        binding.tvLoginOrSignup.text = NPStringFog.decode("")
        binding.btnLoginSignup.text = getString(R.string.str_register)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
        binding.btnLoginSignup.setTextColor(
            resources.getColor(
                R.color.button_login_text_color_hint
            )
        )
    }

    /**
     * Returns to the first chooser pane by showing clLoginSignup and hiding the whole phone/mail
     * container in one step.
     */
    private fun showLoginView2() {
        hideKeyboards()
        action = NPStringFog.decode("")

        sheetDialog.setCancelable(true)

        binding.clLoginSignup.visibility = View.VISIBLE
        binding.clPhoneMail.visibility = View.GONE
    }

    private fun hideKeyboard(view: EditText) {
        val imm = requireContext().getSystemService(InputMethodManager::class.java)
        // The flags value 0 requests no special hide behaviour. The window token ties the request
        // to the window that holds this field.
        imm.hideSoftInputFromWindow(view.windowToken, 0) // Ẩn bàn phím
    }

    private fun isValidInput(input: String): Boolean {
        Regex(NPStringFog.decode(""))
        Regex(NPStringFog.decode(""))
        return true
    }

    /**
     * Called once from onViewCreated. Every watcher here writes to the one shared btnLoginSignup,
     * so its state always reflects whichever field changed last.
     */
    private fun setupListeners() {
        binding.cl.setOnClickListener {
            clearInputErrors(it)
        }

        // Each social icon shows loading, reopens the URL gate, and requests a login URL. The
        // result arrives in the loginBean observer, which starts the browser.
        binding.ivWechat.setOnDebouncedClickListener {
            showLoadingExt(false)
            canOpenUrl = true
            viewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
        }
        binding.ivQq.setOnDebouncedClickListener {
            showLoadingExt(false)
            canOpenUrl = true
            viewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
        }
        binding.ivWeibo.setOnDebouncedClickListener {
            showLoadingExt(false)
            canOpenUrl = true
            viewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
        }
        binding.ivGoogle.setOnDebouncedClickListener {
            showLoadingExt(false)
            canOpenUrl = true
            viewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
        }


        // Opening the login pane also clears the login password first, so a previously typed
        // password does not carry over.
        binding.clLoginSignupButton.setOnClickListener { resetLoginForm(it) }

        binding.tvRegister.setOnClickListener { resetSignupForm(it) }
        binding.clSignupButton.setOnClickListener {  }
        binding.clSignupWithEmail.setOnClickListener {  }
        binding.clSignupWithPhone.setOnClickListener { resetSignupFormForPhone(it) }

        // The back arrow's meaning depends on the current pane; onStepAction decides where it
        // leads.
        binding.ivBackPhoneEmail.setOnClickListener { onStepAction(it) }
        binding.ivCancelPhoneEmail.setOnClickListener { dismissDialog(it) }

        // Password-type fields start masked. Each eye toggle later swaps between this method and
        // null to switch between masked and clear text.
        binding.etPasswordForLoginInput.transformationMethod = PasswordTransformationMethod()
        binding.ivEyeForLoginInput.setOnClickListener { toggleLoginPasswordVisibility(it) }
        binding.etPasswordForSignupInput.transformationMethod = PasswordTransformationMethod()
        binding.ivEyeForSignupInput.setOnClickListener { toggleSignupPasswordVisibility(it) }
        binding.etQuestionAnswer.transformationMethod = PasswordTransformationMethod()
        binding.ivEyeAnswer.setOnClickListener { toggleAnswerVisibility(it) }

        // Login is enabled only when the identifier has at least 8 characters and the password is
        // non-empty. For example, a 7-character identifier keeps the button disabled whatever the
        // password holds.
        binding.etPhoneEmailForLoginInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etPhoneEmailForLoginInput.text.length < 8 || binding.etPasswordForLoginInput.text.isEmpty()) {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.isEnabled = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.btnLoginSignup.isClickable = true
                    binding.btnLoginSignup.isEnabled = true
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                }
            }
        })

        // The forgot-password name needs at least 5 characters before Confirm is enabled. Its text
        // is forced to white on every change.
        binding.etForgetNamet.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etForgetNamet.text.length < 5 ) {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.isEnabled = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                } else {
                    binding.btnLoginSignup.isClickable = true
                    binding.btnLoginSignup.isEnabled = true
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                }
                binding.etForgetNamet.setTextColor(resources.getColor(R.color.white))
            }
        })

        // Any non-empty answer enables the button. Whether a question is selected is checked
        // later, in onActionClick.
        binding.etQuestionAnswer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etQuestionAnswer.text.isEmpty()) {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.isEnabled = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                } else {
                    binding.btnLoginSignup.isClickable = true
                    binding.btnLoginSignup.isEnabled = true
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                }
                binding.etQuestionAnswer.setTextColor(resources.getColor(R.color.white))
            }
        })

        binding.etPassword.addTextChangedListener(PasswordTextWatcher(binding, this))

        binding.viewReEnterPassword.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))

        // Typing in the confirmation field re-runs both the length colouring and the full match
        // check through updatePasswordStrength.
        binding.etReEnterPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updatePasswordStrength()
            }
        })

        binding.etPassword.transformationMethod = PasswordTransformationMethod()
        binding.ivEye.setOnClickListener { togglePasswordVisibility(it) }

        binding.etReEnterPassword.transformationMethod = PasswordTransformationMethod()
        binding.ivEyeReEnter.setOnClickListener { toggleReEnterPasswordVisibility(it) }

        // Each focus listener sets the field background to 0 (fully transparent) on both gaining
        // and losing focus. This removes the default EditText background so only the separate
        // underline views show state.
        binding.etPhoneEmailForLoginInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onLoginPhoneEmailFocusChange(v, hasFocus)
        }

        binding.etPasswordForLoginInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onLoginPasswordFocusChange(v, hasFocus)
        }

        binding.etPhoneEmailForSignupInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onSignupPhoneEmailFocusChange(v, hasFocus)
        }

        binding.etPasswordForSignupInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onSignupPasswordFocusChange(v, hasFocus)
        }

        // The button is enabled only when the signup password matches its pattern and is 8..25
        // long, and the identifier is 8..25 long and matches its own pattern. The same rule is
        // repeated in the password watcher, so either field can be typed last.
        binding.etPhoneEmailForSignupInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etPasswordForSignupInput.text.toString().matches(Regex(NPStringFog.decode(""))) && binding.etPasswordForSignupInput.text.toString().length in 8..25 && binding.etPhoneEmailForSignupInput.text.toString().length in 8..25 && binding.etPhoneEmailForSignupInput.text.toString().matches(
                        Regex(NPStringFog.decode(""))
                    )
                ) {
                    if (binding.etPhoneEmailForSignupInput.text.isEmpty()) {
                        binding.btnLoginSignup.isClickable = false
                        binding.btnLoginSignup.isEnabled = false
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    } else {
                        binding.btnLoginSignup.isClickable = true
                        binding.btnLoginSignup.isEnabled = true
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    }
                } else {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForSignupInput.setTextColor(resources.getColor(R.color.white))
                }

                // Underline and tint of the phone/email field reflect its own validity
                if (binding.etPhoneEmailForSignupInput.text.toString().length in 8..25 && binding.etPhoneEmailForSignupInput.text.toString().matches(
                        Regex(NPStringFog.decode(""))
                    )) {
                    binding.viewPhoneEmailForSignupInput.setBackgroundColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.etPhoneEmailForSignupInput.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.tv_password_info_correct_color))
                } else {
                    if (binding.etPhoneEmailForSignupInput.text.isEmpty()) {
                        binding.viewPhoneEmailForSignupInput.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
                        binding.etPhoneEmailForSignupInput.backgroundTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.edittext_hint_color))
                    } else {
                        binding.viewPhoneEmailForSignupInput.setBackgroundColor(resources.getColor(R.color.tv_password_info_color))
                        binding.etPhoneEmailForSignupInput.backgroundTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.tv_password_info_color))
                    }
                }
            }
        })

        // Login-password changes use a 5-character minimum for the password and require a
        // non-empty identifier. Because the identifier watcher applies its own 8-character rule,
        // the button follows whichever of the two fields changed last.
        binding.etPasswordForLoginInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val passwordPattern = Regex(NPStringFog.decode(""))

                if (binding.etPasswordForLoginInput.text.length < 5 || binding.etPhoneEmailForLoginInput.text.isEmpty()) {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.isEnabled = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.btnLoginSignup.isClickable = true
                    binding.btnLoginSignup.isEnabled = true
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                }
            }
        })

        // Works in three stages. First it colours the length hint and underline by length 8..25,
        // with empty shown as hint. Then it colours tvPasswordInfo by the pattern, with empty
        // overriding to hint. Finally it applies the combined password-and-identifier rule that
        // decides the button.
        binding.etPasswordForSignupInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val passwordPattern = Regex(NPStringFog.decode(""))
                if (binding.etPasswordForSignupInput.text.toString().length !in 8..25) {
                    if (binding.etPasswordForSignupInput.text.isEmpty()) {
                        binding.tvPasswordLength.setTextColor(resources.getColor(R.color.text_hint_color))
                        binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
                        binding.viewPasswordForSignupInput.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
                        binding.etPasswordForSignupInput.backgroundTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(requireContext(), R.color.edittext_hint_color)
                            )
                    } else {
                        binding.tvPasswordLength.setTextColor(resources.getColor(R.color.tv_password_info_color))
                        binding.viewPasswordForSignupInput.setBackgroundColor(resources.getColor(R.color.tv_password_info_color))
                        binding.etPasswordForSignupInput.backgroundTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(requireContext(), R.color.tv_password_info_color)
                            )
                    }
                } else {
                    binding.tvPasswordLength.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.viewPasswordForSignupInput.setBackgroundColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.etPasswordForSignupInput.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), R.color.tv_password_info_correct_color)
                    )
                }

                if (binding.etPasswordForSignupInput.text.toString().matches(passwordPattern)) {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                } else {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_alert_color))
                }
                if (binding.etPasswordForSignupInput.text.toString().isEmpty()) {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
                }

                // This is the same combined rule as the identifier watcher. When it holds, both
                // password hints are forced to the correct colour even if the earlier stages
                // coloured them otherwise.
                if (binding.etPasswordForSignupInput.text.toString().matches(passwordPattern) && binding.etPasswordForSignupInput.text.toString().length in 8..25 && binding.etPhoneEmailForSignupInput.text.toString().length in 8..25 && binding.etPhoneEmailForSignupInput.text.toString().matches(
                        Regex(NPStringFog.decode(""))
                    )
                ) {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.tvPasswordLength.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    if (binding.etPhoneEmailForSignupInput.text.isEmpty()) {
                        binding.btnLoginSignup.isClickable = false
                        binding.btnLoginSignup.isEnabled = false
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    } else {
                        binding.btnLoginSignup.isClickable = true
                        binding.btnLoginSignup.isEnabled = true
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    }
                    binding.etPasswordForSignupInput.setTextColor(resources.getColor(R.color.white))
                } else if (binding.etPasswordForSignupInput.text.isEmpty()) {
                    binding.viewPasswordForSignupInput.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
                    binding.etPasswordForSignupInput.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.edittext_hint_color))
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForSignupInput.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.viewPasswordForSignupInput.setBackgroundColor(resources.getColor(R.color.tv_password_info_color))
                    binding.etPasswordForSignupInput.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.edittext_hint_color))
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForSignupInput.setTextColor(resources.getColor(R.color.white))
                }
            }
        })

        // The dropdown, the forgot-password link and the shared action button route through small
        // handlers, so the logic for each pane lives in onShowPopupClick, onForgotPasswordClick
        // and onActionClick.
        binding.tvDropdown.setOnClickListener { onShowPopupClick(it) }
        binding.tvForgotPassword.setOnClickListener { onForgotPasswordClick(it) }
        binding.btnLoginSignup.setOnClickListener { onActionClick(it) }

        // The invitation code is optional. It only changes its own text colour and never affects
        // the button state.
        binding.etInvitationCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etInvitationCode.text.isNotEmpty()) {
                    binding.etInvitationCode.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.etInvitationCode.setTextColor(resources.getColor(R.color.edittext_hint_color))
                }
            }
        })
    }



    /**
     * Tapping the background container closes the keyboard for the code, login and signup fields.
     */
    private fun clearInputErrors(argument: View) {
        hideKeyboard(binding.etCode)
        hideKeyboard(binding.etPhoneEmailForLoginInput)
        hideKeyboard(binding.etPasswordForLoginInput)
        hideKeyboard(binding.etPhoneEmailForSignupInput)
        hideKeyboard(binding.etPasswordForSignupInput)
    }


    private fun resetLoginForm(argument: View) {
        binding.etPasswordForLoginInput.setText(NPStringFog.decode(""))
        binding.etPasswordForLoginInput.setText(NPStringFog.decode(""))
        showLoginView()
    }

    /**
     * Clears all signup inputs and resets the password hint colour before opening the email
     * variant, so nothing from an earlier attempt remains.
     */
    private fun resetSignupForm(argument: View) {
        binding.etPhoneEmailForSignupInput.setText(NPStringFog.decode(""))
        binding.etPasswordForSignupInput.setText(NPStringFog.decode(""))
        binding.etInvitationCode.setText(NPStringFog.decode(""))
        binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
        setPhoneMode(false)
    }

    /**
     * Same reset as resetSignupForm, but it opens the phone variant; phoneMode becomes true.
     */
    private fun resetSignupFormForPhone(argument: View) {
        binding.etPhoneEmailForSignupInput.setText(NPStringFog.decode(""))
        binding.etPasswordForSignupInput.setText(NPStringFog.decode(""))
        binding.etInvitationCode.setText(NPStringFog.decode(""))
        binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
        setPhoneMode(true)
    }

    /**
     * Two actions lead back to login, one leads back to the first chooser, and one leaves the
     * question pane. The last restores the same signup variant and clears the chosen question and
     * the typed answer. Actions with no branch here do nothing, because the when has no else.
     */
    private fun onStepAction(argument: View) {
        when (action) {
            NPStringFog.decode(""), NPStringFog.decode("") -> showLoginView()
            NPStringFog.decode("") -> showLoginView2()
            NPStringFog.decode("") -> {
                setPhoneMode(phoneMode)
                selectedQuestion = null
                binding.etQuestionAnswer.setText(NPStringFog.decode(""))
            }
            NPStringFog.decode("") -> {
                // Recognised action with nothing to do
            }
        }
    }

    private fun dismissDialog(argument: View) {
        sheetDialog.dismiss()
    }

    /**
     * The cursor is moved back to the end after the display swap, so typing continues where it
     * left off.
     */
    private fun toggleLoginPasswordVisibility(argument: View) {
        if (isLoading) {
            isLoading = false
            binding.ivEyeForLoginInput.setImageResource(R.drawable.ic_eye_close)
            binding.etPasswordForLoginInput.transformationMethod = PasswordTransformationMethod()
        } else {
            isLoading = true
            binding.ivEyeForLoginInput.setImageResource(R.drawable.ic_eye_open)
            binding.etPasswordForLoginInput.transformationMethod = null
        }
        binding.etPasswordForLoginInput.setSelection(binding.etPasswordForLoginInput.text.length)
    }

    private fun toggleSignupPasswordVisibility(argument: View) {
        if (isCaptchaRequired) {
            isCaptchaRequired = false
            binding.ivEyeForSignupInput.setImageResource(R.drawable.ic_eye_close)
            binding.etPasswordForSignupInput.transformationMethod = PasswordTransformationMethod()
        } else {
            isCaptchaRequired = true
            binding.ivEyeForSignupInput.setImageResource(R.drawable.ic_eye_open)
            binding.etPasswordForSignupInput.transformationMethod = null
        }
        binding.etPasswordForSignupInput.setSelection(binding.etPasswordForSignupInput.text.length)
    }

    private fun toggleAnswerVisibility(argument: View) {
        if (isLoading) {
            isLoading = false
            binding.ivEyeAnswer.setImageResource(R.drawable.ic_eye_close)
            binding.etQuestionAnswer.transformationMethod = PasswordTransformationMethod()
        } else {
            isLoading = true
            binding.ivEyeAnswer.setImageResource(R.drawable.ic_eye_open)
            binding.etQuestionAnswer.transformationMethod = null
        }
        binding.etQuestionAnswer.setSelection(binding.etQuestionAnswer.text.length)
    }


    // 上锁图标点击事件
    private fun togglePasswordVisibility(view: View) {
        if (isPasswordVisible) {
            isPasswordVisible = false
            binding.ivEye.setImageResource(R.drawable.ic_eye_close)
            binding.etPassword.transformationMethod = PasswordTransformationMethod()
        } else {
            isPasswordVisible = true
            binding.ivEye.setImageResource(R.drawable.ic_eye_open)
            binding.etPassword.transformationMethod = null
        }
        updatePasswordStrength()
        binding.etPassword.setSelection(binding.etPassword.text.length)
    }

    private fun toggleReEnterPasswordVisibility(view: View) {
        if (isPasswordVisible) {
            isPasswordVisible = false
            binding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_close)
            binding.etReEnterPassword.transformationMethod = PasswordTransformationMethod()
        } else {
            isPasswordVisible = true
            binding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_open)
            binding.etReEnterPassword.transformationMethod = null
        }
        updatePasswordStrength()
        binding.etReEnterPassword.setSelection(binding.etReEnterPassword.text.length)
    }

    private fun onLoginPhoneEmailFocusChange(view: View, hasFocus: Boolean) {
        binding.etPhoneEmailForLoginInput.setBackgroundColor(0)
    }

    private fun onLoginPasswordFocusChange(view: View, hasFocus: Boolean) {
        binding.etPasswordForLoginInput.setBackgroundColor(0)
    }

    private fun onSignupPhoneEmailFocusChange(view: View, hasFocus: Boolean) {
        binding.etPhoneEmailForSignupInput.setBackgroundColor(0)
    }

    private fun onSignupPasswordFocusChange(view: View, hasFocus: Boolean) {
        binding.etPasswordForSignupInput.setBackgroundColor(0)
    }

    private fun onShowPopupClick(view: View) {
        showCustomPopup()
    }

    private fun onForgotPasswordClick(view: View) {
        showForgotPasswordView()
    }

    // action button
    private fun onActionClick(view: View) {
        when (action) {
            NPStringFog.decode("") -> {
                LogUtil.d(NPStringFog.decode("") + forgetMode)
                // In forget mode this branch sends the selected question, the typed answer and the
                // name straight to checkAnswer, and returns without a captcha. Nothing is sent
                // when no question is selected.
                if (forgetMode) {
                    selectedQuestion?.let {
                        val selectedQuestionId = it.id
                        viewModel.checkAnswer(
                            selectedQuestionId,
                            binding.etQuestionAnswer.text.toString(),
                            binding.etForgetNamet.text.toString(),
                        )
                    }
                    return
                }
                viewModel.requestUserCaptcha()
            }
            NPStringFog.decode("") -> {
                // The reset call receives the new password and the confirmation. The local
                // password shadows the field of the same name.
                val password = binding.etReEnterPassword.text.toString()
                viewModel.resetPassword(binding.etPassword.text.toString(), password)
            }

            NPStringFog.decode("") -> {
                val regex = Regex(NPStringFog.decode(""))

                // 注册时需要输入每个参数

                if (!isValidInput(binding.etPhoneEmailForSignupInput.text.toString())) {
                    showToast(phoneEmailErrorMessage)
                    return
                }


                // Signup passwords shorter than 6 characters are rejected with a toast before any
                // request is made. The pattern check follows, and only input that passes both
                // reaches the captcha request.
                if (binding.etPasswordForSignupInput.text.toString().length < 6) {
                    showToast(NPStringFog.decode(""))
                    return
                }

                if (!regex.matches(binding.etPasswordForSignupInput.text.toString())) {
                    showToast(getString(R.string.password_info))
                    return
                }

                showLoadingExt(false)
                viewModel.requestUserCaptcha()
            }
            NPStringFog.decode("") -> {

                showLoadingExt(false)
                viewModel.requestUserCaptcha()
            }
            // This branch needs a selected question and a non-empty answer, otherwise nothing is
            // sent. In forget mode it checks the answer. Otherwise it registers, but only once
            // registerQuestion holds a session_token, so without that token no request goes out.
            NPStringFog.decode("") -> {

                LogUtil.d(NPStringFog.decode("") + selectedQuestion.toJson())
                if (selectedQuestion != null && binding.etQuestionAnswer.text.isNotEmpty()) {
                    if (forgetMode) {
                        selectedQuestion?.let {
                            val selectedQuestionId = it.id
                            viewModel.checkAnswer(
                                selectedQuestionId,
                                binding.etQuestionAnswer.text.toString(),
                                binding.etForgetNamet.text.toString(),
                            )
                        }

                    } else {
                        viewModel.registerQuestion.value?.session_token?.let { token ->
                            val phone = binding.etPhoneEmailForSignupInput.text.toString()
                            val password = binding.etPasswordForSignupInput.text.toString()
                            val questionId = selectedQuestion?.id ?: 1
                            val answer = binding.etQuestionAnswer.text.toString()
                            viewModel.registerWithUserName(phone, password, questionId, answer, token)
                        }

                    }
                }
                // The inline error is cleared on every press of this branch, whether or not a
                // request was sent.
                binding.tvIncorrectOtpCode.visibility = View.GONE
            }
        }
    }


    /**
     * Every observer uses the fragment itself as lifecycle owner. This method must run only once
     * per fragment, or each LiveData would notify twice.
     */
    private fun observeViewModel() {
        // 监听 ViewModel 的数据变化
        viewModel.errorResponse.observe(this) { error ->
            dismissLoadingExt()
            // Errors are shown inline only on one pane; there forgetMode picks which label shows
            // the message. On other panes the observer only dismisses the loading indicator.
            if (action == NPStringFog.decode("")) {
                if (forgetMode) {
                    //忘记密码，没有查询到用户
                    binding.tvQuestionError.visibility = View.VISIBLE
                    binding.tvQuestionError.text = error.message
                } else {
                    //输入邮箱或电话，没有查询到用户
                    binding.tvNoUser.visibility = View.VISIBLE
                    binding.tvNoUser.text = error.message
                }
            }
        }

        // Handles the forgot-password question list. The first question is preselected and also
        // written into tvQuestion after the pane is set up. An empty list leaves selectedQuestion
        // at its previous value.
        viewModel.questionList.observe(this) { questionList ->
            questionList?.let {
                dismissLoadingExt()
                binding.tvNoUser.visibility = View.GONE
                if (it.isNotEmpty()) {
                    selectedQuestion = it[0]
                    binding.tvDropdown.text = selectedQuestion?.question
                }
                this.questionList.clear()
                this.questionList.addAll(it)
                setForgetMode(true)
                binding.tvQuestion.text = selectedQuestion?.question
            }
        }

        // Handles the registration question list, which arrives wrapped with a session token. It
        // preselects the first question, refills the dropdown data and opens the question pane in
        // register mode.
        viewModel.registerQuestion.observe(this) { questionList ->
            questionList?.let {
                dismissLoadingExt()
                binding.tvNoUser.visibility = View.GONE
                if (it.list.isNotEmpty()) {
                    selectedQuestion = it.list[0]
                    binding.tvDropdown.text = selectedQuestion?.question
                }
                this.questionList.clear()
                this.questionList.addAll(it.list)
                setForgetMode()
            }
        }

        // SessionToken 验证
        viewModel.sessionToken.observe(this) { token ->
            token?.let {
                binding.tvQuestionError.visibility = View.GONE
                showResetPasswordView()
            }
        }

        // 重置密码
        viewModel.setPassWord.observe(this) { message ->
            message?.let {
                showToast(NPStringFog.decode(""))
                // 关闭弹窗
                dismiss()
            }
        }

        // 获取登录地址
        viewModel.loginBean.observe(this) { bean ->
            dismissLoadingExt()
            // The URL is opened only while canOpenUrl is true, and the gate is cleared before
            // startActivity. A second emission without a new icon click is therefore ignored.
            bean?.let {
                bean.url?.let { url ->
                    if (canOpenUrl) {
                        canOpenUrl = false
                        val intent = Intent(NPStringFog.decode(""), Uri.parse(url))
                        startActivity(intent)
                    }
                }
            }
        }

        // Each captcha emission builds and shows a new ImageCodeVerifyPop, and imageCodePopup then
        // points to that newest instance.
        viewModel.userCaptchaData.observe(this) {
            dismissLoadingExt()
            showImageCodeDialog(it)
        }

        // An empty msg counts as a passed captcha. On the login pane the key goes straight into
        // requestLoginData. The three other listed panes post the key to the app-wide codeResult,
        // which the codeResult observer turns into a security-question request.
        viewModel.checkCaptchaData.observe(this) {
            if (TextUtils.isEmpty(it.msg)) {
                when (action) {
                    NPStringFog.decode("") -> {
                        viewModel.requestLoginData(
                            binding.etPhoneEmailForLoginInput.text.toString(),
                            binding.etPasswordForLoginInput.text.toString(),
                            it.key
                        )
                    }

                    NPStringFog.decode("") -> {
                        App.eventViewModelInstance.codeResult.value = it.key
                    }

                    NPStringFog.decode("") -> {
                        App.eventViewModelInstance.codeResult.value = it.key
                    }

                    NPStringFog.decode("") -> {
                        App.eventViewModelInstance.codeResult.value = it.key
                    }
                }
            } else {
                // A non-empty msg means the code was wrong. The kept popup is toggled and marked
                // with an error so the user can retry without a new dialog.
                dismissLoadingExt()
                imageCodePopup?.let { imageCodePopup ->
                    Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
                    imageCodePopup.toggle()
                    imageCodePopup.setErrorStatus(true)
                } ?: run {
                    Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
                }
            }
        }

        // Tokens are stored before user info is requested, so that request can use them. A null
        // result only ends the loading state.
        viewModel.loginData.observe(this) {
            it?.let {
                MMKVUtil.setToken(it.access_token)
                MMKVUtil.setRefreshToken(it.refresh_token)
                viewModel.requestUserInfoData()
            } ?: run {
                dismissLoadingExt()
            }
        }

        viewModel.loginError.observe(this) {
            dismissLoadingExt()
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + it)
        }

        // Completes login: the user is cached as JSON, the id and logged-in flag are stored,
        // loginChange is posted app-wide, stored chat preference data is cleared, and the sheet
        // closes.
        viewModel.userInfoData.observe(this) {
            dismissLoadingExt()
            it?.let {
                CacheUtil.setUserBean(it.toJson())
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                App.eventViewModelInstance.loginChange.value = true
                ChatMessageSharedPreferencesHelper(requireContext()).clearAllPrefData()
                sheetDialog.dismiss()
                if (action == NPStringFog.decode("")) {

                }
            }
        }

        // After registration the logged-in flag and tokens are stored, user info is requested, and
        // loginChange is posted. The userInfoData observer then finishes by caching the user and
        // closing the sheet.
        viewModel.registerData.observe(this) {
            it?.let {
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setToken(it.access_token)
                MMKVUtil.setRefreshToken(it.refresh_token)
                viewModel.requestUserInfoData()
                App.eventViewModelInstance.loginChange.value = true
                showToast(NPStringFog.decode(""))
            } ?: run {
                dismissLoadingExt()
            }
        }

        // On a registration error the message is shown, the code input and its six boxes are
        // cleared, and focus returns to the code field with the keyboard shown after the 100 ms
        // delay.
        viewModel.registerErrorResponse.observe(this) {
            dismissLoadingExt()
            binding.tvIncorrectOtpCode.text = it.message
            binding.tvIncorrectOtpCode.isVisible = true
            binding.etCode.setText(NPStringFog.decode(""))
            binding.etCode.requestFocus()
            requestFocusDelayed(binding.etCode)
            binding.et1.setText(NPStringFog.decode(""))
            binding.et2.setText(NPStringFog.decode(""))
            binding.et3.setText(NPStringFog.decode(""))
            binding.et4.setText(NPStringFog.decode(""))
            binding.et5.setText(NPStringFog.decode(""))
            binding.et6.setText(NPStringFog.decode(""))
        }

        // codeResult lives on the app-wide event view model, so it outlives this sheet. It is set
        // back to null after use, so a later observer does not receive the same key again through
        // LiveData's replay of the last value. The null check makes that reset a no-op.
        App.eventViewModelInstance.codeResult.observe(this) {
            dismissLoadingExt()
            it?.let {
                showLoadingExt(false)
                // On the forgot-password pane the key fetches the questions for the entered name.
                // Every other pane fetches registration questions for the signup identifier.
                if (action == NPStringFog.decode("")) {
                    viewModel.requestSecurityQuestion(
                        binding.etForgetNamet.text.toString(), it
                    )
                } else {
                    viewModel.requestRegisterSecurityQuestion(
                        binding.etPhoneEmailForSignupInput.text.toString(), it
                    )
                }
                App.eventViewModelInstance.codeResult.value = null
            }
        }

        viewModel.codeData.observe(this) {
            dismissLoadingExt()
            showToast(NPStringFog.decode(""))
            binding.etCode.requestFocus()
            requestFocusDelayed(binding.etCode)
            // Counts down 60 seconds in 1-second ticks. Each new codeData value starts a fresh
            // timer.
            countDownTimer = object : CountDownTimer(60_000L, 1_000L) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                }
            }
            countDownTimer.start()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the DialogFragment attaches the returned root to the
        // dialog itself.
        binding = BottomSheetFragmentLoginSignupBinding.inflate(inflater,container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards the lateinit timer, which exists only if a code was ever sent.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwarded after super, so the caller's listener runs once the DialogFragment has handled
        // the dismissal.
        onDismissListener?.onDismiss(dialog)
    }


    override fun onResume() {
        super.onResume()
        Log.e(NPStringFog.decode(""), "")
        // These flags are set by screens outside this sheet. Each one is consumed once and
        // cleared, and only when the matching pane is showing. A successful social bind closes the
        // sheet; a successful password reset clears the login password and disables the button.
        if (isSocialBindSuddess && action == NPStringFog.decode("")) {
            isSocialBindSuddess = false
            sheetDialog.dismiss()
        }
        if (isForgotPasswordSuccess && action == NPStringFog.decode("")) {

            isForgotPasswordSuccess = false
            binding.etPasswordForLoginInput.setText(NPStringFog.decode(""))
            binding.btnLoginSignup.isEnabled = false
            binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
            binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
        }
        action == NPStringFog.decode("")
        // If a login already exists, for example after returning from social sign-in, user info is
        // requested; its observer then closes the sheet.
        if (MMKVUtil.isLogin()) {
            viewModel.requestUserInfoData(true, false)
        }
    }

    override fun onStart() {
        super.onStart()
        Log.e(NPStringFog.decode(""), "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. The view model must exist before the observers attach, and the
        // observers must attach before listeners can trigger requests whose results they handle.
        initViewModels()
        observeViewModel()
        setupListeners()

        // The fragment view's parent is the bottom-sheet container. BottomSheetBehavior.from
        // throws if the view has no bottom-sheet behavior, which is why the parent is cast with
        // as? before use.
        val bottomSheet = view.parent as? View
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // The Google sign-in icon is shown only when IS_TESTING is true.
        if (IS_TESTING) binding.ivGoogle.visibility = View.VISIBLE else
            binding.ivGoogle.visibility = View.GONE

        // showLoginView sets only the hint background, so the button is disabled explicitly to
        // match until the login watchers enable it.
        showLoginView()
        binding.btnLoginSignup.isEnabled = false
    }

    /**
     * Builds a fresh dropdown of the security questions each time. If nothing has been chosen yet,
     * the first question's text is shown. Picking a row updates the label and selectedQuestion,
     * then closes the popup through the popupWindow field.
     */
    fun showCustomPopup() {
        if (binding.tvDropdown.text.isNullOrEmpty()) {
            binding.tvDropdown.text = questionList.firstOrNull()?.question
        }
        val popupView = LayoutInflater.from(requireContext()).inflate(R.layout.custom_popup_layout, null)
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())


        recyclerView.adapter = CustomPopupView.CustomAdapter(questionList) { item ->
            binding.tvDropdown.text = item.question
            selectedQuestion = item
            popupWindow?.dismiss()
        }

        // The popup matches the dropdown's current width and is 800 px tall. The focusable=true
        // argument lets it take key and touch focus, so an outside tap dismisses it.
        popupWindow = PopupWindow(popupView, binding.tvDropdown.width, 800, true).apply {
            isOutsideTouchable = true
        }

        popupWindow?.isFocusable = true
        // The popup is anchored 2 px below the dropdown and aligned to its start edge.
        popupWindow?.showAsDropDown(
            binding.tvDropdown,
            0,
            2,
            Gravity.START
        )

    }

}
