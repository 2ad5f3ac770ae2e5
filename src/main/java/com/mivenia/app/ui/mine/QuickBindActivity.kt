/*
 * Links an external sign-in identity, given as a type and an id, to an existing account entered by
 * username and password. Submitting first fetches an image captcha, and the verified captcha key
 * then drives the bind call. The returned tokens drive a user-info fetch that saves the session
 * and closes the screen with a result. Each step is started by an observer on a LoginViewModel
 * LiveData or on the app-wide codeResult event, so the chain runs in a fixed order. loginState is
 * the value handed back to the caller, both on success and on back navigation.
 */
package com.mivenia.app.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityQuickBindBinding
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.ui.login.ImageCodeVerifyPop
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.LoginViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import obfuse.NPStringFog

class QuickBindActivity : BaseVMActivity<LoginViewModel, ActivityQuickBindBinding>() {
    /**
     * Filled with trimmed input only when submit is tapped, and later reused by the bind call once
     * the captcha is verified.
     */
    private var account: String = ""
    private var password: String = ""
    private var bindType = ""
    private var bindId = ""
    /**
     * 1 if the user was already logged in when the screen opened or once a bind succeeded,
     * otherwise 0.
     */
    private var loginState = 0
    /**
     * Kept so the captcha check observer can reopen the same pop with an error state.
     */
    private var imageCodePop: ImageCodeVerifyPop? = null

    companion object {
        /**
         * Puts both the type and the id as extras, which initData reads back.
         */
        fun startActivity(context: Context?, type: String, id: String) {
            val intent = Intent(context, QuickBindActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), type)
            intent.putExtra(NPStringFog.decode(""), id)
            context?.startActivity(intent)
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityQuickBindBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).statusBarColor(R.color.color_161619).init()
        mRootView.showBackImg()
        mRootView.showTitle(NPStringFog.decode(""))
        // Records the login state at entry, so backing out without binding still reports a
        // logged-in user as 1.
        loginState = if (MMKVUtil.isLogin()) 1 else 0

