/*
 * Runs the reset-password screen. It reads a user name, a phone-or-email choice, the two contact
 * strings and a session token from the launching intent, and asks the view model for a
 * verification code as soon as it opens. The user can resend the code, type it with the new
 * password twice, and submit. The view model answers through two observers: a send-code result
 * starts a countdown on the resend label, and a set-password result shows a toast and closes the
 * screen. The session token goes with every request.
 */
package com.mivenia.app.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityForgetPwdBinding
import com.mivenia.app.viewmodel.LoginViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.countDownCoroutines
import com.sylatro.library.util.showToast
import kotlinx.coroutines.Job
import obfuse.NPStringFog

class ForgetPwdActivity : BaseVMActivity<LoginViewModel, ActivityForgetPwdBinding>() {
    companion object {
        fun startActivity(
            context: Context?,
            userName: String,
            phone: Boolean,
            email: Boolean,
            email_str: String,
            phone_str: String,
            sessionToken: String
        ) {
            // Each extra written here is read back in onCreate. A null context still builds the
            // intent, but no screen is started.
            val intent = Intent(context, ForgetPwdActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), userName)
            intent.putExtra(NPStringFog.decode(""), phone)
            intent.putExtra(NPStringFog.decode(""), email)
            intent.putExtra(NPStringFog.decode(""), email_str)
            intent.putExtra(NPStringFog.decode(""), phone_str)
            intent.putExtra(NPStringFog.decode(""), sessionToken)
            context?.startActivity(intent)
        }
    }

    /**
     * Holds the countdown job. It is replaced each time a send-code result arrives.
     */
    private var countDownJob: Job? = null
    private var userName = NPStringFog.decode("")
    private var sessionToken = NPStringFog.decode("")
    private var emailStr = NPStringFog.decode("")
    private var phoneStr = NPStringFog.decode("")
    private var account = NPStringFog.decode("")
    private var password = NPStringFog.decode("")
    private var code = NPStringFog.decode("")
    private var isPhone = false
    private var isEmail = false
    /**
     * This is the countdown length. The tick label adds 1 to each value it receives, so a value of
     * 59 would show as 60.
     */
    private val countDownSeconds = 59
    override fun getRootLayout(): View {
        mBinding = ActivityForgetPwdBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(resources.getString(R.string.str_forget_pass_word))
    }

    override fun createObserver() {
        super.createObserver()
        // Any non-null result counts as success, so it toasts and then finish returns to the
        // previous screen.
        mViewModel.setPassWord.observe(this) { state ->
            if (state != null) {
                showToast(NPStringFog.decode(""))
                finish()
            }
        }
        // The emitted state is never inspected. Every emission, even a repeated one, starts a new
        // countdown and overwrites countDownJob.
        mViewModel.forgetSendCode.observe(this) { state ->
            countDownJob = countDownCoroutines(countDownSeconds, lifecycleScope, {
                // While ticking, the label stays visible but cannot be clicked, which blocks a
                // resend until the countdown ends.
                mBinding.sendTv.isClickable =false
                mBinding.sendTv.visibility =View.VISIBLE
                mBinding.sendTv.text = NPStringFog.decode("") +(it + 1) + ""
                // This is a semi-transparent white ARGB value that dims the label during the
                // countdown.
                mBinding.sendTv.setTextColor(0x66FFFFFF)
            }, {}, {
                // The end callback restores the normal color and clickability so the user can ask
                // for another code.
                mBinding.sendTv.setTextColor(resources.getColor(R.color.color_new))
                mBinding.sendTv.isClickable =true
                mBinding.sendTv.visibility =View.VISIBLE
                mBinding.sendTv.text = NPStringFog.decode("")
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_161619)
            .init()
        // If an extra is missing, calling toString on the null result gives the text "null" rather
        // than an empty value.
        userName = intent.getStringExtra(NPStringFog.decode("")).toString()
        isPhone = intent.getBooleanExtra(NPStringFog.decode(""),false)
        isEmail = intent.getBooleanExtra(NPStringFog.decode(""),false)
        sessionToken = intent.getStringExtra(NPStringFog.decode("")).toString()
        emailStr = intent.getStringExtra(NPStringFog.decode("")).toString()
        phoneStr = intent.getStringExtra(NPStringFog.decode("")).toString()
        mRootView.showTitle(NPStringFog.decode(""))
        mRootView.showBackImg()

        // isPhone picks both the label and the displayed contact. Any case that is not phone falls
        // back to email, even when isEmail is false.
        mBinding.topLabelTv.text = getString(if (isPhone){R.string.send_to_bound_phone}else{R.string.send_to_bound_email})
        mBinding.tvAccount.text =if (isPhone){phoneStr}else{emailStr}
        mBinding.sendTv.paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)

        mRootView.hideRightTxt()


        // The first code is requested with false. The resend click passes true for the same
        // request.
        mViewModel.requestForgotPwdSendCodeData(if (isPhone) NPStringFog.decode("") else NPStringFog.decode(""), sessionToken, false)

    }

    override fun setListener() {
        super.setListener()
        mBinding.apply {
            // This overwrites the phone or email text set in onCreate. Whichever assignment runs
            // last is what the user sees.
            tvAccount.text = userName
            ivClear.setOnClickListener {
                codeEt.text = Editable.Factory.getInstance().newEditable(NPStringFog.decode(""))
            }
            codeEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Typing shows the clear icon and resets the field background. Emptying the
                    // field only hides the icon and leaves the background as it was.
                    if (s!=null && s.isNotEmpty()){
                        ivClear.visibility = View.VISIBLE
                        codeEt.setBackgroundResource(R.drawable.shape_r4_1affffff)
                    }else{
                        ivClear.visibility = View.GONE
                    }
                }
            })

        }

        mBinding.sendTv.setOnClickListener {
            mViewModel.requestForgotPwdSendCodeData(if (isPhone) NPStringFog.decode("") else NPStringFog.decode(""), sessionToken, true)
        }
        mBinding.apply {
            tvCommit.setOnClickListener {
                // The emptiness checks run on the untrimmed text. A field of only spaces passes
                // here, then trims to an empty string.
                if (accountEt.text.isNotEmpty()){
                    account =accountEt.text.toString().trim()
                }else{
                    showToast(NPStringFog.decode(""))
                    return@setOnClickListener
                }
                if (pwdEt.text.isNotEmpty()){
                    password =pwdEt.text.toString().trim()
                }else{
                    showToast(NPStringFog.decode(""))
                    return@setOnClickListener
                }
                if (codeEt.text.isNotEmpty()){
                    code =codeEt.text.toString().trim()
                }else{
                    showToast(NPStringFog.decode(""))
                    return@setOnClickListener
                }
                // The check uses trimmed lengths. For example, " abc12 " trims to "abc12", which
                // is 5 characters and is rejected. The code field has no length check.
                if ( account.length<6 ||password.length<6 ){
                    showToast(NPStringFog.decode(""))
                    return@setOnClickListener
                }
                // Both password fields must match exactly after trimming.
                if (account != password){
                    showToast(NPStringFog.decode(""))
                    return@setOnClickListener
                }

                // On failure the code field is cleared and restyled, so the user must enter a new
                // code before submitting again.
                mViewModel.setPassWord(account, password,code,sessionToken,object : LoginViewModel.CallBack{
                    override fun onFail() {
                        codeEt.text = Editable.Factory.getInstance().newEditable(NPStringFog.decode(""))
                        codeEt.setBackgroundResource(R.drawable.shape_r4_1affffff)
                    }
                }, true)
            }
        }
    }
    fun isNumeric(input: String): Boolean {
        for (i in input.indices) {
            if (!Character.isDigit(input[i])) {
                return false
            }
        }
        return true
    }
}
