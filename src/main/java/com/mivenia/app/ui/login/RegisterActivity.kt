/*
 * Runs the code step of registration: a picture captcha is fetched a second after start and shown
 * in a popup, and its answer is checked. The key that comes back passes through the app-wide
 * codeResult value and triggers a request for a phone or email code, depending on registerType.
 * The send link then counts down, and submitting four or more characters asks the view model to
 * register by phone or email. LiveData observers set up in createObserver carry each step to the
 * next, and a successful register stores the tokens and closes the login and register screens.
 */
package com.mivenia.app.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityRegisterBinding
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.viewmodel.LoginViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.ActivityManagers
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.countDownCoroutines
import com.sylatro.library.util.showToast
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Job
import obfuse.NPStringFog

class RegisterActivity : BaseVMActivity<LoginViewModel, ActivityRegisterBinding>() {

    companion object {
        /**
         * Puts the user name, password and channel as extras, and onCreate reads two strings and
         * an int back into account, password and registerType; with a null context nothing is
         * started.
         */
        fun startActivity(context: Context?, userName: String, passWord: String, channel: Int) {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), userName)
            intent.putExtra(NPStringFog.decode(""), passWord)
            intent.putExtra(NPStringFog.decode(""), channel)
            context?.startActivity(intent)
        }
    }

    /**
     * Chooses phone (0) or email (1) for the code-request type and the register call; for any
     * other value onSubmitClick sends nothing.
     */
    private var registerType =
        0 //0 手机 1邮箱
    /**
     * Kept so onDestroy can stop a countdown that is still running.
     */
    private var countDownJob: Job? = null
    private var imageCodePop: ImageCodeVerifyPop? = null

    private var account: String = NPStringFog.decode("") //账户 手机号或者 邮箱

    private var verifyCode: String = NPStringFog.decode("") //验证码
    private var password: String = NPStringFog.decode("") //密码

    private var pendingText: String = NPStringFog.decode("")

    private var countDownSeconds: Int = 59 //默认 59秒

    override fun createObserver() {
        super.createObserver()
        //获取图片验证码数据 UserCaptchaBean
        mViewModel.userCaptchaData.observe(this, Observer(this::showImageCodePop))
        //校验图片验证码数据 UserCaptchaBean
        mViewModel.checkCaptchaData.observe(
            this,
            Observer() { data ->
                if (TextUtils.isEmpty(data.msg)) {
                    // An empty msg means the captcha passed, and publishing its key starts the
                    // code request in the codeResult observer below.
                    App.eventViewModelInstance.codeResult.value = data.key
                } else {
                    // On a wrong answer, the popup that the verify callback hid with toggle is
                    // shown again in its error state.
                    if (imageCodePop != null) {
                        imageCodePop?.show()
                        imageCodePop?.setErrorStatus(true)
                    }
                }
            })
        //获取/刷新图片验证码结果
        App.eventViewModelInstance.codeResult.observe(this@RegisterActivity, Observer {
            // The shared value is reset before use so each key is consumed once; LiveData replays
            // its last value to new observers, so a key left in place would fire another code
            // request when an observer attaches later.
            it?.let { code ->
                App.eventViewModelInstance.codeResult.value = null
                //获取手机邮箱验证码
                val verifyType =
                    if (registerType == 0) NPStringFog.decode("") else if (registerType == 1) NPStringFog.decode(
                        ""
                    ) else NPStringFog.decode("")
                mViewModel.requestCodeData(account, verifyType, code)
            }
        })
        //获取验证码数据
        mViewModel.codeData.observe(this, Observer() {
            showToast(NPStringFog.decode(""))
            // Each successful code request starts a fresh countdown of countDownSeconds.
            countDownJob =
                countDownCoroutines(countDownSeconds, lifecycleScope, { second ->
                    mBinding.sendTv.isClickable = false
                    // The tick shows second + 1, so a callback value of 0 still shows 1, and the
                    // link stays unclickable while counting.
                    mBinding.sendTv.text = NPStringFog.decode("") + (second + 1) + ""
                    mBinding.sendTv.setTextColor(getColor(R.color.color_new))
                }, {}, {
                    // The last callback makes the link clickable again so a new captcha can be
                    // requested.
                    mBinding.sendTv.setTextColor(getColor(R.color.color_new))
                    mBinding.sendTv.isClickable = true
                    mBinding.sendTv.text = NPStringFog.decode("")

                })


        })
        //验证码注册登录数据
        mViewModel.registerData.observe(this, Observer() {
            // A non-null result counts as logged in: the flag and both tokens are stored, then
            // this screen and the register-account, register-select and login screens are finished
            // by class.
            if (it != null) {
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setToken(it.access_token)
                MMKVUtil.setRefreshToken(it.refresh_token)
                ActivityManagers.getInstance()
                    .finishActivityByClass(RegisterActivity::class.java)
                ActivityManagers.getInstance()
                    .finishActivityByClass(RegisterAccountActivity::class.java)
                ActivityManagers.getInstance()
                    .finishActivityByClass(RegisterSelectActivity::class.java)
                ActivityManagers.getInstance().finishActivityByClass(LoginActivity::class.java)
                showToast(NPStringFog.decode(""))
            } else {
                // On a null result the code is cleared, which also runs afterTextChanged and so
                // hides the clear icon and disables submit.
                mBinding.codeEt.text = Editable.Factory.getInstance().newEditable(NPStringFog.decode(""))
                mBinding.codeEt.setBackgroundResource(R.drawable.shape_r4_1affffff)

            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                // A tap outside the focused field's on-screen bounds clears focus and hides the
                // keyboard, and a tap inside leaves both alone.
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm: InputMethodManager =
                        getSystemService(InputMethodManager::class.java)
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev)
    }


    override fun getRootLayout(): View {
        mBinding = ActivityRegisterBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarColor(R.color.color_161619).init();
        // getStringExtra gives null for a missing extra, and toString on that null gives the text
        // null, so account is never a Kotlin null.
        account = intent.getStringExtra(NPStringFog.decode("")).toString()
        password = intent.getStringExtra(NPStringFog.decode("")).toString()
        registerType = intent.getIntExtra(NPStringFog.decode(""), 0)
        mBinding.tvAccount.text = account
        // The assignment replaces any other paint flags on the link, leaving only the underline.
        mBinding.sendTv.paintFlags = Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownJob?.cancel()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {

        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setListener() {
        super.setListener()
        val binding = mBinding
        val activity = this@RegisterActivity
        //延时 1000毫秒 调用刷新图片验证码方法
        Handler().postDelayed({
            //获取图片验证码
            refreshCaptcha(activity)
        }, 1000)
        //发送验证码监听
        binding.sendTv.setOnClickListener {
            // Sending does not request the code directly; it restarts the flow with a fresh
            // captcha.
            onSendClick(activity,it)
        }
        //清空验证码输入框
        binding.ivClear.setOnClickListener {
            onClearClick(activity,it)
        }
        //输入框文本监听
        val codeEt = binding.codeEt
        codeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including the clears done in code, so the submit state
                // follows the field.
                setLoginButtonState()
                if (s != null && s.isNotEmpty()) {
                    binding.ivClear.visibility = View.VISIBLE
                    mBinding.codeEt.setBackgroundResource(R.drawable.shape_r4_1affffff)
                } else {
                    binding.ivClear.visibility = View.GONE
                }
            }

        })
        //登录完成按钮监听
        binding.submitTv.setOnClickListener {
            onSubmitClick(activity,binding,it)
        }

    }

    fun setLoginButtonState() {
        // Four characters is the minimum; below that the submit image shows as disabled and clicks
        // are ignored.
        if (mBinding.codeEt.text.length >= 4) {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_able_new)
            mBinding.submitTv.isClickable = true
        } else {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_unable_new)
            mBinding.submitTv.isClickable = false
        }
    }

    /**
     * 发送验证码
     */
    private fun onSendClick(activity: RegisterActivity, view: View) {
        mViewModel.requestUserCaptcha()

    }

    private fun onClearClick(activity: RegisterActivity, view: View) {
        mBinding.codeEt.text = Editable.Factory.getInstance().newEditable(NPStringFog.decode(""))
    }

    /**
     * 刷新图片验证码
     */
    private fun refreshCaptcha(activity: RegisterActivity) {
        mViewModel.requestUserCaptcha()
    }

    /**
     * 完成
     */
    private fun onSubmitClick(activity: RegisterActivity,binding: ActivityRegisterBinding, view: View) {
        // setOnClickListener makes the view clickable, so submit accepts clicks before any text is
        // typed, and this check stops them. The length is taken before trim, so "12  " passes with
        // four characters and sends "12".
        if (mBinding.codeEt.text == null || mBinding.codeEt.text.length < 4) {
            return
        }
        verifyCode = binding.codeEt.text.toString().trim()
        //0 手机 1邮箱
        when (registerType) {
            0 -> {
                mViewModel.requestRegisterPhoneData(
                    account,
                   verifyCode,
                    password,
                    NPStringFog.decode("")
                )
            }
            1 -> {
                mViewModel.requestRegisterEmailData(
                    account,
                    verifyCode,
                    password,
                    NPStringFog.decode("")
                )
                LogUtil.d(NPStringFog.decode("") + account + NPStringFog.decode("") + verifyCode)
            }
        }
    }

    override fun setView() {
        super.setView()
        // The title depends only on whether registerType is -1, which the int extra can carry but
        // which onCreate's default of 0 never gives.
        if (registerType == -1) {
            mRootView.showTitle(NPStringFog.decode(""))
        } else {
            mRootView.showTitle(NPStringFog.decode(""))
        }
        mRootView.showBackImg()

    }

    /**
     * 展示图片验证码弹框
     */
    private fun showImageCodePop(captcha: UserCaptchaBean) {
        // The popup is destroyed on dismiss and ignores touches outside it, so it closes only
        // through its verify, refresh or close callbacks.
        imageCodePop = XPopup.Builder(this)
            .isViewMode(true)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .asCustom(ImageCodeVerifyPop(this,
                mViewModel,
                captcha,
                //验证完成回调
                { iCaptcha, verifyCode ->
                    mViewModel.requestCheckCaptcha(iCaptcha.key, verifyCode)
                    // Hides the popup while the check runs, and checkCaptchaData shows it again if
                    // the answer was wrong.
                    imageCodePop?.toggle()



                },
                {
                    // 点击刷新图片后的回调
                    mViewModel.requestUserCaptcha(false)

                },
                {
                    // Closing the popup also finishes this screen.
                    imageCodePop?.dismiss()
                    finish()
                })).show() as ImageCodeVerifyPop

    }

}
