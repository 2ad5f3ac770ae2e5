/*
 * Collects an account and password for registration in one of two modes, chosen by an int extra.
 * Mode 1 caps the account at 50 characters and hides the email link. Any other mode caps it at 11
 * and shows the link, which reopens this screen in mode 1. The text watchers only swap the submit
 * image. The click handler runs the real checks in order (account present, password present,
 * password at least six characters, then the account format for the mode), and the first failure
 * shows a toast and stops. On success the account, password and mode go to RegisterActivity.
 */
package com.mivenia.app.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityRegisterAccountBinding
import com.mivenia.app.viewmodel.LoginViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class RegisterAccountActivity : BaseVMActivity<LoginViewModel, ActivityRegisterAccountBinding>() {
    /**
     * 1 takes the email path and 2 skips the format check in validateInput. Any other value,
     * including the default 0, takes the mobile path.
     */
    private var registerType = 0
    private var account = NPStringFog.decode("")
    private var password = NPStringFog.decode("")
    /**
     * Assigned by validateInput before it returns, so the toast after a failed check matches the
     * current mode.
     */
    private var errorMessage = NPStringFog.decode("")

    companion object {
        fun startActivity(context: Context?, channel: Int) {
            val intent = Intent(context, RegisterAccountActivity::class.java)
            // This key must match the one read in onCreate. With a null context the intent is
            // built but nothing starts.
            intent.putExtra(NPStringFog.decode(""), channel)
            context?.startActivity(intent)
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityRegisterAccountBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(NPStringFog.decode(""))
        mRootView.showBackImg()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.color_161619).init()
        // A missing extra yields 0, which takes the mobile branch.
        registerType = intent.getIntExtra(NPStringFog.decode(""), 0)
        if(registerType == 1){
            mBinding.tvRegisterChannel.text = NPStringFog.decode("")
            mBinding.registerEmailTv.visibility = View.GONE
            mBinding.accountEt.hint = NPStringFog.decode("")
            // Assigning filters replaces any filters set in the layout rather than adding to them.
            mBinding.accountEt.filters = arrayOf(InputFilter.LengthFilter(50))
        } else {
            mBinding.tvRegisterChannel.text = NPStringFog.decode("")
            mBinding.registerEmailTv.visibility = View.VISIBLE
            mBinding.accountEt.hint = NPStringFog.decode("")
            mBinding.accountEt.filters = arrayOf(InputFilter.LengthFilter(11))
        }
    }

    override fun setListener() {
        super.setListener()
        //邮箱注册
        mBinding.registerEmailTv.setOnClickListener {
            // Uses the companion starter with mode 1, opening a new instance on top of this one.
            startActivity(this, 1)
        }

        mBinding.accountEt.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Both watchers call the same check, so after any edit the image reflects both
                    // fields.
                    setLoginButtonState()
                }
            }

        })

        mBinding.pwdEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    setLoginButtonState()
                }
            }

        })


        //提交按钮
        mBinding.submitTv.setOnClickListener {
            // Values are stored trimmed, so the checks and RegisterActivity see the trimmed form.
            account = mBinding.accountEt.text.toString().trim()
            password = mBinding.pwdEt.text.toString().trim()
            if (account.isEmpty()) {
                showToast(NPStringFog.decode(""))
                return@setOnClickListener
            }else if (password.isEmpty()){
                showToast(NPStringFog.decode(""))
                return@setOnClickListener
            }else if (password.length < 6){
                showToast(NPStringFog.decode(""))
                return@setOnClickListener
            }else if (!validateInput(account)) {
                showToast(errorMessage)
                return@setOnClickListener
            } else {
                RegisterActivity.startActivity(this, account, password,registerType)
            }
        }
    }

    private fun validateInput(input: String): Boolean {
        // Both patterns are compiled on every call, but each mode uses at most one.
        val patternOfMobile = Regex(NPStringFog.decode(""))
        val patternOfEmail = Regex(NPStringFog.decode(""))
        return when (registerType) {
            1 -> {
                errorMessage = NPStringFog.decode("")
                patternOfEmail.matches(input)
            }
            // Mode 2 accepts any account and leaves errorMessage unchanged.
            2 -> true
            else -> {
                errorMessage = NPStringFog.decode("")
                patternOfMobile.matches(input)
            }
        }
    }

    fun setLoginButtonState() {
        // Counts raw, untrimmed lengths and changes only the image. Clicks are not blocked, so the
        // click handler's checks still decide.
        if (mBinding.accountEt.text.length >= 6 && mBinding.pwdEt.text.length >= 6) {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_able_new)
        } else {
            mBinding.submitTv.setImageResource(R.drawable.icon_login_unable_new)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checked only on ACTION_DOWN, so this runs once per gesture.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                // A press outside the focused field's visible bounds clears focus and hides the
                // keyboard.
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(InputMethodManager::class.java)
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        // The event is still dispatched, so the tapped view receives the touch as well.
        return super.dispatchTouchEvent(ev)
    }

}