        // Both extras are read as non-null Strings, so this screen expects to be opened through
        // startActivity above.
        bindType = intent.getStringExtra(NPStringFog.decode("")) as String
        bindId = intent.getStringExtra(NPStringFog.decode("")) as String
        //设置按钮状态
        setLoginButtonState()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent()
        intent.putExtra(NPStringFog.decode(""), loginState)
        setResult(Activity.RESULT_OK, intent)
    }

    //监听返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Sets the result before super handles the key, so the caller receives loginState when the
        // activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra(NPStringFog.decode(""), loginState)
            setResult(Activity.RESULT_OK, intent)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Closes the screen on return if both the login flag and the bind flag are already set,
        // for example after the user came back from the registration screen.
        if (MMKVUtil.isLogin() && MMKVUtil.isBind()) {
            finish()
        }
    }

    override fun setListener() {
        super.setListener()
        mBinding.apply {
            pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
            accountEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Re-checks the submit button each time the account text changes.
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        setLoginButtonState()
                    }
                }

            })
            pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
            pwdEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        setLoginButtonState()
                        // The show/hide toggle appears only while the password field has text.
                        if (mBinding.pwdEt.text.isNotEmpty()) {
                            ivPasswordSwitchstate.visibility = View.VISIBLE
                        } else {
                            ivPasswordSwitchstate.visibility = View.GONE
                        }
                    }
                }
            })

            // 密码可视监听
            ivPasswordSwitchstate.tag = false
            ivPasswordSwitchstate.setOnClickListener {
                togglePasswordVisibility(mBinding, it)
            }

            // The debounced listener guards against duplicate captcha requests from rapid taps.
            submitTv.setOnDebouncedClickListener {
                account = accountEt.text.toString().trim()
                password = pwdEt.text.toString().trim()
                // The emptiness checks use trimmed text, so spaces-only input is rejected here
                // even when the length rule enabled the button.
                if (account.isEmpty()) {
                    showToast(NPStringFog.decode(""))
                    return@setOnDebouncedClickListener
                }
                if (password.isEmpty()) {
                    showToast(NPStringFog.decode(""))
                    return@setOnDebouncedClickListener
                }
                // Only starts the chain: the captcha arrives through userCaptchaData, and the bind
                // happens after the captcha check.
                mViewModel.requestUserCaptcha()
            }

            // Passes the same type and id on, so the new account can be linked to this identity.
            createAccTv.setOnDebouncedClickListener {
                //跳转创建账号页面
                SocialRegistrationActivity.startActivity(this@QuickBindActivity, bindType, bindId)
            }
        }
    }

    private fun setLoginButtonState() {
        // Uses untrimmed lengths: account "alice" (5) with password "12345" (5) keeps the button
        // disabled, and a sixth password character enables it.
        if (mBinding.accountEt.text.length >= 5 && mBinding.pwdEt.text.length >= 6) {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_able_new)
            mBinding.submitTv.isClickable = true
        } else {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_unable_new)
            mBinding.submitTv.isClickable = false
        }
    }

    private fun togglePasswordVisibility(binding: ActivityQuickBindBinding, view: View) {
        // The tag is a Boolean meaning the password is currently visible; setListener sets it to
        // false before any click can arrive.
        if (view.tag as Boolean) {
            view.tag = false
            binding.ivPasswordSwitchstate.setImageResource(R.drawable.icon_login_show_password)
            binding.pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            view.tag = true
            binding.ivPasswordSwitchstate.setImageResource(R.drawable.icon_login_hide_password)
            binding.pwdEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        // Moves the cursor back to the end after the transformation is swapped.
        binding.pwdEt.setSelection(binding.pwdEt.text.length)
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.socialBindBean.observe(this) {
            it?.let {
                // A successful bind marks the user as logged in before the user info is fetched.
                loginState = 1
                MMKVUtil.setToken(it.access_token)
                MMKVUtil.setRefreshToken(it.refresh_token)
                mViewModel.requestUserInfoData(false)
                App.eventViewModelInstance.loginChange.value = true
            }
        }

        //图片验证码
        mViewModel.userCaptchaData.observe(this) {
            // Each captcha response builds a new pop.
            showImgCodePop(it!!)
        }

        //校验图片验证码
        mViewModel.checkCaptchaData.observe(this) {
            // An empty msg means the code passed, and its key is published through the shared
            // codeResult event. Any msg reopens the pop with its error state.
            if (TextUtils.isEmpty(it.msg)) {
                App.eventViewModelInstance.codeResult.value = it.key
            } else {
                if (imageCodePop != null) {
                    imageCodePop?.show()
                    imageCodePop?.setErrorStatus(true)
                }
            }
        }

        //获取用户信息
        mViewModel.userInfoData.observe(this) {
            it?.let {
                CacheUtil.setUserBean(it.toJson())
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setIsBind(true)
                val intent = Intent()
                intent.putExtra(NPStringFog.decode(""), loginState)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }
        App.eventViewModelInstance.codeResult.observe(this) {
            it?.let {
                // Cleared first, so the stored key is not delivered again to a later observer and
                // cannot start a second bind. The null this write produces is skipped by the let.
                App.eventViewModelInstance.codeResult.value = null
                //校验完成调用绑定
                mViewModel.socialLoginBind(account, password, bindType,bindId, it)
            }
        }
    }

    private fun showImgCodePop(response: UserCaptchaBean) {
        // The pop is destroyed on dismiss, so each captcha response creates a fresh instance and
        // replaces the stored reference.
        imageCodePop = XPopup.Builder(this)
            .isViewMode(true)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(true)
            .asCustom(
                ImageCodeVerifyPop(this, mViewModel, response,
                    { response, code ->
                        mViewModel.requestCheckCaptcha(response.key, code)
                        // Toggles the pop off while the code is checked; the captcha check
                        // observer shows it again if the check fails.
                        imageCodePop?.toggle()
                    },
                    {
                        // The second callback asks the ViewModel for a new captcha, which reaches
                        // showImgCodePop again through userCaptchaData.
                        mViewModel.requestUserCaptcha(false)
                    })
            )
            .show() as ImageCodeVerifyPop
    }
}
