/*
 * Lets the user enter a new phone number (type 0) or email (type 1) to bind, then check it against
 * a pattern, pass an image captcha and request a verification code before opening the confirm
 * screen. A tap on Next validates the input and asks LoginViewModel for a captcha. The captcha
 * observer shows ImageCodeVerifyPop, and its submit callback triggers a captcha check. A passed
 * check posts the key through the app-wide codeResult event, whose observer requests the code from
 * UserInfoViewModel. When codeData arrives, the confirm screen opens. The shared SUCCESS_DONE flag
 * decides whether this screen closes itself on resume.
 */
package com.mivenia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityUserModifybindBinding
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.ui.login.ImageCodeVerifyPop
import com.mivenia.app.utils.SUCCESS_DONE
import com.mivenia.app.viewmodel.LoginViewModel
import com.mivenia.app.viewmodel.UserInfoViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import com.umeng.socialize.utils.Log

import obfuse.NPStringFog

class ModifyBindChannelActivity : BaseVMActivity<UserInfoViewModel, ActivityUserModifybindBinding>() {
    private var loginViewModel: LoginViewModel?=null
    /**
     * 0 selects phone and 1 selects email; any other value gets email input and validation, but no
     * title or hint change and no code request.
     */
    private var channelType = 0
    private var imageCodePop: ImageCodeVerifyPop?=null
    /**
     * Set by isValidInput just before each match, so it always describes the channel that was last
     * checked.
     */
    private var errorMessage=NPStringFog.decode("")
    private var currentAccount=NPStringFog.decode("")
    /**
     * Captured when Next is tapped and used later, when the captcha key comes back, as the target
     * of the code request.
     */
    private var newAccount=NPStringFog.decode("")
    companion object {
        // The account and type go in as extras that initData reads back; with a null context
        // nothing starts.
        fun startActivity(context: Context?, account:String,type: Int) {
            val intent = Intent(context, ModifyBindChannelActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), account)
            intent.putExtra(NPStringFog.decode(""), type)
            context?.startActivity(intent)
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityUserModifybindBinding.inflate(layoutInflater)
        return mBinding.root
    }
    private fun hideKeyboard(view: EditText) {
        val imm = getSystemService(InputMethodManager::class.java)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
    override fun initData() {
        initLoginViewModel()
        super.initData()
        mRootView.hideTitleBar()
        currentAccount=intent.getStringExtra(NPStringFog.decode("")).orEmpty()
        channelType=intent.getIntExtra(NPStringFog.decode(""),0)
        if (channelType==0) {
            mBinding.tvTitle.text = getString(R.string.bind_phone_number)
            mBinding.etPhoneEmail.hint = getString(R.string.enter_phone_number)
        } else if (channelType==1) {
            mBinding.tvTitle.text = getString(R.string.bind_email)
            mBinding.etPhoneEmail.hint = getString(R.string.enter_email)
        }
        // Type 0 gets a phone keypad; every other type gets an email text keyboard.
        mBinding.etPhoneEmail.inputType = if (channelType==0) {
            InputType.TYPE_CLASS_PHONE
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared flag so a later instance of this screen does not close itself on its
        // first resume.
        SUCCESS_DONE=false
    }

    override fun onResume() {
        super.onResume()
        // When the shared flag is already true on return to this screen, the activity finishes
        // instead of showing again.
        if (SUCCESS_DONE){
            finish()
        }
    }
    override fun setListener() {
        super.setListener()

        mBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        mBinding.cl.setOnClickListener {
            hideKeyboard(mBinding.etPhoneEmail)
        }
        mBinding.etPhoneEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Every edit recomputes the Next button state from the current length.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    setLoginButtonState()
                }
            }
        })
        mBinding.btnNext.setOnClickListener {
            // Validation runs on the untrimmed text; only a passing value is trimmed and stored.
            // The loading indicator stays until showImageCodePop dismisses it.
            if (isValidInput(mBinding.etPhoneEmail.text.toString())) {
                newAccount=mBinding.etPhoneEmail.text.toString().trim()
                showLoadingExt(false)
                loginViewModel?.requestUserCaptcha()
            } else {
                showToast(errorMessage)
            }
        }
    }

    fun setLoginButtonState() {
        // Only length is checked here: "12345" (5 chars) disables the button and "123456" enables
        // it. The format check waits for Next.
        if(mBinding.etPhoneEmail.text.length <6) {
            mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
            mBinding.btnNext.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
            mBinding.btnNext.isClickable = false
            mBinding.btnNext.isEnabled = false
        } else{
            mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg)
            mBinding.btnNext.setTextColor(resources.getColor(R.color.white))
            mBinding.btnNext.isClickable = true
            mBinding.btnNext.isEnabled = true
        }
    }


    private fun initLoginViewModel() {
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
    }
    private fun isValidInput(input: String): Boolean {
        // Regex.matches needs the whole input to match, not just a substring.
        val phoneRegex = Regex(NPStringFog.decode(""))
        val emailRegex = Regex(NPStringFog.decode(""))
        return if (channelType==0) {
            errorMessage = getString(R.string.invalid_phone_number)
            input.matches(phoneRegex)
        }else{
            errorMessage = getString(R.string.invalid_email_address)
            input.matches(emailRegex)
        }
    }


    private fun showImageCodePop(response: UserCaptchaBean) {
        dismissLoadingExt()
        // Each captcha response builds a new popup and replaces the reference. The popup is not
        // destroyed on dismiss, so it can be shown again with an error state.
        imageCodePop = XPopup.Builder(this@ModifyBindChannelActivity)
            .isViewMode(false)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(false)
            .asCustom(
                ImageCodeVerifyPop(this@ModifyBindChannelActivity,
                    loginViewModel,
                    response,{ captchaResponse: UserCaptchaBean, code: String ->
                        showLoadingExt(false)
                        // On submit, loading is shown and the captcha is checked, and the popup is
                        // toggled away until the result arrives.
                        loginViewModel?.requestCheckCaptcha(captchaResponse.key, code)
                        imageCodePop?.toggle()
                    },{
                        // The refresh callback requests a fresh captcha with false, which produces
                        // a new response and a new popup through the observer.
                        loginViewModel?.requestUserCaptcha(false)
                    },{
                        imageCodePop?.dismiss()
                    })
            ).show() as ImageCodeVerifyPop
        // A freshly built popup starts with its error state cleared.
        imageCodePop?.setErrorStatus(false)
    }
    override fun createObserver() {
        super.createObserver()

        loginViewModel?.userCaptchaData?.observe(this) { response ->
            showImageCodePop(response)
        }

        // An empty msg means the captcha passed; any text means it failed.
        loginViewModel?.checkCaptchaData?.observe(this) { data ->
            if (TextUtils.isEmpty(data.msg)) { // 如果没有错误消息，说明验证码正确
                // Captcha is correct
                if (imageCodePop!=null){
                    imageCodePop?.dismiss()
                }
                // The key goes through the app-wide event instead of being used directly, and the
                // observer below picks it up.
                App.eventViewModelInstance.codeResult.value=data.key
            } else { // 否则标记验证码错误
                if (imageCodePop!=null){
                    // The popup was toggled away on submit, so it is shown again and marked wrong
                    // for another try.
                    imageCodePop?.show()
                    imageCodePop?.setErrorStatus(true)
                }
            }
        }
        App.eventViewModelInstance.codeResult.observe(this,object : Observer<String?> {
            override fun onChanged(code: String?) {
                if (code!=null){
                    // Resetting to null before the request means a redelivered value is not sent
                    // twice, and null values are ignored.
                    App.eventViewModelInstance.codeResult.value=null
                    if (channelType==0){
                        // Both branches ask for a code for newAccount using the captcha key; they
                        // differ only in the channel argument.
                        mViewModel.requestCodeData(newAccount,NPStringFog.decode(""),code)
                    }else if (channelType==1){
                        mViewModel.requestCodeData(newAccount,NPStringFog.decode(""),code)
                    }
                }
            }
        })
        mViewModel.codeData.observe(this) {data ->
            data?.apply {
                Log.e(NPStringFog.decode(""),NPStringFog.decode("")+newAccount)
                // The flag is cleared before the confirm screen opens, and null data opens
                // nothing.
                SUCCESS_DONE=false
                ModifyBindChannelConfirmActivity.startActivity(this@ModifyBindChannelActivity,newAccount,channelType)
            }
        }
    }
}
