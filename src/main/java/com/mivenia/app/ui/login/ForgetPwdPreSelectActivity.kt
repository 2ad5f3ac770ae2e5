/*
 * Shows which recovery channels an account has and forwards to ForgetPwdActivity. The companion
 * starter packs the account name, the phone and email flags, their display strings and a session
 * token into intent extras. onCreate reads them into the fields, shows the phone row and the email
 * row only when their flags are set, and wires up no other state. Click handlers read the fields
 * at click time and close this screen after starting the next one.
 */
package com.mivenia.app.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityForgetpwdSelectBinding
import com.mivenia.app.viewmodel.LoginViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import obfuse.NPStringFog

/**
 * description ：重置密码选择页
 */
class ForgetPwdPreSelectActivity : BaseVMActivity<LoginViewModel, ActivityForgetpwdSelectBinding>() {
    /**
     * Both flags default to false when the extra is absent, so a missing flag hides its row.
     */
    private var phone = false
    private var email = false
    private var userName: String = NPStringFog.decode("")
    private var emailStr: String = NPStringFog.decode("")
    private var phoneStr: String = NPStringFog.decode("")
    private var sessionToken: String = NPStringFog.decode("")

    companion object {
        fun startActivity(context: Context?,userName:String,phone:Boolean,email:Boolean,email_str:String,phone_str:String,sessionToken:String) {
            val intent = Intent(context,ForgetPwdPreSelectActivity::class.java).apply {
                putExtra(NPStringFog.decode(""), userName)
                putExtra(NPStringFog.decode(""), phone)
                putExtra(NPStringFog.decode(""), email)
                putExtra(NPStringFog.decode(""), email_str)
                putExtra(NPStringFog.decode(""), phone_str)
                putExtra(NPStringFog.decode(""), sessionToken)
            }
            context?.startActivity(intent)
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityForgetpwdSelectBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(resources.getString(R.string.str_forget_pass_word))
        mRootView.showBackImg()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarColor(R.color.color_161619)
            .init()
        // getStringExtra returns null for a missing extra, and Kotlin's toString() on null gives
        // the text "null" instead of throwing, so these fields are never null.
        userName = intent.getStringExtra(NPStringFog.decode("")).toString()
        phone = intent.getBooleanExtra(NPStringFog.decode(""), false)
        email = intent.getBooleanExtra(NPStringFog.decode(""), false)
        emailStr = intent.getStringExtra(NPStringFog.decode("")).toString()
        phoneStr = intent.getStringExtra(NPStringFog.decode("")).toString()
        sessionToken = intent.getStringExtra(NPStringFog.decode("")).toString()
        mBinding.tvAccount.text = userName + NPStringFog.decode("")
        if (phone) {
            mBinding.llPhone.visibility = View.VISIBLE
        } else {
            mBinding.llPhone.visibility = View.GONE
        }
        if (email) {
            mBinding.llEmail.visibility = View.VISIBLE
        } else {
            mBinding.llEmail.visibility = View.GONE
        }
    }

    override fun setListener() {
        super.setListener()
        mBinding.llPhone.setOnClickListener {
            // The tapped row is not passed on; both rows send ForgetPwdActivity identical
            // arguments.
            ForgetPwdActivity.startActivity(this,userName,phone,email,emailStr,phoneStr,sessionToken)
            finish()
        }
        mBinding.llEmail.setOnClickListener {
            // Same call as the phone row, so any difference between channels has to come from the
            // flags and strings passed along.
            ForgetPwdActivity.startActivity(this,userName,phone,email,emailStr,phoneStr,sessionToken)
            finish()
        }
    }

}
