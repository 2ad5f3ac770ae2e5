/*
 * Registers a new account tied to a social sign-in, whose type and id arrive as intent extras. The
 * submit button unlocks once the fields are long enough, and a click validates the input and asks
 * the view model for an image captcha. The captcha popup sends the typed code to be checked, and a
 * passed check posts its key on the shared codeResult event, whose observer calls
 * registerWithSocial. The tokens from that call lead to a user-info request, and the user info is
 * cached before the activity returns loginState with RESULT_OK and finishes.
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
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivitySocialRegistrationBinding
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

class SocialRegistrationActivity : BaseVMActivity<LoginViewModel, ActivitySocialRegistrationBinding>() {
    /**
     * Becomes 1 when registration returns tokens, or at start when MMKV already reports a login;
     * otherwise 0. Every result intent carries it.
     */
    private var loginState: Int = 0

    // 定义弹窗
    private var imageCodePop: ImageCodeVerifyPop? = null
    /**
     * These values are filled at different times: account and both passwords on submit, type, id
     * and cachedValue in initData. All are read later, when codeResult fires.
     */
    private var account: String = NPStringFog.decode("")
    private var password: String = NPStringFog.decode("")
    private var confirmPassword: String = NPStringFog.decode("")
    private var type: String = NPStringFog.decode("")
    private var id: String = NPStringFog.decode("")
    private var cachedValue: String = NPStringFog.decode("")

    /**
     * Checks raw lengths before any trimming. For example, an account of 4 characters with two
     * 6-character passwords keeps the disabled image and leaves the button unclickable. Runs from
     * initData and from each text watcher.
     */
    private fun setLoginButtonState() {
        if (mBinding.accountEt.text.length >= 5 && mBinding.pwdEt.text.length >= 6 && mBinding.pwdConfirmEt.text.length >= 6) {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_able_new)
            mBinding.submitTv.isClickable = true
        } else {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_unable_new)
            mBinding.submitTv.isClickable = false
        }
    }

    /**
     * The icon's tag holds the state as a Boolean, where true means plain text. setListener sets
     * it to false before any click, because the cast needs a Boolean.
     */
    private fun togglePasswordVisibility(binding: ActivitySocialRegistrationBinding, view: View) {
        if (view.tag as Boolean) {
            view.tag = false
            binding.ivPasswordSwitchstate.setImageResource(R.drawable.icon_login_show_password)
            binding.pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            view.tag = true
            binding.ivPasswordSwitchstate.setImageResource(R.drawable.icon_login_hide_password)
            binding.pwdEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        // Puts the cursor back at the end of the text after the transformation method is swapped.
        binding.pwdEt.setSelection(binding.pwdEt.text.length)
    }

    /**
     * Same toggle for the confirm field, using its own icon and tag.
     */
    private fun toggleConfirmPasswordVisibility(binding: ActivitySocialRegistrationBinding, view: View) {
        if (view.tag as Boolean) {
            view.tag = false
            binding.ivPasswordConfirmSwitchstate.setImageResource(R.drawable.icon_login_show_password)
            binding.pwdConfirmEt.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            view.tag = true
            binding.ivPasswordConfirmSwitchstate.setImageResource(R.drawable.icon_login_hide_password)
            binding.pwdConfirmEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        binding.pwdConfirmEt.setSelection(binding.pwdConfirmEt.text.length)
    }

    // 显示图形验证码弹框实现
    private fun showImageCodePop(response: UserCaptchaBean) {
        // 创建ImageCodeVerifyPop
        val pop = XPopup.Builder(this)
            .isViewMode(true)  // 设置视图模式
            .isCenterHorizontal(true)  // 设置居中对齐
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .asCustom(
                ImageCodeVerifyPop(
                    this,
                    mViewModel,
                    response,
                    { bean, code ->
                        mViewModel.requestCheckCaptcha(bean.key, code)
                        // Hides the popup while the check runs; the checkCaptchaData observer then
                        // dismisses it or shows it again with an error.
                        imageCodePop?.toggle()
                    },
                    {
                        // Each new captcha arrives on userCaptchaData, which calls
                        // showImageCodePop again, building a new popup and replacing imageCodePop.
                        mViewModel.requestUserCaptcha(false)
                    },
                    {
                        imageCodePop?.dismiss()
                    }
                ))
            .show()  // 显示弹窗
        // Kept so the observers below can show, dismiss or mark the current popup as failed.
        imageCodePop = pop as ImageCodeVerifyPop
    }

    override fun createObserver() {
        super.createObserver()

        // Null values are ignored. A non-null bean means registration succeeded and carries the
        // tokens.
        mViewModel.registerSocialBean.observe(this) {
            if (it != null) {
                loginState = 1
                // Tokens are saved before user info is requested, and loginState is set to 1 so
                // the returned result reflects the new login.
                MMKVUtil.setToken(it.access_token)
                MMKVUtil.setRefreshToken(it.refresh_token)
                // 后续获取用户信息，存储用户的信息
                mViewModel.requestUserInfoData(false)
                // 通知其他页面登录状态变化
                App.eventViewModelInstance.loginChange.value = true
            }
        }


        // 图形验证码验证结果
        mViewModel.checkCaptchaData.observe(this) {
            // 如果msg返回内容为""代表验证通过
            if (TextUtils.isEmpty(it.msg)) {
                // An empty msg means the code passed. The returned key becomes the codeResult that
                // drives registration.
                imageCodePop?.dismiss()
                // 发送事件总线获取到的码字
                App.eventViewModelInstance.codeResult.value = it.key
            } else {
                // 验证失败，重新显示弹框并设置错误状态
                if (imageCodePop != null) {
                    // On failure the same popup reappears in an error state. If no popup exists,
                    // nothing happens.
                    imageCodePop?.show()
                    imageCodePop?.setErrorStatus(true)
                }
            }
        }


        // 获取验证码信息
        mViewModel.userCaptchaData.observe(this) {
            // 弹窗
            showImageCodePop(it)
        }


        // This is the last step of the flow: the user is cached, the login and bind flags are set,
        // and the caller receives loginState before the activity closes.
        mViewModel.userInfoData.observe(this) {
            if (it != null) {
                CacheUtil.setUserBean(it.toJson())
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setIsBind(true)

                val intent = Intent()
                // The extra key must match what the caller reads; the same key is used in the
                // back-key handlers.
                intent.putExtra(NPStringFog.decode(""), loginState)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // 获取图形验证码信息之后通过事件总线发送网络请求返回的结果
        App.eventViewModelInstance.codeResult.observe(this) {
            // The shared value is reset to null first, because LiveData redelivers its last value
            // to new observers; without the reset, a re-subscription would fire registerWithSocial
            // again with the old key. The null this posts is skipped by the check above.
            if (it != null) {
                App.eventViewModelInstance.codeResult.value = null
                mViewModel.registerWithSocial(
                    account,
                    password,
                    confirmPassword,
                    cachedValue,
                    type,
                    id,
                    it
                )
            }
        }
    }

    companion object {
        /**
         * Does nothing when context is null. The two extras are the ones initData reads back as
         * type and id.
         */
        fun startActivity(context: Context?, type: String, id: String) {
            context?.startActivity(Intent(context, SocialRegistrationActivity::class.java).apply {
                putExtra(NPStringFog.decode(""), type)
                putExtra(NPStringFog.decode(""), id)
            })
        }
    }

    /**
     * mBinding has to be set here, because initData and setListener use it afterwards.
     */
    override fun getRootLayout(): View {
        val binding = ActivitySocialRegistrationBinding.inflate(layoutInflater)
        mBinding = binding
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(NPStringFog.decode(""))
        ImmersionBar.with(this).statusBarColor(R.color.color_161619).init()
        mRootView.showBackImg()
        setLoginButtonState();
        // Both extras must be present, since the cast to String does not accept null.
        // startActivity always supplies them.
        type = intent.getStringExtra(NPStringFog.decode("")) as String
        id = intent.getStringExtra(NPStringFog.decode("")) as String
        cachedValue = MMKVUtil.getString(NPStringFog.decode("")).toString()
        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + cachedValue)
        // 通过MMKV获取已存储的登录状态值
        loginState = if (MMKVUtil.isLogin()) 1 else 0
    }


    /**
     * Reports loginState as RESULT_OK even when no registration took place, so the caller can
     * always read the state.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()

        val intent = Intent()
        intent.putExtra(NPStringFog.decode(""), loginState)
        setResult(Activity.RESULT_OK, intent)
    }


    /**
     * The back key gets the same result, set before the default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra(NPStringFog.decode(""), loginState)
            setResult(Activity.RESULT_OK, intent)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Closes the screen on return if the user is already logged in and bound, for example after a
     * login that happened elsewhere.
     */
    override fun onResume() {
        super.onResume()
        if (MMKVUtil.isLogin() && MMKVUtil.isBind()) {
            finish()
        }
    }


    override fun setListener() {
        super.setListener()
        val mBinding = mBinding
        with(mBinding) {
            // Both password fields start masked, which matches the false tags set below.
            pwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
            pwdConfirmEt.transformationMethod = PasswordTransformationMethod.getInstance()

            accountEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Every edit re-runs the length gate, so the button follows the current text.
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        setLoginButtonState()
                    }
                }
            })

            pwdEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        setLoginButtonState()

                        val charCount = mBinding.pwdEt.text.length
                        // The eye icon only shows when the field has text, for example hidden at 0
                        // characters and visible at 1.
                        ivPasswordSwitchstate.visibility = if (charCount > 0) View.VISIBLE else View.GONE
                    }
                }
            })

            pwdConfirmEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        setLoginButtonState()

                        val charCount = mBinding.pwdConfirmEt.text.length
                        ivPasswordConfirmSwitchstate.visibility = if (charCount > 0) View.VISIBLE else View.GONE
                    }
                }
            })


            // Values are trimmed here, unlike in setLoginButtonState, so "  ab  " counts 6 toward
            // the button but is stored as "ab". The checks run in order: empty account, then
            // either password empty, then a mismatch.
            submitTv.setOnDebouncedClickListener {
                account = accountEt.text.trim().toString()
                password = pwdEt.text.trim().toString()
                confirmPassword = pwdConfirmEt.text.trim().toString()

                if (account.isEmpty()) {
                    showToast(NPStringFog.decode(""))
                } else if (password.isEmpty() || confirmPassword.isEmpty()) {
                    showToast(NPStringFog.decode(""))
                } else if (password == confirmPassword) {
                    // Only the captcha is requested here. Registration waits for a passed captcha
                    // to post codeResult.
                    mViewModel.requestUserCaptcha()
                } else {
                    showToast(NPStringFog.decode(""))
                }
            }
            // 初始状态下隐藏密码，即切换图标为关闭状态
            ivPasswordSwitchstate.tag = false
            // 通过getTag()方法获取密码是否显示为明文 false为密文显示 true为明文显示
            // 当点击密码前的图标时，切换密码密文和明文
            // 当点击后密码前的图标从关闭到开启，密码为明文显示，反之则为关闭，密码为密文显示
            ivPasswordSwitchstate.setOnClickListener {
                // Passes the binding and the clicked icon, whose tag stores the current
                // visibility.
                togglePasswordVisibility(this, it)
            }

            // 初始状态下隐藏密码，即切换图标为关闭状态
            ivPasswordConfirmSwitchstate.tag = false
            // 通过getTag()方法获取密码是否显示为明文 false为密文显示 true为明文显示
            // 当点击密码前的图标时，切换密码密文和明文
            // 当点击后密码前的图标从关闭到开启，密码为明文显示，反之则为关闭，密码为密文显示
            ivPasswordConfirmSwitchstate.setOnClickListener {
                // Same handling for the confirm field's icon.
                toggleConfirmPasswordVisibility(this, it)
            }
        }
    }
}
