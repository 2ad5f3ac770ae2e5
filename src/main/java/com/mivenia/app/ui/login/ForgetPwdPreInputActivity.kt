/*
 * Runs the first step of password recovery. The user enters an account, which must pass a length
 * check and then an image-captcha check before the app asks for the account's recovery options.
 * Control passes through LoginViewModel observers in a fixed order: userCaptchaData builds the
 * popup, checkCaptchaData reports the result, and the app-wide codeResult carries the verified
 * key. After that, forgetInit supplies the data used to open ForgetPwdPreSelectActivity. The
 * account is read from the field only when submit is tapped, and every later request in the chain
 * reuses that stored value.
 */
package com.mivenia.app.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityForgetpwdPreinputBinding
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.viewmodel.LoginViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import obfuse.NPStringFog

/**
 * description ：重置密码输入页
 */
class ForgetPwdPreInputActivity : BaseVMActivity<LoginViewModel, ActivityForgetpwdPreinputBinding>() {
    /**
     * Set only in the submit click handler, trimmed, so later requests use the text as it was at
     * tap time even if the field is edited afterwards.
     */
    private var account: String = NPStringFog.decode("")
    /**
     * Holds the popup most recently built by showImageCodePop, so the check-captcha observer can
     * show it again with an error after a failed check.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null

    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context,ForgetPwdPreInputActivity::class.java))
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityForgetpwdPreinputBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).statusBarColor(R.color.color_161619)
            .init()
        mRootView.showTitle(resources.getString(R.string.str_forget_pass_word))
        mRootView.showBackImg()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.userCaptchaData.observe(this) {
            showImageCodePop(it)
        }
        mViewModel.checkCaptchaData.observe(this) {
            // An empty msg counts as success. In that case the key is not sent straight to a
            // request but posted to the shared codeResult, whose observer below starts the
            // request.
            if (TextUtils.isEmpty(it.msg)) {
                // 验证成功
                App.eventViewModelInstance.codeResult.value = it.key
            } else {
                // 验证失败
                imageCodePop?.let { pop ->
                    pop.show()
                    // On failure the same popup is shown again and marked with an error, rather
                    // than a new captcha being fetched.
                    pop.setErrorStatus(true)
                }
            }
        }
        // 验证成功拿到校验码
        App.eventViewModelInstance.codeResult.observe(this) {
            if (it != null) {
                // codeResult lives on the app-wide instance, so it is cleared before the request
                // to keep a stored key from starting the request a second time when it is
                // delivered again.
                App.eventViewModelInstance.codeResult.value = null
                // 获取手机号 邮箱有绑定情况
                mViewModel.requestForgotPwdInitData(account, it, true)
            }
        }
        // 获取 init
        mViewModel.forgetInit.observe(this) {
            if (it != null) {
                // finish removes this page, so going back from the selection screen does not
                // return here.
                ForgetPwdPreSelectActivity.startActivity(this,account,it.phone,it.email,it.email_str,it.phone_str,it.session_token)
                finish()
            }
        }
    }

    override fun setListener() {
        super.setListener()
        mBinding.accountEt.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    setLoginButtonState()
                }
            }
        })
        mBinding.submitTv.setOnClickListener {
            account = mBinding.accountEt.text.toString().trim()
            if (account.isEmpty()) {
                // A blank account or one made only of spaces shows a toast and requests no
                // captcha.
                showToast(NPStringFog.decode(""))
            } else {// 弹出验证码弹窗步骤 1 请求图形验证码
                mViewModel.requestUserCaptcha()
            }
        }
    }

    fun setLoginButtonState() {
        // The length is counted before trimming, so "abc12" (5 chars) disables the button and
        // "abc123" enables it. Text with surrounding spaces also counts those spaces.
        if (mBinding.accountEt.text.length >= 6) {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_able_new)
            mBinding.submitTv.isClickable = true
        } else {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_unable_new)
            mBinding.submitTv.isClickable = false
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            // A tap outside the focused EditText drops its focus and hides the keyboard. The event
            // is still passed on below, so the tapped view gets it as usual.
            if (view != null && view is EditText) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                //如果点击位置不在EditText的区域, 则需要关闭软键盘并且让EditText失去焦点
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    view.clearFocus()
                    val imm = getSystemService(InputMethodManager::class.java)
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun showImageCodePop(response: UserCaptchaBean) {
        // The popup is destroyed on dismiss and ignores outside touches. The field keeps the
        // instance returned by show(), and each new captcha response replaces it.
        imageCodePop = XPopup.Builder(this)
            .isViewMode(true)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .asCustom(
                ImageCodeVerifyPop(this, mViewModel, response,
                    { data, code ->
                        mViewModel.requestCheckCaptcha(data.key, code)
                        // Toggling the open popup hides it while the check runs. The failure
                        // branch in createObserver shows it again.
                        imageCodePop?.toggle()
                    },
                    {
                        // Requests another captcha with the flag false, unlike the submit handler,
                        // which relies on the default argument.
                        mViewModel.requestUserCaptcha(false)
                    },
                    {imageCodePop?.dismiss()}
                )
            )
            .show() as ImageCodeVerifyPop
    }
}
